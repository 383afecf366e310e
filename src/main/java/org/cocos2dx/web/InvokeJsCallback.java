/*
 * Callback that receives a map of named values through notice.
 */
package org.cocos2dx.web;

import java.util.Map;

public interface InvokeJsCallback {

    public void notice(Map<String, Object> data);
}
