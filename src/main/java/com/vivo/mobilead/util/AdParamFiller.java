/*
 * Static helpers for an ad SDK. They generate view ids, read orientation and process name, tear
 * down collections of ad wrappers, copy request parameters to a new position id, and build short
 * status texts. Their main job is to gather click-time view facts (alpha, coordinates, covered
 * area, visibility, touch and click status) into a ClickInfo. Click data flows from fill or the
 * merge methods, which read a describing view and then call fillClickStatus, into
 * putViewInfoParams. That method writes every field into a string map and keeps the touch and
 * click flags only when the touch was recent. The only mutable state here is the static id counter
 * behind nextId.
 */
package com.vivo.mobilead.util;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.EndCard;
import com.vivo.mobilead.listener.AdViewListener;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.view.ButtonFormatter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance state; every member is static, so callers never construct it.
 */
public class AdParamFiller {

	/**
	 * Starts at 1, so the first fallback id handed out is 1, never 0.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);
	/**
	 * Lock-free increment: it reads the counter, computes the successor and retries if another
	 * thread changed the counter in between. It returns the value read, not the new one. Past
	 * 16777215 the stored value wraps to 1, so with the counter at 16777215 the call returns
	 * 16777215 and stores 1.
	 */
	private static int nextId() {
		int oldVal, newVal;
		do {
			oldVal = idCounter.get();
			newVal = oldVal + 1;
			if (newVal > 16777215) newVal = 1;
		} while (!idCounter.compareAndSet(oldVal, newVal));
		return oldVal;
	}
    /**
     * Finds the running process whose pid equals this process's pid and returns its name. A null
     * context, a null process list, no match or any exception all yield "".
     */
    public static String getCurrentProcessName(android.content.Context context) {
        if (context == null) return "";
        try {
            int pid = android.os.Process.myPid();
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(TextDecoding.decode(new byte[]{}, 208));
            java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) return "";
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) return process.processName;
            }
        } catch (Exception e) {}
        return "";
    }
	/**
	 * From API 17 the framework's own view-id generator is used; older devices fall back to the
	 * local wrapping counter.
	 */
	public static int generateId() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) return View.generateViewId();
		return nextId();
	}
	/**
	 * Reads orientation from the activity held by AdManager2. Anything other than landscape,
	 * including undefined, is reported as portrait. A missing activity or any exception also gives
	 * portrait.
	 */
	public static int getScreenOrientation() {
        try {
            if (AdManager2.getInstance().getActivity() == null) {
                return Configuration.ORIENTATION_PORTRAIT;
            }
            int orientation = AdManager2.getInstance().getActivity().getResources().getConfiguration().orientation;
            return orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 198), e.getMessage(), e);
        }
        return Configuration.ORIENTATION_PORTRAIT;
    }
	/**
	 * A stored time of 0 counts as never done, so it is due. Otherwise whole days are counted by
	 * integer division: 23 h 59 min elapsed gives 0 days, so not due, and 24 h gives 1.
	 */
	public static boolean isDailyDue() {
        long smIdTime = AntiFraudManager.getInstance().getSmIdTime();
        if (smIdTime == 0) return true;
        long days = (System.currentTimeMillis() - smIdTime) / (24 * 60 * 60 * 1000);
        return days >= 1;
    }
	/**
	 * Destroys each non-null ad except the one under exceptId and detaches the listener for the
	 * four wrapper subclasses. A null exceptId destroys every entry.
	 */
	public static <T extends com.vivo.mobilead.unified.UnifiedAdWrap> void destroyAllExcept(Integer exceptId, SparseArray<T> adArray) {
		if (adArray == null || adArray.size() == 0) return;
        for (int i = 0; i < adArray.size(); i++) {
            int key = adArray.keyAt(i);
            // exceptId is unboxed for the comparison; the null check before it keeps that from
            // throwing.
            if (exceptId != null && key == exceptId) continue;
            T ad = adArray.valueAt(i);
            if (ad != null) {
                ad.destroy();
                if (ad instanceof com.vivo.mobilead.unified.interstitial.InterstitialAdWrap) {
                    ((com.vivo.mobilead.unified.interstitial.InterstitialAdWrap) ad).setAdWrapListener(null);
                }
                if (ad instanceof com.vivo.mobilead.unified.reward.RewardVideoAdWrap) {
                    ((com.vivo.mobilead.unified.reward.RewardVideoAdWrap) ad).setAdWrapListener(null);
                }
                if (ad instanceof com.vivo.mobilead.unified.banner.BannerAdWrap) {
                    ((com.vivo.mobilead.unified.banner.BannerAdWrap) ad).setAdWrapListener(null);
                }
                if (ad instanceof com.vivo.mobilead.unified.splash.SplashAdWrap) {
                    ((com.vivo.mobilead.unified.splash.SplashAdWrap) ad).setAdWrapListener(null);
                }
            }
        }
        // Clearing also drops the skipped entry, which is not destroyed. A caller that keeps that
        // ad must hold its own reference.
        adArray.clear();
	}
	/**
	 * Checks run in a fixed order and the first match wins: a non-empty report-map entry, then a
	 * missing ad or code, then an unsupported type, then no network. Otherwise a default text is
	 * returned.
	 */
	private static String getNativeStatusText(int adType, AdItem2 ad, Map<String, String> reportMap) {
        if (reportMap != null && !TextUtils.isEmpty(reportMap.get(StringDecoder.decode(new byte[]{}, 145)))) return StringDecoder.decode(new byte[]{}, 120);
        if (ad == null || TextUtils.isEmpty(ad.code)) return TextDecoding.decode(new byte[]{}, 170);
        if (!SdkDetector.isNativeTypeSupported(adType)) return TextDecoding.decode(new byte[]{}, 149);
        if (!NetworkChecker.isConnected()) return StringDecoder.decode(new byte[]{}, 156);
        return StringDecoder.decode(new byte[]{}, 226);
	}
	/**
	 * Same teardown as destroyAllExcept, but the listener setter is on the base wrapper type, so
	 * no subtype checks are needed.
	 */
	public static <T extends com.vivo.mobilead.unified.base.BaseAdWrap> void destroyAdsExcept(Integer exceptId, SparseArray<T> adsArray) {
		if (adsArray == null || adsArray.size() == 0) return;
        for (int i = 0; i < adsArray.size(); i++) {
            int key = adsArray.keyAt(i);
            if (exceptId != null && key == exceptId) continue;
            T ad = adsArray.valueAt(i);
            if (ad != null) {
                ad.destroy();
                ad.setAdWrapListener(null);
            }
        }
        adsArray.clear();
	}
	/**
	 * Wraps data between two fixed strings, logs it and Base64-encodes the bytes without line
	 * breaks. Any exception is logged and "" is returned.
	 */
	public static String encodeBase64(String data) {
    	try {
    		String encodedText = TextDecoding.decode(new byte[]{}, 167)+data+TextDecoding.decode(new byte[]{}, 138);
    		String TAG = TextDecoding.decode(new byte[]{}, 111);
    		LogUtil.d(TAG, TextDecoding.decode(new byte[]{}, 255)+encodedText);
    		// Uses the platform default charset, which is UTF-8 on Android.
    		byte[] textByte = encodedText.getBytes();
            byte[] encodedBytes = Base64.encode(textByte, Base64.NO_WRAP);
            return new String(encodedBytes,StringDecoder.decode(new byte[]{}, 55));
        } catch (Exception e) {
            LogUtil.e(TextDecoding.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 109), e);
    	}
        return "";
    }
	/**
	 * Destroys and detaches every non-null value, then empties the map so the caller's map no
	 * longer references the wrappers.
	 */
	public static <T extends com.vivo.mobilead.unified.base.BaseAdWrap> void destroyAll(HashMap<Integer, T> director) {
		if (director == null || director.isEmpty()) return;
        for (T ad : director.values()) {
            if (ad != null) {
                ad.destroy();
                ad.setAdWrapListener(null);
            }
        }
        director.clear();
	}
	/**
	 * Starts from a default text. A non-empty id with the first prefix is returned as is; one with
	 * the second prefix maps to a fixed text. Any other id, or an empty one, leaves the default.
	 */
	public static String getNetworkState() {
        String netStat = StringDecoder.decode(new byte[]{}, 70);
        String smId = AntiFraudManager.getInstance().getSmId();
        if (TextUtils.isEmpty(smId)) {
            smId = AntiFraudManager.getInstance().getSmId();
        }
        if (!TextUtils.isEmpty(smId)) {
            if (smId.startsWith(TextDecoding.decode(new byte[]{}, 105))) {
                netStat = smId;
            } else if (smId.startsWith(StringDecoder.decode(new byte[]{}, 141))) {
                netStat = StringDecoder.decode(new byte[]{}, 142);
            }
        }
        return netStat;
	}
	/**
	 * Returns null when there is no source or the new position id is empty. Otherwise a fresh
	 * builder keyed by the new position id receives the copied settings.
	 */
	public static AdParams cloneAdParams(AdParams src, String positionId) {
		if (src == null || TextUtils.isEmpty(positionId)) return null;
        AdParams.Builder builder = new AdParams.Builder(positionId);
        builder
                .setWxAppid(src.getWxAppId())
                .setBackUrlInfo(src.getBackUrlInfo())
                .setGameId(src.getSourceAppend())
                .setFetchTimeout(src.getFetchTimeout())
                .setSplashOrientation(src.getSplashOrientation())
                .setRefreshIntervalSeconds(src.getRefreshIntervalSeconds())
                .setVideoPolicy(src.getVideoPolicy())
                .setNativeExpressWidth(src.getNativeExpressWidth())
                .setNativeExpressHegiht(src.getNativeExpressHegiht())
                .setFloorPrice(src.getFloorPrice())
                .setWxAppid(src.getWxAppId())
                .setVideoPlayMute(src.getVideoPlayMute())
                .setAudioFocus(src.getAudioFocus())
                .setAdCount(src.getAdCount())
        ;
        // Auto height is a no-argument builder call, so it is applied only when the source had it
        // on.
        if (src.getAutoNativeExpressHegiht()) {
            builder.autoNativeExpressHegiht();
        }
        return builder.build();
	}
	/**
	 * Returns null unless the view describes itself through ComponentAdViewListener. Visibility is
	 * mapped through convertStyle to 1, 2 or 3.
	 */
	public static ClickInfo getClickAreaInfo(View adView) {
        if (!(adView instanceof com.vivo.mobilead.listener.ComponentAdViewListener)) {
            return null;
        }
        com.vivo.mobilead.listener.ComponentAdViewListener listener = (com.vivo.mobilead.listener.ComponentAdViewListener) adView;
        ClickInfo info = new ClickInfo();
        info.adAlpha = listener.getAdAlpha();
        info.btnAlpha = listener.getBtnAlpha();
        info.closeAlpha = listener.getCloseAlpha();
        info.adCoordinate = listener.getAdCoordinate();
        info.btnCoordinate = listener.getBtnCoordinate();
        info.closeCoordinate = listener.getCloseCoordinate();
        info.adAreaCover = listener.getAdAreaCover();
        info.closeAreaCover = listener.getCloseAreaCover();
        info.visibilityState = convertStyle(ButtonFormatter.getEffectiveVisibility(adView));
        // Ad and close component info are single objects, each wrapped in a one-element array.
        // Button infos are stored as the listener returns them.
        if (listener.getAdCompntInfo() != null) {
            info.adComponentInfo = new JSONArray();
            info.adComponentInfo.put(listener.getAdCompntInfo());
        }
        if (listener.getBtnCompntInfos() != null) {
            info.btnComponentInfos = listener.getBtnCompntInfos();
        }
        if (listener.getCloseCompntInfo() != null) {
            info.closeComponentInfo = new JSONArray();
            info.closeComponentInfo.put(listener.getCloseCompntInfo());
        }
        return info;
	}
	/**
	 * Acts only on channels 3, 9 and 4 with non-null config. It turns each end card into an AdItem
	 * and then replaces the ad's extra list contents with them.
	 */
	public static void normalizeAdList(AdModel ad) {
		if (ad == null) return;
        if (ad.getAdChannel() != 3 && ad.getAdChannel() != 9 && ad.getAdChannel() != 4) return;
        AdConfig params = ad.getAdParams();
        if (params == null) return;
        List<EndCard> endCard = params.getEndCards();
        ArrayList<AdItem> list = null;
        if (endCard != null && endCard.size() > 0) {
            list = new ArrayList<AdItem>();
            for (int i = 0; i < endCard.size(); i++) {
                EndCard item = endCard.get(i);
                // Null cards are skipped. Index 1 is also skipped when AdTypeChecker rejects the
                // ad.
                if (item == null || (!AdTypeChecker.isSupported(ad) && i == 1)) continue;
                AdItem it = new AdItem();
                it.setUrl(item.getUrl());
                it.setLabel(item.getTitle());
                it.setDesc(item.getDesc());
                it.setName(item.getCode());
                // Only the last card's item takes a copy of the existing extra list as children;
                // earlier items get none.
                if (i == endCard.size() - 1) {
                    if (ad.getExtraList() != null) {
                        it.setChildren(new ArrayList<AdItem>(ad.getExtraList()));
                    }
                } else {
                    it.setChildren((ArrayList<AdItem>) null);
                }
                list.add(it);
            }
        }
        if (list != null && list.size() > 0) {
            // When the extra list was null, a new list is set and the last built item is dropped.
            // Three cards build three items, and two are stored.
            if (ad.getExtraList() == null) {
                ad.setExtraList(new ArrayList<AdItem>());
                list.remove(list.size() - 1);
            }
            ad.getExtraList().clear();
            ad.getExtraList().addAll(list);
        } else {
            ad.getExtraList().clear();
        }
	}
	/**
	 * Accumulates across calls into one ClickInfo; a null info starts a new one. The listener
	 * comes from view, while alpha, bounds and click status come from adView. Returns null when
	 * view does not describe itself.
	 */
	public static ClickInfo mergeClickInfo(ClickInfo info, View adView, View view) {
		if (!(view instanceof com.vivo.mobilead.listener.ComponentAdViewListener)) return null;
        if (info == null) info = new ClickInfo();
        com.vivo.mobilead.listener.ComponentAdViewListener listener = (com.vivo.mobilead.listener.ComponentAdViewListener) view;
        info.adAlpha = listener.getAdAlpha();
        String currentBtnAlpha = info.btnAlpha;
        // Button alpha is appended with a separator unless it is empty or equals a sentinel text,
        // in which case it is replaced.
        if (!StringDecoder.decode(new byte[]{}, 153).equals(currentBtnAlpha) && !TextUtils.isEmpty(info.btnAlpha)) {
            info.btnAlpha = info.btnAlpha + StringDecoder.decode(new byte[]{}, 191) + listener.getBtnAlpha();
        } else {
            info.btnAlpha = listener.getBtnAlpha();
        }
        info.closeAlpha = listener.getCloseAlpha();
        // A viewAlpha of -1 marks it unset, so it is measured once. viewBounds is likewise filled
        // only while empty.
        if (info.viewAlpha == -1) {
            info.viewAlpha = ButtonFormatter.getViewAlpha(adView);
        }
        info.adCoordinate = listener.getAdCoordinate();
        // Coordinates accumulate: an empty value becomes "A" on the first call, and a second call
        // gives "A" plus the separator plus "B".
        if (TextUtils.isEmpty(info.btnCoordinate)) {
            info.btnCoordinate = listener.getBtnCoordinate();
        } else info.btnCoordinate = info.btnCoordinate + TextDecoding.decode(new byte[]{}, 58) + listener.getBtnCoordinate();
        if (TextUtils.isEmpty(info.viewBounds)) {
            info.viewBounds = ButtonFormatter.getViewBounds(adView);
        }
        info.adAreaCover = listener.getAdAreaCover();
        info.closeAreaCover = listener.getCloseAreaCover();
        info.closeCoordinate = listener.getCloseCoordinate();
        fillClickStatus(adView, info);
        if (listener.getAdCompntInfo() != null) {
            info.adComponentInfo = new JSONArray(); 
            info.adComponentInfo.put(listener.getAdCompntInfo());
        }
        if (listener.getBtnCompntInfos() != null) {
            info.btnComponentInfos = listener.getBtnCompntInfos();
        }
        if (listener.getCloseCompntInfo() != null) {
            info.closeComponentInfo = new JSONArray();
            info.closeComponentInfo.put(listener.getCloseCompntInfo());
        }
        return info;
	}
	/**
	 * True when the char encodes to one byte in the default charset; with UTF-8, ASCII chars give
	 * true.
	 */
	public static boolean isSingleByte(char c) {
		return (""+c).getBytes().length == 1;
	}
	/**
	 * Returns false for null or empty text and true at the first char that needs more than one
	 * byte.
	 */
	public static boolean containsMultiByteChar(String text) {
		if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                if (!isSingleByte(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
	}
	/**
	 * Returns 0 when the package is not installed. The context must be non-null, since it is used
	 * before the try.
	 */
	public static int getVersionCode(Context context,String packageName) {
        PackageManager pm=context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pInfo=pm.getPackageInfo(packageName,0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 177), "", e);
        }
        return versionCode;
    }
	/**
	 * Same ordered checks as the native text, except that the last test is a permission check
	 * instead of network state.
	 */
	private static String getBannerStatusText(int adType, AdItem2 ad, Map<String, String> reportMap) {
        if (reportMap != null && !TextUtils.isEmpty(reportMap.get(StringDecoder.decode(new byte[]{}, 239)))) 
            return TextDecoding.decode(new byte[]{}, 199);
        if (ad == null || TextUtils.isEmpty(ad.code)) 
            return StringDecoder.decode(new byte[]{}, 157);
        if (!SdkDetector.isBannerTypeSupported(adType)) 
            return TextDecoding.decode(new byte[]{}, 18);
        if (!PermissionChecker.isGranted()) {
            return StringDecoder.decode(new byte[]{}, 52);
        }
        return TextDecoding.decode(new byte[]{}, 195);
	}
	/**
	 * A null context gives ORIENTATION_UNDEFINED, which is 0. An exception also returns 0, so
	 * callers cannot tell these cases apart.
	 */
	public static int getOrientation(Context context) {
		int orientation = Configuration.ORIENTATION_UNDEFINED;
        try {
            if (context != null) {
                orientation = context.getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {
            return 0;
        }
        return orientation;
	}
	/**
	 * Returns null unless adView implements AdViewListener. visibilityState is set only when the
	 * parent is a ViewGroup, using the parent's own visibility with the same 3/2/1 codes as
	 * convertStyle; otherwise it keeps ClickInfo's default.
	 */
	public static ClickInfo getViewInfo(View adView, ViewParent viewParent) {
		if (!(adView instanceof AdViewListener)) return null;
        AdViewListener adViewListener = (AdViewListener) adView;
        ClickInfo info = new ClickInfo();
        info.adAlpha = adViewListener.getAdAlpha();
        info.btnAlpha = adViewListener.getBtnAlpha();
        info.closeAlpha = adViewListener.getCloseAlpha();
        info.adCoordinate = adViewListener.getAdCoordinate();
        info.btnCoordinate = adViewListener.getBtnCoordinate();
        info.closeCoordinate = adViewListener.getCloseCoordinate();
        info.adAreaCover = adViewListener.getAdAreaCover();
        info.closeAreaCover = adViewListener.getCloseAreaCover();
        if (viewParent instanceof ViewGroup) {
            if (((ViewGroup) viewParent).getVisibility() == View.GONE) {
                info.visibilityState = 3;
            } else if (((ViewGroup) viewParent).getVisibility() == View.INVISIBLE) {
                info.visibilityState = 2;
            } else {
                info.visibilityState = 1;
            }
        }
        return info;
	}
	/**
	 * Same accumulate-and-overwrite rules as mergeClickInfo, but for AdViewListener views, and no
	 * component info is collected.
	 */
	public static ClickInfo mergeViewInfo(ClickInfo info, View adView, View view) {
		if (!(view instanceof AdViewListener)) {
            return null;
        }
        if (info == null) info = new ClickInfo();
        AdViewListener listener = (AdViewListener) view;
        info.adAlpha = listener.getAdAlpha();
        String currentBtnAlpha = info.btnAlpha;
        if (!StringDecoder.decode(new byte[]{}, 6).equals(currentBtnAlpha) && !TextUtils.isEmpty(info.btnAlpha)) {
            info.btnAlpha = info.btnAlpha + StringDecoder.decode(new byte[]{}, 113) + listener.getBtnAlpha();
        } else {
            info.btnAlpha = listener.getBtnAlpha();
        }
        info.closeAlpha = listener.getCloseAlpha();
        if (info.viewAlpha == -1) {
            info.viewAlpha = ButtonFormatter.getViewAlpha(adView);
        }
        info.adCoordinate = listener.getAdCoordinate();
        if (TextUtils.isEmpty(info.btnCoordinate)) {
            info.btnCoordinate = listener.getBtnCoordinate();
        } else info.btnCoordinate = info.btnCoordinate + StringDecoder.decode(new byte[]{}, 114) + listener.getBtnCoordinate();
        if (TextUtils.isEmpty(info.viewBounds)) {
            info.viewBounds = ButtonFormatter.getViewBounds(adView);
        }
        info.adAreaCover = listener.getAdAreaCover();
        info.closeAreaCover = listener.getCloseAreaCover();
        info.closeCoordinate = listener.getCloseCoordinate();
        fillClickStatus(adView, info);
        return info;
	}
	/**
	 * Does nothing unless the view implements ClickStatusCallback and info is non-null. The
	 * booleans are stored as 1 or 0.
	 */
	public static void fillClickStatus(View view, ClickInfo info) {
		if (view instanceof ClickStatusCallback && info != null) {
            ClickStatusCallback statusCallback = (ClickStatusCallback) view;
            info.touchTime = statusCallback.getTouchTime();
            info.clicked = statusCallback.isClicked() ? 1 : 0;
            info.touchable = statusCallback.isTouchable() ? 1 : 0;
        }
	}
	/**
	 * Writes each ClickInfo field into headers as a string. headers must be non-null whenever
	 * params is.
	 */
	public static void putViewInfoParams(ClickInfo params, Map<String, String> headers, AdConfig config) {
		if (params == null) {
            return;
        }
        String adAlpha = params.adAlpha;
        headers.put(TextDecoding.decode(new byte[]{}, 17), adAlpha);
        String btnAlpha = params.btnAlpha;
        headers.put(StringDecoder.decode(new byte[]{}, 133), btnAlpha);
        String closeAlpha = String.valueOf(params.closeAlpha);
        headers.put(TextDecoding.decode(new byte[]{}, 65), closeAlpha);
        String viewAlpha = String.valueOf(params.viewAlpha);
        headers.put(StringDecoder.decode(new byte[]{}, 44), viewAlpha);
        String adCoordinate = params.adCoordinate;
        headers.put(TextDecoding.decode(new byte[]{}, 114), adCoordinate);
        String btnCoordinate = params.btnCoordinate;
        headers.put(StringDecoder.decode(new byte[]{}, 93), btnCoordinate);
        String viewBounds = params.viewBounds;
        headers.put(StringDecoder.decode(new byte[]{}, 64), viewBounds);
        String adAreaCover = params.adAreaCover;
        headers.put(StringDecoder.decode(new byte[]{}, 78), adAreaCover);
        String closeAreaCover = params.closeAreaCover;
        headers.put(StringDecoder.decode(new byte[]{}, 27), closeAreaCover);
        String closeCoordinate = params.closeCoordinate;
        headers.put(StringDecoder.decode(new byte[]{}, 23), closeCoordinate);
        // Without a config the freshness window is 1000 × 1.5 = 1500 ms.
        float scaleFactor = 1.5f;
        if (config != null) {
            scaleFactor = config.getScaleFactor();
        }
        // A touch 1200 ms old with no config falls inside the window, so the real flags are sent.
        // At 2000 ms old, both flags are written as "0".
        if (System.currentTimeMillis() - params.touchTime <= 1000 * scaleFactor) {
            String isTouchable = String.valueOf(params.touchable);
            headers.put(StringDecoder.decode(new byte[]{}, 98), isTouchable);
            String isClicked = String.valueOf(params.clicked);
            headers.put(StringDecoder.decode(new byte[]{}, 99), isClicked);
        } else {
            String isTouchable = String.valueOf(0);
            headers.put(TextDecoding.decode(new byte[]{}, 10), isTouchable);
            String isClicked = String.valueOf(0);
            headers.put(TextDecoding.decode(new byte[]{}, 179), isClicked);
        }
	}
	/**
	 * Joins the native, splash and banner texts in that order, with a separator between each pair.
	 */
	public static String buildAdStatus(int adType, Map<String, String> reportMap, AdItem2 nativeAd, AdItem2 splashAd, AdItem2 bannerAd) {
		return getNativeStatusText(adType, nativeAd, reportMap) 
			+ TextDecoding.decode(new byte[]{}, 151)
			+ getSplashStatusText(adType, splashAd, reportMap)
			+ StringDecoder.decode(new byte[]{}, 196)
			+ getBannerStatusText(adType, bannerAd, reportMap);
	}
	/**
	 * Same ordered checks again; the last one asks whether the hybrid SDK has started.
	 */
	private static String getSplashStatusText(int adType, AdItem2 ad, Map<String, String> reportMap) {
		if (reportMap != null && !TextUtils.isEmpty(reportMap.get(TextDecoding.decode(new byte[]{}, 36)))) 
            return TextDecoding.decode(new byte[]{}, 255);
        if (ad == null || TextUtils.isEmpty(ad.code)) 
            return TextDecoding.decode(new byte[]{}, 147);
        if (!SdkDetector.isSplashTypeSupported(adType)) 
            return StringDecoder.decode(new byte[]{}, 207);
        if (!HybridSdkManager.getSdkStarted()) {
            return StringDecoder.decode(new byte[]{}, 131);
        }
        return StringDecoder.decode(new byte[]{}, 99);
	}
	/**
	 * Builds one object with bounds, visibility code, lowest ancestor alpha and overlapping
	 * siblings. A null view or any failing put returns null rather than a partial object.
	 */
	public static JSONObject buildViewJson(View view) {
		if (view == null) return null;
        JSONObject json;
        try {
            json = new JSONObject();
        } catch (Exception e) {
            return null;
        }
        try {
            json.put(TextDecoding.decode(new byte[]{}, 136), ButtonFormatter.getViewBounds(view));
        } catch (Exception e) {
            return null;
        }
        try {
            json.put(StringDecoder.decode(new byte[]{}, 232), convertStyle(ButtonFormatter.getEffectiveVisibility(view)));
        } catch (Exception e) {
            return null;
        }
        try {
            json.put(StringDecoder.decode(new byte[]{}, 134), ButtonFormatter.getMinAncestorAlpha(view));
        } catch (Exception e) {
            return null;
        }
        try {
            json.put(TextDecoding.decode(new byte[]{}, 155), ButtonFormatter.getOverlappingSiblingsJson(view));
            return json;
        } catch (Exception e) {
            return null;
        }
	}
	/**
	 * Needs more than 16 bytes, so exactly 16 gives false. The first 16 bytes are decoded with the
	 * default charset, upper-cased and then checked for a fixed prefix.
	 */
	public static boolean isMagicPrefix(byte[] data) {
		if (data != null && data.length > 16) {
            String prefix = new String(data, 0, 16);
            return prefix.toUpperCase().startsWith(TextDecoding.decode(new byte[]{}, 61));
        }
        return false;
	}
	/**
	 * Chooses the click URL by the wrapper's subclass. Other wrapper types report nothing, and a
	 * null map returns at once.
	 */
	public static void reportClickByType(com.vivo.mobilead.unified.base.BaseAdWrap adItem, HashMap<Integer, String> clickUrls) {
		if (clickUrls == null) return;
        if (adItem instanceof com.vivo.mobilead.unified.vnative.PrimaryNativeAdWrap) {
        	ClickReporter.report(clickUrls.get(BaseParser.AdChannel.PRIMARY));
        } else if (adItem instanceof com.vivo.mobilead.unified.vnative.SecondaryNativeAdWrap) {
        	ClickReporter.report(clickUrls.get(BaseParser.AdChannel.SECONDARY));
        } else if (adItem instanceof com.vivo.mobilead.unified.vnative.TertiaryNativeAdWrap) {
        	ClickReporter.report(clickUrls.get(BaseParser.AdChannel.TERTIARY));
        } else if (adItem instanceof com.vivo.mobilead.unified.vnative.QuaternaryNativeAdWrap) {
        	ClickReporter.report(clickUrls.get(BaseParser.AdChannel.QUATERNARY));
        }
	}
	/**
	 * Euclidean distance with an inclusive bound: (0,0) to (3,4) is 5, so radius 5 gives true.
	 */
	public static boolean isWithinRadius(float x1, float y1, float x2, float y2, float radius) {
		double distance = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
        String log = StringDecoder.decode(new byte[]{}, 113) + x1 + TextDecoding.decode(new byte[]{}, 132) + y1 +
                StringDecoder.decode(new byte[]{}, 111) + distance +
                TextDecoding.decode(new byte[]{}, 177) + radius + TextDecoding.decode(new byte[]{}, 86) + x2 +
                TextDecoding.decode(new byte[]{}, 9) + y2;

        LogUtil.d(StringDecoder.decode(new byte[]{}, 111), log);
        return distance <= radius;
	}
	/**
	 * Codes 3, 4, 5, 9 and 2 have names; any other code gives "".
	 */
	public static String getTypeName(int type){
		if (type == 3) return StringDecoder.decode(new byte[]{}, 9);
        if (type == 4) return StringDecoder.decode(new byte[]{}, 229);
        if (type == 5) return TextDecoding.decode(new byte[]{}, 59);
        if (type == 9) return StringDecoder.decode(new byte[]{}, 100);
        if (type == 2) return TextDecoding.decode(new byte[]{}, 196);
        return "";
	}
	/**
	 * Codes 1, 2, 3 and 9 have labels. Any other code falls to a default text, not "".
	 */
	public static String getTypeLabel(int type) {
		switch (type) {
            case 1:
                return StringDecoder.decode(new byte[]{}, 137);
            case 2:
                return StringDecoder.decode(new byte[]{}, 146);
            case 3:
                return StringDecoder.decode(new byte[]{}, 188);
            case 9:
                return StringDecoder.decode(new byte[]{}, 172);
            default:
                return TextDecoding.decode(new byte[]{}, 113);
        }
	}
	/**
	 * GONE maps to 3 and INVISIBLE to 2. VISIBLE, or any other value, maps to 1.
	 */
	public static int convertStyle(int visibility) {
        if (visibility == View.GONE) {
            return 3;
        } else if (visibility == View.INVISIBLE) {
            return 2;
        } else {
            return 1;
        }
    }
    /**
     * Checks nothing and returns false for every caller.
     */
    public static boolean isSupported() {
        return false;
    }

    /** 1 while the SDK has no mediation config yet (the config request asks for the remote one), else 0. */
    public static int getUseRemote() {
        return com.vivo.mobilead.manager.AdManager.getInstance().getRequestModel() == null ? 1 : 0;
    }

    /** Completes a click's info from the ad view it happened in: the nearest ancestor that describes itself (AdViewListener). */
    public static void fill(View view, ClickInfo info) {
        if (view == null || info == null) {
            return;
        }
        View adView = view;
        // Climbs the parent chain. It stops at the first AdViewListener, or when a parent is not a
        // View, as at the hierarchy root.
        while (adView != null && !(adView instanceof AdViewListener)) {
            adView = adView.getParent() instanceof View ? (View) adView.getParent() : null;
        }
        if (adView != null) {
            // The clicked view goes in the adView slot, so alpha, bounds and click status are read
            // from it. The ancestor found supplies the listener values.
            mergeViewInfo(info, view, adView);
        } else {
            // With no describing ancestor, only the touch and click status of the clicked view is
            // recorded.
            fillClickStatus(view, info);
        }
    }
}
