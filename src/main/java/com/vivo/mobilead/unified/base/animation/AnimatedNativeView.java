/*
 * A template-driven widget that wraps an AnimationView, gathers shake, timing and hit-area values
 * from the parser's attribute callbacks, and packs them into an AdAsset with an AdStyleConfig when
 * parsing ends. A background task then fetches the animation source once if ResourceCache lacks
 * it. bind loads the animation, attaches a ShakeListener for shake types, and installs a touch
 * listener that sorts each gesture into a swipe or a tap and reports it through the
 * RewardVideoController. Order matters: the constructor resolves attribute ids, then setAttribute
 * calls, then onParseValueFinished (the only place adInfo and shakeManager are assigned), then
 * bind.
 */
package com.vivo.mobilead.unified.base.animation;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAsset;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.Margins;
import com.vivo.ad.model.AdStyleConfig;
import com.vivo.ad.view.AnimationView;
import com.vivo.ad.view.ShakeListener;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.HttpRequest2;
import com.vivo.mobilead.unified.base.template.RewardVideoController;
import com.vivo.mobilead.unified.base.vaf.TouchHandler;
import com.vivo.mobilead.unified.base.vaf.VafUtils;
import com.vivo.mobilead.util.ThreadUtils2;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Holds parsed attribute values in fields until onParseValueFinished turns them into adInfo.
 */
public class AnimatedNativeView extends NativeViewBase {
    /**
     * Parsed from the adModelId attribute; when non-null it is scaled and attached to adInfo, and
     * its left, top, width and height bound the area where a tap is reported.
     */
    private Margins adModel;
    private AnimationView animationView;
    /**
     * Drives isShakeable, isSwipeable and isInteractionEnabled through AdAsset; the touch listener
     * also tests it directly against 5, 3, 1 and 2.
     */
    private int interactionType = -1;
    /**
     * Defaults in this group apply when the template gives no value for the key.
     */
    private long startDelay = 500;
    private long endDelay = 500;
    private float shakeIntensity = 10;
    /**
     * Set by the float attribute under extraId and passed on as the config's title size.
     */
    private float shakeRange = 15;
    /**
     * Stored in pixels: the float attribute is converted with dp2px, the px attribute is taken
     * raw, and rp attributes go through rp2px.
     */
    private float shakeOffset = 10;
    /**
     * Set by the float attribute under shakeRangeId.
     */
    private float shakeSpacing = 5;
    /**
     * Becomes the config's footer size, which bind multiplies by mScaleFactor for the swipe
     * distance.
     */
    private float shakeDamping = 5;
    /**
     * Created in bind only for swipeable types with a parent; null otherwise, so every use checks
     * for null.
     */
    private TouchHandler touchHandler;
    private RewardVideoController clickListener;

    /**
     * Int keys resolved once in the constructor and compared against the key in each setAttribute
     * overload.
     */
    private int interactionTypeId;
    private int sourceId;
    private int startDelayId;
    private int endDelayId;
    private int shakeIntensityId;
    private int extraId;
    private int offsetId;
    private int adModelId;
    private int shakeRangeId;
    private int shakeDampingId;

