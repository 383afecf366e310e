/*
 * Callback contract that reports, with a single boolean, whether the X5 engine finished loading.
 */
package org.cocos2dx.web.x5;

public interface IX5InitialFinish
{
	void onFinish(boolean success);
}
