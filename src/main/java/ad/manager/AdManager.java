package ad.manager;

import ads.nativead.view.AdInfo;
import ad.image.preload.ConfigLoader;
import ad.image.preload.RemoteConfig;
import app.base.SingletonBase;
import app.config.remote.AppConfig;
import app.di.ServiceLocator;
import app.di.services.AdListenerHolder;
import app.di.services.AdPlatformView;
import app.di.services.AdSplashHelper;
import app.util.DeviceUtils;
import app.startup.config.SummaryBuilder;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.util.Logger;
import app.util.MainThread;
import app.util.MainThreadUtils;
import app.util.SecureAssetLoader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.hgj.inapp.IInApp;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.nativelib.NativeBridge;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;

public final class AdManager extends SingletonBase {
    private static final boolean assertionsOff;
    public static final List<String> adapterClassNames;
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache;
    public Application application;
    public List<AdAdapter> adapters;
    public ConcurrentHashMap<Integer, AdParam> adParams;
    public int adWidth;
    public boolean enabled;
    public int loadState;
    public int layoutMode;
    public int savedWidth;

    static {
        assertionsOff = true;
        adapterClassNames = new ArrayList<>();
    }

    public AdManager() {
        new Handler(Looper.getMainLooper());
        this.layoutCache = new ConcurrentHashMap<>();
        this.application = null;
        this.adapters = new ArrayList<>();
        this.adParams = new ConcurrentHashMap<>();
        this.adWidth = -1;
        this.enabled = true;
        this.loadState = 1;
        this.layoutMode = 0;
        this.savedWidth = -3;
    }

    public static AdManager instance() {
        return getInstance(AdManager.class);
    }

    public static AdManager getInstance() {
        return instance();
    }

    /** The ads asked for in one slot (e.g. the group that one popup shows together). */
    public List<AdParam> getParamsByPos(String slot) {
        List<AdParam> list = new ArrayList<>();
        for (AdParam adParam : this.adParams.values()) {
            if (TextUtils.equals(adParam.getSlot(), slot)) {
                list.add(adParam);
            }
        }
        return list;
    }

    public static int layoutModeOf(final AdManager adManager) {
        return adManager.layoutMode;
    }

