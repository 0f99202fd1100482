package uk.me.lewisdeane.holodictionary;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String PACKAGE_NAME = "uk.me.lewisdeane.holodictionary";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.1.1";
}
