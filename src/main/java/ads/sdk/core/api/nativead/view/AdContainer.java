package ads.sdk.core.api.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The container an ad's views are rendered into. */
public class AdContainer extends FrameLayout {
    public AdContainer(Context context) {
        super(context);
    }
}
