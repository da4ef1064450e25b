package com.talviren.ttzc;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.talviren.ttzc";
    /** Whether the app offers its own updates (the update check runs only then). */
    public static final boolean IS_IN_THE_STATION = true;
}