    public void showAds(final boolean force) {
        if (!force && Utils.getShowMode() == 0) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 82), TextDecoding.decode(new byte[]{}, 239));
            return;
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 40), TextDecoding.decode(new byte[]{}, 245));
        if (this.loadState == 0) {
            return;
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 2));
        this.loadState = 0;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout findLayout = AdManager.this.findLayout(TextDecoding.decode(new byte[]{}, 233));
                FrameLayout findLayout2 = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 114));
                AdManager.this.applyLayout(findLayout, force);
                AdManager.this.applyLayout(findLayout2, force);
            }
        });
    }

    public FrameLayout findLayout(String layoutName) {
        Log.getStackTraceString(new Throwable()).toString();
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }
        if ((!layoutName.equals(TextDecoding.decode(new byte[]{}, 147)) && !layoutName.equals(StringDecoder.decode(new byte[]{}, 38))) || (currentActivity instanceof IInApp)) {
            return getOrCreateLayout(currentActivity, layoutName, null);
        }
        return null;
    }

    public void onLayoutChanged(String str) {
    }

    public void handleAdLoad(AdParam adParam) {
        String message = StringDecoder.decode(new byte[]{}, 18) + adParam;
        Logger.info(TextDecoding.decode(new byte[]{}, 152), message);
        AdParam findAdParam = findAd(adParam.getId());
        if (findAdParam != null) {
            findAdParam.bindParam(adParam);
            String adapterName = findAdParam.getAdapterName();
            AdAdapter findAdapter = findAdapter(adapterName);
            String details = TextDecoding.decode(new byte[]{}, 100) + adapterName + TextDecoding.decode(new byte[]{}, 220) + adParam.getSlot() + StringDecoder.decode(new byte[]{}, 102) + adParam.getPlatform() + StringDecoder.decode(new byte[]{}, 71) + adParam.getType();
            Logger.info(StringDecoder.decode(new byte[]{}, 26), details);
            if (findAdParam.getPlatform().equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 216)) || TextUtils.equals(findAdParam.getPlatform(), StringDecoder.decode(new byte[]{}, 224)) || (TextUtils.equals(findAdParam.getPlatform(), StringDecoder.decode(new byte[]{}, 47)) && getAdInfo(adParam) != null)) {
                NativeAdProxy.getInstance().loadSource(findAdParam.getId());
            } else if (findAdapter != null) {
                findAdapter.closeAD(findAdParam);
            } else {
                String missingAdapter = StringDecoder.decode(new byte[]{}, 198) + adapterName;
                Logger.info(StringDecoder.decode(new byte[]{}, 131), missingAdapter);
            }
        }
    }

    public void onAdReady(String json) {
        final AdParam findAdParam = toAdParam(ConfigLoader.parseJsonMap(json));
        if (findAdParam != null) {
            synchronized (this) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.handleAdLoad(findAdParam);
                    }
                });
            }
        }
    }

    public void dispatchTouchEvent(MotionEvent motionEvent) {
        Logger.info(TextDecoding.decode(new byte[]{}, 67), TextDecoding.decode(new byte[]{}, 25));
        Iterator<AdAdapter> it2 = this.adapters.iterator();
        while (it2.hasNext()) {
            AdAdapter next = it2.next();
            if (next != null) {
                next.dispatchTouchEvent(motionEvent);
            }
        }
    }

    public void closeAd(AdParam adParam) {
        if (adParam != null) {
            int id = adParam.getId();
            if (this.adParams.containsKey(Integer.valueOf(id))) {
                this.adParams.remove(Integer.valueOf(id));
            }
            String platform = adParam.getPlatform();
            if (platform.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 58)) || platform.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 8))) {
                NativeAdProxy.getInstance().closeNativeAdById(id);
            }
            adParam.notifyClose();
        }
    }

    public AdHost2 createAdHost(final AdParam adParam) {
        return new AdHost2() {
            @Override
            public void addADView(View view, String adType) {
                if (adParam != null && (adParam.getPlatform().equals(TextDecoding.decode(new byte[]{}, 91)) || adParam.getPlatform().equals(StringDecoder.decode(new byte[]{}, 28)) || adParam.getType().equals(TextDecoding.decode(new byte[]{}, 59)))) {
                    adParam.markOpened();
                }
                if (adParam.getSlot().equals(TextDecoding.decode(new byte[]{}, 6)) || adParam.getSlot().equals(StringDecoder.decode(new byte[]{}, 75))) {
                    if (adParam.isInterstitial()) {
                        AdManager.instance().attachAdView(view, StringDecoder.decode(new byte[]{}, 42), adParam);
                        return;
                    } else {
                        AdManager.instance().attachAdView(view, adType, adParam);
                        return;
                    }
                }
                if (adParam.getSlot().equals(StringDecoder.decode(new byte[]{}, 178))) {
                    AdManager.instance().attachViewTo(view, TextDecoding.decode(new byte[]{}, 106));
                    return;
                }
                if (adParam.getSlot().contains(StringDecoder.decode(new byte[]{}, 191))) {
                    AdManager.instance().attachViewTo(view, TextDecoding.decode(new byte[]{}, 158));
                    return;
                }
                if (adParam.getSlot().contains(TextDecoding.decode(new byte[]{}, 32))) {
                    view.setAlpha(0.0f);
                    AdManager.instance().attachViewTo(view, StringDecoder.decode(new byte[]{}, 73));
                    return;
                }
                if (adParam.getType().equals(TextDecoding.decode(new byte[]{}, 115)) && adParam.isOverlay()) {
                    AdManager.instance().attachViewTo(view, StringDecoder.decode(new byte[]{}, 71));
                    Logger.warn(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 115));
                    return;
                }
                if (adParam.getSlot().equals(StringDecoder.decode(new byte[]{}, 132)) || adParam.getSlot().equals(TextDecoding.decode(new byte[]{}, 208))) {
                    AdManager.instance().attachViewTo(view, TextDecoding.decode(new byte[]{}, 4));
                } else if (adParam.getType().equals(StringDecoder.decode(new byte[]{}, 181)) || adParam.getType().equals(TextDecoding.decode(new byte[]{}, 156))) {
                    AdManager.instance().attachAdView(view, adType, adParam);
                } else {
                    AdManager.instance().attachViewTo(view, adType);
                }
            }

            @Override
            public Activity getActivity() {
                return AdManager.this.getCurrentActivity();
            }

            @Override
            public ViewGroup getParent() {
                return AdManager.this.findLayout(adParam.getType());
            }
        };
    }

    public boolean openAd(final AdParam adParam, final AdHost2 adHost2) {
        AdListenerHolder adListenerHolder = ServiceLocator.adListenerHolder;
        if (adListenerHolder != null && adListenerHolder.isEnabled() && adListenerHolder.isVideoType(adParam.getType()) && !adParam.isLoaded()) {
            adParam.onAdError(TextDecoding.decode(new byte[]{}, 146), "");
            Logger.warn(StringDecoder.decode(new byte[]{}, 140), TextDecoding.decode(new byte[]{}, 16));
            adParam.markClosed();
            return false;
        }
        final AdParam adInfo = findAd(adParam.getId());
        if (adInfo != null) {
            HashMap<String, String> params = adInfo.getParams();
            if (!adParam.getType().equals(StringDecoder.decode(new byte[]{}, 114))) {
                SummaryBuilder.buildSummary(params);
            }
            adInfo.bindParam(adParam);
            final String adapterName = adInfo.getAdapterName();
            if (this.adParams.size() > 30) {
                removeExpired();
            }
            Logger.info(TextDecoding.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 25) + adInfo.getTag());
            scheduleOpenTimeout(adInfo);
            final AdAdapter findAdapter = findAdapter(adapterName);
            final String platform = adInfo.getPlatform();
            applyGravity(adInfo);
            if (findAdapter == null) {
                adInfo.onAdError("", TextDecoding.decode(new byte[]{}, 150) + adapterName);
                String message = TextDecoding.decode(new byte[]{}, 110) + adapterName;
                Logger.info(StringDecoder.decode(new byte[]{}, 211), message);
                NativeAdProxy.getInstance().closeNativeAdById(adInfo.getId());
                return false;
            }
            adInfo.markRequested();
            if (platform.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 195)) || platform.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 59))) {
                return NativeAdProxy.getInstance().dispatchNativeAd(adInfo, adHost2);
            }
            if (getAdInfo(adParam) != null) {
                String platform2 = adInfo.getPlatform();
                if (TextUtils.equals(TextDecoding.decode(new byte[]{}, 74), platform2)) {
                    return NativeAdProxy.getInstance().dispatchNativeAd(adInfo, adHost2);
                }
            }
            adInfo.markRequested();
            MainThreadUtils.post2(new Runnable() {
                @Override
                public void run() {
                    AdHost2 adHost22 = adHost2;
                    if (adHost22 != null) {
                        findAdapter.openAD(adInfo, adHost22);
                    } else {
                        findAdapter.openAD(adInfo, AdManager.this.createAdHost(adInfo));
                    }
                }
            });
            return true;
        }
        Logger.warn(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 109));
        return false;
    }

    public FrameLayout createAdLayout(String layoutName, AdParam adParam) {
        Activity lastActivity = app.di.AppContextHelper.getInstance().getLastActivity();
        Logger.info(StringDecoder.decode(new byte[]{}, 232), TextDecoding.decode(new byte[]{}, 76) + (lastActivity != null ? lastActivity.getLocalClassName() : null));
        if (lastActivity == null) {
            return null;
        }
        if ((layoutName.equals(StringDecoder.decode(new byte[]{}, 230)) && !(lastActivity instanceof IInApp)) || layoutName.equals(StringDecoder.decode(new byte[]{}, 169))) {
            return null;
        }
        return getOrCreateLayout(lastActivity, layoutName, adParam);
    }

    public AdInfo getAdInfo(AdParam adParam) {
        if (adParam != null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 191) + adParam.getId() + TextDecoding.decode(new byte[]{}, 60) + adParam.getPlatform());
            AdInfo adInfo = (AdInfo) NativeAdProxy.getInstance().getNativeData(adParam.getId());
            if (adInfo != null) {
                adInfo.getADParam().bindParam(adParam);
            }
            return adInfo;
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 239), TextDecoding.decode(new byte[]{}, 143));
        return null;
    }

    public void applyLayout(FrameLayout frameLayout, boolean force) {
        if (!force && Utils.getShowMode() == 0) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 221));
        } else if (frameLayout != null) {
            int mode = this.layoutMode;
            if (mode != 1) {
                if (mode == 2) {
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    if (this.savedWidth == -3) {
                        this.savedWidth = layoutParams.width;
                    }
                    layoutParams.height = 1;
                    layoutParams.width = 1;
                    frameLayout.setLayoutParams(layoutParams);
                }
                frameLayout.setVisibility(View.GONE);
                return;
            }
            ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
            if (this.savedWidth == -3) {
                this.savedWidth = layoutParams2.width;
            }
            layoutParams2.height = 1;
            layoutParams2.width = 1;
            frameLayout.setLayoutParams(layoutParams2);
        }
    }

    public int[] probeSystem() {
        int[] iArr = {0, 0};
        try {
            Class<?> cls = Class.forName(TextDecoding.decode(new byte[]{}, 71));
            cls.getDeclaredMethod(TextDecoding.decode(new byte[]{}, 124), new Class[0]).invoke(cls.newInstance(), new Object[0]);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } catch (Throwable th) {
        }
        return iArr;
    }

    public void onEventCode(String s, int i) {

    }

    public void refreshAds() {
        showAds(false);
    }

    public final void applyGravity(AdParam adParam) {
        String platform = adParam.getPlatform();
        String type = adParam.getType();
        String decode = TextDecoding.decode(new byte[]{}, 41) + platform + TextDecoding.decode(new byte[]{}, 205) + type + TextDecoding.decode(new byte[]{}, 202) + adParam.getPosition();
        Logger.info(TextDecoding.decode(new byte[]{}, 88), decode);
        if (TextUtils.equals(platform, TextDecoding.decode(new byte[]{}, 115)) || TextUtils.equals(platform, TextDecoding.decode(new byte[]{}, 51)) || TextUtils.equals(type, TextDecoding.decode(new byte[]{}, 103)) || TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 150))) {
            try {
                int position = adParam.getPosition();
                FrameLayout createAdLayout = createAdLayout(StringDecoder.decode(new byte[]{}, 143), adParam);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) createAdLayout.getLayoutParams();
                if (!adParam.getSlot().startsWith(TextDecoding.decode(new byte[]{}, 44))) {
                    return;
                }
                if (position < 100) {
                    layoutParams.gravity = 81;
                } else {
                    int i = position - 100;
                    adParam.putExtra(StringDecoder.decode(new byte[]{}, 34), "" + i);
                    layoutParams.gravity = 49;
                }
                createAdLayout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                Logger.error(TextDecoding.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 153), e);
            }
        }
    }

    public AdParam findAd(int id) {
        if (id < 0) {
            return null;
        }
        return adParams.get(id);
    }

    public final void attachView(View view, String layoutName, ViewGroup viewGroup) {
        if (viewGroup != null) {
            if (!StringDecoder.decode(new byte[]{}, 30).equals(layoutName) && !StringDecoder.decode(new byte[]{}, 219).equals(layoutName)) {
                viewGroup.removeAllViews();
            }
            if (StringDecoder.decode(new byte[]{}, 178).equals(layoutName) || TextDecoding.decode(new byte[]{}, 69).equals(layoutName)) {
                try {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                    }
                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    String message = e.getMessage();
                    Logger.debug(TextDecoding.decode(new byte[]{}, 38), message);
                }
            } else if (StringDecoder.decode(new byte[]{}, 4).equals(layoutName) || StringDecoder.decode(new byte[]{}, 23).equals(layoutName)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                    }
                });
            }
            viewGroup.addView(view.getParent() != null ? (View) view.getParent() : view);
        }
    }

    public final AdParam toAdParam(HashMap<String, String> map) {
        return findParam(map, true);
    }

    public void refreshLayouts() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout findLayout = AdManager.this.findLayout(TextDecoding.decode(new byte[]{}, 126));
                if (findLayout != null) {
                    if (AdManager.layoutModeOf(AdManager.this) != 1) {
                        findLayout.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = findLayout.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        findLayout.setLayoutParams(layoutParams);
                    }
                    findLayout.requestLayout();
                    if (findLayout.getChildCount() > 0 && AdManager.this.getLoadState() == 1) {
                        AdManager.this.refreshAds();
                    }
                }
            }
        });
    }

    public void loadAd(String json) {
        final AdParam adParam = new AdParam();
        if (adParam.init(json)) {
            synchronized (this) {
                this.adParams.put(Integer.valueOf(adParam.getId()), adParam);
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String adapterName = adParam.getAdapterName();
                        AdAdapter findAdapter = AdManager.this.findAdapter(adapterName);
                        if (findAdapter != null) {
                            if (adParam.getPlatform().equals(StringDecoder.decode(new byte[]{}, 173)) || adParam.getPlatform().equals(TextDecoding.decode(new byte[]{}, 251)) || adParam.getPlatform().contains(TextDecoding.decode(new byte[]{}, 5)) || adParam.getPlatform().equals(TextDecoding.decode(new byte[]{}, 1))) {
                                adParam.setCallback(new AdParam.Callback() {
                                    @Override
                                    public void onFailed(String code, String msg) {
                                        String message = StringDecoder.decode(new byte[]{}, 199) + adParam.getId();
                                        Logger.info(StringDecoder.decode(new byte[]{}, 150), message);
                                    }

                                    @Override
                                    public void onLoaded(AdInfo adInfo) {
                                        NativeAdProxy.getInstance().putNativeData(adParam.getId(), adInfo);
                                        String message = StringDecoder.decode(new byte[]{}, 63) + adParam.getId();
                                        Logger.info(TextDecoding.decode(new byte[]{}, 231), message);
                                    }
                                });
                            }
                            adParam.prepareLoad();
                            findAdapter.loadAD(adParam);
                            EventReporter.getInstance().throttledReport(adParam.getPlatform());
                            return;
                        }
                        adParam.onAdError("", StringDecoder.decode(new byte[]{}, 89) + adapterName);
                        String message = StringDecoder.decode(new byte[]{}, 111) + adapterName;
                        Logger.info(TextDecoding.decode(new byte[]{}, 28), message);
                    }
                });
            }
        }
    }

    public void updateAd(String json, boolean reset, int state) {
        AdParam findParam = findParam(ConfigLoader.parseJsonMap(json), false);
        if (findParam != null) {
            if (reset) {
                findParam.reset();
                return;
            } else {
                findParam.setState(state);
                return;
            }
        }
    }

    public final void loadAdapters() {
        for (String name : adapterClassNames) {
            loadAdapter(name);
        }
    }

    public void activityOnCreate(Activity activity) {

    }

    public void activityOnDestroy(Activity activity) {
        Iterator<AdAdapter> it2 = this.adapters.iterator();
        while (it2.hasNext()) {
            AdAdapter next = it2.next();
            if (next != null) {
                next.onDestroy();
            }
        }
        if (activity != null) {
            this.layoutCache.remove("" + activity.hashCode());
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<AdAdapter> it2 = this.adapters.iterator();
        while (it2.hasNext()) {
            AdAdapter next = it2.next();
            if (next != null) {
                next.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        Logger.info(StringDecoder.decode(new byte[]{}, 140), TextDecoding.decode(new byte[]{}, 197));
        Iterator<AdAdapter> it2 = this.adapters.iterator();
        while (it2.hasNext()) {
            AdAdapter next = it2.next();
            if (next != null) {
                next.onResume();
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        this.application = application;
        readAdapterConfig();
        loadAdapters();
        if (this.adapters.size() > 0) {
            for (int i = 0; i < this.adapters.size(); i++) {
                this.adapters.get(i).applicationAttachBaseContext(application, context);
            }
        }
        AdPlatformView platformView = ServiceLocator.platformView;
        if (platformView != null) {
            platformView.onAttach();
        }
        ConfigLoader.initConfig();
        ConfigLoader.fetchRemoteConfig();
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        if (this.adapters.size() > 0) {
            for (int i = 0; i < this.adapters.size(); i++) {
                this.adapters.get(i).applicationOnCreate(application);
            }
        }
    }

    public void readAdapterConfig() {
        adapterClassNames.clear();
        List<String> listAssetTexts;
        try {
            String text = DeviceUtils.getMetaData(this.application, StringDecoder.decode(new byte[]{}, 194));
            listAssetTexts = SecureAssetLoader.listAssetTexts(this.application, text);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Logger.warn(TextDecoding.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 237) + listAssetTexts.size());
            for (int i = 0; i < listAssetTexts.size(); i++) {
                String xml = listAssetTexts.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                Element documentElement = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(TextDecoding.decode(new byte[]{}, 57)).item(0);
                    if (element != null && !adapterClassNames.contains(element.getTextContent())) {
                        adapterClassNames.add(element.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public int getLoadState() {
        return this.loadState;
    }

    public boolean tryShow(AdInfo adInfo, AdHost2 adHost2) {
        AdParam adParam;
        if (adInfo != null && adInfo.getADParam() != null) {
            try {
                adParam = adInfo.getADParam();
                AdParam findAd = findAd(adParam.getId());
                HashMap<String, String> params = adParam.getParams();
                if (!adParam.getType().equals(TextDecoding.decode(new byte[]{}, 209))) {
                    SummaryBuilder.buildSummary(params);
                }
                findAd.bindParam(adParam);
                if (this.adParams.size() > 30) {
                    removeExpired();
                }
            } catch (Exception unused) {
                return false;
            }
            try {
                Logger.info(StringDecoder.decode(new byte[]{}, 188), TextDecoding.decode(new byte[]{}, 1) + adParam);
                scheduleOpenTimeout(adParam);
                return NativeAdProxy.getInstance().openEmbedded(adInfo, adHost2);
            } catch (Exception unused2) {
                return false;
            }
        }
        return false;
    }

    public void hideLayouts() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout findLayout = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 225));
                String message = StringDecoder.decode(new byte[]{}, 29) + AdManager.layoutModeOf(AdManager.this);
                Log.i(TextDecoding.decode(new byte[]{}, 223), message);
                if (findLayout != null) {
                    if (AdManager.layoutModeOf(AdManager.this) != 1) {
                        findLayout.setVisibility(View.INVISIBLE);
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = findLayout.getLayoutParams();
                    layoutParams.height = 1;
                    layoutParams.width = 1;
                    findLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    public void onTimeout(String json) {
        final AdParam findAdParam = toAdParam(ConfigLoader.parseJsonMap(json));
        if (findAdParam != null) {
            findAdParam.markPending();
            AdRegistry.getInstance().addTimedOut(findAdParam);
        }
        final AdAdapter findAdapter = findAdParam != null ? findAdapter(findAdParam.getAdapterName()) : null;
        if (findAdapter != null) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String platform = findAdParam.getPlatform();
                        if (platform.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 130)) || platform.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 207))) {
                            NativeAdProxy.getInstance().closeNativeAdById(findAdParam.getId());
                        }
                        findAdapter.clearTimeOutAd(findAdParam);
                        AdManager.this.removeExpired();
                    } catch (Throwable th) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, 191), TextDecoding.decode(new byte[]{}, 124));
                    }
                }
            });
        }
    }

    public AdParam findAdParam(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return toAdParam(ConfigLoader.parseJsonMap(json));
    }

    public int getAdState(int id) {
        AdParam findAd = findAd(id);
        if (findAd != null) {
            return findAd.getState();
        }
        return 0;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public boolean canShow(AdParam adParam) {
        return NativeAdProxy.getInstance().isValid(adParam);
    }

    public AdAdapter findAdapter(String name) {
        for (AdAdapter adAdapter : this.adapters) {
            if (adAdapter != null && adAdapter.getName().equalsIgnoreCase(name)) {
                return adAdapter;
            }
        }
        return null;
    }

    public void attachViewTo(View view, String layoutName) {
        attachView(view, layoutName, findLayout(layoutName));
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = app.di.AppContextHelper.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            Logger.warn(TextDecoding.decode(new byte[]{}, 202), TextDecoding.decode(new byte[]{}, 157) + currentActivity.getLocalClassName());
        }
        if (currentActivity != null) {
            return currentActivity;
        }
        return AdRegistry.getInstance().getFallbackActivity();
    }

    public AdInfo fetchNativeAd(String str) {
        return fetchAdInfo(str, 0, 0, 0, 0);
    }

    public boolean loadSource(final AdReporter adConfigParser) {
        AdListenerHolder adListenerHolder = ServiceLocator.adListenerHolder;
        if (adListenerHolder != null) {
            adListenerHolder.initialize();
        }
        AdSplashHelper splashHelper = ServiceLocator.splashHelper;
        if (splashHelper != null) {
            splashHelper.release();
        }
        RemoteConfig.registerListener();
        RemoteConfig.scheduleFetch();
        final AdAdapter findAdapter = findAdapter(adConfigParser.getPrimaryValue());
        if (findAdapter != null) {
            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    findAdapter.loadAdSource(adConfigParser);
                }
            });
            return true;
        }
        return false;
    }

    public void restoreLayout(FrameLayout frameLayout) {
        if (frameLayout != null) {
            int mode = this.layoutMode;
            if (mode != 1) {
                if (mode == 2) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int width = this.savedWidth;
                    if (width == -3) {
                        width = this.adWidth;
                    }
                    layoutParams.width = width;
                    this.savedWidth = -3;
                    frameLayout.setLayoutParams(layoutParams);
                }
                frameLayout.setVisibility(View.VISIBLE);
                return;
            }
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            Logger.info(StringDecoder.decode(new byte[]{}, 240), TextDecoding.decode(new byte[]{}, 5) + this.adWidth + StringDecoder.decode(new byte[]{}, 250) + layoutParams2.width + StringDecoder.decode(new byte[]{}, 51) + this.savedWidth);
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int width = this.savedWidth;
            if (width == -3) {
                width = this.adWidth;
            }
            layoutParams2.width = width;
            this.savedWidth = -3;
            frameLayout.setLayoutParams(layoutParams2);
        }
    }

    public void showAd(String json) {
        AdParam adParam;
        List<AdParam> parseAdParams = instance().parseAdParams(json);
        if (parseAdParams != null) {
            adParam = parseAdParams.get(0);
            if (parseAdParams.size() > 1) {
                adParam.putExtra(TextDecoding.decode(new byte[]{}, 179), json);
            }
        } else {
            adParam = null;
        }
        HashMap<String, String> parseJsonMap = ConfigLoader.parseJsonMap(json);
        if (adParam != null) {
            adParam.setParams(parseJsonMap);
            synchronized (this) {
                final AdParam adParam2 = adParam;
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.openAd(adParam2, AdManager.this.createAdHost(adParam2));
                    }
                });
            }
        }
    }

    public void reportShown(String str) {
        NativeAdProxy.getInstance().notifyEvent(Integer.parseInt(str));
    }

    public final FrameLayout getOrCreateLayout(Activity activity, String layoutName, AdParam adParam) {
        String activityKey = "" + activity.hashCode();
        HashMap<String, FrameLayout> layouts = this.layoutCache.get(activityKey);
        String slot = StringDecoder.decode(new byte[]{}, 221);
        if (adParam != null) {
            slot = adParam.getSlot();
        }
        Logger.info(StringDecoder.decode(new byte[]{}, 243), TextDecoding.decode(new byte[]{}, 100) + slot);
        if (layouts != null) {
            if (adParam == null) {
                if (layouts.containsKey(layoutName)) {
                    FrameLayout frameLayout2 = layouts.get(layoutName);
                    if (frameLayout2.getParent() != null) {
                        ((ViewGroup) frameLayout2.getParent()).removeView(frameLayout2);
                    }
                    activity.addContentView(frameLayout2, frameLayout2.getLayoutParams());
                    return frameLayout2;
                }
            } else {
                if (layouts.containsKey(slot)) {
                    FrameLayout frameLayout = layouts.get(adParam.getSlot());
                    if (frameLayout.getParent() != null) {
                        ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                    }
                    activity.addContentView(frameLayout, frameLayout.getLayoutParams());
                    return frameLayout;
                }
                if (adParam.getType().equals(StringDecoder.decode(new byte[]{}, 194)) || adParam.getType().equals(StringDecoder.decode(new byte[]{}, 228))) {
                    FrameLayout nativeLayout = layouts.get(adParam.getSlot());
                    if (nativeLayout != null) {
                        return nativeLayout;
                    }
                    Logger.warn(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 55) + adParam.getSlot());
                    return createNativeLayout(adParam, activity, layouts);
                }
            }
        } else {
            layouts = new HashMap<>();
            FrameLayout frameLayout3 = new FrameLayout(activity);
            frameLayout3.setTag(TextDecoding.decode(new byte[]{}, 189));
            activity.addContentView(frameLayout3, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(TextDecoding.decode(new byte[]{}, 23), frameLayout3);
            FrameLayout frameLayout4 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = 81;
            frameLayout4.setTag(StringDecoder.decode(new byte[]{}, 211));
            activity.addContentView(frameLayout4, layoutParams);
            layouts.put(TextDecoding.decode(new byte[]{}, 47), frameLayout4);
            layouts.put(TextDecoding.decode(new byte[]{}, 6), frameLayout4);
            FrameLayout frameLayout5 = new FrameLayout(activity);
            frameLayout5.setTag(StringDecoder.decode(new byte[]{}, 189));
            WindowManager windowManager = (WindowManager) activity.getSystemService(TextDecoding.decode(new byte[]{}, 32));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int shortSide = displayMetrics.widthPixels;
            int longSide = displayMetrics.heightPixels;
            if (shortSide >= longSide) {
                longSide = shortSide;
                shortSide = displayMetrics.heightPixels;
            }
            if ((float) shortSide / longSide > 0.8d || AppConfig.getInstance().getLayoutMode() == 0) {
                this.adWidth = (longSide * 3) / 5;
            } else {
                this.adWidth = -1;
            }
            Logger.info(TextDecoding.decode(new byte[]{}, 157), TextDecoding.decode(new byte[]{}, 63) + this.adWidth + TextDecoding.decode(new byte[]{}, 43) + displayMetrics.heightPixels);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(this.adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = 81;
            activity.addContentView(frameLayout5, layoutParams2);
            layouts.put(TextDecoding.decode(new byte[]{}, 80), frameLayout5);
            layouts.put(StringDecoder.decode(new byte[]{}, 111), frameLayout5);
            FrameLayout frameLayout6 = new FrameLayout(activity);
            frameLayout6.setTag(TextDecoding.decode(new byte[]{}, 58));
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(this.adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams3.gravity = 81;
            layoutParams3.bottomMargin = 100;
            activity.addContentView(frameLayout6, layoutParams3);
            layouts.put(TextDecoding.decode(new byte[]{}, 178), frameLayout6);
            createNativeLayout(adParam, activity, layouts);
            FrameLayout frameLayout7 = new FrameLayout(activity);
            FrameLayout frameLayout8 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout7.setTag(TextDecoding.decode(new byte[]{}, 3));
            frameLayout8.setTag(TextDecoding.decode(new byte[]{}, 98));
            activity.addContentView(frameLayout7, layoutParams4);
            activity.addContentView(frameLayout8, layoutParams4);
            layouts.put(TextDecoding.decode(new byte[]{}, 46), frameLayout8);
            layouts.put(TextDecoding.decode(new byte[]{}, 220), frameLayout7);
            layouts.put(TextDecoding.decode(new byte[]{}, 126), frameLayout7);
            FrameLayout frameLayout9 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout9.setTag(TextDecoding.decode(new byte[]{}, 81));
            activity.addContentView(frameLayout9, layoutParams5);
            layouts.put(TextDecoding.decode(new byte[]{}, 90), frameLayout9);
            FrameLayout frameLayout10 = new FrameLayout(activity);
            activity.addContentView(frameLayout10, new FrameLayout.LayoutParams(1, 1));
            layouts.put(StringDecoder.decode(new byte[]{}, 221), frameLayout10);
            FrameLayout frameLayout11 = new FrameLayout(activity);
            activity.addContentView(frameLayout11, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layouts.put(StringDecoder.decode(new byte[]{}, 9), frameLayout11);
            FrameLayout frameLayout12 = new FrameLayout(activity);
            activity.addContentView(frameLayout12, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(StringDecoder.decode(new byte[]{}, 198), frameLayout12);
            frameLayout12.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
            FrameLayout frameLayout13 = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout13.setTag(StringDecoder.decode(new byte[]{}, 221));
            activity.addContentView(frameLayout13, layoutParams6);
            layouts.put(TextDecoding.decode(new byte[]{}, 1), frameLayout13);
            layouts.put(StringDecoder.decode(new byte[]{}, 168), frameLayout13);
            this.layoutCache.put(activityKey, layouts);
            if (layouts.get(layoutName) != null) {
                return layouts.get(layoutName);
            }
        }
        FrameLayout frameLayout15 = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout15.setTag(layoutName);
        activity.addContentView(frameLayout15, layoutParams7);
        layouts.put(layoutName, frameLayout15);
        this.layoutCache.put(activityKey, layouts);
        return frameLayout15;
    }

    public AdInfo fetchAdInfo(String str, int i, int i2, int i3, int i4) {
        HashMap<String, String> parseJsonMap = ConfigLoader.parseJsonMap(NativeBridge.requestNativeData(str, i, i2, i3, i4, 0));
        if (parseJsonMap.containsKey(TextDecoding.decode(new byte[]{}, 210))) {
            return getAdInfo(new AdParam(parseJsonMap));
        }
        Logger.info(TextDecoding.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 216) + str);
        return null;
    }

    public void notifyShown(String str) {
        reportShown(str);
    }

    public void attachAdView(View view, String layoutName, AdParam adParam) {
        attachView(view, layoutName, createAdLayout(layoutName, adParam));
    }

    public final void loadAdapter(String className) {
        if (className == null) {
            return;
        }
        ClassLoader classLoader = AdManager.class.getClassLoader();
        try {
            if (!assertionsOff && classLoader == null) {
                throw new AssertionError();
            }
            Class<AdAdapter> cls = AdAdapter.class;
            Class<?> loadClass = classLoader.loadClass(className);
            if (cls.isAssignableFrom(loadClass)) {
                AdAdapter adAdapter = (AdAdapter) loadClass.newInstance();
                if (adAdapter.init(getCurrentActivity())) {
                    this.adapters.add(adAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void prepareLayouts() {
        if (this.loadState == 1) {
            return;
        }
        Logger.info(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 78));
        this.loadState = 1;
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout findLayout = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 149));
                FrameLayout findLayout2 = AdManager.this.findLayout(TextDecoding.decode(new byte[]{}, 130));
                if ((findLayout != null && findLayout.getChildCount() > 0) || (findLayout2 != null && findLayout2.getChildCount() > 0)) {
                    AdManager.this.refreshAds();
                    return;
                }
                FrameLayout findLayout3 = AdManager.this.findLayout(TextDecoding.decode(new byte[]{}, 185));
                FrameLayout findLayout4 = AdManager.this.findLayout(StringDecoder.decode(new byte[]{}, 194));
                AdManager.this.restoreLayout(findLayout3);
                AdManager.this.restoreLayout(findLayout4);
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public List<AdParam> parseAdParams(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String[] split = json.split(TextDecoding.decode(new byte[]{}, 117));
        List<AdParam> arrayList = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            arrayList.add(toAdParam(ConfigLoader.parseJsonMap(split[i])));
        }
        return arrayList;
    }

    public void checkAdById(String json) {
        final AdParam adParam = toAdParam(ConfigLoader.parseJsonMap(json));
        if (adParam != null) {
            synchronized (this) {
                MainThread.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String adapterName = adParam.getAdapterName();
                        AdAdapter findAdapter = AdManager.this.findAdapter(adapterName);
                        if (findAdapter != null) {
                            findAdapter.checkAD(adParam);
                            return;
                        }
                        String message = TextDecoding.decode(new byte[]{}, 97) + adapterName;
                        Logger.info(TextDecoding.decode(new byte[]{}, 30), message);
                    }
                });
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final FrameLayout createNativeLayout(AdParam adParam, Activity activity, HashMap<String, FrameLayout> layouts) {
        if (adParam == null) {
            return null;
        }
        if (adParam.getType().equals(TextDecoding.decode(new byte[]{}, 16)) || adParam.getType().equals(TextDecoding.decode(new byte[]{}, 23))) {
            String extra = adParam.getExtra(TextDecoding.decode(new byte[]{}, 85));
            if (!TextUtils.isEmpty(extra) && extra.contains(TextDecoding.decode(new byte[]{}, 228))) {
                try {
                    JSONObject jSONObject = new JSONObject(extra);
                    WindowManager windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 10));
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    int shortPx = displayMetrics.widthPixels;
                    int longPx = displayMetrics.heightPixels;
                    if (shortPx >= longPx) {
                        longPx = shortPx;
                        shortPx = displayMetrics.heightPixels;
                    }
                    float shortSide = shortPx;
                    float longSide = longPx;
                    if (shortSide / longSide > 0.8d) {
                        this.adWidth = (longPx * 3) / 5;
                    } else if (AppConfig.getInstance().getLayoutMode() != 0) {
                        this.adWidth = -1;
                    } else {
                        this.adWidth = (longPx * 3) / 5;
                    }
                    float shortPercent = shortSide / 100.0f;
                    float longPercent = longSide / 100.0f;
                    FrameLayout frameLayout2 = new FrameLayout(activity);
                    frameLayout2.setTag(adParam.getSlot());
                    Logger.info(StringDecoder.decode(new byte[]{}, 175), TextDecoding.decode(new byte[]{}, 154) + this.adWidth + TextDecoding.decode(new byte[]{}, 62) + displayMetrics.heightPixels);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int mode = jSONObject.optInt(TextDecoding.decode(new byte[]{}, 24));
                    Logger.info(TextDecoding.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 165) + mode);
                    int x;
                    int y;
                    int leftMargin;
                    int topMargin;
                    if (mode != 0) {
                        if (mode == 1) {
                            x = displayMetrics.widthPixels / 2;
                            y = 0;
                        } else {
                            x = displayMetrics.widthPixels / 2;
                            y = displayMetrics.heightPixels - ((int) ((this.adWidth * longPercent) / 2.0f));
                        }
                        leftMargin = 0;
                        topMargin = 0;
                    } else if (!jSONObject.has(StringDecoder.decode(new byte[]{}, 52)) || !jSONObject.has(TextDecoding.decode(new byte[]{}, 165))) {
                        x = displayMetrics.widthPixels / 2;
                        y = displayMetrics.heightPixels - ((int) ((this.adWidth * longPercent) / 2.0f));
                        leftMargin = 0;
                        topMargin = 0;
                    } else {
                        // explicit coordinates, given in percent of the screen
                        x = jSONObject.getInt(StringDecoder.decode(new byte[]{}, 174));
                        y = jSONObject.getInt(TextDecoding.decode(new byte[]{}, 64));
                        Logger.info(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 78) + x + TextDecoding.decode(new byte[]{}, 14) + y);
                        if (app.di.AppContextHelper.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Log.d(TextDecoding.decode(new byte[]{}, 97), TextDecoding.decode(new byte[]{}, 224));
                            topMargin = (int) (jSONObject.getInt(TextDecoding.decode(new byte[]{}, 254)) * shortPercent);
                            leftMargin = (int) (jSONObject.getInt(TextDecoding.decode(new byte[]{}, 160)) * longPercent);
                        } else {
                            Log.d(StringDecoder.decode(new byte[]{}, 112), TextDecoding.decode(new byte[]{}, 231));
                            topMargin = (int) (y * longPercent);
                            leftMargin = ((int) (x * shortPercent)) - (this.adWidth / 2);
                        }
                    }
                    Logger.warn(TextDecoding.decode(new byte[]{}, 72), TextDecoding.decode(new byte[]{}, 189) + x + StringDecoder.decode(new byte[]{}, 44) + y);
                    Logger.warn(StringDecoder.decode(new byte[]{}, 71), TextDecoding.decode(new byte[]{}, 32) + leftMargin + TextDecoding.decode(new byte[]{}, 50) + topMargin);
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    activity.addContentView(frameLayout2, layoutParams);
                    layouts.put(adParam.getSlot(), frameLayout2);
                    return frameLayout2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public final void scheduleOpenTimeout(AdParam adParam) {
        if (adParam != null && adParam.getType().equals(TextDecoding.decode(new byte[]{}, 87)) || adParam.getType().equals(TextDecoding.decode(new byte[]{}, 246))) {
            MainThreadUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    AdManager.this.probeSystem();
                }
            }, 2000L);
        }
    }

    public void removeExpired() {
        synchronized (this) {
            Iterator<Integer> it3 = ((AbstractMap<Integer, AdParam>) this.adParams).keySet().iterator();
            while (it3.hasNext()) {
                Integer key = it3.next();
                AdParam adParam = this.adParams.get(key);
                if (adParam != null && (adParam.getStatus() == AdParam.STATUS_FINISHED || adParam.getStatus() == AdParam.STATUS_FAILED)) {
                    adParam.notifyClose();
                    it3.remove();
                }
            }
        }
    }

    public final AdParam findParam(HashMap<String, String> hashMap, boolean updateParams) {
        if (hashMap == null) {
            return null;
        }
        String id = hashMap.get(StringDecoder.decode(new byte[]{}, 49));
        if (id == null) {
            return null;
        }
        AdParam findAd = adParams.get(Integer.parseInt(id));
        if (updateParams && findAd != null && hashMap.size() > 5) {
            findAd.setParams(hashMap);
        }
        return findAd;
    }
}
