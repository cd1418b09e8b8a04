package com.up.ads.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.up.ads.TestSupport;
import com.up.ads.manager.load.LoadManager;
import com.up.ads.stubserver.StubServer;
import com.up.ads.tool.Helper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The config stays loaded for the rest of the process, so the screens are opened without it first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DebugScreensTest {

    /**
     * Views are looked up by resource name through Helper.getResId rather than by a generated id
     * constant.
     */
    private static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(Helper.getResId(screen, "id", id))).getText().toString();
    }

    @Test
    public void a_withoutConfigEachScreenSaysSoAndCloses() throws Exception {
        // The interstitial screen finishes during setup, but the reward video screen finishes
        // later, so it is polled.
        Activity inter = Robolectric.buildActivity(UPInterstitialDebugActivity.class).setup().get();
        assertTrue(inter.isFinishing());
        final Activity video = Robolectric.buildActivity(UPRewardVideoDebugActivity.class).setup().get();
        TestSupport.waitFor(video::isFinishing);
        assertEquals("配置还没有加载完成，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void b_withConfigEachScreenShowsItsPages() throws Exception {
        StubServer server = StubServer.startBackend();
        TestSupport.initSdk();
        // visible() attaches the window so that the click further down reaches the view.
        UPInterstitialDebugActivity inter = Robolectric.buildActivity(UPInterstitialDebugActivity.class).setup().visible().get();
        assertTrue(text(inter, "ad_debug_title").startsWith("插屏调试"));
        assertEquals(2, inter.pagerAdapter.getCount());
        // Each SDK line reads name, version and state, separated by two spaces.
        assertTrue(text(inter, "ad_debug_sdk_list").contains("unity  1.0.0-standin  使用中"));
        // Each key line reads the key, two spaces, then its ready state.
        assertTrue(text(inter, "ad_debug_keys").contains("unity_unity_game_1  not ready"));
        inter.findViewById(Helper.getResId(inter, "id", "ad_debug_load")).performClick();
        // The load runs in the background, so the LoadManager pool is polled rather than checked
        // once.
        TestSupport.waitFor(() -> LoadManager.getInstance().getLoadedAdapter("unity_unity_game_1") != null);

        final UPRewardVideoDebugActivity video = Robolectric.buildActivity(UPRewardVideoDebugActivity.class).setup().visible().get();
        // This screen fills its pages in the background, so the page count is polled.
        TestSupport.waitFor(() -> video.pagerAdapter.getCount() == 2);
        TestSupport.waitFor(() -> text(video, "ad_debug_keys").contains("vungle_VIDEO_1"));
        assertTrue(text(video, "ad_debug_sdk_list").contains("vungle  1.0.0-standin  使用中"));
        assertTrue(text(video, "ad_debug_sdk_list").contains("maio  1.0.0-standin  未使用"));
        server.stop();
    }
}
