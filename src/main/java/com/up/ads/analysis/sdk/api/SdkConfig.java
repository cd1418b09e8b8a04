package com.up.ads.analysis.sdk.api;

public class SdkConfig {

    /**
     * These three flags are static, shared by every SdkConfig, while appId and appKey belong to
     * each instance.
     */
    public static boolean debug;
    public static boolean verbose;
    public static boolean logHttpDetails;

    public String appId;
    public String appKey;
}
