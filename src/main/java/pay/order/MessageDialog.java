/*
 * A payment dialog that shows an amount and a scrolling message, and offers a left and a right
 * action, plus a close button. The constructor runs initDialog, which looks up layout resources by
 * name at run time and picks one of three builders: the bar layout, the styled layout, or a
 * built-in default. Each builder looks up its views by resource name, stores them in the public
 * fields, and sets click handlers. Those handlers read the left and right listeners only when
 * clicked, so a caller can set them with the setters after construction. Layout choices depend on
 * a stored mode and on screen orientation.
 */
package pay.order;

import app.ui.widget.LayoutUtils;
import app.util.Logger;
import app.util.PrefsStore;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xd.xxshsj.vivo.R;

import java.text.DecimalFormat;

/**
 * The view fields are filled by whichever builder initDialog picks, so a field that the chosen
 * builder never looks up stays null.
 */
public class MessageDialog extends Dialog {
    public TextView titleText;

    public ImageView closeButton;
    public ImageView confirmButton;

    /**
     * messageText is assigned only by the styled and bar builders; the default builder puts the
     * message into a local view instead.
     */
    public TextView messageText;
    /**
     * leftButton and rightButton are assigned by every builder. In the default and styled layouts
     * they fire the listeners directly; in the bar layout they only switch the selected side.
     */
    public View leftButton;
    public View rightButton;

    public TextView progressText;
    public ImageView progressIcon;
    /**
     * Both listeners stay null until a setter stores one. Every click handler checks for null
     * before forwarding, so a click with no listener does nothing.
     */
    public View.OnClickListener leftClickListener = null;
    public View.OnClickListener rightClickListener = null;

    /**
     * contentLayout is the main panel. The styled and bar builders resize it to fit the screen.
     */
    public LinearLayout contentLayout;
    /**
     * buttonBar1 is the view found through secondLayoutId and buttonBar2 the one found through
     * firstLayoutId, so the numbering is crossed.
     */
    public LinearLayout buttonBar1;

    public LinearLayout buttonBar2;
    public TextView subtitleText;
    public ImageView iconView;
    /**
     * The value is read from PrefsStore in initDialog, with 0 as the default. Mode 0 and mode 1
     * choose the button-bar order in the styled layout and the first selected side in the bar
     * layout. Any other value keeps the layout's own arrangement.
     */
    public int layoutMode;

