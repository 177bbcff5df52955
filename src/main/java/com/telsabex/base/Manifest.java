package com.telsabex.base;

/** Wrapper class holding the other manifest classes for the app */
public final class Manifest {

  public static final class permission {
    public static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
  }

}
