/*
 * Lets ad code reach the hosting activity and parent container, and hand it ad views tagged with a
 * type.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdHost2 {
    void addADView(View view, String adType);

    Activity getActivity();

    ViewGroup getParent();
}
