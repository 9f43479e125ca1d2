package pl.evtario.urbancard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pl.mpsa.mintmobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dex";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "1.0.18";
  public static final String API_URL = "https://api.transitapp.example/";
  public static final Boolean DOTPAY_TEST = Boolean.valueOf("false");
  public static final String CITY_CODE = "WAW";
  public static final String OPERATOR_ID = "2";
}
