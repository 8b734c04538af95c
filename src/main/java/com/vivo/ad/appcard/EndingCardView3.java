/*
 * Builds a vertically stacked, centered app card in code: an icon, a title, a two-line
 * description, a row with a rating, a download count and an app size split by thin dividers, and a
 * row that holds the install button. Every child view is created once during construction through
 * initViews, and the public setters then fill in content, colors, sizes and margins afterwards.
 * The layout parameter objects are kept as fields, so the margin and size setters can change them
 * in place and apply them again. onTouchEvent records where and when the card is touched into a
 * TouchInfo, and isTouchable, getTouchTime and isClicked read that record back.
 */
package com.vivo.ad.appcard;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.click.ClickJumpView;
import com.vivo.mobilead.unified.base.view.click.ClickOverlayView;
import com.vivo.mobilead.util.AdViewUtils;
import app.ui.widget.LayoutUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.StringUtils;

import java.io.File;

/**
 * Acts as a LinearLayout itself, so the children added in initViews are stacked top to bottom in
 * the order they are added.
 */
public class EndingCardView3 extends LinearLayout implements S3View, ClickStatusCallback {
   private ClickJumpView iconView;
   private TextView titleView;
   private TextView descView;
   private LinearLayout scoreLayout;
   private RatingView ratingView;
   private TextView downloadView;
   private TextView appSizeView;
   private LinearLayout endingBtnLayout;
   private ClickOverlayView installView;
   /**
    * These five parameter objects belong to the title, the description, the score row, the button
    * row and the install button. They are stored so that setTitleTop, setDescTop, setScoreTop,
    * setInstallTop and setInstallSize can edit them later.
    */
   private LayoutParams titleParams;
   private LayoutParams descParams;
   private LayoutParams scoreParams;
   private LayoutParams installParams;
   private LayoutParams installBtnParams;
   private String tokenText1 = StringDecoder.decode(new byte[]{}, 82);
   private String tokenText2 = TextDecoding.decode(new byte[]{}, 133);
   private String tokenText3 = TextDecoding.decode(new byte[]{}, 57);
   /**
    * Filled in only by onTouchEvent. It is final, so one record lasts for the whole life of the
    * view.
    */
   private final TouchInfo touchInfo = new TouchInfo();

    public EndingCardView3(Context context) {
      this(context, (AttributeSet)null);
   }

