/*
 * Provides the execute step that RewardVideoAd.loadAd runs before it notifies a result.
 */
package ad.reward.page;

public class TaskExecutor {
    public void execute() {
        throw null;
    }
}
