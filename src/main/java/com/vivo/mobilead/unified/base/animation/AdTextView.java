/*
 * Shows ad text in a NativeTextView whose content can switch with a state code from
 * AdDisplayUtils.resolveDownloadState. Template attributes arrive through the setAttribute and
 * setRPAttribute overloads. Literal values go into fields, while expression values (Utils.isEL)
 * and some string keys are deferred to the ViewCache with a numeric code. onParseValueFinished
 * then turns the collected fields into native settings scaled by mScaleFactor and sets realText.
 * bindAdData later picks one stored text from the state code, applies an image or colour
 * background, and sets that text.
 */
package com.vivo.mobilead.unified.base.animation;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.loader.ImageLoaderHolder;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

public class AdTextView extends NativeViewBase {
    //真实文本
    private String realText;

    //背景
    private String bgUrl;

    //背景色
    private int bgColor;

    /**
     * Text used for state 4 in bindAdData, taken from a literal defaultAttrId value.
     */
    private String otherText;

    /**
     * Texts for states 1, 2 and 3 in bindAdData; fallbackText serves state 3 only when no
     * non-empty extra string is found.
     */
    private String primaryText;
    private String secondaryText;
    private String fallbackText;

    //文本颜色值
    private int textColor = 0xFF000000;

    //文本大小
    private int spacing;

    //文本样式 包括粗体、斜体、下划线、删除线, 按位或拼接
    private int textStyleFlags;

    /**
     * Applied with setLines only when greater than zero. The separate int key 390232059 sets max
     * lines on the native view directly instead.
     */
    private int maxLines;

    //文本的ellipsize效果, 取值为TextUtils.TruncateAt的下标
    private int ellipsizeIndex;

    //是否html文本
    private boolean htmlEnabled = false;

    //文本行间距乘法
    private float lineSpacingMultiplier = 1;

    //文本行间距额外增加值
    private float lineSpacingAdd = 0;

    /**
     * NaN means no fixed line height. Any other value, in pixels, makes setRealText wrap the text
     * in lineHeightText at this height times mScaleFactor.
     */
    private float fixedLineHeight = Float.NaN;

    /**
     * 文字最大宽度
     */
    private int maxWidth = Integer.MAX_VALUE;

    /**
     * 文字最大高度
     */
    private int maxHeight = Integer.MAX_VALUE;

    /**
     * 文字最大ems
     */
    private int maxEms = -1;

    /**
     * 图片ScaleType
     */
    public int scaleType = 1;

    /**
     * These ids are resolved by name in the constructor and checked only after all the fixed
     * numeric keys, so a fixed key with the same value would win.
     */
    private int textAttrId;

    private int htmlAttrId;

    private int bgColorAttrId;

    private int bgUrlAttrId;

    private int primaryAttrId;

    private int secondaryAttrId;

    private int fallbackAttrId;

    private int defaultAttrId;

    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        // nativeText has to exist before any attribute arrives, because the int key 390232059
        // writes to it directly.
        nativeText = new NativeTextView(context.forViewConstruction());
        __mNative = nativeText;

