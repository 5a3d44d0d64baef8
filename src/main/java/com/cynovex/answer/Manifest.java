/*
 * Holds the custom permission name the push service uses to deliver messages.
 */
package com.cynovex.answer;

public final class Manifest {
    public static final class permission {
        /**
         * For JPush distribution.
         */
        public static final String JPUSH_MESSAGE="com.cynovex.answer.permission.JPUSH_MESSAGE";
    }
}
