/*
 * Builds a full-screen dialog with a transparent, undimmed window from a layout resource looked up
 * by name at runtime. The layout holds a content area, a content image, a close image and two
 * buttons in two button rows. The constructor runs initViews once, which finds each view by name,
 * orders the two button rows from a stored integer mode, sizes the content area and image for
 * landscape or portrait from the display metrics, and wires the click handlers. Each handler reads
 * its listener field through a static getter when clicked, so listeners set after construction
 * still take effect.
 */
package app.sdk.pay.order;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.PrefsStore;
import app.ui.widget.LayoutUtils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AdManager2 extends Dialog {
    /**
     * Read from preferences in initViews with a default of 0; only 0 and 1 change the button row
     * order, and any other value leaves the order from the inflated layout as it is.
     */
    public int layoutMode;
    public View primaryButton;
    public View secondaryButton;
    public ImageView closeImage;
    public LinearLayout contentLayout;
    public ImageView contentImage;

    /**
     * Resource ids of the two button rows are kept so that one row's RelativeLayout.BELOW rule can
     * point at the other row.
     */
    public int firstButtonLayoutId;
    public int secondButtonLayoutId;

    public LinearLayout firstButtonLayout;
    public LinearLayout secondButtonLayout;
    /**
     * All three listeners start as null, and every click handler checks for null before calling
     * one, so a button with no listener does nothing when tapped.
     */
    public View.OnClickListener primaryClickListener = null;
    public View.OnClickListener secondaryClickListener = null;
    public View.OnClickListener dismissClickListener = null;

    /**
     * initViews runs before any setter can be called, which matters because the button setters
     * dereference primaryButton and secondaryButton.
     */
    public AdManager2(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The dismiss listener runs just before the dialog is dismissed, and the dialog is dismissed
     * whether or not a listener is set.
     */
    public void setDismissClickListener(View.OnClickListener listener) {
        this.dismissClickListener = listener;
    }

    /**
     * A null listener hides the primary button with GONE, so it takes no space in its row; any
     * non-null listener makes it visible again.
     */
    public void setPrimaryClickListener(View.OnClickListener listener) {
        primaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.primaryClickListener = listener;
    }

    /**
     * Works the same way as the primary setter, but for the secondary button.
     */
    public void setSecondaryClickListener(View.OnClickListener listener) {
        secondaryButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.secondaryClickListener = listener;
    }

    public void initViews(Context context) {
        int layoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 77), TextDecoding.decode(new byte[]{}, 202), context.getPackageName());
        this.layoutMode = PrefsStore.getInt(TextDecoding.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 19), 0);
        // All view lookup, layout and window setup below happens only inside this check; when it
        // is skipped, no view field is assigned and the button setters would hit null views.
        if (layoutId != -1) {
            // The layout is inflated with no parent, so its root gets its layout params from the
            // setContentView call further down.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId,null);

            int linearLayoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 97),StringDecoder.decode(new byte[]{}, 152),context.getPackageName());
            int contentImageViewId = context.getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 184),TextDecoding.decode(new byte[]{}, 199),context.getPackageName());
            contentLayout = (LinearLayout) layout.findViewById(linearLayoutId);
            contentImage = (ImageView) layout.findViewById(contentImageViewId);

            int primaryButtonId = context.getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 177),StringDecoder.decode(new byte[]{}, 66),context.getPackageName());
            primaryButton = layout.findViewById(primaryButtonId);
            int secondaryButtonId = context.getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 21),TextDecoding.decode(new byte[]{}, 252),context.getPackageName());
            secondaryButton = layout.findViewById(secondaryButtonId);

            int dismissButtonId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 30),StringDecoder.decode(new byte[]{}, 203),context.getPackageName());
            closeImage = (ImageView) layout.findViewById(dismissButtonId);

            firstButtonLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 81),TextDecoding.decode(new byte[]{}, 217),getContext().getPackageName());
            secondButtonLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 180),StringDecoder.decode(new byte[]{}, 100),getContext().getPackageName());

            firstButtonLayout = (LinearLayout)layout.findViewById(firstButtonLayoutId);
            secondButtonLayout = (LinearLayout)layout.findViewById(secondButtonLayoutId);

            // The stored layout mode decides which button row is stacked below the other
            if (layoutMode == 0) {
                // In mode 0 the second row gets new params that place it below the first row with
                // a 20dp gap; these params replace its inflated params completely, so any rules it
                // had before are dropped.
                RelativeLayout.LayoutParams secondbuttonLayoutParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                secondbuttonLayoutParams.addRule(RelativeLayout.BELOW, firstButtonLayoutId);
                secondbuttonLayoutParams.topMargin = LayoutUtils.dpToPx(context, 20);

                secondButtonLayout.setLayoutParams(secondbuttonLayoutParams);
            } else if (layoutMode == 1) {
                // Mode 1 reverses mode 0: the first row is placed below the second row, again
                // replacing all of its inflated params.
                RelativeLayout.LayoutParams firstbuttonLayoutParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                firstbuttonLayoutParams.addRule(RelativeLayout.BELOW, secondButtonLayoutId);
                firstbuttonLayoutParams.topMargin = LayoutUtils.dpToPx(context, 20);
                firstButtonLayout.setLayoutParams(firstbuttonLayoutParams);
            }

            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped close image fades from transparent to opaque over 300 ms; then
                    // the dismiss listener, if any, runs and the dialog is dismissed in the same
                    // call.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    animator.setDuration(300);
                    animator.start();
                    if(getDismissClickListener(AdManager2.this) != null){
                        getDismissClickListener(AdManager2.this).onClick(v);
                    }
                    AdManager2.this.dismiss();
                }
            });
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so a later call to
                    // setPrimaryClickListener takes effect without rewiring this handler.
                    if(getPrimaryClickListener(AdManager2.this) != null){
                        getPrimaryClickListener(AdManager2.this).onClick(v);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getSecondaryClickListener(AdManager2.this) != null){
                        getSecondaryClickListener(AdManager2.this).onClick(v);
                    }
                }
            });

            // Display size is read in pixels from the window's default display; comparing width
            // with height picks the landscape or portrait branch below.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

            RelativeLayout.LayoutParams mLayoutParams;
            RelativeLayout.LayoutParams mContentImageViewParams;
            RelativeLayout.LayoutParams mCloseImageParams;

            int mwidthPixels = dm.widthPixels;
            int mheightPixels = dm.heightPixels;
            // The button height (60dp) and the dialog height cap (340dp) are both turned into
            // pixels here, so every size below scales with screen density.
            int mButtonHeight = LayoutUtils.dpToPx(context, 60);
            int mDialogMaxHeight = LayoutUtils.dpToPx(context, 340);
            String mMax = TextDecoding.decode(new byte[]{}, 132) + mDialogMaxHeight + TextDecoding.decode(new byte[]{}, 168) + mwidthPixels + TextDecoding.decode(new byte[]{}, 153) + mheightPixels;
            Logger.debug(TextDecoding.decode(new byte[]{}, 185),mMax);
            // Landscape: size the dialog from the capped height; portrait: fill the width
            if (mwidthPixels > mheightPixels) {
                int dialogWidth, dialogHeight;
                // The dialog height is the smaller of the cap and the screen height, and the width
                // is that height minus one button height. At density 2 on a 1920x1080 screen, the
                // height is 680px and the width is 680 - 120 = 560px, so the content area is 560
                // by 540 (560 - 20px).
                if (mDialogMaxHeight > mheightPixels) {
                    dialogHeight = mheightPixels;
                } else {
                    dialogHeight = mDialogMaxHeight;
                }
                dialogWidth = dialogHeight - mButtonHeight;

                mLayoutParams = new RelativeLayout.LayoutParams(dialogWidth,dialogWidth - LayoutUtils.dpToPx(context, 10));
                mLayoutParams.bottomMargin = -mButtonHeight;
                mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(mLayoutParams);

                Logger.debug(TextDecoding.decode(new byte[]{}, 58),StringDecoder.decode(new byte[]{}, 58) + dialogHeight);
                Logger.debug(StringDecoder.decode(new byte[]{}, 169),StringDecoder.decode(new byte[]{}, 19) + mButtonHeight);

                int mMargin = LayoutUtils.dpToPx(context, 70);

                // The image is dialogHeight minus 140dp wide and one button height tall; with the
                // numbers above that is 680 - 280 = 400px by 120px. It sits above the content
                // area, and its -34dp bottom margin makes it overlap the top of that area by 34dp.
                mContentImageViewParams = new RelativeLayout.LayoutParams(dialogHeight - mMargin*2 , mButtonHeight);
                mContentImageViewParams.bottomMargin = LayoutUtils.dpToPx(context, -34);
                mContentImageViewParams.topMargin = LayoutUtils.dpToPx(context, 10);

                int mCloseImageWidth = LayoutUtils.dpToPx(context, 40);

                // The close image is a 40dp square placed to the right of the content image; its
                // params are replaced only in landscape, and portrait keeps the ones from the
                // inflated layout.
                mCloseImageParams = new RelativeLayout.LayoutParams(mCloseImageWidth, mCloseImageWidth);
                mCloseImageParams.addRule(RelativeLayout.RIGHT_OF, contentImageViewId);
                mCloseImageParams.leftMargin = LayoutUtils.dpToPx(context, 10);
                mCloseImageParams.topMargin = LayoutUtils.dpToPx(context, 18);

                mContentImageViewParams.addRule(RelativeLayout.ABOVE,linearLayoutId);
                mContentImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                contentImage.setLayoutParams(mContentImageViewParams);
                closeImage.setLayoutParams(mCloseImageParams);

            } else {
                // In portrait the content area fills the width minus 30dp on each side, at the
                // fixed 340dp height, which is not limited to the screen height as it is in
                // landscape.
                int hSpace = LayoutUtils.dpToPx(context, 30);
                mLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mDialogMaxHeight
                );
                mLayoutParams.rightMargin = hSpace;
                mLayoutParams.leftMargin = hSpace;
                mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(mLayoutParams);

                int mMargin = LayoutUtils.dpToPx(context, 70);

                // The image spans the width minus 70dp on each side and overlaps the top of the
                // content area by 22dp through its negative bottom margin.
                mContentImageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , mButtonHeight);
                mContentImageViewParams.rightMargin = mMargin;
                mContentImageViewParams.leftMargin = mMargin;
                mContentImageViewParams.bottomMargin = LayoutUtils.dpToPx(context, -22);
                mContentImageViewParams.addRule(RelativeLayout.ABOVE,linearLayoutId);
                mContentImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                contentImage.setLayoutParams(mContentImageViewParams);
            }

            // Android requires requestWindowFeature to be called before setContentView, so these
            // two lines must stay in this order.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layout,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            // Removing the dim, the decor padding and the background and making the window full
            // size lets the root RelativeLayout cover the whole display, so CENTER_IN_PARENT
            // centres against the screen.
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }
    }

    /**
     * These getters read the field of the instance passed in; the click handlers pass
     * AdManager2.this, and passing null would throw a NullPointerException.
     */
    public static View.OnClickListener getPrimaryClickListener(AdManager2 adManager) {
        return adManager.primaryClickListener;
    }

    public static View.OnClickListener getSecondaryClickListener(AdManager2 adManager) {
        return adManager.secondaryClickListener;
    }

    public static View.OnClickListener getDismissClickListener(AdManager2 adManager) {
        return adManager.dismissClickListener;
    }
}