        StringLoader strLoader = context.getStringLoader();
        textAttrId = strLoader.getStringId(TextDecoding.decode(new byte[]{}, 103), false);
        htmlAttrId = strLoader.getStringId(TextDecoding.decode(new byte[]{}, 15), false);
        bgColorAttrId = strLoader.getStringId(StringDecoder.decode(new byte[]{}, 161), false);
        bgUrlAttrId = strLoader.getStringId(TextDecoding.decode(new byte[]{}, 175), false);
        primaryAttrId = strLoader.getStringId(StringDecoder.decode(new byte[]{}, 35), false);
        secondaryAttrId = strLoader.getStringId(TextDecoding.decode(new byte[]{}, 193), false);
        fallbackAttrId = strLoader.getStringId(TextDecoding.decode(new byte[]{}, 247), false);
        defaultAttrId = strLoader.getStringId(StringDecoder.decode(new byte[]{}, 145), false);
    }

    @Override
    public void onParseValueFinished(float scaleValue) {
        super.onParseValueFinished(scaleValue);

        // RTL mirroring happens before the gravity bits are translated below, so the mirrored
        // value is the one converted.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxEms, when set, takes over and maxWidth and maxHeight are ignored. The defaults -1 and
        // Integer.MAX_VALUE mean unset. For example, a maxWidth of 200 px at mScaleFactor 1.5
        // becomes 300.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        // spacing is already in pixels from its setters, so it is only multiplied by mScaleFactor
        // here.
        nativeText.applyTextSize(
                0,
                spacing * mScaleFactor);

        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));

        nativeText.setTextColor(textColor);
        // Anti-aliasing is always on; flag bits 1, 8 and 4 add fake bold, strike-through and
        // underline. For example, flags 5 (1|4) give anti-alias, fake bold and underline.
        int textStylePaint = Paint.ANTI_ALIAS_FLAG;
        if ((textStyleFlags & 1) != 0) {
            textStylePaint = textStylePaint | Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textStyleFlags & 8) != 0) {
            textStylePaint = textStylePaint | Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textStyleFlags & 4) != 0) {
            textStylePaint = textStylePaint | Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(textStylePaint);


        // Bit 2 goes through applyTypeface rather than a paint flag, passing style 3, the value of
        // Typeface.BOLD_ITALIC.
        if ((textStyleFlags & 2) != 0) {
            nativeText.applyTypeface(null, 3);
        }

        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }

        // Any non-negative index selects TextUtils.TruncateAt.values()[index], so the default 0
        // gives START. An index beyond the enum's length throws ArrayIndexOutOfBoundsException.
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // 将VirtualView的gravity标志位转换为Android的Gravity
        int android_gravity = Gravity.NO_GRAVITY;
        // Horizontal bits are tested in the order left, right, centre, and only the first match
        // applies. For example, mGravity 0x24 (4 plus 0x20) becomes CENTER_HORIZONTAL |
        // CENTER_VERTICAL.
        if ((mGravity & 1) != 0) {
            android_gravity |= Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            android_gravity |= Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            android_gravity |= Gravity.CENTER_HORIZONTAL;
        }

        // Vertical bits follow the same first-match rule: top, then bottom, then centre.
        if ((mGravity & 8) != 0) {
            android_gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            android_gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            android_gravity |= Gravity.CENTER_VERTICAL;
        }

        nativeText.setGravity(android_gravity);

        // The additive extra comes first and the multiplier second.
        nativeText.applyLineSpacing(lineSpacingAdd, lineSpacingMultiplier);

        // A null or empty realText is passed as "", so setRealText always gets a non-null string.
        if (TextUtils.isEmpty(realText)) {
            setRealText("");
        } else {
            setRealText(realText);
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean parsed = true;
        if (super.setAttribute(key, value)) {
            return true;
        }

        // Expression values are cached with code 2, the code this class uses for every expression,
        // and evaluated later. Literal values go straight to realText.
        if (3556653 == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, 3556653, value, 2);
            } else {
                realText = value;
            }
        } else if (-675792745 == key) {
            // 该属性在此不做处理
        } else if (-1003668786 == key) {
            // For these four keys the string form is handed to the ViewCache with the codes shown
            // instead of being parsed here. Each key also has a branch in the int overload that
            // sets the matching field.
            mViewCache.put(this, -1003668786, value, 1);
        } else if (-1063571914 == key) {
            mViewCache.put(this, -1063571914, value, 3);
        } else if (-1048634236 == key) {
            mViewCache.put(this, -1048634236, value, 8);
        } else if (-515807685 == key) {
            mViewCache.put(this, -515807685, value, 1);
        } else if (textAttrId == key) {
            // A literal value for this key lands in bgUrl, which bindAdData loads as the
            // background image; expressions are cached instead.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                bgUrl = value;
            }
        } else if (htmlAttrId == key) {
            // Only expression values are kept. A literal value still counts as handled but is
            // dropped.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
        } else if (bgColorAttrId == key) {
            // Both background keys defer their string form with code 3, the same code used for the
            // text colour key.
            mViewCache.put(this, key, value, 3);
        } else if (bgUrlAttrId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (primaryAttrId == key) {
            // The state texts follow one rule: expressions are deferred, and literals are stored
            // for bindAdData to choose from.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                primaryText = value;
            }
        } else if (secondaryAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                secondaryText = value;
            }
        } else if (fallbackAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                fallbackText = value;
            }
        } else if (defaultAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                otherText = value;
            }
        } else {
            parsed = false;
        }
        return parsed;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean parsed = true;

        if (super.setAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // Sizes given as ints are converted from dp to pixels immediately, so
            // onParseValueFinished only has to multiply by mScaleFactor.
            spacing = Utils.dp2px(value);
        } else if (-1063571914 == key) {
            textColor = value;
        } else if (-1048634236 == key) {
            textStyleFlags = value;
        } else if (102977279 == key) {
            maxLines = value;
        } else if (1554823821 == key) {
            ellipsizeIndex = value;
        } else if (506010071 == key) {
            // Any positive value enables HTML; zero or a negative value disables it.
            htmlEnabled = value > 0;
        } else if (-667362093 == key) {
            // Line spacing values are taken as-is, without the dp conversion the size keys get.
            lineSpacingMultiplier = value;
        } else if (-1118334530 == key) {
            lineSpacingAdd = value;
        } else if (390232059 == key) {
            // Applied to the native view at once instead of being stored, so it takes effect
            // before onParseValueFinished.
            nativeText.setMaxLines(value);
        } else if (-515807685 == key) {
            fixedLineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            maxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            maxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            maxEms = value;
        } else if (-1877911644 == key) {
            scaleType = value;
        } else if (bgColorAttrId == key) {
            bgColor = value;
        } else if (bgUrlAttrId == key) {
            // 仅标记为已处理
        } else {
            parsed = false;
        }
        return parsed;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean parsed = true;

        if (super.setAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // The float size is rounded to whole dp before conversion, so 13.6 becomes 14 dp;
            // fixedLineHeight below keeps the fraction.
            spacing = Utils.dp2px(Math.round(value));
        } else if (506010071 == key) {
            htmlEnabled = value > 0;
        } else if (-667362093 == key) {
            lineSpacingMultiplier = value;
        } else if (-1118334530 == key) {
            lineSpacingAdd = value;
        } else if (-515807685 == key) {
            fixedLineHeight = Utils.dp2px(value);
        } else {
            parsed = false;
        }
        return parsed;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean parsed = true;

        if (super.setRPAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // rp values go through rp2px instead of dp2px. Whichever setter runs last for a key
            // decides the stored pixels.
            spacing = rp2px(value);
        } else if (400381634 == key) {
            maxWidth = rp2px(value);
        } else if (-906066005 == key) {
            maxHeight = rp2px(value);
        } else if (-515807685 == key) {
            fixedLineHeight = rp2px(value);
        } else {
            parsed = false;
        }
        return parsed;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean parsed = true;

        if (super.setRPAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            spacing = rp2px(value);
        } else if (-515807685 == key) {
            fixedLineHeight = rp2px(value);
        } else {
            parsed = false;
        }
        return parsed;
    }

    public void setRealText(String text) {
        // There are four paths, HTML or plain, each either set directly or, when fixedLineHeight
        // is a number, wrapped in lineHeightText sized to fixedLineHeight times mScaleFactor. The
        // builder is created on first need and reused on later calls.
        if (htmlEnabled) {
            CharSequence spBrObj = Html.fromHtml(text);
            if (Float.isNaN(fixedLineHeight)) {
                nativeText.setText(spBrObj);
            } else {
                if (lineHeightText == null) {
                    lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
                }
                lineHeightText.setContent(spBrObj, fixedLineHeight * mScaleFactor);
                nativeText.setText(lineHeightText);
            }
        } else {
            if (Float.isNaN(fixedLineHeight)) {
                nativeText.setText(text);
            } else {
                if (lineHeightText == null) {
                    lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
                }
                lineHeightText.setContent(text, fixedLineHeight * mScaleFactor);
                nativeText.setText(lineHeightText);
            }
        }
    }

    public static class TextViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            ViewBase view = new AdTextView(context, viewCache);
            return view;
        }
    };

    public void bindAdData(AdModel adModel) {
        // With no model, no mContext or no construction context, the method returns and realText
        // and the background stay unchanged.
        if (null == adModel) {
            return;
        }

        if (mContext == null) {
            return;
        }

        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }

        String stateText = "";
        // State 1 picks primaryText, 2 secondaryText and 4 otherText. Any code outside 1 to 4
        // leaves stateText empty, so the view shows "".
        int downloadState = AdDisplayUtils.resolveDownloadState(context, adModel);
        if (downloadState == 1) {
            stateText = primaryText;
        } else if(downloadState == 2) {
            stateText = secondaryText;
        } else if(downloadState == 3) {

            // State 3 uses the config's extra string only when hasSplashStyle accepts the config
            // and the string is non-empty; otherwise fallbackText is used.
            AdConfig adConfig = adModel.getAdParams();
            if(AdDisplayUtils.hasSplashStyle(adConfig)) {
                if(null != adConfig) {
                    String extraText = adConfig.getExtraString();
                    if(!TextUtils.isEmpty(extraText)) {
                        stateText = extraText;
                    }
                }
            }

            if(com.vivo.advv.TextUtils.isEmpty(stateText)) {
                stateText = fallbackText;
            }
        } else if(downloadState == 4) {
            stateText = otherText;
        }

        // realText is updated so that a later onParseValueFinished shows this state's text instead
        // of the template text.
        realText = stateText;

        // A bgColor of 0 counts as unset and is replaced by a colour parsed from a fixed string,
        // so an explicit 0 also gets that colour.
        final int fallbackColor = bgColor == 0 ? ColorUtils.parseColor(TextDecoding.decode(new byte[]{}, 57)) : bgColor;
        String url = bgUrl;
        // Without a URL the colour is applied at once. With one, the colour is used only if the
        // image load reports an error.
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            nativeText.setTvBg(fallbackColor);
        } else {
            ImageLoaderHolder.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    // Both success callbacks clear the colour background with 0 before setting the
                    // image, so the image is not drawn over the colour.
                    getNativeText(AdTextView.this).setTvBg(0);
                    getNativeText(AdTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] imageData, File imageFile) {
                    super.onFileLoaded(url, imageData, imageFile);
                    getNativeText(AdTextView.this).setTvBg(0);
                    getNativeText(AdTextView.this).setImageBg(imageData, imageFile);
                }

                @Override
                public void onError(VivoAdError adError) {
                    getNativeText(AdTextView.this).setTvBg(fallbackColor);
                }
            });
        }

        // The text is set here whatever the outcome of the background load. A null or empty
        // stateText becomes "".
        setRealText(TextUtils.isEmpty(stateText) ? "" : stateText);
    }

    /**
     * The load callbacks use this accessor to reach the outer instance's nativeText.
     */
    public static NativeTextView getNativeText(AdTextView tv) {
        return tv.nativeText;
    }

    private NativeTextView nativeText;
    /**
     * Created lazily by setRealText and shared by every later text that uses a fixed line height.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightText;
}
