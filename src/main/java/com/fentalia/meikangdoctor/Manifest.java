/*
 * Holds the name string of one custom permission for use in code.
 */
package com.fentalia.meikangdoctor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fentalia.meikangdoctor.permission.JPUSH_MESSAGE";
    }
}
