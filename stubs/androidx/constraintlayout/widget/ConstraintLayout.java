package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (constraintlayout AAR): a RelativeLayout.
public class ConstraintLayout extends RelativeLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // A child tied to the parent's bottom (bottomToBottom = PARENT_ID) is laid out at the bottom.
    @Override
    public void addView(android.view.View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (params instanceof LayoutParams && ((LayoutParams) params).bottomToBottom == LayoutParams.PARENT_ID) {
            ((LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        super.addView(child, index, params);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public int bottomToBottom = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
