package com.up.channel;

public class ChannelConfig {
    // true表示国外, false表示国内; set by UpBaseSdk.init
    public static boolean isForeign = true;
}
