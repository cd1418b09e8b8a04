package com.up.ads.manager.config;

/**
 * A placement of the "boot" strategy, which loads without staggered delays.
 */
public class BootStrategyConfig extends AdPlacement {

    /**
     * Fixed; the "strategy" value only decides which class is built.
     */
    public String getStrategyType() {
        return "boot";
    }
}
