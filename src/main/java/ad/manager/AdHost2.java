package ad.manager;

import android.app.Activity;
import android.view.View;

public interface AdHost2 {
    void addADView(View view, String adType);

    Activity getActivity();
}
