/*
 * Declares one custom permission name as a string constant inside the nested permission class.
 */
package com.SolneTia.activity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.SolneTia.activity.permission.JPUSH_MESSAGE";
    }
}
