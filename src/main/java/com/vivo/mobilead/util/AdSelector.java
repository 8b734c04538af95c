/*
 * Waits for load results from a set of ad channels, then picks one result and hands it to a
 * Callback2. Each onAdLoaded call records the response, its code and a per-channel message, and
 * counts down a counter set to the number of adapters. The last expected response cancels any
 * pending post of this runnable on the OptimalResultUtil handler and runs the selection at once.
 * safelyRun does its work at most once, guarded by isRunning, and later responses are ignored.
 * Selection prefers the order of mediator ids sent by the primary channel, then a weighted random
 * draw among successful channels at the lowest level, then the first response received.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.listener.AdLoadListener;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSelector<T> extends SafeRunnable implements AdLoadListener {
    /**
     * Channel settings keyed by mediator id, read for their level, weight and mediatorId.
     */
    private HashMap<Integer, AdItem2> adInfoMap;
    /**
     * Only its size and keys are used: the size sets the counter and each key gets a default
     * failure message.
     */
    private HashMap<Integer, T> dataMap;
    private Callback2 callback2;
    private volatile boolean isRunning = true;
    private List<AdResponse> adResponseList = new ArrayList<>(2);
    /**
     * Error message and code passed to onError; each failed response overwrites both, so the last
     * failure wins.
     */
    private String msg = StringDecoder.decode(new byte[]{}, 34);
    private int code = 40213;
    /**
     * One text per mediator id, pre-filled as failures so that channels that never answer still
     * appear in the joined message.
     */
    private HashMap<Integer, String> channelTypeMsg = new HashMap<>();
    /**
     * Mediator ids in priority order, taken from the primary channel's response; null until that
     * response arrives.
     */
    private int[] mediators;
    private com.vivo.mobilead.model.AdSelectResult result;
    /**
     * Number of responses still awaited; reaching zero starts the selection.
     */
    private AtomicInteger atomicInteger;


    public AdSelector(HashMap<Integer, AdItem2> adInfoMap, HashMap<Integer, T> adapterMap, String tag, String slotId) {
        this.adInfoMap = adInfoMap;
        this.dataMap = adapterMap;
        atomicInteger = new AtomicInteger(adapterMap.size());
        result = createResult(tag, slotId);
        fillMessages(dataMap);
    }

    /**
     * Picks a channel at random, by weight, among the entries with the lowest level.
     */
    private void chooseWeightedAd() {

        // Smaller level numbers rank first, and the start value means only levels below 10000000
        // can be chosen.
        int weightLowNumber = 10000000; // 加权的最低等级数
        for (Map.Entry<Integer, AdItem2> entry : adInfoMap.entrySet()) {
            AdItem2 ad = entry.getValue();
            final int weightNumber = ad.level;
            if (weightLowNumber > weightNumber) {
                weightLowNumber = weightNumber;
            }
        }
        float weight = 0f;
        List<AdItem2> mediatorWeightList = new ArrayList<>();
        for (Map.Entry<Integer, AdItem2> entry : adInfoMap.entrySet()) {
            AdItem2 ad = entry.getValue();
            if (ad.level == weightLowNumber) {
                weight += ad.weight;
                mediatorWeightList.add(ad);
            }
        }
        // With an empty map, or several entries whose weights add to zero, no draw is made and -1
        // is stored.
        int channel = -1;
        if (mediatorWeightList.size() == 1) {
            channel = mediatorWeightList.get(0).mediatorId;
        } else if (weight > 0) {
            // Weights are scaled by 100 and truncated to int. For two entries weighted 0.3 and
            // 0.7, the draw is 0 to 99 and the running totals are 30 and 100, so draws 0 to 30
            // pick the first entry and 31 to 99 the second.
            int nextInt = new Random().nextInt((int) (weight * 100));

            int tempValue = 0;
            for (AdItem2 adItem : mediatorWeightList) {
                tempValue = (int) (tempValue + adItem.weight * 100);

                if (nextInt <= tempValue) {
                    channel = adItem.mediatorId;
                    break;
                }
            }
        }
        result.weightedChannel = channel;

    }

    /**
     * Replaces the counter outright; decrements on the old counter are lost, so the selection
     * starts after count more responses.
     */
    public void setPendingCount(int count) {
        int tempCount = count;
        atomicInteger = new AtomicInteger(tempCount);
    }

    @Override
    public void safelyRun() {
        // The flag is cleared before any work, so a second call, whether from the handler or from
        // the last response, returns here.
        if (!isRunning)
            return;
        isRunning = false;

        // The weighted pick over all configured channels goes only to result.weightedChannel; the
        // channel actually used comes from selectResultId.
        chooseWeightedAd();

        int resultMediatorId = selectResultId();
        StringBuilder message = new StringBuilder();
        // Each channel's text is appended after a decoded prefix, in the map's iteration order.
        // replaceFirst then removes the first match of a decoded regular expression from the
        // joined text.
        for (Map.Entry<Integer, String> entry : channelTypeMsg.entrySet()) {
            message.append(StringDecoder.decode(new byte[]{}, 125));
            message.append(entry.getValue());
        }
        result.channelMessages = message.toString().replaceFirst(TextDecoding.decode(new byte[]{}, 255), "");

        // When no channel was chosen, the result is still delivered, followed by the stored error
        // code and message.
        if (resultMediatorId == -1) {
            if (callback2 != null) {
                callback2.onSuccess(result);
                callback2.onError(code, msg);
            }
        } else {
            result.selectedId = resultMediatorId + "";
            if (callback2 != null) {
                // Callbacks are made only for the response whose id matches the choice; onSuccess
                // always comes before onError or onSelected.
                for (AdResponse adResponse : adResponseList) {
                    if (adResponse.getMediatorId() == resultMediatorId) {

                        if (adResponse.isSuccess()) {
                            // 返回最优选中结果
                            result.ad = adResponse.getAd();
                            callback2.onSuccess(result);

                            // 通知竞胜方选中
                            callback2.onSelected(resultMediatorId);
                        } else {
                            // This branch is reached when the fallback picked the first response
                            // and it had failed; mediatorId is reset to -1 before the result goes
                            // out.
                            result.mediatorId = -1;
                            callback2.onSuccess(result);
                            callback2.onError(code, msg);
                        }
                        break;
                    }
                }
            }
        }
    }

    private com.vivo.mobilead.model.AdSelectResult createResult(String tag, String slotId) {
        com.vivo.mobilead.model.AdSelectResult result = new com.vivo.mobilead.model.AdSelectResult();
        result.tag = tag;
        result.slotId = slotId;
        return result;
    }

    /**
     * Each key's entry joins the id, a failure constant and the current default msg with decoded
     * separators.
     */
    private void fillMessages(HashMap<Integer, T> dataMap) {
        if (dataMap != null) {
            for (Map.Entry<Integer, T> entry : dataMap.entrySet()) {
                channelTypeMsg.put(entry.getKey(), entry.getKey() + TextDecoding.decode(new byte[]{},
                        43) + BaseParser.AdConstants.FAILURE + TextDecoding.decode(new byte[]{}, 48) + msg);
            }
        }
    }

    /**
     * Makes the same level-then-weight draw as chooseWeightedAd, but only over successful
     * responses that have an entry in adInfoMap; returns -1 if there are none.
     */
    private int pickWeightedId(List<AdResponse> adResponseList) {
        int weightLowNumber = Integer.MAX_VALUE; // 加权的最低等级数

        if (adResponseList != null && adResponseList.size() > 0) {
            List<AdItem2> mediatorWeightList = new ArrayList<>();
            for (AdResponse adResponse : adResponseList) {
                AdItem2 ad = adInfoMap.get(adResponse.getMediatorId());
                if (adResponse.isSuccess() && ad != null) {
                    mediatorWeightList.add(ad);

                    int weightNumber = ad.level;
                    if (weightLowNumber > weightNumber) {
                        weightLowNumber = weightNumber;
                    }
                }
            }

            if (mediatorWeightList.size() > 0) {
                float weight = 0f;
                List<AdItem2> mediatorWeightTempList = new ArrayList<>();
                for (AdItem2 ad : mediatorWeightList) {
                    if (ad.level == weightLowNumber) {
                        weight += ad.weight;
                        mediatorWeightTempList.add(ad);
                    }
                }

                if (mediatorWeightTempList.size() == 1) {
                    return mediatorWeightTempList.get(0).mediatorId;
                } else {
                    // nextInt needs a positive bound, and Math.max keeps it at least 1. So weights
                    // adding to 0 give a draw of 0, and the first entry is returned.
                    int nextInt = new Random().nextInt(Math.max(1, (int) (weight * 100)));

                    int tempValue = 0;
                    for (AdItem2 adItem : mediatorWeightTempList) {
                        tempValue = (int) (tempValue + adItem.weight * 100);
                        if (nextInt <= tempValue) {
                            return adItem.mediatorId;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * With no responses, the result's current mediatorId is returned unchanged.
     */
    private int selectResultId() {
        if (adResponseList.size() > 0) {
            int mediatorId = -1;

            if (mediators != null && mediators.length > 0) {
                // The first mediator id in priority order with a successful response wins; for
                // example, mediators [3, 1] with both 1 and 3 successful choose 3.
                for (int mediator : mediators) {
                    for (AdResponse adResponse : adResponseList) {
                        if (adResponse.isSuccess() && adResponse.getMediatorId() == mediator) {
                            mediatorId = adResponse.getMediatorId();
                            break;
                        }
                    }

                    if (mediatorId != -1) {
                        break;
                    }
                }
            }
            if (mediatorId != -1) {
                result.mediatorId = mediatorId;
            } else {
                result.mediatorId = pickWeightedId(adResponseList);
                if (result.mediatorId == -1) {
                    // This fallback may pick a failed response, which safelyRun then reports as an
                    // error.
                    result.mediatorId = adResponseList.get(0).getMediatorId();
                }
            }
        }
        return result.mediatorId;
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        // Responses that arrive after the selection has run are dropped.
        if (!isRunning) {
            return;
        }

        // Comparing intValue() results avoids comparing the Integer objects by reference.
        if (adResponse.getMediatorId().intValue() == BaseParser.AdChannel.PRIMARY.intValue()) {
            mediators = adResponse.getMediators();
            // An empty token or tag keeps the earlier value, while extra is always replaced.
            if (!TextUtils.isEmpty(adResponse.getToken())) {
                result.token = adResponse.getToken();
            }
            result.extra = adResponse.getExtra();
            if (!TextUtils.isEmpty(adResponse.getTag())) {
                result.tag = adResponse.getTag();
            }
        }

        String logMessage;
        if (adResponse.isSuccess()) {
            logMessage = adResponse.getMediatorId() + StringDecoder.decode(new byte[]{}, 251) + BaseParser.AdConstants.SUCCESS
                    + StringDecoder.decode(new byte[]{}, 151);
        } else {
            msg = adResponse.getErrorMsg();
            code = adResponse.getCode();
            logMessage = adResponse.getMediatorId() + TextDecoding.decode(new byte[]{}, 200) + BaseParser.AdConstants.FAILURE;
            logMessage += TextDecoding.decode(new byte[]{},
                    21) + adResponse.getErrorMsg();
        }
        // Codes of all responses are joined in arrival order with a decoded separator; the first
        // response contributes just its code.
        if (TextUtils.isEmpty(result.codes)) {
            result.codes = String.valueOf(adResponse.getCode());
        } else {
            result.codes += TextDecoding.decode(new byte[]{}, 222) + adResponse.getCode();
        }
        // Replaces the channel's pre-filled failure text with this response's own message.
        channelTypeMsg.put(adResponse.getMediatorId(), logMessage);
        adResponseList.add(adResponse);

        // Only the response that brings the counter to zero runs the selection here.
        // removeCallbacks drops any pending post of this runnable on that handler, so the timed
        // run does not fire afterwards.
        if (atomicInteger.decrementAndGet() == 0) {
            OptimalResultUtil.getInstance().getHandler().removeCallbacks(this);
            run();
        }

    }

    /**
     * Receives the outcome: onSuccess first, then onSelected for a successful winner or onError
     * otherwise.
     */
    public interface Callback2 {
        void onError(int code, String msg);

        void onSuccess(com.vivo.mobilead.model.AdSelectResult result);

        void onSelected(Integer mediatorId);
    }

    /**
     * Without a callback, the selection still runs but nothing is delivered.
     */
    public void setCallback(Callback2 callback2) {
        this.callback2 = callback2;
    }
}
