package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S10View;
import com.vivo.mobilead.nnative.viewcallback.S11View;
import com.vivo.mobilead.nnative.viewcallback.S12View;
import com.vivo.mobilead.nnative.viewcallback.S13View;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S15View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Reads a clicked view for the click evidence: which marked family (S1View..S15View) the view belongs to, and
 * whether such a view handles the jump itself. In the SDK this sat in native code; here it reads the markers in Java.
 */
public class NativeManager {

    private static final NativeManager INSTANCE = new NativeManager();

    private static final Class<?>[] FAMILIES = {S1View.class, S2View.class, S3View.class, S4View.class, S5View.class,
            S6View.class, S7View.class, S8View.class, S9View.class, S10View.class, S11View.class, S12View.class,
            S13View.class, S14View.class, S15View.class};

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** The family number (1..15) of the view's marker, 0 for a view without one. */
    public int getArea(View view) {
        for (int i = 0; view != null && i < FAMILIES.length; i++) {
            if (FAMILIES[i].isInstance(view)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** 1 when the clicked view is a marked click widget (it handles the jump), else 0. */
    public int handlerJump(View view) {
        return getArea(view) > 0 ? 1 : 0;
    }
}
