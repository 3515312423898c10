/*
 * Checks RewardVideoView against the stub RewardVideoAd. A shown video stamps XMSDK.LastVideoTime
 * and, about a second later, reports the reward through JsCall. A show before loading only starts
 * a load, showNow plays as soon as the load succeeds, and a failed load shows a toast, reports
 * nothing and is retried only by the next show. Reports are collected in a blocking queue because
 * they arrive while the test waits in poll, not while it drains the main looper.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meltevia.layagame.modulebase.JsCall;
import com.meltevia.module.platform.xiaomi.XMSDK;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {

    /**
     * The lambda writes these fields on whatever thread delivers the report, so the queue is
     * thread-safe and calledAt is volatile for the test thread's reads.
     */
    private final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
    private volatile long calledAt;
    private final JsCall jsCall = (code, value, data) -> {
        calledAt = System.currentTimeMillis();
        calls.add(code + " " + value + " " + data);
    };
    private Activity activity;

    @Before
    public void setUp() {
        // Reset so that a non-zero value within a test can only come from that test's own show.
        XMSDK.LastVideoTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every task posted to the main looper, which is where the stub delivers its callbacks.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardIsReportedToJsAboutASecondAfterDismissal() throws InterruptedException {
        RewardVideoView video = new RewardVideoView(activity, "video-id", jsCall, false);
        video.loadAD();
        idle();
        video.showAD();
        idle();
        // The test treats this stamp as the dismissal moment from which the reward delay is
        // measured.
        long dismissedAt = XMSDK.LastVideoTime;
        assertNotEquals(0, dismissedAt);
        // poll waits up to 3 s for the report, formatted as code, value and data, with data null
        // here.
        assertEquals("10004 93006 null", calls.poll(3, TimeUnit.SECONDS));
        // At least 900 ms, leaving a little slack below the expected one-second delay.
        assertTrue(calledAt - dismissedAt >= 900);
    }

    @Test
    public void showBeforeLoadPlaysNothingAndStartsALoad() {
        RewardVideoView video = new RewardVideoView(activity, "video-id", jsCall, false);
        // Nothing is loaded yet, so this show only starts a load, and idle completes that load
        // without playing anything.
        video.showAD();
        idle();
        assertEquals(0, XMSDK.LastVideoTime);
        // Now loaded, the second show stamps LastVideoTime at once, before the looper has run the
        // stub's playback.
        video.showAD();
        assertNotEquals(0, XMSDK.LastVideoTime);
    }

    @Test
    public void showNowPlaysAsSoonAsLoaded() {
        // With showNow true, the load success alone starts playback, so the stamp appears after a
        // single idle.
        new RewardVideoView(activity, "video-id", jsCall, true).loadAD();
        idle();
        assertNotEquals(0, XMSDK.LastVideoTime);
    }

    @Test
    public void failedLoadShowsToastAndReportsNothing() throws InterruptedException {
        new RewardVideoView(activity, "", jsCall, true).loadAD();
        idle();
        // An empty id makes the stub fail the load, and the toast text must match exactly.
        assertEquals("暂无广告,请稍后再试!", ShadowToast.getTextOfLatestToast());
        // Waiting 1.5 s covers the one-second reward delay, so an empty result means no report was
        // scheduled.
        assertNull(calls.poll(1500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void failedLoadWaitsForTheNextShowToTryAgain() {
        RewardVideoView video = new RewardVideoView(activity, "", jsCall, false);
        video.loadAD();
        // Runs only the posted failure callback; the looper then being idle shows that no retry
        // was queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(1, ShadowToast.shownToastCount());
        // The next show starts a new load, whose failure shows a second toast.
        video.showAD();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