    /**
     * Creates a new instance for every build call.
     */
    public static class Builder implements ViewBase.IBuilder{

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new AnimatedNativeView(context, cache);
        }
    }

    /**
     * Holds only a literal value; an expression value goes to the view cache and leaves this null.
     */
    public String getSource(){
        return source;
    }

    public boolean isShakeable(){
        return AdAsset.isGroupEType(interactionType);
    }

    public boolean isSwipeable(){
        return AdAsset.isGroupFType(interactionType);
    }


    /**
     * Pause, release and resume forward straight to the wrapped AnimationView.
     */
    public void pause(){
        animationView.pauseAnimation();
    }

    public void release(){
        animationView.release();
    }

    public void resume(){
        animationView.resumeAnimation();
    }


    /**
     * Resolves every attribute name to an int id once, so the per-attribute callbacks compare ints
     * rather than strings.
     */
    public AnimatedNativeView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        animationView = new AnimationView(context.forViewConstruction());
        // The AnimationView becomes the native view that the base class measures and draws.
        __mNative = animationView;
        StringLoader stringLoader = context.getStringLoader();
        interactionTypeId = stringLoader.getStringId(StringDecoder.decode(new byte[]{},219), false);
        sourceId = stringLoader.getStringId(StringDecoder.decode(new byte[]{},117), false);
        startDelayId = stringLoader.getStringId(TextDecoding.decode(new byte[]{}
                ,154), false);
        endDelayId = stringLoader.getStringId(TextDecoding.decode(new byte[]{}
                ,135), false);
        shakeIntensityId = stringLoader.getStringId(StringDecoder.decode(new byte[]{},198), false);
        extraId = stringLoader.getStringId(TextDecoding.decode(new byte[]{}
                ,111), false);
        offsetId = stringLoader.getStringId(TextDecoding.decode(new byte[]{}
                ,15), false);
        adModelId = stringLoader.getStringId(TextDecoding.decode(new byte[]{}
                ,75),
                false);
        shakeRangeId = stringLoader.getStringId(TextDecoding.decode(new byte[]{}
                ,160),
                false);

        shakeDampingId = stringLoader.getStringId(TextDecoding.decode(new byte[]{}
                ,199),
                false);

    }

    /**
     * Used as the title of adInfo, which the background task treats as a URL, and in bind as the
     * key for both the cache lookup and the animation.
     */
    private String source;

    /**
     * Guards the background fetch so it starts at most once per instance, even if parsing finishes
     * again.
     */
    private boolean preloaded;

    /**
     * Builds a fresh AdAsset on each call and replaces adInfo, so a later call discards earlier
     * values.
     */
    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);

        AdAsset adInfo = new AdAsset();
        adInfo.setType(interactionType);
        adInfo.setTitle(source);

        // The hit area is scaled to the same factor as the view before it is attached.
        if (adModel != null) {
            adModel.setScale(mScaleFactor);
            adInfo.setSubAd(adModel);
        }


        // Config slots carry values unrelated to their names: scale goes into alpha, shakeRange
        // into title size, startDelay into show delay, shakeIntensity into body size, endDelay
        // into hide delay, shakeOffset into icon size, shakeSpacing into subtitle size and
        // shakeDamping into footer size.
        AdStyleConfig shakeConfig = new AdStyleConfig();
        shakeConfig.setAlpha(mScaleFactor);
        shakeConfig.setTitleSize(shakeRange);
        shakeConfig.setShowDelay(startDelay);
        shakeConfig.setBodySize(shakeIntensity);
        shakeConfig.setHideDelay(endDelay);
        shakeConfig.setIconSize(shakeOffset);
        shakeConfig.setSubtitleSize(shakeSpacing);
        shakeConfig.setFooterSize(shakeDamping);
        adInfo.setExtraConfig(shakeConfig);


        // Stored before the background task starts, so the task sees this asset or a later one.
        this.adInfo = adInfo;

        // Fetch the animation resource once in the background when it is not cached yet
        if (!preloaded) {
            preloaded = true;

            // Runs off the calling thread and reads adInfo through the static accessor when it
            // runs, not when it is queued.
            ThreadUtils2.executeOnCachedPool(new SafeRunnable() {

                @Override
                public void safelyRun() {

                    AdAsset adInfo = getAdInfo(AnimatedNativeView.this);

                    if(adInfo == null){
                        return;
                    }

                    // An empty title ends the task, and so does a URL that ResourceCache already
                    // reports as cached.
                    String url = adInfo.getTitle();
                    boolean preload = adInfo != null && !TextUtils.isEmpty(url);
                    if (preload) {
                        preload = !ResourceCache.getInstance().containsImage(url);
                    }
                    if (preload) {
                        HttpRequest2 requestSpec = new HttpRequest2(url, null);
                        HttpRequest request = new HttpRequest(requestSpec);
                        // A RequestException is caught and ignored, so a failed fetch ends the
                        // task quietly.
                        try {
                            request.execute();
                        } catch (RequestException e) {
                        }
                    }
                }
            });
        }

        animationView.setType(adInfo.getType());

        // A new ShakeManager is built only for shake types; otherwise shakeManager keeps its
        // earlier value, which starts as null.
        if (isShakeable()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            // Each setter reads back the config slot filled above, for example setShakeRange gets
            // shakeRange through the title size.
            shakeManager.setShakeOffset(shakeConfig.getIconSize());
            shakeManager.setStartDelay(shakeConfig.getShowDelay());
            shakeManager.setShakeIntensity(shakeConfig.getBodySize());
            shakeManager.setShakeRange(shakeConfig.getTitleSize());
            shakeManager.setShakeSpacing(shakeConfig.getSubtitleSize());
            shakeManager.setShakeRate(shakeConfig.getBorderWidth());
            animationView.setShakeManager(shakeManager);
        }
    }

    /**
     * Static accessors let the anonymous runnable and touch listener read this instance's private
     * state.
     */
    public static AdAsset getAdInfo(AnimatedNativeView view) {
        return view.adInfo;
    }
    public static int getInteractionTypeOf(AnimatedNativeView view) {
        return view.getInteractionType();
    }
    public static TouchHandler getTouchHandler(AnimatedNativeView view) {
        return view.touchHandler;
    }
    public static RewardVideoController getClickListener(AnimatedNativeView view) {
        return view.clickListener;
    }
    public static Margins getAdModel(AnimatedNativeView view) {
        return view.adModel;
    }

    private AdAsset adInfo;

    private int getInteractionType() {
        return interactionType;
    }

    /**
     * Set this before bind, because bind passes the current listener to the ShakeListener and
     * TouchHandler; the touch listener reads it again at each event.
     */
    public void setClickListener(RewardVideoController listener) {
        clickListener = listener;
    }


    private ShakeManager shakeManager;


    /**
     * Does nothing without a shake manager and returns 0 in every case.
     */
    public int startShake() {
        if (shakeManager != null) {
            shakeManager.start();
        }
        return 0;
    }

    /** The acceleration of the last shake (for the sensor report). */
    public double getSensorX() {
        return shakeManager != null ? shakeManager.getLastValues()[0] : 0;
    }

    /**
     * Second component of the same values array as getSensorX, or 0 without a manager.
     */
    public double getSensorY() {
        return shakeManager != null ? shakeManager.getLastValues()[1] : 0;
    }

    /**
     * Third component, or 0 without a manager.
     */
    public double getSensorZ() {
        return shakeManager != null ? shakeManager.getLastValues()[2] : 0;
    }

    /**
     * Reports 0.0 until bind has created a touch handler.
     */
    public double getTouchProgress() {
        return touchHandler != null ? touchHandler.getTouchProgress() : 0.0;
    }

    /**
     * Does nothing without a shake manager and returns 0 in every case.
     */
    public int stopShake() {
        if(shakeManager != null) {
            shakeManager.stop();
        }
        return 0;
    }

    private Margins loadAdModel(String adModelStr) {
        return VafUtils.parseMargins(mContext, adModelStr);
    }

    /**
     * A null model makes this a no-op; any exception inside hides this view and the parent.
     */
    public void bind(AdModel model, ViewBase parent) {

        if(model == null){
            return;
        }
        try {
            // The local cache path for source is handed over together with source itself.
            animationView.setAnimation(ResourceCache.getInstance().getImagePath(mContext.forViewConstruction(), source), source);

            // Type 7 plays once and every other type, or a missing adInfo, loops.
            if (adInfo != null && adInfo.getType() == 7) {
                animationView.loop(false);
            } else {
                animationView.loop(true);
            }
            // Only a shake type gives a non-null shakeManager here, so only shake types get a
            // listener.
            if (shakeManager != null) {
                ShakeListener shakeListener = new ShakeListener(mContext.forViewConstruction(), shakeManager, animationView,
                        null, this, clickListener, false);
                shakeManager.setShakeListener(shakeListener);
            }

            TextDelegate textDelegate = new TextDelegate(animationView);
            animationView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            // The x and y fields keep the down position so the up event can measure the travel.
            animationView.setOnTouchListener(new View.OnTouchListener() {
                public float x,y;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unhandled; for example type 3 with ad
                    // channel 1 is ignored, while type 3 with channel 2 is handled.
                    if (getInteractionTypeOf(AnimatedNativeView.this) == 5
                            || (getInteractionTypeOf(AnimatedNativeView.this) == 3
                            && model.getAdChannel() != 2)) {
                        return false;
                    }
                    // A new gesture clears the handler's earlier points before recording the
                    // start.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x = event.getRawX();
                        y = event.getRawY();
                        if (getTouchHandler(AnimatedNativeView.this) != null) {
                            getTouchHandler(AnimatedNativeView.this).reset();
                            getTouchHandler(AnimatedNativeView.this).recordPoint(new Pair<>(x, y));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float x1 = event.getRawX();
                        float y1 = event.getRawY();
                        if (getTouchHandler(AnimatedNativeView.this) != null) {
                            getTouchHandler(AnimatedNativeView.this).recordPoint(new Pair<>(x1, y1));
                        }
                        // Movement beyond 24 px counts as a swipe, otherwise as a click
                        if (Math.sqrt(Math.pow(x1 - x, 2) + Math.pow(y1 - y, 2)) > 24.0) {
                            // Example: down at (100,100) and up at (120,115) gives
                            // sqrt(400+225)=25, which exceeds 24, so this is a swipe; up at
                            // (110,110) gives about 14.1, so it is a tap. A swipe on a
                            // non-swipeable type is consumed with no report.
                            if (!isSwipeable()) {
                                return true;
                            }
                            if (getTouchHandler(AnimatedNativeView.this) != null) {
                                double progress = getTouchHandler(AnimatedNativeView.this).getTouchProgress();
                                // When the progress falls short, nothing is reported and the final
                                // return true consumes the event.
                                boolean isReached = getTouchHandler(AnimatedNativeView.this).isReached(progress);
                                if (isReached) {
                                    // Types 1 and 2 report 1 and every other type reports -1.
                                    int adType = (getInteractionTypeOf(AnimatedNativeView.this) == 1
                                            || getInteractionTypeOf(AnimatedNativeView.this) == 2) ?
                                            1 : -1;
                                    if (getClickListener(AnimatedNativeView.this) != null) {

                                        getClickListener(AnimatedNativeView.this).onTapReportWithRatio(AnimatedNativeView.this,
                                                AnimatedNativeView.this.isAutoDL(),
                                                VafUtils.getActionParamString(AnimatedNativeView.this),
                                                adType, progress,
                                                (int) event.getRawX(), (int) event.getRawY(),
                                                (int) event.getX(), (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                        } else { // 点击
                            // A tap on a type that is not enabled is consumed with no report.
                            if (!isInteractionEnabled()) {
                                return true;
                            }

                            if (getAdModel(AnimatedNativeView.this) != null) {
                                float clickedX = event.getX();
                                float clickedY = event.getY();
                                // Example: top 20, height 100 and measured height 200 reject
                                // y=130, since 130>120, and accept y=50; x is checked against
                                // left, width and measured width the same way.
                                if(clickedY < getAdModel(AnimatedNativeView.this).getTop()
                                        || clickedY > getComMeasuredHeight() || clickedY>getAdModel(AnimatedNativeView.this).getHeight()+ getAdModel(AnimatedNativeView.this).getTop()
                                        || clickedX < getAdModel(AnimatedNativeView.this).getLeft() || clickedX > getComMeasuredWidth()
                                        || clickedX>getAdModel(AnimatedNativeView.this).getWidth()+ getAdModel(AnimatedNativeView.this).getLeft()) {
                                    return true;
                                }

                            }

                            if (getClickListener(AnimatedNativeView.this) != null) {

                                // Reports both screen coordinates and view-local coordinates of
                                // the up event.
                                getClickListener(AnimatedNativeView.this).onTapReport(AnimatedNativeView.this,
                                        AnimatedNativeView.this.isAutoDL(),
                                        VafUtils.getActionParamString(AnimatedNativeView.this),
                                        (int) event.getRawX(), (int) event.getRawY(),
                                        (int) event.getX(), (int) event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move events add points so the handler can compute progress.
                        float x2 = event.getRawX();
                        float y2 = event.getRawY();
                        if (getTouchHandler(AnimatedNativeView.this) != null) {
                            getTouchHandler(AnimatedNativeView.this).recordPoint(new Pair<>(x2, y2));
                        }
                    }

                    // Every handled event is consumed so the view keeps getting the rest of the
                    // gesture.
                    return true;
                }
            });

            // Swipe handling sits on the parent's native view; without a parent the widget hides
            // itself.
            if (isSwipeable()) {
                if (parent != null) {
                    View parentView = parent.getNativeView();
                    TouchHandler tempTouchHandler = new TouchHandler(AnimatedNativeView.this, parentView, model);

                    tempTouchHandler.setAutoDL(AnimatedNativeView.this.isAutoDL());
                    tempTouchHandler.setActionParams(VafUtils.getActionParamString(AnimatedNativeView.this));
                    tempTouchHandler.setInteractionType(interactionType);

                    AdStyleConfig shakeConfig = adInfo != null ? adInfo.getExtraConfig() : null;
                    if (shakeConfig != null) {
                        // Example: default shakeDamping 5 at scale 2 gives a distance of 10.
                        tempTouchHandler.setDistance(shakeConfig.getFooterSize() * mScaleFactor);
                    }

                    if (parentView != null) {
                        parentView.setOnTouchListener(tempTouchHandler);
                    }
                    tempTouchHandler.setClickListener(clickListener);
                    // Stored only after full setup, so the touch listener never sees a
                    // half-configured handler.
                    touchHandler = tempTouchHandler;
                } else {
                    setVisibility(ViewBase.GONE);
                }
            }

            // For every non-swipeable type with a parent, the parent is hidden.
            if (!isSwipeable() && parent != null) {
                parent.setVisibility(ViewBase.GONE);
            }

            // Reached only when none of the steps above threw.
            model.setNeedReport(true);
        } catch (Exception e) {
            if (parent != null) {
                parent.setVisibility(ViewBase.GONE);
            }
            setVisibility(ViewBase.GONE);
        }

    }

    /**
     * Decides whether a short tap is reported at all.
     */
    public boolean isInteractionEnabled() {
        return AdAsset.isEnabledType(interactionType);
    }

    /**
     * The base class gets the first chance; only keys it rejects reach here. Expression values are
     * put in the view cache with 0 for keys set by the int overload, 1 for keys set by the float
     * overload and 2 for source. Literal values for those keys return true but are not stored,
     * except source.
     */
    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if(!ret){
            if(key == extraId){
                if(Utils.isEL(value)){
                    mViewCache.put(this, extraId, value, 1);
                }
            }else if(key == interactionTypeId){
                if(Utils.isEL(value)){
                    mViewCache.put(this, interactionTypeId, value, 0);
                }
            }else if(key == sourceId){
                if(Utils.isEL(value)) {
                    mViewCache.put(this, sourceId, value, 2);
                }else{
                    source = value;
                }
            }else if(key == startDelayId){
                if(Utils.isEL(value)){
                    mViewCache.put(this, startDelayId, value, 0);
                }
            }else if(key == endDelayId){
                if(Utils.isEL(value)){
                    mViewCache.put(this, endDelayId, value, 0);
                }
            }else if(key == shakeIntensityId){
                if(Utils.isEL(value)){
                    mViewCache.put(this, shakeIntensityId, value, 1);
                }
            }else if(key == adModelId){
                // Parsed whatever the value, yet this branch returns the base result, which is
                // false here.
                adModel = loadAdModel(value);
                return ret;
            }else if(key == shakeRangeId){
                if(Utils.isEL(value)){
                    mViewCache.put(this, shakeRangeId, value, 1);
                }
            }else if(key == shakeDampingId){
                if(Utils.isEL(value)){
                    mViewCache.put(this, shakeDampingId, value, 1);
                }
            }else{
                return ret;
            }
            return true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);

        if(!ret){
            if(key == interactionTypeId){
                interactionType = value;
            }else if(key == startDelayId){
                startDelay = value;
            }else if(key == endDelayId){
                endDelay = value;
            }else{
                return ret;
            }
            return true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if(!ret){
            if(key == shakeIntensityId) {
                shakeIntensity = value;
            }else if(key == extraId){
                shakeRange = value;
            }else if(key == offsetId){
                shakeOffset = Utils.dp2px(value);
            }else if(key == shakeDampingId){
                shakeDamping = value;
            }
            else if(key == shakeRangeId){
                shakeSpacing = value;
            }else{
                return ret;
            }
            return true;
        }
        return ret;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        boolean ret  = super.setPXAttribute(key, value);
        if(ret){
            return  true;
        }
        if(key == offsetId){
            shakeOffset = value;
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret  = super.setRPAttribute(key, value);
        if(ret){
            return  true;
        }
        if(key == offsetId){
            shakeOffset = rp2px(value);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret  = super.setRPAttribute(key, value);
        if(ret){
            return  true;
        }
        if(key == offsetId){
            shakeOffset = rp2px(value);
            return true;
        }else{
            return false;
        }
    }

}
