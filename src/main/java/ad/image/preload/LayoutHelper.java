package ad.image.preload;

import android.view.View;
import android.view.ViewTreeObserver;

/** Lays a view's parent out again once the view itself has been laid out (its size known). */
public class LayoutHelper {
    public static void measureOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (view.getParent() instanceof View) {
                    ((View) view.getParent()).requestLayout();
                }
            }
        });
    }
}
