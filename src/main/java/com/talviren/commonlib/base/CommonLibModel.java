package com.talviren.commonlib.base;

/**
 * What the app hands to {@link CommonLib#init} at start.
 */
public class CommonLibModel {
    public String appName = "";
    public String serverUrl = "";
    public String domainListUrl = "";
    public boolean isInTheStation;
}
