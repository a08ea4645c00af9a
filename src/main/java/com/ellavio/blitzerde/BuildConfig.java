package com.ellavio.blitzerde;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "de.lordetor.plus";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "base";

  public static final int VERSION_CODE = 681;

  public static final String VERSION_NAME = "4.6.58";

  public static final String APP_KEY = "<app-key>";

  public static final String SENTRY_DSN =
        "https://<sentry-public-key>@ingest.sentry.example/<project-id>";
}