   public EndingCardView3(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * The two shorter constructors pass their calls down to this one, so initViews runs exactly
    * once however the view is created.
    */
   public EndingCardView3(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initViews(context);
   }

   private void initViews(Context context) {
      this.setOrientation(LinearLayout.VERTICAL);
      this.setGravity(Gravity.CENTER);
      // -1 is 0xFFFFFFFF, which is opaque white. setIsDialog(true) later replaces this with a
      // rounded white background.
      this.setBackgroundColor(-1);
      // The same 34dp value in pixels is used for all four sides of the padding.
      int predef = LayoutUtils.dip2px(context, 34.0F);
     this.setPadding(predef, predef, predef, predef);
     this.iconView = new ClickJumpView(context, LayoutUtils.dip2px(context, 16.0F));
      LayoutParams params = new LayoutParams(LayoutUtils.dip2px(context, 50.0F), LayoutUtils.dip2px(context, 50.0F));
     this.iconView.setLayoutParams(params);
     this.titleView = new TextView(context);
     this.titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     this.titleParams.topMargin = LayoutUtils.dip2px(context, 14.0F);
     this.titleView.setLayoutParams(this.titleParams);
     // Style 0 is Typeface.NORMAL, so only the family name changes the title's look.
     this.titleView.setTypeface(Typeface.create(TextDecoding.decode(new byte[]{}, 239), 0));
     // Each text size in this view is first turned into pixels with dip2px and then set in
     // COMPLEX_UNIT_PX, so the platform does not scale the value a second time.
     this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)LayoutUtils.dip2px(context, 17.0F));
     this.titleView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 83)));
     this.descView = new TextView(context);
     this.descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     this.descParams.topMargin = LayoutUtils.dip2px(context, 4.0F);
     this.descView.setLayoutParams(this.descParams);
     this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)LayoutUtils.dip2px(context, 12.0F));
     this.descView.setMaxLines(2);
     this.descView.setGravity(Gravity.CENTER);
     this.descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 238)));
     this.scoreLayout = new LinearLayout(context);
     this.scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
     this.scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
     this.scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     this.scoreParams.topMargin = LayoutUtils.dip2px(context, 20.0F);
     this.scoreLayout.setLayoutParams(this.scoreParams);
     this.ratingView = new RatingView(context);
      View view1 = new View(context);
      View view2 = new View(context);
      int viewMargin = LayoutUtils.dip2px(context, 8.0F);
      // Both dividers share this one parameter object: 1dp wide, 6dp tall, with 8dp of space on
      // each side. Changing it would change both dividers.
      LayoutParams viewParam = new LayoutParams(LayoutUtils.dip2px(context, 1.0F), LayoutUtils.dip2px(context, 6.0F));
     viewParam.leftMargin = viewMargin;
     viewParam.rightMargin = viewMargin;
     view1.setLayoutParams(viewParam);
     view1.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 167)));
     view2.setLayoutParams(viewParam);
     view2.setBackgroundColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 10)));
     this.downloadView = new TextView(context);
     this.downloadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)LayoutUtils.dip2px(context, 11.0F));
     this.downloadView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 36)));
      Drawable drawable = DrawableUtils.loadDrawable(context, TextDecoding.decode(new byte[]{}, 226));
      if(drawable != null) {
        // The drawable's minimum width and intrinsic height are treated as dip values and
        // converted to pixels. If the drawable is missing, the download text is shown with no
        // icon.
        drawable.setBounds(0, 0, LayoutUtils.dip2px(context, (float)drawable.getMinimumWidth()), LayoutUtils.dip2px(context, (float)drawable.getIntrinsicHeight()));
         this.downloadView.setCompoundDrawables((Drawable)null, (Drawable)null, drawable, (Drawable)null);
      }

     this.appSizeView = new TextView(context);
     this.appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)LayoutUtils.dip2px(context, 11.0F));
     this.appSizeView.setTextColor(Color.parseColor(TextDecoding.decode(new byte[]{}, 82)));
     // Sets the order of the row as rating, divider, download count, divider, app size.
     this.scoreLayout.addView(this.ratingView);
     this.scoreLayout.addView(view1);
     this.scoreLayout.addView(this.downloadView);
     this.scoreLayout.addView(view2);
     this.scoreLayout.addView(this.appSizeView);
     this.installParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     this.installParams.topMargin = LayoutUtils.dip2px(context, 11.0F);
     this.endingBtnLayout = new LinearLayout(context);
     this.endingBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
     this.endingBtnLayout.setLayoutParams(this.installParams);
     this.installBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
     this.installView = new ClickOverlayView(context);
     // The default style is applied before the button goes into its own horizontal row.
     // setInstallTop moves that row, and setInstallSize resizes the button inside it.
     this.installView.applyDefaultStyle();
     this.endingBtnLayout.addView(this.installView, this.installBtnParams);
     this.addView(this.iconView);
     this.addView(this.titleView);
     this.addView(this.descView);
     this.addView(this.scoreLayout);
     this.addView(this.endingBtnLayout);
   }

   public void loadIcon(byte[] bitmapBytes, File bitmapFile) {
     this.iconView.loadImage(bitmapBytes, bitmapFile);
   }

   public void setBtnText(AdModel adInfo) {
     this.installView.setText(adInfo);
   }

   public ClickOverlayView getAdInstallView() {
      return this.installView;
   }

   public LinearLayout getEndingCardBtnLayout() {
      return this.endingBtnLayout;
   }

   public void setBtnClick(ClickCallback listener) {
     this.installView.setOnAWClickListener(listener);
   }

   public void setIconClick(ClickCallback listener) {
      // Does nothing when the listener is null, so any listener set earlier on the icon stays in
      // place. Otherwise the listener is wrapped and every click is passed straight on to it.
      if(listener != null && this.iconView != null) {
       this.iconView.setOnADWidgetClickListener(new ClickCallback() {
            @Override
            public void onClick(View view, ClickInfo adClickInfo) {
              listener.onClick(view, adClickInfo);
            }
         });
      }

   }

   public void setIcon(Bitmap bitmap) {
     this.iconView.setImageBitmap(bitmap);
   }

   public void setTitle(String title) {
     this.titleView.setText(title);
   }

   public void setTitleTextColor(String color) {
     this.titleView.setTextColor(Color.parseColor(color));
   }

   public void setDesc(String descStr) {
     this.descView.setText(descStr);
   }

   public void setDescTextColor(String color) {
     this.descView.setTextColor(Color.parseColor(color));
   }

   public void setScore(float score) {
     this.ratingView.setRating(score);
   }

   public void setDownloadCount(String downloadCountStr) {
     this.downloadView.setText(downloadCountStr);
   }

   public void setDownloadTextColor(String color) {
     this.downloadView.setTextColor(Color.parseColor(color));
   }

   public void setDownloadIcon(Drawable downloadDrawable) {
     this.downloadView.setCompoundDrawables((Drawable)null, (Drawable)null, downloadDrawable, (Drawable)null);
   }

   /**
    * Whole-number division by 1024 drops any remainder. For example, 5,242,880 becomes 5120, and
    * that number is then followed by the decoded suffix. If anything throws, the exception is
    * swallowed and the previous text stays.
    */
   public void setAppSize(long size) {
      try {
        this.appSizeView.setText(size / 1024L + StringDecoder.decode(new byte[]{}, 75));
      } catch (Exception e) {
      }
   }

   public void setAppSizeTextColor(String color) {
     this.appSizeView.setTextColor(Color.parseColor(color));
   }

   /**
    * Takes a dip value and turns it into pixels before setting the size. The title and
    * download-count versions below do the same.
    */
   public void setDescTextSize(int unit) {
     this.descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)LayoutUtils.dip2px(this.getContext(), unit));
   }

   public void setTitleTextSize(int unit) {
     this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)LayoutUtils.dip2px(this.getContext(), unit));
   }

   public void setDownloadCountTextSize(int unit) {
     this.downloadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)LayoutUtils.dip2px(this.getContext(), unit));
   }

   /**
    * For download apps, the install button, this card, the ending-card style id and the value 2
    * are passed on. Otherwise only the button is passed, with null in place of the card.
    */
   public void bindAd(AdModel info, String actionText, boolean isDownloadApp) {
      if(isDownloadApp) {
        AdViewUtils.dispatchLogo(this.getContext(), info, this.titleView, actionText, this.installView, this, AdIconLoader.CardStyleIds.ENDING_CARD, 2);
      } else {
        AdViewUtils.dispatchLogo(this.getContext(), info, this.titleView, actionText, this.installView, null);
      }

   }

   /**
    * Passes null for the install button, so only the title and this card are handed to
    * dispatchLogo.
    */
   public void bindAdInfo(AdModel info, String actionText) {
     AdViewUtils.dispatchLogo(this.getContext(), info, this.titleView, actionText, null, this);
   }

   public void setDefaultDesc() {
     this.descView.setText(StringUtils.buildText(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 75), TextDecoding.decode(new byte[]{}, 116), TextDecoding.decode(new byte[]{}, 23)));
   }

   /**
    * Only true changes anything. false leaves whatever background is already set, which is white
    * by default.
    */
   public void setIsDialog(boolean isDialog) {
      if(isDialog) {
       this.setBackground(this.createRoundBackground(this.getContext()));
      }

   }

   /**
    * Makes a new white GradientDrawable with 16dp rounded corners on each call.
    */
   private Drawable createRoundBackground(Context context) {
      GradientDrawable drawable = new GradientDrawable();
     drawable.setCornerRadius((float)LayoutUtils.dip2px(context, 16.0F));
     drawable.setColor(-1);
      return drawable;
   }

   /**
    * Stores the value as a pixel margin with no dip conversion. Calling setLayoutParams again is
    * what makes the layout pick up the change.
    */
   public void setDescTop(int descTop) {
     this.descParams.topMargin = descTop;
     this.descView.setLayoutParams(this.descParams);
   }

   /**
    * GONE also removes the row's space, so the button row moves up under the description.
    */
   public void setLlScoreState(boolean isShow) {
      if(isShow) {
       this.scoreLayout.setVisibility(View.VISIBLE);
      } else {
       this.scoreLayout.setVisibility(View.GONE);
      }

   }

   /**
    * Like setDescTop, this takes pixels, not dip.
    */
   public void setInstallTop(int installTop) {
     this.installParams.topMargin = installTop;
     this.endingBtnLayout.setLayoutParams(this.installParams);
   }

   /**
    * Both sizes are given in dip and turned into pixels before being applied to the button inside
    * its row.
    */
   public void setInstallSize(int widthDip, int heightDip) {
     this.installBtnParams.width = LayoutUtils.dip2px(this.getContext(), (float)widthDip);
     this.installBtnParams.height = LayoutUtils.dip2px(this.getContext(), (float)heightDip);
     this.installView.setLayoutParams(this.installBtnParams);
     this.installView.setRefreshECommercial(true);
   }

   /**
    * Takes a raw pixel margin for the rating row.
    */
   public void setScoreTop(int scoreTop) {
     this.scoreParams.topMargin = scoreTop;
     this.scoreLayout.setLayoutParams(this.scoreParams);
   }

   public void setRatingSize(int widthDip, int heightDip) {
     this.ratingView.setStarSize(widthDip, heightDip);
   }

   /**
    * Unlike the other top setters, this one takes dip and converts it, so 14 here matches the
    * default 14dp title margin.
    */
   public void setTitleTop(int titleTopDip) {
     this.titleParams.topMargin = LayoutUtils.dip2px(this.getContext(), (float)titleTopDip);
     this.titleView.setLayoutParams(this.titleParams);
   }

   /**
    * Reports the touch flag that onTouchEvent sets on release or cancel. It stays false until the
    * first touch ends.
    */
   @Override
   public boolean isTouchable() {
      return this.touchInfo.isTouch();
   }

   @Override
   public long getTouchTime() {
      return this.touchInfo.getTouchTime();
   }

   @Override
   public boolean isClicked() {
      return this.touchInfo.isClick();
   }

   /**
    * Action codes 0, 1, 2 and 3 are DOWN, UP, MOVE and CANCEL. DOWN saves the start point. UP
    * saves the end point and marks a touch with the current time. CANCEL marks a touch too but
    * leaves the end point unchanged, and MOVE is ignored.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch(event.getAction()) {
      case 0:
       this.touchInfo.setStartCoordinate(event.getX(), event.getY());
         break;
      case 1:
       this.touchInfo.setEndCoordinate(event.getX(), event.getY());
       this.touchInfo.setTouch(true, System.currentTimeMillis());
         break;
      case 2:
      default:
         break;
      case 3:
       this.touchInfo.setTouch(true, System.currentTimeMillis());
      }

      // The event is always passed on to LinearLayout, so recording the touch does not consume it
      // or change normal click handling.
      return super.onTouchEvent(event);
   }
}
