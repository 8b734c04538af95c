// Stand-in for an ad network SDK's express ad view (app.ads.sdk, renamed in the tree): the network draws the
// ad into it; the bidding price is set on it before render.
package app.ads.sdk.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class FeeInfoManager extends FrameLayout {
    private int bidPrice;

    public FeeInfoManager(Context context) {
        super(context);
    }

    public void setBidPrice(int price) {
        this.bidPrice = price;
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
