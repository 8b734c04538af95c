package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdSelectResult;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.AdModelSelector;
import com.vivo.mobilead.util.AdResponse;
import com.vivo.mobilead.util.AdRequestTask;
import com.vivo.mobilead.util.AdSelector;

import java.util.HashMap;
import java.util.List;

/**
 * A public ad's load through the SDK's mediation: the networks its position's config lets take part
 * (util.AdModelSelector) are asked, and util.AdSelector picks the ad among their answers. The SDK's own network
 * (BaseParser.AdChannel.PRIMARY: util.AdRequestTask) is the one in the tree that loads these ads; its answer is the
 * first ad it accepted. When the position asks no network that is here, the selector answers at once (no ad).
 */
public class AdPicker implements AdRequestTask.AdRequestListener, AdSelector.Callback2 {

    public interface Listener {
        void onAdPicked(AdModel ad);

        void onAdFailed(int code, String msg);
    }

    private final AdSelector<AdRequestTask> selector;
    private final Listener listener;

    private AdPicker(AdSelector<AdRequestTask> selector, Listener listener) {
        this.selector = selector;
        this.listener = listener;
    }

    /** Runs the request for the position if the position asks the SDK's own network; the listener hears the pick. */
    public static void load(String posId, AdRequestTask request, Listener listener) {
        HashMap<Integer, AdRequestTask> asked = new HashMap<>();
        HashMap<Integer, AdItem2> networks = AdModelSelector.selectAdModels(posId);
        if (networks.containsKey(BaseParser.AdChannel.PRIMARY)) {
            asked.put(BaseParser.AdChannel.PRIMARY, request);
        }
        AdSelector<AdRequestTask> selector = new AdSelector<>(networks, asked, null, posId);
        AdPicker picker = new AdPicker(selector, listener);
        selector.setCallback(picker);
        if (asked.isEmpty()) {
            selector.run();
        } else {
            request.setListener(picker).run();
        }
    }

    @Override
    public void onAdsLoaded(List<AdModel> adModels) {
        selector.onAdLoaded(new AdResponse().setChannelId(BaseParser.AdChannel.PRIMARY).setSuccess(true).setAd(adModels.get(0)));
    }

    @Override
    public void onError(AdError adError) {
        selector.onAdLoaded(new AdResponse().setChannelId(BaseParser.AdChannel.PRIMARY).setCode(adError.getErrorCode())
                .setErrorMsg(adError.getErrorMsg()));
    }

    @Override
    public void onSuccess(AdSelectResult result) {
        if (result.ad instanceof AdModel) {
            listener.onAdPicked((AdModel) result.ad);
        }
    }

    @Override
    public void onError(int code, String msg) {
        listener.onAdFailed(code, msg);
    }

    @Override
    public void onSelected(Integer mediatorId) {
    }
}
