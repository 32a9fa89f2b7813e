package de.norveno.fractalbuilder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.norveno.fractalbuilder";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2.0";
  public static final long VERSION_CODE = 26L;
}
