/*
 * Holds the custom permission names as string constants in the nested permission class, so code
 * can refer to each permission without retyping its full string.
 */
package com.syritor.fxw.baseapplication;

public final class Manifest {
    /**
     * Each constant's value is the full permission name string itself.
     */
    public static final class permission {
        /**
         * "com.syritor.fxw.baseapplication.permission.C2D_MESSAGE"权限
         */
        public static final String C2D_MESSAGE = "com.syritor.fxw.baseapplication.permission.C2D_MESSAGE";
        /**
         * "com.syritor.fxw.baseapplication.permission.MIPUSH_RECEIVE"权限
         */
        public static final String MIPUSH_RECEIVE = "com.syritor.fxw.baseapplication.permission.MIPUSH_RECEIVE";
        /**
         * "com.syritor.fxw.baseapplication.push.permission.MESSAGE"权限
         */
        public static final String MESSAGE = "com.syritor.fxw.baseapplication.push.permission.MESSAGE";
    }
}
