/*
 * Declares the flashlight permission name as a constant under Manifest.permission.
 */
package com.garnonex.android;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String FLASHLIGHT="android.permission.FLASHLIGHT";
  }
}
