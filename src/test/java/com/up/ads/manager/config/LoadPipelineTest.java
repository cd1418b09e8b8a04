package com.up.ads.manager.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.up.ads.TestSupport;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.BaseAdListener;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.manager.load.LoadManager;
import com.up.ads.manager.strategy.RequestStrategy;
import com.up.ads.manager.strategy.RequestStrategyFactory;
import com.up.ads.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadPipelineTest {

    private StubServer server;
    private Activity activity;
    private final Map<String, AbstractAdAdapter> pool = LoadManager.getInstance().getLoadedAdapters();

    @Before
    public void setUp() throws Exception {
        server = StubServer.startBackend();
        activity = TestSupport.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * adapterName and affInfo match the platform name. expireTime is one hour: 3600 * 1000 =
     * 3,600,000 ms.
     */
    static AdConfig2 config(AdType type, String platform) {
        AdConfig2 config = new AdConfig2(type);
        config.platformName = platform;
        config.adapterName = platform;
        config.affInfo = platform;
        config.expireTime = 3600 * 1000L;
        return config;
    }

    static PlacementSettings placement(AdType type, AdConfig2... configs) {
        PlacementSettings placement = new PlacementSettings();
        // The name takes the enum name, so it reads like "test_INTERSTITIAL".
        placement.placementName = "test_" + type;
        placement.adType = type;
        placement.adId = "test";
        placement.concurrentCount = -1;
        for (AdConfig2 config : configs) {
            placement.affInfoList.add(config);
        }
        return placement;
    }

    /**
     * Counts log lines of exactly this form for the key. ShadowLog keeps every line logged in the
     * test, so the count only grows.
     */
    private static int loadsOf(String key) {
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            loads += item.msg.equals("LoadManager " + key + ": load\u5f00\u59cb") ? 1 : 0;
        }
        return loads;
    }

    @Test
    public void placementsPreloadAndReadyAdsAreShownInConfigOrder() throws Exception {
        // A manual load preloads every placement in the server config.
        UPAdsSdk.loadAvidlyAdsByManual();
        TestSupport.waitFor(() -> pool.keySet().containsAll(List.of("vungle_VIDEO_1", "applovin_zone_rv_1",
                "admob_reward_video", "admob_ca-app-pub-1/il1", "applovin_zone_il_1")));

        // Placement settings are looked up as "<ad type>_<placement name>".
        RequestStrategy rewarded = RequestStrategyFactory.create(OnlineConfig.getInstance().getPlacementSettings("REWARDVIDEO_rewarded_video"));
        RequestStrategy interstitial = RequestStrategyFactory.create(OnlineConfig.getInstance().getPlacementSettings("INTERSTITIAL_interstitial"));
        // A null network returns the first ready adapter in config order. A network name restricts
        // the choice to that network.
        AbstractAdAdapter video = rewarded.peek(activity, null, false);
        assertEquals("vungle", video.getType());
        assertEquals("admob", interstitial.peek(activity, null, false).getType());
        assertEquals("applovin", rewarded.peek(activity, "applovin", false).getType());

        final List<String> events = new ArrayList<>();
        video.setAdListener(new BaseAdListener() {
            public void onAdOpened() { events.add("opened"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdRewarded() { events.add("rewarded"); }
            public void onAdClosed() { events.add("closed"); }
        });
        // Marking the adapter as shown takes it out of the pool before show runs.
        rewarded.doAfterAdapterShowed(video, video.getRequestId());
        TestSupport.waitFor(() -> !pool.containsKey("vungle_VIDEO_1"));
        video.show();
        TestSupport.waitFor(() -> events.contains("closed"));
        // This show produces only opened and closed, with no click or reward events.
        assertEquals(List.of("opened", "closed"), events);
        // With vungle out of the pool, the next ready entry in config order comes first.
        assertEquals("applovin", rewarded.peek(activity, null, false).getType());
    }

    @Test
    public void failedLoadsAreRetriedUpToTheConfiguredCount() throws Exception {
        // Without an SDK key the AppLovin stand-in has no SDK, so every load fails.
        RequestStrategy strategy = RequestStrategyFactory.create(placement(AdType.INTERSTITIAL, config(AdType.INTERSTITIAL, "applovin")));
        strategy.load(activity);
        // The key ends in "null" because the config has no zoneId.
        TestSupport.waitFor(() -> loadsOf("applovin_null") == 3);
        // Advances ten seconds past the last attempt and then lets background threads run, to
        // confirm that no fourth load starts.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Thread.sleep(200);
        assertEquals(3, loadsOf("applovin_null"));
    }

    @Test
    public void aLoadWithoutAnswerTimesOutAfterAMinute() throws Exception {
        // An AdMob entry without its placement id returns from load without an answer.
        AdConfig2 silent = config(AdType.INTERSTITIAL, "admob");
        final List<String> errors = new ArrayList<>();
        LoadManager.getInstance().loadAd(activity, placement(AdType.INTERSTITIAL, silent), silent, new LoadCallback() {
            public void onLoaded(Object adKey) { }
            public void onError(Object adKey, String error) { errors.add(error); }
            public void onBidded(Object adKey, double ecpm) { }
        });
        // One second short of the timeout, no error may have arrived yet.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        Thread.sleep(200);
        assertTrue(errors.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> errors.contains("adapter load time out"));
    }

    @Test
    public void withBiddingTheServersRankingDecidesPeek() throws Exception {
        // OnlineConfig outlives this test, so the flag is switched back off at the end.
        OnlineConfig.getInstance().biddingEnabled = true;
        AdConfig2 admob = config(AdType.INTERSTITIAL, "admob");
        admob.placementId = "ca-app-pub-1/bid";
        AdConfig2 facebook = config(AdType.INTERSTITIAL, "facebook");
        facebook.placementId = "1001_3003";
        RequestStrategy strategy = RequestStrategyFactory.create(placement(AdType.INTERSTITIAL, admob, facebook));
        strategy.load(activity);
        TestSupport.waitFor(() -> pool.containsKey("admob_ca-app-pub-1/bid") && pool.containsKey("facebook_1001_3003"));
        AbstractAdAdapter best = strategy.peek(activity, null, false);
        assertEquals("facebook", best.getType());
        // The weight comes from the server's bidding answer, not from the config.
        assertEquals(4, best.getWeight());
        assertTrue(server.requests.contains("/bidding"));
        OnlineConfig.getInstance().biddingEnabled = false;
    }

    @Test
    public void withCallAuctionTheServersRankingOfCheckedRequestsDecidesPeek() throws Exception {
        OnlineConfig config = OnlineConfig.getInstance();
        // The auction path runs only when all three flags are on.
        config.rewardedAuctionOpen = config.rewardedAuctionAllowed = config.rewardVideoCheckEnabled = true;
        AdConfig2 facebook = config(AdType.REWARDVIDEO, "facebook");
        facebook.placementId = "1001_4004";
        AdConfig2 mobvista = config(AdType.REWARDVIDEO, "mobvista");
        mobvista.appId = "app1";
        mobvista.appKey = "key1";
        mobvista.mobvistaUnitId = "unit1";
        RequestStrategy strategy = RequestStrategyFactory.create(placement(AdType.REWARDVIDEO, facebook, mobvista));
        strategy.load(activity);
        // Both loads send a check event; the server ranks the checked request ids by network.
        TestSupport.waitFor(() -> server.requests.contains("/auction"));
        // Polled until the ranking from the auction answer has been applied to a ready adapter.
        TestSupport.waitFor(() -> {
            AbstractAdAdapter best = strategy.peek(activity, null, false);
            return best != null && best.getWeight() == 1;
        });
        assertEquals("mobvista", strategy.peek(activity, null, false).getType());
        config.rewardedAuctionOpen = config.rewardVideoCheckEnabled = false;
    }

    @Test
    public void anUnknownNetworkHasNoAdapter() throws Exception {
        AdConfig2 unknown = config(AdType.REWARDVIDEO, "no_such_network");
        final List<String> errors = new ArrayList<>();
        LoadManager.getInstance().loadAd(activity, placement(AdType.REWARDVIDEO, unknown), unknown, new LoadCallback() {
            public void onLoaded(Object adKey) { }
            public void onError(Object adKey, String error) { errors.add(error); }
            public void onBidded(Object adKey, double ecpm) { }
        });
        // The error arrives during the loadAd call itself, so no wait is needed.
        assertEquals(List.of("adapter_factory_return_null"), errors);
        // A config with no id field keys by the platform name alone, and nothing is pooled under
        // that key.
        assertFalse(pool.containsKey("no_such_network"));
    }
}
