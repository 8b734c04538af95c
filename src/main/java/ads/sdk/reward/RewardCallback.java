/*
 * Callback contract whose single method takes no arguments and returns nothing.
 */
package ads.sdk.reward;

public interface RewardCallback {
    void onRewardGranted();
}
