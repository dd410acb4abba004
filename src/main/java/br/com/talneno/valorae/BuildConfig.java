package br.com.talneno.valorae;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.talneno.multi360";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "multilaser";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.2.1";
}
