package com.up.ads.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.up.ads.TestSupport;
import com.up.ads.adapter.banner.BannerAdapterFactory;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.banner.networks.BannerAdapter;
import com.up.ads.adapter.common.AdAdapterFactory;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;
import com.up.ads.adapter.common.AffInfo;
import com.up.ads.adapter.rewardvideo.ChartboostRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.DomobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.IronSourceRewardAdapter;
import com.up.ads.adapter.rewardvideo.YouappiRewardAdapter;
import com.up.ads.manager.config.AdPlacement;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.manager.load.LoadManager;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.stubserver.StubServer;
import com.up.ads.tool.Helper;
import com.youappi.sdk.ads.YARewardedVideoAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Every platform name through its factory, adapter and stand-in: load, ready, show, listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /** Network entries of a placement, in the config file's form. */
    private static final String REWARDED = "["
            + "{platformName:admob_new, appId:app1, mobvistaUnitId:rv1},"
            + "{platformName:vungle, appId:app1, placementId:rv1, instanceId:rv1},"
            + "{platformName:mobvista, appId:app1, appKey:key1, mobvistaUnitId:rv1, rewardId:r1},"
            + "{platformName:appnext, placementId:rv1, instanceId:rv1},"
            + "{platformName:facebook, placementId:'1_2'},"
            + "{platformName:vk, placementId:'11'},"
            + "{platformName:youappi, appId:app1, instanceId:rv1},"
            + "{platformName:tapjoy, sdkKey:key1, placementId:rv1, instanceId:rv1},"
            + "{platformName:nend, apiKey:key1, slotIndex:7},"
            + "{platformName:adcolony, appId:app1, zoneId:rv1, campaignId:rv1},"
            + "{platformName:applovin, sdkKey:key1, zoneId:rv1},"
            + "{platformName:toutiao, appId:app1, toutiaoSlot:rv1},"
            + "{platformName:mobpower, appId:app1, appKey:key1, placementId:rv1, instanceId:rv1},"
            + "{platformName:display_io, appId:app1, placementId:rv1, instanceId:rv1},"
            + "{platformName:gdt, appId:app1, placementId:rv1, instanceId:rv1},"
            + "{platformName:unity, appId:game1, placementId:game1, instanceId:game1},"
            + "{platformName:maio, mediaId:media1, zoneId:media1},"
            + "{platformName:admob, placementId:rv1},"
            + "{platformName:ironsource, appKey:key1, placementId:'0', instanceId:'0'},"
            + "{platformName:chartboost, appId:app1, appSignature:sig1, chartboostLocation:rv1},"
            + "{platformName:playableads, appKey:key1},"
            + "{platformName:playable_inner_promotion, appKey:key1},"
            + "{platformName:domob, publisherId:pub1},"
            + "{platformName:oneway, onewayPublishId:pub1},"
            + "{platformName:centrixlink, appId:app1, appKey:key1},"
            + "{platformName:dap, appId:app1, appKey:key1, placementId:'5'},"
            + "{platformName:youlan, youlanPlacement:rv1, videoUrl:'v'}]";

    /**
     * org.json reads unquoted names and values. Ids that would otherwise parse as numbers are
     * quoted to stay strings, while slotIndex stays a number.
     */
    private static final String INTERSTITIAL = "["
            + "{platformName:admob, placementId:il1},"
            + "{platformName:facebook, placementId:'1_3'},"
            + "{platformName:dap, appId:app1, appKey:key1, placementId:'6', instanceId:'6'},"
            + "{platformName:youappi, appKey:key1, placementId:il1, instanceId:il1},"
            + "{platformName:youappi_reward_interstitial, appKey:key1, placementId:il2, instanceId:il2},"
            + "{platformName:inner, placementId:inner_unit_1, auctionKey:inner_key_1},"
            + "{platformName:inmobi, accountId:acc1, placementId:'123', instanceId:'123'},"
            + "{platformName:nend, apiKey:key1, slotIndex:8},"
            + "{platformName:gdt, appId:app1, placementId:il1, instanceId:il1},"
            + "{platformName:applovin, sdkKey:key1, zoneId:il1},"
            + "{platformName:toutiao, appId:app1, toutiaoSlot:il1},"
            + "{platformName:toutiao_video, appId:app1, toutiaoSlot:il2},"
            + "{platformName:display_io, appId:app1, placementId:il1, instanceId:il1},"
            + "{platformName:ironsource, appKey:key1, instanceId:'0'},"
            + "{platformName:chartboost, appId:app1, appSignature:sig1, chartboostLocation:il1},"
            + "{platformName:playableads, appKey:key1, playableSlot:il1, a:cp1},"
            + "{platformName:playable_inner_promotion, appKey:key1, playableSlot:il2},"
            + "{platformName:amazon, appKey:key1},"
            + "{platformName:vk, placementId:'12'},"
            + "{platformName:tapjoy, sdkKey:key1, placementId:il1, instanceId:il1},"
            + "{platformName:vungle, appId:app1, placementId:il1, instanceId:il1},"
            + "{platformName:unity, appId:game1, placementId:game1, instanceId:game1},"
            + "{platformName:mobvista, appId:app1, appKey:key1, mobvistaUnitId:il1},"
            + "{platformName:fb_reward_interstitial, placementId:'1_4'},"
            + "{platformName:appnext, placementId:il1, instanceId:il1},"
            + "{platformName:adcolony, appId:app1, zoneId:il1, campaignId:il1},"
            + "{platformName:maio, mediaId:media1, zoneId:media1},"
            + "{platformName:admob_reward_interstitial, placementId:il2},"
            + "{platformName:ironsource_reward_interstitial, appKey:key1, placementId:'0', instanceId:'0'},"
            + "{platformName:domob, publisherId:pub1},"
            + "{platformName:oneway, onewayPublishId:pub1},"
            + "{platformName:centrixlink, appId:app1, appKey:key1},"
            + "{platformName:youlan, youlanPlacement:il1, videoUrl:'v'}]";

    /** The adapters that pass a reward on, and those whose platform has no version to read. */
    private static final List<String> REWARDING = List.of("admob", "dap", "maio", "mobpower", "mobvista", "nend", "oneway", "playableads", "playable_inner_promotion");
    /**
     * A name listed here must report version "unknown", and every other name a real version.
     * REWARDING likewise fixes which networks must pass a reward and which must not.
     */
    private static final List<String> NO_VERSION = List.of("dap", "nend", "domob", "youlan", "toutiao", "toutiao_video");

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server starts first, since initSdk waits for its config.
        server = StubServer.startBackend();
        activity = TestSupport.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Makes the placement through the cached config, as a second launch reads it. */
    private AdPlacement placement(String type, String networks) throws Exception {
        // The placement is named "all", so its key is type plus "_all", e.g. "REWARDVIDEO_all".
        JSONObject config = new JSONObject().put("placements", new JSONArray().put(new JSONObject()
                .put("name", "all").put("type", type).put("networks", new JSONArray(networks))));
        FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "up_ads_online_config.json"));
        out.write(config.toString().getBytes("UTF-8"));
        out.close();
        // Rereads the file just written, replacing the config the server gave at setUp.
        OnlineConfig.getInstance().loadConfig();
        return OnlineConfig.getInstance().getPlacementSettings(type + "_all");
    }

    /** Failures by platform name; empty when every network loads, shows and reports its version. */
    private Map<String, String> loadAndShowEach(AdPlacement placement, boolean rewarded) throws Exception {
        // A TreeMap keeps failures sorted by name, so the assertion message always lists them in
        // the same order.
        final Map<String, String> failures = new TreeMap<>();
        // Keyed by platform name, so each name may appear only once in a placement.
        final Map<String, Boolean> answered = new ConcurrentHashMap<>();
        for (final AdConfig2 config : placement.getAffInfoList()) {
            // Every load starts before any wait, so the networks load side by side.
            LoadManager.getInstance().loadAd(activity, placement, config, new LoadCallback() {
                public void onLoaded(Object adKey) { answered.put(config.platformName, true); }
                public void onError(Object adKey, String error) { answered.put(config.platformName, false); }
                public void onBidded(Object adKey, double ecpm) { }
            });
        }
        try {
            // A timeout is caught so that every network that never answered is reported, not just
            // the first.
            TestSupport.waitFor(() -> answered.size() == placement.getAffInfoList().size());
        } catch (AssertionError e) {
            // the names that never answered are listed below
        }
        for (AdConfig2 config : placement.getAffInfoList()) {
            final List<String> events = new ArrayList<>();
            // Looked up by the same buildKey the load used.
            AbstractAdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(config.buildKey());
            if (!Boolean.TRUE.equals(answered.get(config.platformName)) || adapter == null || !adapter.isValid()) {
                // The message holds null for no answer and false for an error.
                failures.put(config.platformName, "not ready: " + answered.get(config.platformName));
                continue;
            }
            GlobalAdListeners.setRewardedListener(null);
            adapter.setAdListener(new BaseAdListener() {
                public void onAdOpened() { events.add("opened"); }
                public void onAdClicked() { }
                public void onAdRewarded() { events.add("rewarded"); }
                public void onAdClosed() { events.add("closed"); }
            });
            adapter.show();
            try {
                if (config.platformName.equals("inner")) {
                    // the in-house ad stays up until its close button is pressed
                    TestSupport.waitFor(() -> events.contains("opened"));
                    // The close button is the first child of the content's first child in the
                    // latest dialog.
                    ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
                    ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
                }
                // Every network must close by itself, except inner, which is closed above.
                TestSupport.waitFor(() -> events.contains("closed"));
            } catch (AssertionError e) {
                failures.put(config.platformName, "shown: " + events);
                continue;
            }
            // the Amazon adapter passes no opened event on
            if (!(events.get(0).equals("opened") || config.platformName.equals("amazon"))
                    || rewarded && REWARDING.contains(config.platformName) != events.contains("rewarded")) {
                // The first event must be opened. In a rewarded run, a REWARDING network must
                // reward and any other must not: vungle rewarding fails just as admob not
                // rewarding does.
                failures.put(config.platformName, events.toString());
            }
            String version = SdkAvailability.getSdkVersion(activity, config.platformName);
            // != on the two booleans fails when exactly one of them holds: a listed name with a
            // real version, or an unlisted name with "unknown".
            if (version.equals("unknown") != NO_VERSION.contains(config.platformName)) {
                // Replaces any event failure already recorded for this name.
                failures.put(config.platformName, "version " + version);
            }
        }
        return failures;
    }

    @Test
    public void everyRewardedVideoNetworkLoadsAndShows() throws Exception {
        // The expected map is empty, so one failure shows every failing network at once.
        assertEquals(new TreeMap<>(), loadAndShowEach(placement("REWARDVIDEO", REWARDED), true));
    }

    @Test
    public void rewardedAdaptersAnswerEachLoadAndShowTheirOwnAd() throws Exception {
        List<AdConfig2> configs = placement("REWARDVIDEO", "[{platformName:applovin, sdkKey:key1},"
                + "{platformName:display_io, appId:app1, placementId:rv7, instanceId:rv7},"
                + "{platformName:display_io, appId:app1, placementId:rv8, instanceId:rv8},"
                + "{platformName:maio, mediaId:media1, zoneId:media1},"
                + "{platformName:youlan, youlanPlacement:rv1, videoUrl:'v'}]").getAffInfoList();
        Map<String, Object> failures = new TreeMap<>();
        List<String> answers = new ArrayList<>();
        // the default zone, when no zone id is configured
        load(configs.get(0), answers);
        // a second display.io adapter, loading after the first initialised the shared controller
        load(configs.get(1), answers);
        load(configs.get(2), answers);
        // a second maio adapter, loading after the first initialised the SDK, then showing
        load(configs.get(3), answers);
        // maio is loaded twice, and the second adapter is the one shown.
        AbstractAdAdapter maio = load(configs.get(3), answers);
        AbstractAdAdapter youlan = load(configs.get(4), answers);
        // Six answers, because maio loads twice.
        if (!answers.equals(List.of("loaded", "loaded", "loaded", "loaded", "loaded", "loaded"))) {
            failures.put("answers", answers);
        }
        final List<String> events = new CopyOnWriteArrayList<>();
        maio.setAdListener(new BaseAdListener() {
            public void onAdOpened() { events.add("opened"); }
            public void onAdClicked() { }
            public void onAdRewarded() { events.add("rewarded"); }
            public void onAdClosed() { events.add("closed"); }
        });
        maio.show();
        try {
            TestSupport.waitFor(() -> events.contains("closed"));
        } catch (AssertionError e) {
            failures.put("maio shown", events);
        }
        // a youlan adapter loading again is not ready until its new video is
        youlan.load(null);
        // The single-thread executor runs tasks in order, so once this task runs, any work queued
        // there before it has run too.
        CountDownLatch loadRan = new CountDownLatch(1);
        Helper.addToSingleThread(loadRan::countDown);
        // await's result is not checked; after 5 s the check runs anyway.
        loadRan.await(5, TimeUnit.SECONDS);
        if (youlan.isReady()) {
            failures.put("youlan", "ready while reloading");
        }
        assertEquals(new TreeMap<>(), failures);
    }

    /** A new adapter of the config's network, loaded; its load callback's first answer goes to the list. */
    private AbstractAdAdapter load(AdConfig2 config, List<String> answers) throws Exception {
        final List<String> own = new CopyOnWriteArrayList<>();
        // The factory gives a new adapter on each call, so loading one config twice makes two
        // adapters.
        AbstractAdAdapter adapter = AdAdapterFactory.getFactory(AdType.REWARDVIDEO).createAdapter(activity, config.adapterName);
        adapter.setAffInfo(config);
        adapter.load(new LoadCallback() {
            public void onLoaded(Object adKey) { own.add("loaded"); }
            public void onError(Object adKey, String error) { own.add(error); }
            public void onBidded(Object adKey, double ecpm) { }
        });
        try {
            // A timeout is recorded as "no answer" instead of failing, so one silent network does
            // not hide the others.
            TestSupport.waitFor(() -> !own.isEmpty());
        } catch (AssertionError e) {
            own.add("no answer");
        }
        // Only the first answer counts; later answers on the same callback are ignored.
        answers.add(own.get(0));
        return adapter;
    }

    @Test
    public void everyInterstitialNetworkLoadsAndShows() throws Exception {
        assertEquals(new TreeMap<>(), loadAndShowEach(placement("INTERSTITIAL", INTERSTITIAL), false));
    }

    @Test
    public void interstitialLoadsAnswerAndShownAdsAreSpent() throws Exception {
        // applovin with no zone; facebook bidding 1.0 under its auction key's floor of 2.0, so the
        // auction is lost; a second display_io adapter on the shared controller; dap, gdt and nend
        // are shown once and must then be spent
        AdPlacement placement = placement("INTERSTITIAL", "["
                + "{platformName:applovin, sdkKey:key1},"
                + "{platformName:facebook, placementId:'1_5', biddingEnabled:true, auctionKey:fb_auction_1},"
                + "{platformName:display_io, appId:app1, placementId:il7, instanceId:il7},"
                + "{platformName:display_io, appId:app1, placementId:il8, instanceId:il8},"
                + "{platformName:dap, appId:app1, appKey:key1, placementId:'7', instanceId:'7'},"
                + "{platformName:gdt, appId:app1, placementId:il7, instanceId:il7},"
                + "{platformName:nend, apiKey:key1, slotIndex:9}]");
        Map<String, String> results = new TreeMap<>();
        for (AdConfig2 config : placement.getAffInfoList()) {
            // A fresh adapter for each config, loaded and, where listed, shown before the next one
            // starts.
            final AbstractAdAdapter adapter = AdAdapterFactory.getFactory(AdType.INTERSTITIAL).createAdapter(activity, config.adapterName);
            adapter.setAffInfo(config);
            final List<String> events = new CopyOnWriteArrayList<>();
            adapter.load(new LoadCallback() {
                public void onLoaded(Object adKey) { events.add("loaded"); }
                public void onError(Object adKey, String error) { events.add("error"); }
                public void onBidded(Object adKey, double ecpm) { }
            });
            try {
                TestSupport.waitFor(() -> !events.isEmpty());
                // dap, gdt and nend are shown once; after the close they must no longer be ready.
                if (List.of("dap", "gdt", "nend").contains(config.platformName)) {
                    adapter.setAdListener(new BaseAdListener() {
                        public void onAdOpened() { }
                        public void onAdClicked() { }
                        public void onAdRewarded() { }
                        public void onAdClosed() { events.add("closed"); }
                    });
                    adapter.show();
                    TestSupport.waitFor(() -> events.contains("closed"));
                    // Added last, so "ready false" follows "closed".
                    events.add("ready " + adapter.isReady());
                }
            } catch (AssertionError e) {
                // what it answered so far stands
            }
            // The expected keys show buildKey's form: name, underscore, id. applovin has no id,
            // which gives "applovin_null", and the two display_io configs stay apart by their ids.
            results.put(config.buildKey(), events.toString());
        }
        Map<String, String> expected = new TreeMap<>();
        expected.put("applovin_null", "[loaded]");
        expected.put("facebook_1_5", "[error]");
        expected.put("display_io_il7", "[loaded]");
        expected.put("display_io_il8", "[loaded]");
        for (String key : new String[]{"dap_7", "gdt_il7", "nend_9"}) {
            expected.put(key, "[loaded, closed, ready false]");
        }
        assertEquals(expected, results);
    }

    @Test
    public void everyBannerNetworkLoadsAView() throws Exception {
        Map<String, String> failures = new TreeMap<>();
        for (String name : new String[]{"admob", "facebook", "vk", "inmobi", "applovin", "amazon", "unity", "gdt", "youlan", "toutiao"}) {
            AffInfo info = new AffInfo();
            info.placementId = "b1";
            info.key = "13";
            info.instanceId = "124";
            info.bidToken = "acc1";
            info.clickUrl = "key1";
            info.playableSlot = "key1";
            info.unityPlacementId = "banner";
            info.appId = "app1";
            info.youlanClientId = "client1";
            info.youlanAdSpaceId = "space1";
            info.toutiaoAppId = "app1";
            info.toutiaoCodeId = "b1";
            final BannerAdapter banner = BannerAdapterFactory.createAdapter(activity, name);
            banner.setAffInfo(info);
            final List<String> events = new ArrayList<>();
            banner.load(new BannerLoadCallback() {
                public void onLoaded() { events.add("loaded"); }
                public void onError(String message) { events.add(message); }
            });
            // Not caught here, so a banner that never answers fails the whole test at once.
            TestSupport.waitFor(() -> !events.isEmpty());
            // instanceof is false for null, so this also requires a view.
            if (!events.equals(List.of("loaded")) || !(banner.getView() instanceof View)) {
                failures.put(name, events.toString());
            }
        }
        assertEquals(new TreeMap<>(), failures);
    }

    @Test
    public void gdtBannerAnswersTheLatestLoadAndStopsAtDestroy() throws Exception {
        AffInfo info = new AffInfo();
        info.appId = "app1";
        info.instanceId = "124";
        BannerAdapter banner = BannerAdapterFactory.createAdapter(activity, "gdt");
        banner.setAffInfo(info);
        final List<String> events = new ArrayList<>();
        // Each load must answer through its own callback: "second" comes only from the second
        // load.
        for (final String load : new String[]{"first", "second"}) {
            banner.load(new BannerLoadCallback() {
                public void onLoaded() { events.add(load); }
                public void onError(String message) { events.add(message); }
            });
            TestSupport.waitFor(() -> events.contains(load));
        }
        // a banner destroyed while it loads answers no more and is let go
        banner.load(new BannerLoadCallback() {
            public void onLoaded() { events.add("after destroy"); }
            public void onError(String message) { events.add(message); }
        });
        // destroy comes before the looper runs, so any pending answer of the third load must be
        // dropped.
        banner.destroy();
        // Lets any main-thread answer run; none may arrive.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of("first", "second"), events);
        assertNull(banner.getView());
    }

    @Test
    public void rewardedVideoAdaptersKeepTheNewestActivityAnswerASecondInstanceAndCloseOnlyOnClose() throws Exception {
        // the singletons move to an Activity opened later
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Created with the first activity, then asked for again with the second.
        DomobRewardVideoAdapter.getInstance(activity);
        ChartboostRewardVideoAdapter.getInstance(activity);
        for (Object adapter : List.of(DomobRewardVideoAdapter.getInstance(next), ChartboostRewardVideoAdapter.getInstance(next))) {
            // Reads the private field "activity" by reflection, so renaming it breaks this test.
            Field kept = adapter.getClass().getDeclaredField("activity");
            kept.setAccessible(true);
            // The message is the class name, so a failure says which singleton kept the old
            // activity.
            assertSame(adapter.getClass().getSimpleName(), next, kept.get(adapter));
        }

        final List<String> answers = new CopyOnWriteArrayList<>();
        class Answer implements LoadCallback {
            private final String name;
            Answer(String name) { this.name = name; }
            public void onLoaded(Object adKey) { answers.add(name); }
            public void onError(Object adKey, String error) { answers.add(name + ": " + error); }
            public void onBidded(Object adKey, double ecpm) { }
        }
        List<AdConfig2> configs = placement("REWARDVIDEO", "[{platformName:ironsource, appKey:key1, placementId:'0', instanceId:'0'},"
                + "{platformName:youappi, appId:app1, instanceId:rv1}]").getAffInfoList();

        // a second ironSource adapter, loading while no ad is available, hears the next one itself
        IronSourceRewardAdapter first = IronSourceRewardAdapter.create(activity);
        first.setAffInfo(configs.get(0));
        first.load(new Answer("first"));
        TestSupport.waitFor(() -> answers.contains("first"));
        // Showing uses up the first ad before the second adapter loads.
        first.show();
        IronSourceRewardAdapter second = IronSourceRewardAdapter.create(activity);
        second.setAffInfo(configs.get(0));
        second.load(new Answer("second"));
        // The second adapter must answer on its own callback, not through the first's.
        TestSupport.waitFor(() -> answers.contains("second"));

        // a click on a YouAPPi video is no close
        YouappiRewardAdapter youappi = YouappiRewardAdapter.newInstance(activity);
        youappi.setAffInfo(configs.get(1));
        youappi.load(new Answer("youappi"));
        TestSupport.waitFor(() -> answers.contains("youappi"));
        final List<String> events = new ArrayList<>();
        youappi.setAdListener(new BaseAdListener() {
            public void onAdOpened() { events.add("opened"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdRewarded() { events.add("rewarded"); }
            public void onAdClosed() { events.add("closed"); }
        });
        // "listener" is read by reflection, so renaming the field breaks this test.
        Field listener = YouappiRewardAdapter.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((YARewardedVideoAd.RewardedVideoAdListener) listener.get(youappi)).onAdClick("rv1");
        // The click alone must add "clicked" and nothing else, no "closed".
        assertEquals(List.of("clicked"), events);
    }
}
