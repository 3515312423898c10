/*
 * Drives a template ad and then a reward video through the stub SDK under Robolectric, printing
 * what happens rather than asserting it. Loads and shows only post work to the main looper, so
 * each call is followed by draining that looper before any view or flag is read. The JsCall lambda
 * prints every report sent back to the game.
 */
package com.meltevia.module.platform.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meltevia.layagame.modulebase.JsCall;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiTemplateAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.RewardVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, run by the README's example command: a template ad, then a reward video.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    @Test
    public void run() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsCall jsCall = (code, value, data) -> System.out.println("JsCall " + code + " " + value + " " + data);

        MiTemplateAd templateAd = MiTemplateAd.getInstance(activity, "template-id");
        templateAd.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad box is taken to be the content view's last child, the same lookup
        // MiTemplateAdTest uses.
        View box = content.getChildAt(content.getChildCount() - 1);
        System.out.println("template ad showing: " + templateAd.IsShowing()
                + ", box " + box.getWidth() + "x" + box.getHeight());

        RewardVideoView video = RewardVideoView.getInstance(activity, "video-id", jsCall, false);
        video.loadAD();
        shadowOf(Looper.getMainLooper()).idle();
        video.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        // The reward reaches JsCall about a second after dismissal, and not through the looper
        // drained above, so the test sleeps 1.5 s to let it print before returning.
        Thread.sleep(1500);
    }
}
