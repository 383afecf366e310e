package org.cocos2dx.utils;

import android.util.Log;

public class Zprint {

    /**
     * One debug line tagged with the class's simple name, the arguments joined by spaces.
     */
    public static void log(Class<?> clazz, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        Log.d(clazz.getSimpleName(), sb.toString());
    }
}
