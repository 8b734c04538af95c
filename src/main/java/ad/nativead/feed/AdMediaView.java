package ad.nativead.feed;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a native ad's video plays in. */
public class AdMediaView extends FrameLayout {
    public AdMediaView(Context context) {
        super(context);
    }
}
