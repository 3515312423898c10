/*
 * Shows a Xiaomi Mimo template ad inside a container view that is laid over the activity's content
 * and centered. The constructor inflates the container, sizes it from the display and attaches it
 * once. loadAD then discards any earlier TemplateAd, creates a new one and starts a load. A
 * successful load shows the ad into that container straight away. The interaction callbacks keep
 * the showing flag current, and when an ad appears they stamp XMSDK.NativeTime.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.R;
import com.meltevia.module.platform.xiaomi.XMSDK;
import com.miui.zeus.mimo.sdk.TemplateAd;

public class MiTemplateAd {

    private static final String TAG = "TemplateAdDemoActivity";

    public static MiTemplateAd templateAd;
    /**
     * A successful load leads straight into showAD, so loading and showing are one step. A failed
     * load only clears showing.
     */
    private TemplateAd.TemplateAdLoadListener mTemplateAdLoadListener = new TemplateAd.TemplateAdLoadListener() {

        @Override
        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
            showAD();
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ", errorMessage=" + errorMessage);
            showing = false;
        }
    };

    private TemplateAd.TemplateAdInteractionListener mTemplateAdInteractionListener = new TemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdShow() {
            // Stores the current time in milliseconds plus XMSDK.NativeLimit, measured from the
            // moment the ad actually appears.
            XMSDK.NativeTime = System.currentTimeMillis() + XMSDK.NativeLimit;
            showing = true;
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
            showing = false;
        }

        @Override
        public void onAdRenderFailed(int errorCode, String errorMsg) {
            Log.e(TAG, "onAdRenderFailed errorCode=" + errorCode + ",errorMsg=" + errorMsg);
            showing = false;
        }
    };

    /**
     * Set to true only in onAdShow. It is cleared on load failure, dismissal and render failure.
     */
    private boolean showing;

    public boolean IsShowing() {
        return showing;
    }

    private Activity mactivity;
    private String mUpid;
    private TemplateAd mTemplateAd;

    /**
     * Lazy shared instance with no synchronization. The arguments are used only on the first call,
     * and later callers get the same object whatever they pass.
     */
    public static MiTemplateAd getInstance(Activity mactivity, String mUpid) {
        if (templateAd == null) {
            templateAd = new MiTemplateAd(mactivity, mUpid);
        }
        return templateAd;
    }

    LinearLayout ll_native;


    private FrameLayout.LayoutParams layoutParams;

    /**
     * Builds the container, sizes it and adds it to the activity's content. It stays attached for
     * the life of this object. For example, a 1920x1080 landscape display gives 1152x864, and a
     * 1080x1920 portrait display gives 864x960.
     */
    public MiTemplateAd(Activity mactivity, String ADID) {
        mUpid = ADID;
        this.mactivity = mactivity;
        ll_native = (LinearLayout) mactivity.getLayoutInflater().inflate(R.layout.mi_templatead, null);
        DisplayMetrics metrics = WindowHelper.getDisplayMetrics(mactivity);
        // When width and height are equal, the portrait branch is taken.
        if (metrics.widthPixels > metrics.heightPixels) {
            int w = (int) (metrics.widthPixels * 0.6d);
            int h = (int) (metrics.heightPixels * 0.8d);
            layoutParams = new FrameLayout.LayoutParams(w, h);
        } else {
            int w = (int) (metrics.widthPixels * 0.8d);
            int h = (int) (metrics.heightPixels * 0.5d);
            layoutParams = new FrameLayout.LayoutParams(w, h);
        }
        layoutParams.gravity = Gravity.CENTER;
        mactivity.addContentView(ll_native, layoutParams);

    }

    /**
     * Destroys the previous ad before replacing it, so only one TemplateAd is held at a time.
     */
    public void loadAd() {
        if (mTemplateAd != null)
            mTemplateAd.destroy();
        mTemplateAd = new TemplateAd();
        mTemplateAd.load(mUpid, mTemplateAdLoadListener);
    }


    /**
     * Called only from onAdLoaded, so mTemplateAd is already set by loadAd at that point.
     */
    private void showAD() {
        mTemplateAd.show(ll_native, mTemplateAdInteractionListener);
    }
}
