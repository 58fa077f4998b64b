/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.norlazo.dpzg;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.norlazo.dpzg.permission.JPUSH_MESSAGE";
  }
}
