/*
 * Stand-in for Xiaomi's ad SDK, which no registry here serves: it loads any non-empty id, and a
 * shown video plays through at once. Callbacks arrive later through the main looper.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String s);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();

        void onVideoSkip();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadAd(String upId, RewardVideoLoadListener listener) {
        handler.post(() -> {
            if (upId == null || upId.isEmpty()) {
                listener.onAdLoadFailed(-1, "no ad id");
            } else {
                listener.onAdRequestSuccess();
                listener.onAdLoadSuccess();
            }
        });
    }

    /**
     * Ignores the activity and never calls onAdFailed, onAdClick, onVideoPause or onVideoSkip,
     * which the real SDK can report; the other callbacks run in order in one main-looper task.
     */
    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        handler.post(() -> {
            listener.onAdPresent();
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onReward();
            listener.onAdDismissed();
        });
    }
}
