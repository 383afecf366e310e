/*
 * Declares a native share-result callback that takes the share's integer tag.
 */
package org.cocos2dx.extension;

public class WXNative
{
	public static native void shareCallback(int tag);
}
