/*
 * Stand-in for Xiaomi's ad SDK, which no registry here serves: it loads any non-empty id and
 * shows a solid placeholder box. Callbacks arrive later through the main looper.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class TemplateAd {

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView box;

    public void load(String upId, TemplateAdLoadListener listener) {
        handler.post(() -> {
            if (upId == null || upId.isEmpty()) {
                listener.onAdLoadFailed(-1, "no ad id");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * No render step: this stub never calls onAdRenderFailed or onAdDismissed, which the real SDK
     * can report, so those listener paths go unexercised.
     */
    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        box = new TextView(container.getContext());
        box.setText("Ad");
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(Color.rgb(25, 118, 210));
        box.setGravity(Gravity.CENTER);
        box.setOnClickListener(v -> listener.onAdClick());
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(listener::onAdShow);
    }

    public void destroy() {
        if (box != null && box.getParent() != null) {
            ((ViewGroup) box.getParent()).removeView(box);
        }
    }
}
