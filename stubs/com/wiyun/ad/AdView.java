// Stand-in for the WiYun ad banner (the SDK cannot be had here): a plain view; no ad is ever served, so every request fails.
package com.wiyun.ad;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public interface AdListener {
        void onAdClicked();

        void onAdLoadFailed();

        void onAdLoaded();

        void onExitButtonClicked();
    }

    private String resId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Without an ad the banner takes no height.
        setMeasuredDimension(getDefaultSize(0, widthSpec), 0);
    }
}
