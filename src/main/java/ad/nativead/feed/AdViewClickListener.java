package ad.nativead.feed;

import android.view.View;

/** A status listener that wants the clicked view instead of onADClicked. */
public interface AdViewClickListener {
    void clickView(View view);
}
