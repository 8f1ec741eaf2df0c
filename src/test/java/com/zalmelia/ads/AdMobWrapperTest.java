/*
 * Drives a freshly launched AppActivity with "AdMob:" messages and checks how it places banners
 * and handles interstitials. Each test sends a message with Start.send, then reads the banner from
 * the activity's view tree or the arguments Engine recorded for a reply name. The banner helpers
 * rely on the banner being the first child of the last view in the content view.
 */
package com.zalmelia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.cocos2dx.lib.Engine;
import org.cocos2dx.lib.Start;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.selbetro.MessageType;

@RunWith(RobolectricTestRunner.class)
public class AdMobWrapperTest {
    private AppActivity app;

    @Before
    public void launch() {
        app = Start.launch();
    }

    /**
     * Builds the JSON placement argument with the size and both alignments nested under "android"
     * and then "admob". For ("normal", "left", "top") it gives
     * {"android":{"admob":{"banner-size":"normal","banner-horizontal-alignment":"left","banner-vertical-alignment":"top"}}}.
     */
    private static String placement(String size, String horizontal, String vertical) {
        return "{\"android\":{\"admob\":{\"banner-size\":\"" + size + "\",\"banner-horizontal-alignment\":\""
                + horizontal + "\",\"banner-vertical-alignment\":\"" + vertical + "\"}}}";
    }

    /**
     * Takes the content view's last child as the banner container and its first child as the
     * AdView. The cast fails if a different view was added after the banner.
     */
    private AdView banner() {
        ViewGroup content = (ViewGroup) app.findViewById(android.R.id.content);
        ViewGroup inner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return (AdView) inner.getChildAt(0);
    }

    /**
     * getRules() is indexed by RelativeLayout verb, so rules(adView)[ALIGN_PARENT_TOP] equals
     * RelativeLayout.TRUE only when that alignment was set.
     */
    private static int[] rules(AdView adView) {
        return ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
    }

    @Test
    public void aBannerIsPlacedAsAskedAndHiddenUntilShownAgain() {
        Start.send(app, "AdMob:banner.show", placement("normal", "left", "top"));
        AdView adView = banner();
        assertSame(AdSize.BANNER, adView.getAdSize());
        assertEquals(RelativeLayout.TRUE, rules(adView)[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, rules(adView)[RelativeLayout.ALIGN_PARENT_TOP]);
        // The loaded reply name is joined from two MessageType constants with a dot, and its
        // single argument is empty.
        assertEquals(Arrays.asList(""), Engine.arguments(MessageType.MSG_ADMOB_BANNER + "." + MessageType.MSG_ADMOB_LOADED));

        Start.send(app, "AdMob:banner.hide", "");
        assertEquals(View.GONE, adView.getVisibility());
        assertFalse(adView.isEnabled());

        // The child count is taken before the second show, so the later asserts prove the same
        // AdView is shown again and no new container is added.
        int children = ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount();
        Start.send(app, "AdMob:banner.show", placement("normal", "left", "top"));
        assertSame(adView, banner());
        assertEquals(children, ((ViewGroup) app.findViewById(android.R.id.content)).getChildCount());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertTrue(adView.isEnabled());
    }

    @Test
    public void badJsonGivesASmartBannerCentredAtTheBottom() {
        // "{bad" cannot be parsed, and the asserts expect the defaults: smart size, centred, at
        // the bottom.
        Start.send(app, "AdMob:banner.show", "{bad");
        AdView adView = banner();
        assertSame(AdSize.SMART_BANNER, adView.getAdSize());
        assertEquals(RelativeLayout.TRUE, rules(adView)[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(RelativeLayout.TRUE, rules(adView)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void aBannerThatFailsToLoadReportsWhy() {
        // Reads the wrapper held in AppActivity's static _AdMobWrapper field and clears its banner
        // unit id. The ad request then fails and the reply carries INVALID_REQUEST.
        Object wrapper = ReflectionHelpers.getStaticField(AppActivity.class, "_AdMobWrapper");
        ReflectionHelpers.setField(wrapper, "admobUnitIdBanner", null);
        Start.send(app, "AdMob:banner.show", placement("smart", "center", "center"));

        assertEquals(Arrays.asList("INVALID_REQUEST"), Engine.arguments("AdMob:banner.failedToLoad"));
    }

    @Test
    public void anInterstitialOpensOnlyOnceLoaded() {
        // A show that comes before any load must produce exactly one error reply.
        Start.send(app, "AdMob:interstitial.show", "");
        assertEquals(1, Engine.arguments("AdMob:interstitial.error").size());

        Start.send(app, "AdMob:interstitial.load", "");
        Start.send(app, "AdMob:interstitial.show", "");
        // Each RECEIVED entry is the name, a space and the argument, which is empty here. The
        // order of the last two entries proves the interstitial opens only after it has loaded.
        assertEquals(Arrays.asList("AdMob:interstitial.loaded ", "AdMob:interstitial.opened "),
                Engine.RECEIVED.subList(Engine.RECEIVED.size() - 2, Engine.RECEIVED.size()));
    }
}
