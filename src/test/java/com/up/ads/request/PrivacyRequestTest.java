package com.up.ads.request;

import static com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted;
import static com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined;
import static com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.up.ads.TestSupport;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.common.AdAdapterFactory;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;
import com.up.ads.stubserver.AnalyticsRoutes;
import com.vungle.warren.Vungle;
import com.up.ads.stubserver.PrivacyRoutes;
import com.up.ads.stubserver.StubServer;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.Helper;
import com.up.ads.tool.SpHelper;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK inits once per process, so the relaunch test runs first, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrivacyRequestTest {

    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private String choice;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0);
        PrivacyRoutes.register(server);
        server.start();
        System.setProperty("up.ads.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    /**
     * Its name starts with "a", so NAME_ASCENDING runs it first, before any other test has inited
     * the SDK.
     */
    @Test
    public void aDeclineStoredOnAnEarlierLaunchKeepsTheDeviceIdOutOfEvents() throws Exception {
        // Stores a decline as if an earlier launch had saved it, before init reads it.
        SpHelper.putInt(app, "key_gdpr_status", UPAccessPrivacyInfoStatusDefined.ordinal());
        // A recognisable id, so the check below can search each event for it as plain text.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-4711");
        // This server is stopped at the end of the test. tearDown stops only the per-test server.
        StubServer backend = StubServer.startBackend();
        TestSupport.initSdk();
        UPAdsSdk.loadAvidlyAdsByManual();
        // Waits for a load event so the loop checks real traffic and not an empty list.
        TestSupport.waitFor(() -> AnalyticsRoutes.events().stream().anyMatch(e -> e.optString("key").endsWith("_LOAD")));
        for (JSONObject event : AnalyticsRoutes.events()) {
            assertFalse(event.toString(), event.toString().contains("android-id-4711"));
        }
        backend.stop();
    }

    /**
     * The answer comes through a callback. A null slot in the array means it has not come yet, and
     * that is why a boxed Boolean is used.
     */
    private Boolean askEu() throws Exception {
        final Boolean[] answer = new Boolean[1];
        UPAdsSdk.isEuropeanUnionUser(app, isEu -> answer[0] = isEu);
        TestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void europeanUnionCheckAnswersFromTheServer() throws Exception {
        // The locale decides the answer here: US gives false and Germany gives true. tearDown
        // restores the original locale.
        Locale.setDefault(Locale.US);
        assertFalse(askEu());
        Locale.setDefault(Locale.GERMANY);
        assertTrue(askEu());
        UPAdsSdk.initAccessPrivacyInfoStatus(app);
        // The status check is asynchronous, so the test waits until the key_gdpr_check flag is
        // stored.
        TestSupport.waitFor(() -> SpHelper.getBoolean(app, "key_gdpr_check"));
    }

    /**
     * Asks for consent, opens the notify screen that the request started, and taps the named
     * button. The screen must finish after the tap.
     */
    private void choose(String button) {
        UPAdsSdk.notifyAccessPrivacyInfoStatus(app, new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack() {
            @Override
            public void onAccessPrivacyInfoAccepted() {
                choice = "accepted";
            }

            @Override
            public void onAccessPrivacyInfoDefined() {
                choice = "declined";
            }
        });
        // If no activity was started this is null, and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UPAccessPrivacyInfoNotifyActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UPAccessPrivacyInfoNotifyActivity.class, intent).setup().get();
        // The button is found by its resource name, resolved at runtime.
        screen.findViewById(Helper.getResId(screen, "id", button)).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The consent an adapter's load passes to its network, as the Vungle stand-in holds it. */
    private Object consentVungleGetsOnLoad() throws Exception {
        AdConfig2 config = new AdConfig2(AdType.REWARDVIDEO);
        config.platformName = "vungle";
        config.appId = "app1";
        config.placementId = "rv1";
        AbstractAdAdapter adapter = AdAdapterFactory.getFactory(AdType.REWARDVIDEO).createAdapter(app, "vungle");
        adapter.setAffInfo(config);
        adapter.load(null);
        // Runs the work the load posted to the main looper, so consent is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Field consent = Vungle.class.getDeclaredField("consent");
        consent.setAccessible(true);
        return consent.get(null);
    }

    @Test
    public void consentScreenStoresTheChoiceAndReportsItAfterInit() throws Exception {
        Field initTimestamp = UPAdsSdk.class.getDeclaredField("sInitTimestamp");
        initTimestamp.setAccessible(true);
        long saved = initTimestamp.getLong(null);
        // The timestamp is changed for this test only. The finally block puts the saved value back
        // for later tests.
        initTimestamp.setLong(null, System.currentTimeMillis());
        // Reports are counted from here, so earlier tests' reports don't count.
        int reported = PrivacyRoutes.reportedStatuses.size();
        try {
            assertEquals(UPAccessPrivacyInfoStatusUnkown, UPAdsSdk.getAccessPrivacyInfoStatus(app));
            choose("up_privacy_accept");
            assertEquals("accepted", choice);
            assertEquals(UPAccessPrivacyInfoStatusAccepted, UPAdsSdk.getAccessPrivacyInfoStatus(app));
            assertTrue(AccessPrivacyInfoManager.isPrivacyInfoAccepted(app));

            // Resets to Unknown so the decline starts from the same state the accept did.
            UPAdsSdk.updateAccessPrivacyInfoStatus(app, UPAccessPrivacyInfoStatusUnkown);
            choose("up_privacy_decline");
            assertEquals("declined", choice);
            assertEquals(UPAccessPrivacyInfoStatusDefined, UPAdsSdk.getAccessPrivacyInfoStatus(app));
            assertFalse(AccessPrivacyInfoManager.isPrivacyInfoAccepted(app));
            assertEquals(Vungle.Consent.OPTED_OUT, consentVungleGetsOnLoad());

            // Three more reports are expected. Only the accepted and declined ordinals are checked
            // by value.
            TestSupport.waitFor(() -> PrivacyRoutes.reportedStatuses.size() == reported + 3);
            assertTrue(PrivacyRoutes.reportedStatuses.containsAll(Arrays.asList(
                    UPAccessPrivacyInfoStatusAccepted.ordinal(), UPAccessPrivacyInfoStatusDefined.ordinal())));
        } finally {
            initTimestamp.setLong(null, saved);
        }
    }
}
