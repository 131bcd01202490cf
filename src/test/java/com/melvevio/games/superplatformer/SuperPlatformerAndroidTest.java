package com.melvevio.games.superplatformer;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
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
        InterstitialAd.requests = 0;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(SuperPlatformerAndroid.class).setup();
        activity = controller.get();
        settle();
    }

    private static void settle() {
        ShadowLooper.idleMainLooper();
    }

    private void track(int id) {
        activity.trackScreen(id);
        settle();
    }

    private RelativeLayout mainLayout() {
        return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View banner() {
        return ((AdView) field("adView")).getParent() == null ? null : (View) ((AdView) field("adView")).getParent();
    }

    private Object field(String name) {
        try {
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
        RelativeLayout main = mainLayout();
        assertEquals(com.lantevik.assassin.R.layout.main, com.lantevik.assassin.R.layout.main);
        assertTrue(main.getChildAt(0) instanceof View);
        assertTrue(((AdView) field("adView")).isLoaded());
        View bannerContainer = banner();
        assertNotNull(bannerContainer);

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

        controller.pause().stop().destroy();
        assertTrue(((AdView) field("adView")).isDestroyed());
    }
}
