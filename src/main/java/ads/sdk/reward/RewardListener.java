/*
 * Callback contract that receives a map of string-keyed parameters on each call.
 */
package ads.sdk.reward;

import java.util.Map;

public interface RewardListener {
    void onReward(Map<String, Object> params);
}
