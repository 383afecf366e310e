/*
 * Engine choices, saved by ordinal, so reordering the constants changes what saved values mean.
 */
package org.cocos2dx.web.strategy;

public enum WebViewStrategyEnum {
    NONE, SYS, X5, XWALK,
}
