package com.up.ads.manager.strategy;

import com.up.ads.manager.config.AdPlacement;

public class RequestStrategyFactory {

    /**
     * A parallel strategy for the placement; null for no placement.
     */
    public static RequestStrategy create(AdPlacement placement) {
        if (placement == null) {
            return null;
        }
        // Every placement, boot or not, gets a parallel strategy.
        RequestStrategy strategy = new ParallelRequestStrategy();
        strategy.setConfigItem(placement);
        return strategy;
    }
}
