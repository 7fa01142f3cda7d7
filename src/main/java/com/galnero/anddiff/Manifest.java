/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to them without repeating the literal names.
 */
package com.galnero.anddiff;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.galnero.anddiff.permission.C2D_MESSAGE";

    public static final String KW_SDK_BROADCAST = "com.galnero.anddiff.permission.KW_SDK_BROADCAST";

    public static final String MESSAGE = "com.galnero.anddiff.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.galnero.anddiff.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.galnero.anddiff.permission.PROCESS_PUSH_MSG";
  }
}
