/*
 * Runs the Android host activity under Robolectric and checks how the game's screen and event ids
 * show or hide the ad banner and drive interstitial ads. The ad classes used here have test hooks
 * such as InterstitialAd.requests, getShown, isLoaded and isDestroyed, and the host's private
 * adView, interstitial and adListener fields are read by reflection. Each test builds a fresh
 * activity, and settle idles the main looper so that work the host posts there has run before any
 * assertion. WithoutAdIds replaces the two ad unit id strings with empty ones, to check that then
 * no ad view or interstitial exists and no request is made.
 */
package com.melvevio.games.superplatformer;

import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.lantevik.assassin.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SuperPlatformerAndroidTest {
    private ActivityController<SuperPlatformerAndroid> controller;
    private SuperPlatformerAndroid activity;

    @Before
    public void start() {
        // The request counter is static, so it is reset before each activity is built.
        InterstitialAd.requests = 0;
        // Paused AsyncTasks run inline on the calling thread, so background work finishes within
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(SuperPlatformerAndroid.class).setup();
        activity = controller.get();
        settle();
    }

    private static void settle() {
        ShadowLooper.idleMainLooper();
    }

    private void track(int id) {
        // Settling after each id lets whatever the host posted take effect before the test looks.
        activity.trackScreen(id);
        settle();
    }

    private RelativeLayout mainLayout() {
        // The host's root layout is the first child of the content view.
        return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View banner() {
        // The banner's container is the AdView's parent, or null while the ad view has none.
        return ((AdView) field("adView")).getParent() == null ? null : (View) ((AdView) field("adView")).getParent();
    }

    private Object field(String name) {
        try {
            // The field is looked up on SuperPlatformerAndroid itself, so reading it also works
            // when the activity is a subclass such as WithoutAdIds.
            java.lang.reflect.Field f = SuperPlatformerAndroid.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theHostShowsTheGameFullscreenWithItsBanner() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        RelativeLayout main = mainLayout();
        assertTrue(main.getChildAt(0) instanceof GLSurfaceView);
        assertTrue(((AdView) field("adView")).isLoaded());
        View bannerContainer = banner();
        assertNotNull(bannerContainer);

        // Id 2 puts the banner container into the main layout, at the top and centred; id 3 takes
        // it out and requests one interstitial, and going back to 2 shows that interstitial once.
        track(2);
        assertSame(main, bannerContainer.getParent());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_HORIZONTAL]);
        track(3);
        assertNull(bannerContainer.getParent());
        assertEquals(1, InterstitialAd.requests);
        track(2);
        assertEquals(1, ((InterstitialAd) field("interstitial")).getShown());

        // Running the lifecycle through to destroy must also destroy the banner's ad view.
        controller.pause().stop().destroy();
        assertTrue(((AdView) field("adView")).isDestroyed());
    }

    @Test
    public void eachIdShowsOrHidesTheBannerAndInterstitialsLoadOneAtATime() {
        View bannerContainer = banner();
        // Screen ids that must show the banner and ones that must hide it; each is tracked twice,
        // starting from the opposite state, so a repeat must change nothing.
        int[] shows = {2, 101, 102, 103};
        int[] hides = {1, 3, 104};
        for (int show : shows) {
            track(1);
            track(show);
            track(show);
            assertNotNull(show + " shows", bannerContainer.getParent());
            // Events with the same ids leave the banner shown, so only screen ids move it.
            activity.trackEvent(1);
            settle();
            activity.trackEvent(show);
            settle();
            assertNotNull(bannerContainer.getParent());
        }
        for (int hide : hides) {
            track(2);
            track(hide);
            track(hide);
            assertNull(hide + " hides", bannerContainer.getParent());
        }
        // Two hiding ids in a row request only one interstitial; after a failed load, the next
        // hiding id requests again.
        InterstitialAd.requests = 0;
        track(2);
        track(3);
        track(3);
        assertEquals(1, InterstitialAd.requests);
        ((AdListener) field("adListener")).onAdFailedToLoad(0);
        track(3);
        assertEquals(2, InterstitialAd.requests);
    }

    /** The host as it runs with both ad ids left empty. */
    public static class WithoutAdIds extends SuperPlatformerAndroid {
        /**
         * Built once and kept, so every call returns the same wrapper.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only the two ad unit ids read as empty; every other string comes from
                        // the real resources.
                        return id == R.string.admob_banner_id || id == R.string.admob_interstitials_id ? "" : base.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void emptyIdsRequestNoAds() {
        InterstitialAd.requests = 0;
        // From here on, the field helper reads from this second activity.
        SuperPlatformerAndroid host = Robolectric.buildActivity(WithoutAdIds.class).setup().get();
        activity = host;
        settle();
        assertNull(field("adView"));
        track(3);
        track(2);
        assertNull(field("interstitial"));
        assertEquals(0, InterstitialAd.requests);
    }
}
