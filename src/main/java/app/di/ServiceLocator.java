/*
 * Builds a process-wide registry of service objects. On first use of the class, the JVM runs its
 * static initializers in textual order, and each public static field asks the shared CommandRunner
 * for an instance of its declared type. Callers then read the fields directly instead of doing
 * their own lookups, so each lookup happens once per class load. The fields are not final, so any
 * code can replace an entry later, and readers see whatever was last assigned. If any lookup
 * throws, class initialization fails and later uses of the class get NoClassDefFoundError.
 */
package app.di;

import app.di.services.StartupTask;
import app.di.services.AdPlatformView;
import app.di.services.AdListener;
import app.di.services.ApproveDialog;
import app.di.services.ActivityResultListener;
import app.di.services.AdLoader;
import app.di.services.AdSplashHelper;
import app.di.services.AdQueue;
import app.di.services.SubscriptionHost;
import app.di.services.AdRouter;
import app.di.services.ChannelHost;
import app.di.services.LifecycleCallbacks;
import app.di.services.AdCloseListener;
import app.di.services.AdTracker;
import app.di.services.MainThread;
import app.di.services.ConfigLoader;
import app.di.services.AdCache;
import app.di.services.ConfigHandler;
import app.di.services.AdTimer;
import app.di.services.AdDisplay;
import app.di.services.AdNetwork;
import app.di.services.AdPolicy;
import app.di.services.FeeInfoManager;
import app.di.services.AdStorage;
import app.di.services.AdSize;
import app.di.services.AdListenerHolder;
import app.di.services.AdEventBus;
import app.di.services.AdSession;
import app.di.services.ActivityCallbacks;
import app.di.services.AdReporter;
import app.di.services.AdInfo;
import app.di.services.AdGate;
import app.di.services.AdCallbacks;
import app.di.services.AdUtils;
import app.di.services.AdCoordinator;
import app.di.services.AdManager2;
import app.di.services.AdConfig;
import app.di.services.AdPreloader;
import app.di.services.AdHelper;
import app.di.services.InstanceFactory;
import app.di.services.LoginTipService;
import app.di.services.LifecycleService;
import app.di.services.ReadyListener;
import app.di.services.ResumeCallbacks;
import app.di.services.SdkModule;
import app.di.services.UpdateHandler;
import app.di.services.Navigator;

/**
 * 集中持有各服务实例，类加载时经 CommandRunner 逐个获取。
 */
public class ServiceLocator {
    /**
     * This must stay above every other field. Static initializers run top to bottom, so moving
     * this declaration lower would leave it null when the field initializers call get, throwing
     * NullPointerException during class initialization. Because it is final, it cannot be swapped
     * after the class loads.
     */
    private static final CommandRunner commandRunner = CommandRunner.instance;

    /**
     * Field names here do not always match their types: this InstanceFactory is held under the
     * name instanceCache. Search by the declared type when tracing where a service comes from.
     */
    public static InstanceFactory instanceCache = commandRunner.get(InstanceFactory.class);
    public static AdListener serviceCache = commandRunner.get(AdListener.class);
    public static AdCoordinator coordinator = commandRunner.get(AdCoordinator.class);
    public static ActivityResultListener pendingCache =
            commandRunner.get(ActivityResultListener.class);

    public static ActivityCallbacks configCache = commandRunner.get(ActivityCallbacks.class);
    public static ConfigLoader configLoader = commandRunner.get(ConfigLoader.class);
    public static LifecycleCallbacks fallbackCache = commandRunner.get(LifecycleCallbacks.class);
    /**
     * The lookups run in declaration order. If code run from inside get reads a field of this
     * class declared further down, on the same thread during initialization, it sees that field's
     * default null value, not the looked-up service.
     */
    public static StartupTask startupTask = commandRunner.get(StartupTask.class);
    public static AdInfo adInfo = commandRunner.get(AdInfo.class);
    public static AdRouter adRouter = commandRunner.get(AdRouter.class);
    public static AdDisplay adDisplay = commandRunner.get(AdDisplay.class);
    public static AdSize adSize = commandRunner.get(AdSize.class);
    public static AdTracker adTracker = commandRunner.get(AdTracker.class);
    public static AdEventBus adEventBus = commandRunner.get(AdEventBus.class);
    public static FeeInfoManager feeInfoManager = commandRunner.get(FeeInfoManager.class);
    public static MainThread mainThread = commandRunner.get(MainThread.class);
    public static AdReporter adReporter = commandRunner.get(AdReporter.class);
    public static ApproveDialog approveDialog = commandRunner.get(ApproveDialog.class);
    public static AdQueue adQueue = commandRunner.get(AdQueue.class);
    public static AdStorage adStorage = commandRunner.get(AdStorage.class);
    public static AdManager2 adManager2 = commandRunner.get(AdManager2.class);
    public static AdTimer adTimer = commandRunner.get(AdTimer.class);
    public static AdPreloader adPreloader = commandRunner.get(AdPreloader.class);
    public static AdCache adCache = commandRunner.get(AdCache.class);
    public static AdPolicy adPolicy = commandRunner.get(AdPolicy.class);
    public static AdGate adGate = commandRunner.get(AdGate.class);
    public static AdCallbacks adCallbacks = commandRunner.get(AdCallbacks.class);
    public static AdUtils adUtils = commandRunner.get(AdUtils.class);
    public static AdPlatformView platformView = commandRunner.get(AdPlatformView.class);
    public static AdListenerHolder adListenerHolder = commandRunner.get(AdListenerHolder.class);
    public static AdSplashHelper splashHelper = commandRunner.get(AdSplashHelper.class);
    public static AdConfig adConfig = commandRunner.get(AdConfig.class);
    public static ChannelHost channelHost = commandRunner.get(ChannelHost.class);
    public static AdLoader adLoader = commandRunner.get(AdLoader.class);
    public static AdNetwork adNetwork = commandRunner.get(AdNetwork.class);
    public static AdSession adSession = commandRunner.get(AdSession.class);
    public static AdHelper adHelper = commandRunner.get(AdHelper.class);
    public static SubscriptionHost subscriptionHost = commandRunner.get(SubscriptionHost.class);
    /**
     * Here configListener holds a ConfigHandler, and fields such as configCache and fallbackCache
     * hold callback types. Rely on the type after each name, not on the name, when choosing which
     * field to use.
     */
    public static ConfigHandler configListener = commandRunner.get(ConfigHandler.class);
    public static AdCloseListener adCloseListener = commandRunner.get(AdCloseListener.class);
    public static LifecycleService lifecycleCache = commandRunner.get(LifecycleService.class);
    public static ResumeCallbacks resumeCache = commandRunner.get(ResumeCallbacks.class);
    public static UpdateHandler updateHandler = commandRunner.get(UpdateHandler.class);
    public static Navigator navigator = commandRunner.get(Navigator.class);
    public static ReadyListener readyListener = commandRunner.get(ReadyListener.class);
    public static LoginTipService loginTipService = commandRunner.get(LoginTipService.class);
    /**
     * This is the last lookup. Once it returns, class initialization is complete and every field
     * above holds the value get returned for it.
     */
    public static SdkModule sdkModule = commandRunner.get(SdkModule.class);
}
