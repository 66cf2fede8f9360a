/*
 * Holds the app's custom permission name as a static string constant.
 */
package com.dorvono.merchant;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dorvono.merchant.permission.JPUSH_MESSAGE";
    }
}