    /**
     * These resource ids are saved in fields because the styled builder uses them both to find the
     * two button bars and as anchors for RelativeLayout.BELOW rules.
     */
    public int firstLayoutId;
    public int secondLayoutId;
    /**
     * Shows progress as a whole percent between a decoded prefix and suffix. For example, 0.456
     * becomes (int)45.6 = 45. A value of zero or less leaves the text and icon as they are, so
     * this method never hides them. progressText and progressIcon are assigned only by
     * initDefaultLayout.
     */
    public void setProgress(float progress) {
        if(progress > 0) {
            // The cast truncates rather than rounds, so 0.999 shows 99.
            progressText.setText(StringDecoder.decode(new byte[]{}, 0)+((int)(progress*100))+ TextDecoding.decode(new byte[]{}, 134));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True means the left side is the current choice in the bar layout. Confirm reads it to decide
     * which listener to call. It starts true, and initBarLayout sets it again from layoutMode.
     */
    public boolean leftSelected = true;


    /**
     * A null listener hides the button with GONE, and a non-null one shows it. The listener is
     * read only at click time, so it can be replaced at any point. This relies on leftButton
     * having been assigned, which every builder does.
     */
    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        int visible = leftClickListener == null ? View.GONE : View.VISIBLE;
        leftButton.setVisibility(visible);
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        int visible = rightClickListener == null ? View.GONE : View.VISIBLE;
        this.rightButton.setVisibility(visible);
        this.rightClickListener = rightClickListener;
    }

    /**
     * The fallback builder, used when neither custom layout resource exists. It sizes the window
     * to wrap its content, centres it, sets a resource background, and fills the amount, message,
     * progress, close, left/right and title views. Unlike the other two builders, it does not call
     * applyWindowStyle.
     */
    public final void initDefaultLayout(Context context, int amount, String message){
        String packageName = context.getPackageName();
        Window window = this.getWindow();
        // The attributes are changed and then written back with setAttributes. Without that call,
        // the WRAP_CONTENT sizes and the gravity would not reach the window.
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        Resources resources = context.getResources();
        String str = context.getPackageName();
        // getIdentifier returns 0 when no resource matches the name and type, so the inflate
        // depends on that resource being present in the package.
        int layoutId = resources.getIdentifier(TextDecoding.decode(new byte[]{}, 46), TextDecoding.decode(new byte[]{}, 169), str);
        ViewGroup inflate = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView txt = inflate.findViewById(R.id.txt_kfdh);
        txt.setText(TextDecoding.decode(new byte[]{}, 104));
        // The content is set before any findViewById call on the dialog. The lookups below search
        // the dialog's window, which is empty until this point.
        this.setContentView(inflate);
        int layoutId0 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 1), TextDecoding.decode(new byte[]{}, 220), packageName);
        this.getWindow().setBackgroundDrawableResource(layoutId0);
        // amount is divided by 100 before formatting. For example, 1999 gives the double 19.99,
        // which is passed to the DecimalFormat with a suffix appended. Zero or a negative amount
        // leaves the view's text from the layout unchanged.
        if(amount > 0) {
            DecimalFormat format =  new DecimalFormat(TextDecoding.decode(new byte[]{}, 235));
            int layoutId1 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 86), packageName);
            TextView amountView = this.findViewById(layoutId1);
            if(amountView != null) {
                amountView.setText(format.format((double)amount / (double)100) + TextDecoding.decode(new byte[]{}, 215));
            }
        }

        // message must be non-null here. An empty string skips the marquee setup entirely.
        if(message.length() > 0) {
            int layoutId2 = context.getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 217), packageName);
            TextView marqueeView = this.findViewById(layoutId2);
            if(marqueeView != null) {
                marqueeView.setHorizontallyScrolling(true);
                marqueeView.setMarqueeRepeatLimit(-1);
                marqueeView.setClickable(true);
                marqueeView.setFocusableInTouchMode(true);
                // Clickable, focusable-in-touch-mode and requestFocus let the view take focus. A
                // TextView runs its marquee only while it is focused or selected, and a repeat
                // limit of -1 makes it repeat without end.
                marqueeView.requestFocus();
                marqueeView.setText(message);
            }
        }
        // These two lookups are the only place progressText and progressIcon get assigned, and
        // setProgress uses both.
        int layoutId3 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 135), packageName);
        progressText = this.findViewById(layoutId3);
        int layoutId4 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 246), TextDecoding.decode(new byte[]{}, 160), packageName);
        progressIcon= this.findViewById(layoutId4);
        int layoutId5 = context.getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 249), packageName);
        ImageView closeButton = this.findViewById(layoutId5);
        if(closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        int layoutId6 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 175), TextDecoding.decode(new byte[]{}, 94), packageName);
        leftButton = this.findViewById(layoutId6);
        if(leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is fetched at click time instead of being captured here. A
                    // listener passed to setLeftClickListener later therefore takes effect without
                    // rewiring the button.
                    if(getLeftClickListener(MessageDialog.this) != null) {
                        getLeftClickListener(MessageDialog.this).onClick(view);
                    }
                }
            });
        }
        // Both buttons start hidden. They become visible only when a non-null listener is set
        // through setLeftClickListener or setRightClickListener.
        leftButton.setVisibility(View.GONE);
        int layoutId7 = context.getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 130), packageName);
        rightButton = this.findViewById(layoutId7);
        if(rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getRightClickListener(MessageDialog.this) != null) {
                        getRightClickListener(MessageDialog.this).onClick(view);
                    }
                }
            });
        }
        rightButton.setVisibility(View.GONE);
        int layoutId8 = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 165), packageName);
        // titleText is assigned only in this builder. In the other layouts it stays null and
        // setTitle does nothing.
        titleText = this.findViewById(layoutId8);
    }
    /**
     * These static accessors take the dialog explicitly. The anonymous click handlers call them
     * with MessageDialog.this to read fields at click time.
     */
    public static TextView getMessageText(MessageDialog dialog) {
        return dialog.messageText;
    }

    public static View.OnClickListener getLeftClickListener(MessageDialog dialog) {
        return dialog.leftClickListener;
    }

    public static View.OnClickListener getRightClickListener(MessageDialog dialog) {
        return dialog.rightClickListener;
    }

    public static boolean isLeftSelected(MessageDialog dialog){
        return dialog.leftSelected;
    }
    /**
     * Stores the flag and returns the same value it was given, so a call can be used inside an
     * expression.
     */
    public static boolean setLeftSelected(MessageDialog dialog, boolean selected){
        dialog.leftSelected = selected;
        return selected;
    }
    /**
     * The whole view is built during construction. Listener setters and setTitle can only act on
     * the views once the object exists, that is, after initDialog has run.
     */
    public MessageDialog(Context context, int amount, String message) {
        super(context);
        this.initDialog(context, amount, message);
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty title is ignored rather than clearing the view. The title must be non-null,
        // because length() is called before the null check on titleText.
        if(title.length() > 0 && titleText != null) {
            titleText.setText(title);
        }

    }

    /**
     * Builds the dialog from a custom RelativeLayout. It finds its views by name, orders the two
     * button bars by layoutMode, fills the amount and message, and wires close and the two
     * actions. It then sizes the panel, icon and close button for landscape or portrait before
     * setting the content and the window style.
     */
    public final void initStyledLayout(Context context, int amount, String message, int layoutRes) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        int contentId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 212), TextDecoding.decode(new byte[]{}, 176), getContext().getPackageName());
        int iconId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 50), getContext().getPackageName());
        contentLayout = layout.findViewById(contentId);
        iconView= (ImageView)layout.findViewById(iconId);
        messageText = (TextView)layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 193), getContext().getPackageName()));
        subtitleText = (TextView)layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 22), getContext().getPackageName()));
        leftButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 24), TextDecoding.decode(new byte[]{}, 54), getContext().getPackageName()));
        rightButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 94), getContext().getPackageName()));
        closeButton = (ImageView)layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 254), getContext().getPackageName()));
        firstLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 10), getContext().getPackageName());
        secondLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 114), TextDecoding.decode(new byte[]{}, 39), getContext().getPackageName());
        buttonBar2 = (LinearLayout)layout.findViewById(firstLayoutId);
        buttonBar1 = (LinearLayout)layout.findViewById(secondLayoutId);
        // Mode 0 puts buttonBar1 below the firstLayoutId view (buttonBar2), and mode 1 puts
        // buttonBar2 below buttonBar1. Both cases add a 10dp top margin. The new params replace
        // any rules from the XML on that bar.
        if(layoutMode == 0) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW,firstLayoutId);
            params.topMargin = LayoutUtils.dpToPx(context,10);
            buttonBar1.setLayoutParams(params);
        } else if(layoutMode == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW,secondLayoutId);
            params.topMargin = LayoutUtils.dpToPx(context,10);
            buttonBar2.setLayoutParams(params);
        }
        // Same scaling as the default layout. For example, 250 becomes 2.5 before formatting, and
        // a decoded suffix is appended after it.
        if(amount > 0) {
            DecimalFormat format = new DecimalFormat(TextDecoding.decode(new byte[]{}, 219));
            if(subtitleText != null) {
                String amountText = format.format((double)amount / (double)100) + TextDecoding.decode(new byte[]{}, 225);
                subtitleText.setText(amountText);
            }
        }

        if(message.length() > 0 && messageText != null) {
            messageText.setText(message);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            // Tapping the message asks for focus again, so the marquee restarts if focus moved
            // elsewhere after the dialog opened.
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMessageText(MessageDialog.this).setClickable(true);
                    getMessageText(MessageDialog.this).setFocusableInTouchMode(true);
                    getMessageText(MessageDialog.this).requestFocus();
                }
            });
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.this.dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getLeftClickListener(MessageDialog.this) != null) {
                    getLeftClickListener(MessageDialog.this).onClick(view);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getRightClickListener(MessageDialog.this) != null) {
                    getRightClickListener(MessageDialog.this).onClick(v);
                }
            }
        });
        // Sizes are taken from the default display's pixel metrics. Landscape is detected by width
        // exceeding height, so a square screen falls into the portrait branch.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int iconHeight = LayoutUtils.dpToPx(getContext(), 60.0F);
        int maxSize = LayoutUtils.dpToPx(getContext(), 350.0F);
        Logger.debug(TextDecoding.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 152) + maxSize + TextDecoding.decode(new byte[]{}, 181) + screenWidth + StringDecoder.decode(new byte[]{}, 219) + screenHeight);
        RelativeLayout.LayoutParams params;
        ImageView target;
        // In landscape, screenHeight is reused as the panel base size, capped at maxSize.
        if(screenWidth > screenHeight) {
            // Landscape: the content box is square, capped at 350dp
            if(maxSize <= screenHeight) {
                screenHeight = maxSize;
            }

            // Width is base minus iconHeight, and height is that minus another 10dp. For example,
            // if the base is 700 px, iconHeight is 120 px and 10dp is 20 px, the panel is 580 by
            // 560.
            params = new RelativeLayout.LayoutParams(screenHeight - iconHeight, screenHeight - iconHeight - LayoutUtils.dpToPx(getContext(), 10.0F));
            // The negative bottom margin, equal to the icon height, shifts the centred panel so
            // the icon placed above it stays on screen.
            params.bottomMargin = -1 * iconHeight;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
            Logger.debug(TextDecoding.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 73) + screenHeight);
            Logger.debug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 21) + iconHeight);
            int iconMargin = LayoutUtils.dpToPx(getContext(), 70.0F);
            // The icon is 70dp narrower than the panel base on each side. With a 700 px base and
            // 140 px margins, it is 420 px wide and iconHeight tall. The -34dp bottom margin pulls
            // it down to overlap the panel's top.
            params = new RelativeLayout.LayoutParams(screenHeight - iconMargin * 2, iconHeight);
            params.bottomMargin = LayoutUtils.dpToPx(getContext(), -34.0F);
            params.topMargin = LayoutUtils.dpToPx(getContext(), 10.0F);
            params.addRule(RelativeLayout.ABOVE, contentId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(params);
            int closeSize = LayoutUtils.dpToPx(getContext(), 40.0F);
            // The close button is a 40dp square placed right of the icon. These params are applied
            // through target below, not here.
            params = new RelativeLayout.LayoutParams(closeSize, closeSize);
            params.addRule(RelativeLayout.RIGHT_OF, iconId);
            params.leftMargin = LayoutUtils.dpToPx(getContext(), 10.0F);
            params.topMargin = LayoutUtils.dpToPx(getContext(), 18.0F);
            target = closeButton;
        } else {
            // In portrait, the panel fills the width less 30dp on each side and is maxSize tall.
            // The close button keeps its XML layout params.
            int sideMargin = LayoutUtils.dpToPx(getContext(), 30.0F);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxSize);
            params.rightMargin = sideMargin;
            params.leftMargin = sideMargin;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
            int iconMargin = LayoutUtils.dpToPx(getContext(), 70.0F);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconHeight);
            params.rightMargin = iconMargin;
            params.leftMargin = iconMargin;
            // The -22dp bottom margin makes the icon overlap the top edge of the panel.
            params.bottomMargin = LayoutUtils.dpToPx(getContext(), -22.0F);
            params.addRule(RelativeLayout.ABOVE, contentId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            target = iconView;
        }

        // params and target hold the last item from whichever branch ran: the close button in
        // landscape, the icon in portrait.
        target.setLayoutParams(params);
        // The no-title feature has to be requested before setContentView. Android rejects feature
        // requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The window is restyled after the content is set, so the full-window layout applies to
        // the newly inflated view.
        this.applyWindowStyle();
    }
    /**
     * Makes the window fill the whole screen with no decor padding and a transparent background,
     * so the layout's own MATCH_PARENT root covers everything. Dimming of content behind it is set
     * to half. A null window leaves everything unchanged.
     */
    public final void applyWindowStyle() {
        Window window = this.getWindow();
        if (window != null) {
            // fullscreen with a dimmed, transparent background
            window.addFlags(1026);
            // Without zero decor padding, the default dialog padding would leave a gap around the
            // full-window layout.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }
    /**
     * Chooses the builder from two layout lookups. getIdentifier returns 0 for a missing resource,
     * so only a resource that exists counts. It reads layoutMode first, because both custom
     * builders use it.
     */
    public void initDialog(final Context context, int amount, final String message) {
        int styledLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 168), TextDecoding.decode(new byte[]{}, 137), getContext().getPackageName());
        int barLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 174), getContext().getPackageName());
        // The key pair is read with a default of 0, so with nothing stored the styled layout uses
        // mode 0 and the bar layout starts with the left side selected.
        layoutMode = PrefsStore.getInt(TextDecoding.decode(new byte[]{}, 87), TextDecoding.decode(new byte[]{}, 49), 0);
        Logger.debug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 192) + layoutMode + StringDecoder.decode(new byte[]{}, 56) + amount + TextDecoding.decode(new byte[]{}, 184) + styledLayoutId + TextDecoding.decode(new byte[]{}, 243) + barLayoutId);
        // Use whichever custom layout exists, else the built-in one
        if(barLayoutId > 0) {
            // When both custom layouts exist, the bar layout is the one used.
            this.initBarLayout(context, amount, message, barLayoutId);
        } else if(styledLayoutId > 0) {
            this.initStyledLayout(context, amount, message, styledLayoutId);
        } else {
            this.initDefaultLayout(context, amount, message);
        }

    }
    /**
     * Builds a two-choice layout. The left and right buttons only move the selection between two
     * tabs by swapping their backgrounds, and the confirm button calls the listener of the
     * selected side. In landscape, the panel gets a fixed 320dp width.
     */
    public final void initBarLayout(final Context context, int amount, final String message, int layoutRes) {
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this.getContext()).inflate(layoutRes, null);
        contentLayout = (LinearLayout)layout.findViewById(this.getContext().getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 70), TextDecoding.decode(new byte[]{}, 228), this.getContext().getPackageName()));
        messageText = (TextView)layout.findViewById(this.getContext().getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 81), this.getContext().getPackageName()));
        subtitleText = (TextView)layout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 103), TextDecoding.decode(new byte[]{}, 41), this.getContext().getPackageName()));
        leftButton = layout.findViewById(this.getContext().getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 158), TextDecoding.decode(new byte[]{}, 102), this.getContext().getPackageName()));
        rightButton = layout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 187), this.getContext().getPackageName()));
        closeButton = (ImageView)layout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 9), TextDecoding.decode(new byte[]{}, 64), this.getContext().getPackageName()));
        confirmButton = (ImageView)layout.findViewById(this.getContext().getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 209), this.getContext().getPackageName()));

        // Both backgrounds are resolved once and captured by the tab click handlers, which swap
        // them between the two tabs.
        final int selectedBackground = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 255), this.getContext().getPackageName());
        final int normalBackground = this.getContext().getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 190), TextDecoding.decode(new byte[]{}, 193), this.getContext().getPackageName());
        int leftTabId = this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 131), this.getContext().getPackageName());
        int rightTabId = this.getContext().getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 133), this.getContext().getPackageName());
        final LinearLayout leftTab = (LinearLayout)layout.findViewById(leftTabId);
        final LinearLayout rightTab = (LinearLayout)layout.findViewById(rightTabId);
        // Mode 0 preselects the left tab and mode 1 the right. For any other mode, leftSelected
        // keeps its earlier value and neither tab background is set here.
        if (layoutMode == 0){
            leftSelected = true;
            leftTab.setBackgroundResource(selectedBackground);
            rightTab.setBackgroundResource(normalBackground);
        }else if (layoutMode == 1){
            leftSelected = false;
            rightTab.setBackgroundResource(selectedBackground);
            leftTab.setBackgroundResource(normalBackground);
        }

        // Unlike the other builders, here the decoded text is put before the formatted amount. For
        // example, 500 formats 5.0.
        if(amount > 0) {
            DecimalFormat format = new DecimalFormat(TextDecoding.decode(new byte[]{}, 67));
            if (subtitleText != null) {
                String amountText = format.format((double)amount / (double)100);
                subtitleText.setText(TextDecoding.decode(new byte[]{}, 66)+amountText);
            }
        }
        // TextUtils.isEmpty treats null and an empty string alike, so this builder accepts a null
        // message and skips it.
        if(!TextUtils.isEmpty(message)) {
            if(messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMessageText(MessageDialog.this).setClickable(true);
                        getMessageText(MessageDialog.this).setFocusableInTouchMode(true);
                        getMessageText(MessageDialog.this).requestFocus();
                    }
                });
            }
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.this.dismiss();
            }
        });
        // The tab buttons never call the listeners. They only record the choice and repaint the
        // tabs, and the action waits until confirm is pressed.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLeftSelected(MessageDialog.this, true);
                leftTab.setBackgroundResource(selectedBackground);
                rightTab.setBackgroundResource(normalBackground);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLeftSelected(MessageDialog.this, false);
                rightTab.setBackgroundResource(selectedBackground);
                leftTab.setBackgroundResource(normalBackground);
            }
        });
        // Confirm forwards to the listener of the selected side
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = TextDecoding.decode(new byte[]{}, 145)+isLeftSelected(MessageDialog.this);
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 57), text);
                // If the selected side has no listener, confirm does nothing; it does not fall
                // back to the other side.
                if(isLeftSelected(MessageDialog.this)){
                    if(getLeftClickListener(MessageDialog.this) == null){
                        return;
                    }
                    getLeftClickListener(MessageDialog.this).onClick(view);
                }else {
                    if(getRightClickListener(MessageDialog.this) == null){
                        return;
                    }
                    getRightClickListener(MessageDialog.this).onClick(view);
                }
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int iconHeight = LayoutUtils.dpToPx(this.getContext(), 60.0F);
        int maxSize = LayoutUtils.dpToPx(this.getContext(), 350.0F);
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 30), TextDecoding.decode(new byte[]{}, 117)+ maxSize +StringDecoder.decode(new byte[]{}, 206) + screenHeight + TextDecoding.decode(new byte[]{}, 120) + screenWidth + TextDecoding.decode(new byte[]{}, 103) + iconHeight);
        // Landscape only: the two labels shrink to 12 (setTextSize(float) uses scaled pixels), and
        // the panel is centred at a fixed 320dp width with WRAP_CONTENT height. Portrait keeps the
        // panel's XML size.
        if(screenWidth > screenHeight) {
            TextView leftLabel = (TextView)layout.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 155), this.getContext().getPackageName()));
            TextView rightLabel = (TextView)layout.findViewById(this.getContext().getResources().getIdentifier(TextDecoding.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 129), this.getContext().getPackageName()));
            if(leftLabel != null && rightLabel != null) {
                leftLabel.setTextSize(12.0F);
                rightLabel.setTextSize(12.0F);
                Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 148), TextDecoding.decode(new byte[]{}, 215));
            }
            int panelHeight = (int)((double)screenHeight * 0.7D);
            int minHeight = LayoutUtils.dpToPx(this.getContext(), 280.0F);
            if(panelHeight < minHeight) {
                panelHeight = minHeight;
            }
            int panelWidth = LayoutUtils.dpToPx(this.getContext(), 320.0F);
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 66)+ panelWidth +TextDecoding.decode(new byte[]{}, 175)+ panelHeight);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.setLayoutParams(params);
        }
        // Same order as the styled builder: title feature first, then content, then the
        // full-screen window style.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.applyWindowStyle();

    }

}
