package com.up.ads.manager.strategy;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.manager.config.AdPlacement;

import java.util.HashSet;

/**
 * 广告位加载策略
 */
public interface RequestStrategy {
    /**
     * RequestStrategyFactory calls this right after construction, before preload.
     */
    void setConfigItem(AdPlacement configItem);

    HashSet getReadyAffNames();

    void load(Context context);

    void preload(Context context);

    AbstractAdAdapter peek(Context context, String biddingAffName, boolean needFillUp);

    void doAfterAdapterShowed(AbstractAdAdapter adapter, String requestId);
}
