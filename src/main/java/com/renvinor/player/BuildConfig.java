package com.renvinor.player;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.renvinor.player";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String DEFAULT_API = "https://panel.example/api.php";

    public static final String FUT_URL = "https://sports.example";

    public static final String PRIVACY_URL = "https://panel.example/privacidade.html";

    public static final int VERSION_CODE = 13;

    public static final String VERSION_NAME = "1.5.6";
}
