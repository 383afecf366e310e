package org.cocos2dx.utils;

import java.util.TimerTask;

/**
 * A TimerTask that carries a name; subclasses supply run().
 */
public abstract class MyTimer extends TimerTask {
    private final String name;

    public MyTimer(String name) {
        this.name = name;
    }
}
