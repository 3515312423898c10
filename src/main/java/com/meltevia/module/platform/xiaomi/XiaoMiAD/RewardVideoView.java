/*
 * Loads and plays a Xiaomi Mimo reward video through one shared instance and reports earned
 * rewards back to JS through JsCall. loadAD requests an ad unless one is already loaded. On
 * success it marks the ad loaded and, in showNow mode, plays it at once. showAD plays a loaded ad,
 * or otherwise falls back to reloadAD. The interaction listener records onReward in the reward
 * flag. On dismissal it reloads and, if a reward was earned, calls back to JS. XMSDK.LastVideoTime
 * is stamped on show, on reward, on dismissal and on load failure.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.meltevia.layagame.modulebase.JsCall;
import com.meltevia.module.platform.xiaomi.XMSDK;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

public class RewardVideoView {
    private static final String LANDSCAPE_POS_ID = "YOUR_LANDSCAPE_POS_ID";
    private static final String PORTRAIT_POS_ID = "YOUR_PORTRAIT_POS_ID";
    private static volatile RewardVideoView rewardVideoView;
    String TAG = "RewardVideoDemoActivity";
    private JsCall m_jsCall;
    private boolean reward = false;
    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdPresent() {
            Log.i(TAG, "onAdPresent");
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            // Dismissal clears loaded before anything else, so the next showAD cannot replay a
            // used ad.
            reloadAD();
            Log.i(TAG, "onAdDismissed");
            XMSDK.LastVideoTime = System.currentTimeMillis();
            // reward is cleared by showAD before each play, so it reflects only the video just
            // dismissed.
            if (reward) {
                // Report the reward to JS after a short delay
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            m_jsCall.CallBackToJS(10004, 93006, null);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }).start();

            }

        }

        @Override
        public void onAdFailed(String s) {
            Log.i(TAG, "onAdFailed");
            // A failed play is treated like a dismissal without reward: the ad is dropped and a
            // new load may start.
            reloadAD();
        }

        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
        }

        @Override
        public void onPicAdEnd() {
            Log.i(TAG, "onPicAdEnd");
        }

        @Override
        public void onReward() {
            Log.i(TAG, "onReward");
            // Read later in onAdDismissed. The JS callback is sent only after the player closes,
            // not at the moment of reward.
            reward = true;
            XMSDK.LastVideoTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoSkip() {

        }
    };
    Activity mactivity;
    boolean isScreenPortrait = false;
    private RewardVideoAd mRewardVideoAd;
    private String posID;
    private boolean showNow = false;
    private boolean loaded = false;

    public RewardVideoView(Activity mactivity, String posID, JsCall m_jsCall, boolean shownow) {
        this.mactivity = mactivity;
        this.m_jsCall = m_jsCall;
        // isScreenPortrait is true only for portrait orientation. Landscape and undefined
        // orientations leave it false.
        if (mactivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isScreenPortrait = false;
            this.posID = LANDSCAPE_POS_ID;
        } else {
            if (mactivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                isScreenPortrait = true;
        }
        this.posID = posID;
        mRewardVideoAd = new RewardVideoAd();
        this.showNow = shownow;
        loaded = false;
    }

    /**
     * Synchronized lazy instance. Only the first call's activity, posID, JsCall and shownow are
     * kept.
     */
    public static synchronized RewardVideoView getInstance(Activity mactivity, String posID, JsCall m_jsCall, boolean shownow) {
        if (rewardVideoView == null) {
            rewardVideoView = new RewardVideoView(mactivity, posID, m_jsCall, shownow);
        }
        return rewardVideoView;
    }

    public void loadAD() {
        // Returns early while an ad is loaded, so repeated calls do not start duplicate requests.
        if (loaded)
            return;
        mRewardVideoAd.loadAd(posID, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                Log.i(TAG, "onAdRequestSuccess");
            }

            @Override
            public void onAdLoadSuccess() {
                Log.i(TAG, "onAdLoadSuccess");
                // With showNow set, a completed load plays immediately without the caller calling
                // showAD.
                loaded = true;
                if (showNow)
                    showAD();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // The Toast must be created on the UI thread, so the resets are posted there with
                // it.
                mactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XMSDK.LastVideoTime = System.currentTimeMillis();
                        Toast.makeText(mactivity, "暂无广告,请稍后再试!", Toast.LENGTH_LONG).show();
                        loaded = false;
                    }
                });
                Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ",errorMsg=" + errorMsg);
            }
        });
    }

    public void showAD() {
        if (loaded) {
            XMSDK.LastVideoTime = System.currentTimeMillis();
            // Clearing reward before playing stops an earlier reward from being reported again for
            // this video.
            reward = false;
            mRewardVideoAd.showAd(mactivity, mRewardVideoInteractionListener);
        } else {
            reloadAD();
        }
    }

    /**
     * Always clears loaded, but starts a new load only when showNow is false. In showNow mode the
     * caller must invoke loadAD again to get another ad.
     */
    void reloadAD() {
        loaded = false;
        if (!showNow)
            loadAD();
    }

}
