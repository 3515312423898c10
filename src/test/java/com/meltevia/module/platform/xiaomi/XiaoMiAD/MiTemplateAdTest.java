/*
 * Checks MiTemplateAd against the stub TemplateAd. The constructor adds a centred box to the
 * activity's content, sized by orientation; loadAd puts exactly one ad in it and moves
 * XMSDK.NativeTime about NativeLimit into the future; an empty id leaves the box empty. setUp
 * clears the cached instance and the shared times and fixes a portrait screen, so each case starts
 * from the same state.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltevia.module.platform.xiaomi.XMSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiTemplateAdTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Without this, getInstance could hand back the object built for an earlier test's
        // activity.
        MiTemplateAd.templateAd = null;
        XMSDK.NativeTime = 0;
        // loadAdShowsOneAdInTheBox expects NativeTime to land this far past the current time.
        XMSDK.NativeLimit = 60000;
        // A 400 by 600 dp portrait screen, for which the constructor is expected to size the box
        // 320 by 300.
        RuntimeEnvironment.setQualifiers("w400dp-h600dp-port");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The box is the last view added to the content frame.
     */
    private ViewGroup box(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private void assertCentredBox(Activity activity, int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box(activity).getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(width, params.width);
        assertEquals(height, params.height);
    }

    @Test
    public void boxIsCentredAndSizedByOrientation() {
        new MiTemplateAd(activity, "template-id");
        assertCentredBox(activity, 320, 300);

        // Qualifiers apply only to activities built afterwards, hence the fresh landscape
        // activity, whose box should be 360 by 320.
        RuntimeEnvironment.setQualifiers("w600dp-h400dp-land");
        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        new MiTemplateAd(landscape, "template-id");
        assertCentredBox(landscape, 360, 320);
    }

    @Test
    public void loadAdShowsOneAdInTheBox() {
        MiTemplateAd ad = MiTemplateAd.getInstance(activity, "template-id");
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.IsShowing());
        // NativeTime should be now plus NativeLimit, that is 60000 ms ahead; the 1000 ms delta
        // absorbs the time between the load and this check.
        assertEquals(60000, XMSDK.NativeTime - System.currentTimeMillis(), 1000);

        // A second load must reuse the box rather than stack another ad view in it.
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, box(activity).getChildCount());
    }

    @Test
    public void emptyIdShowsNoAd() {
        // The stub fails loads with an empty id, so nothing should be added to the box.
        MiTemplateAd ad = MiTemplateAd.getInstance(activity, "");
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.IsShowing());
        assertEquals(0, box(activity).getChildCount());
    }
}
