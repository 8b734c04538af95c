package ad.popup.view;

import ad.manager.AdHost2;
import ad.manager.AdManager;
import ad.manager.AdParam;
import ad.manager.NativeAdProxy;
import ad.view.base.AbstractAdView;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.NativeAdView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Shows the interstitial ads of one group (asked for in the same slot) side by side, each in its own popup. */
public class AdOverlayView extends AbstractAdView {
    private final String group;
    private LinearLayout row;
    private final List<AdPopupView3> popups = new ArrayList<>();

    public AdOverlayView(Context context, String group) {
        super(context, null, 0, null);
        this.group = group;
    }

    @Override
    public void initViews() {
        row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean applyLayout() {
        return true;
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
    }

    @Override
    public void addChildView(View view) {
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    @Override
    public String getAdType() {
        List<AdParam> params = AdManager.getInstance().getParamsByPos(group);
        return params.isEmpty() ? "" : params.get(0).getType();
    }

    @Override
    public void bindState(NativeAdView adView) {
    }

    @Override
    public void playAnimation(AdHost2 host) {
    }

    @Override
    public void loadAd(final AdHost2 host) {
        AdHost2 rowHost = new AdHost2() {
            @Override
            public void addADView(View view, String adType) {
                addChildView(view);
            }

            @Override
            public Activity getActivity() {
                return host != null ? host.getActivity() : null;
            }

            @Override
            public ViewGroup getParent() {
                return row;
            }
        };
        for (AdParam adParam : AdManager.getInstance().getParamsByPos(group)) {
            Object data = NativeAdProxy.getInstance().getNativeData(adParam.getId());
            if (data instanceof NativeAdData) {
                AdPopupView3 popup = new AdPopupView3(getContext(), (NativeAdData) data);
                popups.add(popup);
                popup.bindAd(rowHost);
            }
        }
        renderAd(host, getAdType());
    }

    @Override
    public void renderAd(AdHost2 host, String adType) {
        if (host != null) {
            host.addADView(this, adType);
        } else {
            AdManager.getInstance().attachViewTo(this, adType);
        }
    }

    @Override
    public void dismiss() {
        for (AdPopupView3 popup : popups) {
            popup.dismiss();
        }
        popups.clear();
        super.dismiss();
    }
}
