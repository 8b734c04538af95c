/*
 * Coordinates the app's payment channels from one shared instance. At application attach it parses
 * XML asset configs for payment and extension class names and name-to-type pairs, derives a market
 * pay type and loads extension plugins. init then creates the BasePayment channels by reflection
 * and initializes them. Orders enter through startPayFlow, orderPay or submitOrder, are checked
 * against a daily-limit guard and the channel list, and are paid by the matching channel; results
 * return through processPayOrder, which logs analytics, notifies the listener on the main thread
 * and may retry through channel 13. Activity and application lifecycle calls are forwarded to
 * initialized channels and loaded plugins, and initCommon must run before init because init
 * instantiates the class names that parsePayConfig collects.
 */
package pay.order;

import analytics.events.AnalyticsManager;
import app.base.SingletonBase;
import app.concurrent.BackgroundExecutor;
import app.di.ServiceLocator;
import app.ui.widget.LayoutUtils;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.MainThread;
import app.util.MainThreadUtils;
import app.util.MmkvStore;
import app.util.PrefsStore;
import app.util.SecureAssetLoader;
import app.launch.AdManager;
import app.config.remote.AppConfig;
import app.model2.Descriptor;
import app.model2.Option;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import com.android.hgj.inapp.IInApp;
import com.sdk.bridge.SdkFacade;
import com.channel.sdk.support.common.tools.Utils;
import com.config.RemoteConfig;
import com.extension.plugin.api.ExtensionPlugin;
import com.oOO.OoO.payment.BasePayment;
import com.xd.xxshsj.vivo.R;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * getManager asks SingletonBase.getInstance for the PayManager instance; most fields are public so
 * the anonymous runnables below and outside callers read and replace them directly.
 */
public class PayManager extends SingletonBase {
    public ProgressDialog progressDialog = null;
    public boolean appContextInited = false;
    /**
     * Filled by addPaySubResultCallback, which drops null listeners.
     */
    public List<PaySubResultListener> subResultListeners = new ArrayList<>();
    /**
     * Zero means no default yet; getDefaultPayType then resolves it from requestedPayType on
     * demand.
     */
    public int defaultPayType = 0;
    public Runnable logoutCallback = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameCallback = null;
    public Runnable loginCallback = null;
    public Runnable certificationCallback = null;
    public Runnable vivoPrivilegeGameCallback = null;
    /**
     * Receivers for submitted orders; while this list is empty, submitOrder queues orders in
     * pendingResults, and addPayResultCallback flushes that queue.
     */
    public List<SubResultCallback> payResultCallbacks = new ArrayList<>();
    public Runnable exitFallbackCallback = null;
    public Runnable vivoReadyCallback = null;
    public Runnable openMarketCallback = null;
    public Runnable killProcessCallback = null;
    /**
     * Last order map built by orderPay, with each value turned into a string and null values
     * dropped.
     */
    public HashMap<String, String> orderTempInfo = null;
    /**
     * Last remote-config value handed to downloadFile, so requestPayType starts a download only
     * when that value changes.
     */
    public String lastUpdateUrl = "";
    public PayEventListener listener = null;
    /**
     * Cached copy of the persisted pay type; zero means it has not been loaded, so
     * getStoredPayType reads storage again.
     */
    public int savedPayType;
    /**
     * Starts at -1 so the first requestPayType call with any real type counts as a change and
     * triggers resolution.
     */
    public int requestedPayType = -1;
    /**
     * Set by updateMarketType from the configured pay types; zero when the config gave none.
     */
    public int marketType = 0;
    /**
     * isPaying is true while this is above zero, and setOrderState ignores every change once it
     * reaches 2.
     */
    public int orderState = 0;
    /**
     * Static, filled by parsePayConfig and instantiated as ExtensionPlugin objects by
     * loadExtensionPlugins.
     */
    public static final List<String> extensionClassNames = new ArrayList<>();
    /**
     * Static list of BasePayment class names filled by parsePayConfig and instantiated by init.
     */
    public static final List<String> pluginClassNames = new ArrayList<>();
    public String logTag = TextDecoding.decode(new byte[]{}, 23);
    /**
     * Maps a configured pay name to its type; when two configs share a name, the later one parsed
     * wins.
     */
    public final HashMap<String, Integer> payTypeByName = new HashMap<>();
    /**
     * Channels in the order their classes were instantiated; getPayChannel and tryPayWithType use
     * the first channel whose type matches.
     */
    public final List<BasePayment> payChannels = new ArrayList<>();
    public final List<ExtensionPlugin> extensionPlugins = new ArrayList<>();
    /**
     * Orders submitted before any pay result callback was registered, kept until
     * addPayResultCallback delivers them.
     */
    public final List<PaymentParams> pendingResults = new ArrayList<>();

    public static PayManager getManager() {
        return getInstance(PayManager.class);
    }

    /**
     * Reads manifest meta-data through DeviceUtils and drops its first three characters only when
     * it is longer than three: "abc123" gives "123", "abc" comes back unchanged, and an empty or
     * null value is returned as it is.
     */
    public String getMetaValue(String key) {
        boolean have_substring;
        String value = DeviceUtils.getMetaData(AdManager.getInstance().getContext(), key);
        if (TextUtils.isEmpty(value)) {
            have_substring = false;
        } else {
            have_substring = value.length() > 3;
        }
        return have_substring ? value.substring(3) : value;
    }

    /**
     * Maps a requested pay code to a channel type and makes sure that channel is ready, using 0
     * when it is not. For example, 4 tries the channel of type 5 and returns 5 if initOrPay
     * succeeds, else 0. Codes 0 and 1 use the market type; 12 and 13 fall back to the market type
     * instead of 0; 14 maps to 10 without any readiness check; codes not listed, such as 7 or 9,
     * become 0.
     */
    public int resolvePayType(int payType) {
        if (payType == 0 || 1 == payType) {
            payType = tryMarketPay();
        } else if (2 == payType) {
            payType = tryPayWithType(1) ? 1 : 0;
        } else if (3 == payType) {
            payType = tryPayWithType(3) ? 3 : 0;
        } else if (4 == payType) {
            payType = tryPayWithType(5) ? 5 : 0;
        } else if (5 == payType) {
            payType = tryPayWithType(6) ? 6 : 0;
        } else if (6 == payType) {
            payType = tryPayWithType(7) ? 7 : 0;
        } else if (8 == payType) {
            payType = tryPayWithType(2) ? 2 : 0;
        } else if (10 == payType) {
            payType = tryPayWithType(10) ? 10 : 0;
        } else if (11 == payType) {
            payType = tryPayWithType(11) ? 11 : 0;
        } else if (12 == payType) {
            payType = tryPayWithType(this.marketType) ? this.marketType : tryMarketPay();
        } else if (13 == payType) {
            payType = tryPayWithType(13) ? 13 : tryMarketPay();
        } else {
            payType = 14 == payType ? 10 : 0;
        }
        return payType;
    }

    /**
     * Sends role and server data only to channels that report isInited; the others miss this
     * report.
     */
    public void reportGameInfo(String userName, String roleId, int grade, String roleType, String zh, String serverName, int balance, int vip, String partyName) {
        for (BasePayment payment : this.payChannels) {
            if (payment.isInited()) {
                payment.reportUserGameInfo(userName, roleId, grade, roleType, zh, serverName, balance, vip, partyName);
            }
        }
    }

    /**
     * Logs each parsed class name, or a single message when a list is empty; parsePayConfig calls
     * it after parsing, including after a caught parse or IO failure.
     */
    public final void logPluginClassNames() {
        if (!pluginClassNames.isEmpty()) {
            for (String pluginClassName : pluginClassNames) {
                Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 48) + pluginClassName);
            }
        } else {
            Logger.debugWithStack(this.logTag, TextDecoding.decode(new byte[]{}, 147));
        }
        if (!extensionClassNames.isEmpty()) {
            for (String extensionClassName : extensionClassNames) {
                Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 41) + extensionClassName);
            }
            // Returning here skips the message reserved for an empty extension list.
            return;
        }
        Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 204));
    }

    /**
     * The flag is checked and set under the lock so this runs once; later calls do nothing even if
     * extensionClassNames changes. A class that cannot be loaded or instantiated, or that does not
     * implement ExtensionPlugin, is skipped without notice, and newInstance needs a public
     * no-argument constructor.
     */
    public void loadExtensionPlugins() {
        synchronized (this) {
            if (!this.pluginsLoaded) {
                this.pluginsLoaded = true;
                for (String className : extensionClassNames) {
                    ClassLoader loader = getClass().getClassLoader();
                    try {
                        Class cls = loader.loadClass(className);
                        if (ExtensionPlugin.class.isAssignableFrom(cls)) {
                            ExtensionPlugin extensionPlugin = (ExtensionPlugin) cls.newInstance();
                            this.extensionPlugins.add(extensionPlugin);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public Context getContext() {
        return AdManager.getInstance().getContext();
    }

    /**
     * Once the state is 2 it cannot be changed again, so 2 acts as a final state.
     */
    public void setOrderState(int state) {
        if (this.orderState != 2) {
            this.orderState = state;
        }
    }

    /**
     * The cache is only trusted when non-zero, so a stored value of 0 is read from MmkvStore on
     * every call; after saveStoredPayType the cached value is returned.
     */
    public int getStoredPayType() {
        if (this.savedPayType == 0) {
            this.savedPayType = MmkvStore.getInt(TextDecoding.decode(new byte[]{}, 100), 0);
        }
        return this.savedPayType;
    }

    public void setDefaultPayType(int payType) {
        this.defaultPayType = payType;
    }

    /**
     * Runs once, under the lock. parsePayConfig must come before updateMarketType because the
     * latter reads payTypeByName, which the parse fills.
     */
    public void initCommon(Context context) {
        synchronized (this) {
            if (!this.appContextInited) {
                this.appContextInited = true;
                parsePayConfig(context);
                updateMarketType();
                Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 40) + this.marketType);
            }
        }
    }

    /**
     * Only the first channel with the given type is tried, and its initOrPay result is returned;
     * false when no channel has that type.
     */
    public boolean tryPayWithType(int type) {
        for (BasePayment payment : this.payChannels) {
            if (payment.getPayType() == type) {
                return initOrPay(payment);
            }
        }
        return false;
    }

    public void runLogoutCallback() {
        if (this.logoutCallback != null) {
            this.logoutCallback.run();
        }
    }

    /**
     * Only status 0 counts as a success for analytics; the amount is rate divided by 100, so a
     * rate of 600 is reported as 6.0 next to the raw 600. Any throwable from analytics is caught
     * so the pay flow continues.
     */
    public void handlePayResult(PaymentParams result) {
        Logger.info(this.logTag, TextDecoding.decode(new byte[]{}, 174) + result.getStatus());
        if (result.getStatus() == 0) {
            try {
                AnalyticsManager.getInstance().pay(((float) result.getRate()) / 100.0f, result.getTradeNo(), 1, result.getRate(), result.getPayType());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Replays onChannelInited for channels already initialized, so a listener set late still hears
     * about them; passing null clears the listener without callbacks.
     */
    public void setPayListener(PayEventListener listener) {
        this.listener = listener;
        if (listener != null) {
            for (BasePayment payment : this.payChannels) {
                if (payment != null && payment.isInited()) {
                    this.listener.onChannelInited(payment);
                }
            }
        }
    }

    /**
     * An initialized channel passes its type, with its fee info once init has finished or an empty
     * string before that, to SdkFacade and returns true. Otherwise the extension plugins are
     * scanned: initialized plugins are dropped from the list, and an uninitialized plugin with the
     * same pay type makes this return false without starting the channel. If no plugin blocks it,
     * the channel's own init result is returned.
     */
    public final boolean initOrPay(BasePayment payment) {
        if (payment.isInited()) {
            if (payment.isInitFinished()) {
                SdkFacade.WvtYVIELWGJ(payment.getPayType(), payment.getFeeInfoString());
            } else {
                SdkFacade.WvtYVIELWGJ(payment.getPayType(), "");
            }
            return true;
        }
        Iterator<ExtensionPlugin> iterator = this.extensionPlugins.iterator();
        while (iterator.hasNext()) {
            ExtensionPlugin plugin = iterator.next();
            if (plugin.isInited()) {
                // Removal goes through the iterator; removing from the list inside this loop would
                // throw ConcurrentModificationException.
                iterator.remove();
            } else if (plugin.getPayType() == payment.getPayType()) {
                return false;
            }
        }
        return payment.init(AdManager.getInstance().getContext());
    }

    /**
     * Builds the fallback exit dialog; it touches views, so it is reached on the main thread
     * through openExitGame. It is not cancelable, so only the right button closes it.
     */
    public void showExitDialog() {
        LayoutInflater inflater = LayoutInflater.from(AdManager.getInstance().getContext());
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.ryr, null);
        ImageView quitIcon_iv = (ImageView) view.findViewById(R.id.to_);
        TextView title_tv = (TextView) view.findViewById(R.id.tv_tittle);
        TextView msg_tv = (TextView) view.findViewById(R.id.tv_desc);
        TextView btn1_tv = (TextView) view.findViewById(R.id.tv_left_btn);
        TextView btn2_tv = (TextView) view.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(AdManager.getInstance().getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 4098 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) plus SYSTEM_UI_FLAG_IMMERSIVE (4096), keeping
        // the navigation bar hidden while the dialog shows.
        params.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(params);
        // Width is 300dp, cut to 90% of the screen when wider: at 3x density 300dp is 900px, so on
        // a 720px-wide screen it becomes 648px.
        int quitDialogWidth = LayoutUtils.dpToPx(AdManager.getInstance().getContext(), 300.0f);
        if (dialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (quitDialogWidth > metrics.widthPixels) {
                quitDialogWidth = (metrics.widthPixels * 9) / 10;
            }
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(quitDialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        dialog.setContentView(view, lp);
        Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 254));
        // When the remote value matches the configured string, ignoring case, the icon is made
        // INVISIBLE, which keeps its layout space; otherwise the app icon is drawn.
        String showExitIcon = AppConfig.getRemoteConfig().getValue(StringDecoder.decode(new byte[]{}, 27));
        if (showExitIcon.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 222))) {
            quitIcon_iv.setVisibility(View.INVISIBLE);
        } else {
            Bitmap AppIcon = getAppIconBitmap();
            quitIcon_iv.setImageBitmap(AppIcon);
        }
        String teste = Utils.getChannelName();
        String language = Locale.getDefault().getLanguage();
        // True when the channel name equals any of three configured names; it steers the text
        // choice below.
        boolean specialChannel = teste.equals(StringDecoder.decode(new byte[]{}, 81)) || teste.equals(StringDecoder.decode(new byte[]{}, 16)) || teste.equals(TextDecoding.decode(new byte[]{}, 178));
        Logger.debugWithStack(this.logTag, TextDecoding.decode(new byte[]{}, 11) + teste + TextDecoding.decode(new byte[]{}, 74) + language + TextDecoding.decode(new byte[]{}, 71) + specialChannel);
        String rightText;
        // Picks one of three text sets: Chinese language together with one specific channel comes
        // first; next, any non-Chinese language outside the special channels; every remaining case
        // uses the third set.
        if (language.equals(Locale.CHINESE.getLanguage()) && TextDecoding.decode(new byte[]{}, 187).equals(teste)) {
            title_tv.setText(TextDecoding.decode(new byte[]{}, 128));
            msg_tv.setText(TextDecoding.decode(new byte[]{}, 107));
            btn1_tv.setText(TextDecoding.decode(new byte[]{}, 32));
            rightText = StringDecoder.decode(new byte[]{}, 190);
        } else if (!language.equals(Locale.CHINESE.getLanguage()) && !language.equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && !specialChannel) {
            title_tv.setText(StringDecoder.decode(new byte[]{}, 7));
            msg_tv.setText(StringDecoder.decode(new byte[]{}, 250));
            btn1_tv.setText(TextDecoding.decode(new byte[]{}, 245));
            rightText = TextDecoding.decode(new byte[]{}, 228);
        } else {
            title_tv.setText(StringDecoder.decode(new byte[]{}, 214));
            msg_tv.setText(TextDecoding.decode(new byte[]{}, 225));
            btn1_tv.setText(StringDecoder.decode(new byte[]{}, 15));
            rightText = StringDecoder.decode(new byte[]{}, 14);
        }
        btn2_tv.setText(rightText);
        // The left button runs loginCallback if set, else logoutCallback, and leaves the dialog
        // open.
        btn1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (PayManager.this.loginCallback != null) {
                    PayManager.this.loginCallback.run();
                } else if (PayManager.this.logoutCallback != null) {
                    PayManager.this.logoutCallback.run();
                }
            }
        });
        btn2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        // The extra logout row is shown only when that feature name is enabled, and it calls
        // AdManager.logout.
        if (Utils.getEnabledFeatures().contains(TextDecoding.decode(new byte[]{}, 184))) {
            TextView out_tv = (TextView) view.findViewById(R.id.tv_logout);
            out_tv.setVisibility(View.VISIBLE);
            out_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    AdManager.getInstance().logout();
                }
            });
        }
        dialog.show();
    }

    /**
     * Clears the three collections and refills them from the asset texts listed under a meta-data
     * key. Each text is parsed as XML and only the first element of each of four tag names is
     * read. An IO or parse failure stops the loop, keeping entries already added; a non-numeric
     * pay type throws NumberFormatException, which these catches do not handle, so it leaves the
     * method before logPluginClassNames.
     */
    public final void parsePayConfig(Context context) {
        extensionClassNames.clear();
        pluginClassNames.clear();
        this.payTypeByName.clear();
        try {
            List<String> configList = SecureAssetLoader.listAssetTexts(context, DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 30)));
            // With no config texts nothing is added and the class-name log is skipped, so init
            // later finds no channels to create.
            if (configList == null || configList.size() == 0) {
                Logger.debugWithStack(this.logTag, TextDecoding.decode(new byte[]{}, 146));
                return;
            }
            Logger.debugWithStack(this.logTag, TextDecoding.decode(new byte[]{}, 162) + configList.size());
            for (String config : configList) {
                // getBytes uses the platform default charset to turn the asset text back into
                // bytes for the parser.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(config.getBytes()));
                Element rootElement = doc.getDocumentElement();
                if (rootElement != null) {
                    Element pluginsElement = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 138)).item(0);
                    if (pluginsElement != null) {
                        List<String> list = pluginClassNames;
                        // The contains checks keep class names unique across configs, so listing
                        // the same class twice creates one instance.
                        if (!list.contains(pluginsElement.getTextContent())) {
                            list.add(pluginsElement.getTextContent());
                        }
                    }
                    Element extensionsElement = (Element) rootElement.getElementsByTagName(TextDecoding.decode(new byte[]{}, 217)).item(0);
                    if (extensionsElement != null) {
                        List<String> list2 = extensionClassNames;
                        if (!list2.contains(extensionsElement.getTextContent())) {
                            list2.add(extensionsElement.getTextContent());
                        }
                    }
                    Element payNameElement = (Element) rootElement.getElementsByTagName(TextDecoding.decode(new byte[]{}, 118)).item(0);
                    String payName = payNameElement != null ? payNameElement.getTextContent() : "";
                    Element payTypeElement = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 191)).item(0);
                    // Pay type text "3" gives 3; a missing or empty element gives 1.
                    int payType = payTypeElement != null && payTypeElement.getTextContent() != null && payTypeElement.getTextContent().length() > 0
                            ? Integer.parseInt(payTypeElement.getTextContent()) : 1;
                    // Entries with no pay name are not stored, so their type never counts in
                    // updateMarketType.
                    if (payName.length() > 0) {
                        this.payTypeByName.put(payName, payType);
                    }
                }
            }
        } catch (IOException e) {
            Logger.debug(this.logTag, StringDecoder.decode(new byte[]{}, 212) + e.getMessage());
        } catch (ParserConfigurationException e) {
            Logger.debug(this.logTag, StringDecoder.decode(new byte[]{}, 181) + e.getMessage());
        } catch (SAXException e) {
            Logger.debug(this.logTag, StringDecoder.decode(new byte[]{}, 158) + e.getMessage());
        }
        logPluginClassNames();
    }

    /**
     * Lifecycle forwards like this one reach only channels whose isInited is true.
     */
    public void activityOnActivityResult(Activity that, int requestCode, int resultCode, Intent data) {
        for (BasePayment payment : this.payChannels) {
            if (payment.isInited()) {
                payment.onActivityResult(that, requestCode, resultCode, data);
            }
        }
    }

    /**
     * After the first init, an activity that implements IInApp has its launch intent passed to the
     * channels; init is then a no-op, since it runs once.
     */
    public void activityOnCreate(Activity that) {
        if (this.initialized && that.getIntent() != null && (that instanceof IInApp)) {
            activityOnNewIntent(that.getIntent());
        }
        init(that);
    }

    public void activityOnDestroy(Activity that) {
        for (BasePayment payment : this.payChannels) {
            if (payment.isInited()) {
                payment.onDestroy(that);
            }
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayment payment : this.payChannels) {
            if (payment.isInited()) {
                payment.onNewIntent(intent);
            }
        }
    }

    public void activityOnPause(Activity that) {
        for (BasePayment payment : this.payChannels) {
            if (payment.isInited()) {
                payment.onPause(that);
            }
        }
        // Pausing also releases OrderManager, paired with retryPending on resume.
        OrderManager.getInstance().release();
    }

    public void activityOnResume(Activity that) {
        for (BasePayment payment : this.payChannels) {
            if (payment.isInited()) {
                payment.onResume(that);
            }
        }
        // Resuming asks OrderManager to retry pending work after the channels have resumed.
        OrderManager.getInstance().retryPending();
    }

    public void activityOnStart(Activity that) {
        for (BasePayment payment : this.payChannels) {
            if (payment.isInited()) {
                payment.onStart(that);
            }
        }
    }

    public void addPaySubResultCallback(PaySubResultListener updateFeeInfoListener) {
        if (updateFeeInfoListener == null) {
            return;
        }
        this.subResultListeners.add(updateFeeInfoListener);
    }

    /**
     * The earliest hook: config parsing and plugin loading happen here, so applicationOnCreate,
     * which only walks the loaded plugin list, finds nothing unless this ran first.
     */
    public void applicationAttachBaseContext(Application app, Context baseContext) {
        initCommon(app);
        loadExtensionPlugins();
        for (ExtensionPlugin plugin : this.extensionPlugins) {
            plugin.attachBaseContext(app, baseContext);
        }
    }

    public void applicationOnCreate(Application app) {
        for (ExtensionPlugin plugin : this.extensionPlugins) {
            plugin.onCreate(app);
        }
    }

    public Application getApplication() {
        return AdManager.getInstance().getApplication();
    }

    /**
     * Resolves a requested type on demand, then lets a non-zero market type override any default
     * below 10. With market type 3: default 11 returns 11, default 5 returns 3, default 0 returns
     * 3.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.requestedPayType > 0) {
            setDefaultPayType(resolvePayType(this.requestedPayType));
        }
        if (getMarketType() != 0 && this.defaultPayType < 10) {
            return getMarketType();
        }
        return this.defaultPayType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * True when no certification callback is installed.
     */
    public boolean isCertificationed() {
        return this.certificationCallback == null;
    }

    /**
     * Set by init and read by activityOnCreate to decide whether to redeliver the launch intent.
     */
    public boolean initialized = false;
    public boolean pluginsLoaded = false;

    /**
     * Runs once, under the lock. It opens the daily-limit prefs, then creates a channel for each
     * configured class that extends BasePayment, skipping failures silently. Channels whose pay
     * attribute is 1 are created but not initialized here; all others go through initOrPay.
     * OrderManager and PrefsStore are set up next, and the ready listener learns whether any
     * channel has one of the special types.
     */
    public void init(Context context) {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                this.paySession.openPrefs(TextDecoding.decode(new byte[]{72, 110, 99, 81, 99, 82, 120, 53, 74, 108, 89, 51, 84, 104, 70, 106, 66, 109, 85, 75, 101, 66, 119, 61, 10}, 104));
                for (String className : pluginClassNames) {
                    ClassLoader loader = getClass().getClassLoader();
                    try {
                        Class cls = loader.loadClass(className);
                        if (BasePayment.class.isAssignableFrom(cls)) {
                            BasePayment basePayment = (BasePayment) cls.newInstance();
                            this.payChannels.add(basePayment);
                        }
                    } catch (Exception e) {
                    }
                }
                boolean nh = false;
                for (BasePayment payment : this.payChannels) {
                    if (payment.getPayAttribute() != 1) {
                        initOrPay(payment);
                    } else {
                        nh = true;
                    }
                }
                OrderManager.getInstance().init(context);
                PrefsStore.init(getContext());
                if (ServiceLocator.readyListener != null) {
                    boolean containsSubPage = hasSpecialPayType(this.payChannels);
                    ServiceLocator.readyListener.onReady(containsSubPage);
                }
            }
        }
    }

    public boolean isMoreGame() {
        return this.moreGameCallback != null;
    }

    /**
     * True when the feature name is enabled or when either exit callback is set.
     */
    public boolean isExitGame() {
        if (Utils.getEnabledFeatures().contains(StringDecoder.decode(new byte[]{}, 45))) {
            return true;
        }
        return this.openExitGameCallback != null || this.exitFallbackCallback != null || this.openExitGameCallback != null;
    }

    /**
     * Analytics runs on the calling thread; the listener is then notified on the main thread for
     * channel 1 or 2 only. On channel 1, a failed result from an attribute-1 channel is also
     * handed to payDispatcher while an order is in progress. The payment is recorded in paySession
     * for every channel value, on the calling thread, so it can happen before the listener runs.
     */
    public void processPayOrder(final PaymentParams paymentParams) {
        Logger.info(this.logTag, TextDecoding.decode(new byte[]{}, 203));
        handlePayResult(paymentParams);
        if (paymentParams.getChannel() == 1) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.listener != null) {
                        PayManager.this.listener.onPayResult(paymentParams);
                    }
                    if (PayManager.this.isPaying() && paymentParams.getStatus() != 0 && paymentParams.getPayAttribute() == 1) {
                        PayManager.this.payDispatcher.dispatch(paymentParams);
                    }
                }
            };
            MainThread.runOnMainThread(run);
        } else if (paymentParams.getChannel() == 2) {
            Runnable run2 = new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.listener != null) {
                        PayManager.this.listener.onPayResult(paymentParams);
                    }
                }
            };
            MainThread.runOnMainThread(run2);
        }
        if (this.paySession != null) {
            this.paySession.recordPayment(paymentParams);
        }
    }

    public void setLogoutCallback(Runnable logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * Schedules handlePayResult 4000 ms later, separately from the main-thread step that delivers
     * the order to result callbacks, or queues it when none exist, then passes its parameter map
     * to SdkFacade.
     */
    public void submitOrder(final PaymentParams paymentParams) {
        Logger.info(this.logTag, TextDecoding.decode(new byte[]{}, 249));
        Runnable tempRunable = new Runnable() {
            @Override
            public void run() {
                PayManager.this.handlePayResult(paymentParams);
            }
        };
        MainThreadUtils.postDelayed2(tempRunable, 4000L);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.payResultCallbacks != null && !PayManager.this.payResultCallbacks.isEmpty()) {
                    PayManager.this.dispatchPayResult(paymentParams);
                } else {
                    PayManager.this.pendingResults.add(paymentParams);
                }
                SdkFacade.HCcKtOGdmVeCuAMtF(PaymentParams.toParamMap(paymentParams));
            }
        };
        MainThread.runOnMainThread(run);
    }

    /**
     * With market type 0 this tries a channel of type 0, and returns 0 either way.
     */
    public final int tryMarketPay() {
        return tryPayWithType(this.marketType) ? this.marketType : 0;
    }

    public boolean isPaying() {
        return this.orderState > 0;
    }

    /**
     * Runs on the main thread after persisting the pay type. Rejections are checked in order:
     * daily limit reached, amount zero or below, no channel or channel type 0, channel not
     * initialized; each sets status 1 and goes through processPayOrder. Only the last branch
     * actually pays, and that result comes back from the channel itself.
     */
    public void startPayFlow(final PaymentParams paymentParams) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                int payAmount = paymentParams.getRate();
                int payType = paymentParams.getPayType();
                PayManager.this.saveStoredPayType(payType);
                // The limit check comes before the amount check, so an order of 0 after the limit
                // is reached is rejected as over the limit.
                if (PayManager.this.paySession != null && PayManager.this.paySession.checkLimit(payAmount)) {
                    Logger.debugWithStack(PayManager.this.logTag, TextDecoding.decode(new byte[]{}, 120) + payAmount);
                    paymentParams.setStatus(1);
                    paymentParams.setMessage(StringDecoder.decode(new byte[]{}, 35));
                    PayManager.this.processPayOrder(paymentParams);
                } else if (payAmount <= 0) {
                    Logger.debugWithStack(PayManager.this.logTag, StringDecoder.decode(new byte[]{}, 116) + payAmount);
                    paymentParams.setStatus(1);
                    paymentParams.setMessage(StringDecoder.decode(new byte[]{}, 83));
                    PayManager.this.processPayOrder(paymentParams);
                } else {
                    BasePayment payment = PayManager.this.getPayChannel(payType);
                    if (payment == null || payment.getPayType() == 0) {
                        Logger.debugWithStack(PayManager.this.logTag, StringDecoder.decode(new byte[]{}, 111) + (payment != null ? "" + payment.getPayType() : ""));
                        paymentParams.setStatus(1);
                        paymentParams.setMessage(StringDecoder.decode(new byte[]{}, 101));
                        PayManager.this.processPayOrder(paymentParams);
                    } else {
                        // Channel info is applied before the init check, so even the failure
                        // result for an uninitialized channel carries that channel's data.
                        paymentParams.applyPayInfo(payment);
                        if (!payment.isInited()) {
                            Logger.debugWithStack(PayManager.this.logTag, TextDecoding.decode(new byte[]{}, 191));
                            // Starting init here does not save this order, which still fails; a
                            // later order can use the channel once it is ready.
                            payment.init(AdManager.getInstance().getContext());
                            paymentParams.setStatus(1);
                            paymentParams.setMessage(StringDecoder.decode(new byte[]{}, 104));
                            PayManager.this.processPayOrder(paymentParams);
                        } else {
                            Logger.debugWithStack(PayManager.this.logTag, TextDecoding.decode(new byte[]{}, 164) + paymentParams.getTradeNo());
                            Logger.debugWithStack(PayManager.this.logTag, StringDecoder.decode(new byte[]{}, 132) + payment.getPayType());
                            payment.pay(AdManager.getInstance().getCurrentActivity(), paymentParams);
                        }
                    }
                }
            }
        };
        MainThread.runOnMainThread(run);
    }

    /**
     * Writes the new type to MmkvStore when it differs from what is stored, updates the cache, and
     * for types 10 and 11 raises OrderManager's pending count.
     */
    public void saveStoredPayType(int payType) {
        int savedPayType = MmkvStore.getInt(TextDecoding.decode(new byte[]{}, 231), 0);
        if (savedPayType == 0 || savedPayType != payType) {
            MmkvStore.putInt(TextDecoding.decode(new byte[]{}, 142), payType);
        }
        this.savedPayType = payType;
        if (11 == payType || 10 == payType) {
            OrderManager.getInstance().incrementPending();
        }
    }

    /**
     * The fileName argument is the URL. The saved name is the text after the last separator,
     * replaced by the first group of a configured pattern when a response header matches it. Each
     * exception is caught and dropped, so callers get no sign of failure.
     */
    public void downloadFile(String path, String fileName) {
        try {
            System.currentTimeMillis();
            URL remoteUrl = new URL(fileName);
            URLConnection urlConnection = remoteUrl.openConnection();
            urlConnection.connect();
            urlConnection.setConnectTimeout(15000);
            String str_fileUrl = fileName.substring(fileName.lastIndexOf(TextDecoding.decode(new byte[]{}, 236)) + 1);
            String str_cd = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, 133));
            if (str_cd != null) {
                Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, 76));
                Matcher m = p.matcher(str_cd);
                if (m.find()) {
                    str_fileUrl = m.group(1);
                }
            }
            InputStream input = urlConnection.getInputStream();
            // Throws when the length is unknown and no stream exists; the catch below swallows it.
            if (urlConnection.getContentLength() > 0 || input != null) {
                File fileDir = new File(path);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File target = new File(path + TextDecoding.decode(new byte[]{}, 60) + str_fileUrl);
                // Stops any name that resolves outside the target folder, such as "../x", before a
                // file is created.
                if (!isInsideFolder(fileDir, target)) {
                    input.close();
                    return;
                }
                FileOutputStream file = new FileOutputStream(target);
                // Copies in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int offset = input.read(buffer);
                    if (offset != -1) {
                        file.write(buffer, 0, offset);
                    } else {
                        input.close();
                        return;
                    }
                }
            } else {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 149));
            }
        } catch (Exception e_down) {
            // download failures are ignored
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links first; appending the separator keeps
     * "/data/files2/x" from passing for the folder "/data/files".
     */
    private boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        String dest = target.getCanonicalPath();
        return dest.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Takes the first configured type other than 10, 11 and 13 in HashMap key order, which need
     * not match config order. If only those three occur: 10 and 11 together give 13, 11 alone
     * gives 11, 10 alone gives 10, and 13 alone gives 0.
     */
    public final void updateMarketType() {
        HashMap<String, Integer> hashMap = this.payTypeByName;
        if (hashMap.isEmpty()) {
            this.marketType = 0;
            return;
        }
        Iterator<String> it = hashMap.keySet().iterator();
        while (it.hasNext()) {
            Integer value = hashMap.get(it.next());
            if (value != 13 && value != 11 && value != 10) {
                this.marketType = value;
                return;
            }
        }
        boolean xa = hashMap.containsValue(10) && hashMap.containsValue(11);
        if (xa) {
            this.marketType = 13;
        } else if (hashMap.containsValue(11)) {
            this.marketType = 11;
        } else if (hashMap.containsValue(10)) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    public void setCCertificationListener(CertificationListener certificationListener) {
    }

    public void setOpenExitGameCallback(Runnable openExitGameCallback) {
        this.openExitGameCallback = openExitGameCallback;
    }

    public void setOpenMarketCallback(Runnable openMarketCallback) {
        this.openMarketCallback = openMarketCallback;
    }

    public void setKillProcessCallback(Runnable killProcessCallback) {
        this.killProcessCallback = killProcessCallback;
    }

    public void finishGame() {
        Activity activity = AdManager.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Finishes the current activity first, then runs killProcessCallback if one is set.
     */
    public void exitGame() {
        finishGame();
        if (this.killProcessCallback != null) {
            this.killProcessCallback.run();
        }
    }

    public void onExitIntent() {
        exitGame();
    }

    public HashMap<String, String> getOrderTempInfo() {
        return this.orderTempInfo;
    }

    // An order placed on one of the sub-channels (PayChannel's buttons): kept as the current order and paid through the pay flow
    public void orderPay(Map<String, Object> params) {
        // Values become strings via String.valueOf, so the integer 600 is stored as "600".
        HashMap<String, String> order = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                order.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        this.orderTempInfo = order;
        startPayFlow(new PaymentParams(order));
    }

    /**
     * Stores the callback, then runs the ready callback at once, so that callback fires only if
     * setVivoPrivilegeCallback was called earlier.
     */
    public void setvivoPrivilegeGame(Runnable vivoPrivilegeGameCallback) {
        this.vivoPrivilegeGameCallback = vivoPrivilegeGameCallback;
        if (this.vivoReadyCallback != null) {
            this.vivoReadyCallback.run();
        }
    }

    public void setVivoPrivilegeCallback(Runnable vivoPrivilegeCallback) {
        this.vivoReadyCallback = vivoPrivilegeCallback;
    }

    /**
     * True when any channel's type is 104, 106, 107 or 113; false for a null or empty list.
     */
    public final boolean hasSpecialPayType(List<BasePayment> payChannels2) {
        boolean z = false;
        if (payChannels2 == null || payChannels2.size() == 0) {
            return false;
        }
        int i = 0;
        while (true) {
            if (i < payChannels2.size()) {
                int payType = payChannels2.get(i).getPayType();
                if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                    z = true;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        return z;
    }

    /**
     * Resolution runs on the main thread only when the requested type changes. On every call a
     * remote config value is also checked, and a non-empty value different from the last one is
     * downloaded into the app's files directory on a background thread.
     */
    public void requestPayType(final int payType) {
        if (this.requestedPayType != payType) {
            this.requestedPayType = payType;
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    int resolvedType = PayManager.this.resolvePayType(payType);
                    if (resolvedType != PayManager.this.getDefaultPayType()) {
                        PayManager.this.setDefaultPayType(resolvedType);
                    }
                }
            };
            MainThread.runOnMainThread(run);
        }
        final String configValue = RemoteConfig.fetchConfig(TextDecoding.decode(new byte[]{}, 8));
        if (configValue.length() > 0 && !this.lastUpdateUrl.equals(configValue)) {
            this.lastUpdateUrl = configValue;
            Runnable updateRun = new Runnable() {
                @Override
                public void run() {
                    PayManager.this.downloadFile(PayManager.this.getApplication().getFilesDir().getAbsolutePath(), configValue);
                }
            };
            BackgroundExecutor.getInstance().execute(updateRun);
        }
    }

    /**
     * Null arguments do nothing. If OrderManager already holds the product ident under one key, an
     * entry is removed from the store instead of ordering; otherwise only an enabled option
     * submits an order built from the product.
     */
    public void startPurchase(final Option option, final Descriptor productModel) {
        if (option != null && productModel != null) {
            if (OrderManager.getInstance().containsValue(TextDecoding.decode(new byte[]{}, 254), productModel.getIdent())) {
                OrderManager.getInstance().removeFromStore(TextDecoding.decode(new byte[]{}, 26), productModel.getIdent());
            } else if (option.isEnabled()) {
                PaymentParams params = DeviceInfoUtil.toInfoModel(productModel);
                PayManager.getManager().submitOrder(params);
                Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 15));
            }
        }
    }

    /**
     * Null is ignored. The queued orders are delivered to every registered callback, the new one
     * included, then the queue is cleared so each is delivered once.
     */
    public void addPayResultCallback(SubResultCallback vivoContactHandler) {
        if (vivoContactHandler == null) {
            return;
        }
        this.payResultCallbacks.add(vivoContactHandler);
        if (this.pendingResults != null && this.pendingResults.size() > 0) {
            for (PaymentParams paymentParams : this.pendingResults) {
                dispatchPayResult(paymentParams);
            }
            this.pendingResults.clear();
        }
    }

    public void runVivoPrivilegeCallback() {
        if (this.vivoPrivilegeGameCallback != null) {
            this.vivoPrivilegeGameCallback.run();
        }
    }

    /**
     * Does nothing while a dialog is showing. The dialog is created on the main thread and only
     * when there is a current activity; the channel name selects which text pair it shows.
     */
    public void showProgress() {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 176));
            Runnable showRunable = new Runnable() {
                @Override
                public void run() {
                    if (AdManager.getInstance().getCurrentActivity() != null) {
                        if (!Utils.getChannelName().equals(StringDecoder.decode(new byte[]{}, 17))) {
                            PayManager.this.progressDialog = ProgressDialog.show(AdManager.getInstance().getCurrentActivity(), TextDecoding.decode(new byte[]{}, 188), TextDecoding.decode(new byte[]{}, 42));
                        } else {
                            PayManager.this.progressDialog = ProgressDialog.show(AdManager.getInstance().getCurrentActivity(), StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 233));
                        }
                    }
                }
            };
            MainThread.runOnMainThread(showRunable);
        }
    }

    /**
     * The posted step dismisses any dialog and clears the field, so the next showProgress builds a
     * fresh one.
     */
    public void dismissProgress() {
        if (this.progressDialog == null || this.progressDialog.isShowing()) {
            Logger.debugWithStack(this.logTag, StringDecoder.decode(new byte[]{}, 182));
            Runnable dismissRunable = new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.progressDialog != null) {
                        PayManager.this.progressDialog.dismiss();
                    }
                    PayManager.this.progressDialog = null;
                }
            };
            MainThread.runOnMainThread(dismissRunable);
        }
    }

    public void notifyChannelInited(BasePayment payment) {
        if (this.listener != null) {
            this.listener.onChannelInited(payment);
        }
    }

    public boolean openAppraise() {
        return openMarket(Utils.getAppPackageName());
    }

    /**
     * An installed callback takes priority and counts as success; otherwise the result of
     * Utils.openMarket for the current activity is returned.
     */
    public boolean openMarket(String packName) {
        if (this.openMarketCallback != null) {
            this.openMarketCallback.run();
            return true;
        }
        return Utils.openMarket(AdManager.getInstance().getCurrentActivity(), packName);
    }

    /**
     * On the main thread, prefers openExitGameCallback, then exitFallbackCallback, and shows the
     * built-in dialog only when neither is set.
     */
    public void openExitGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.openExitGameCallback != null) {
                    PayManager.this.openExitGameCallback.run();
                } else if (PayManager.this.exitFallbackCallback != null) {
                    PayManager.this.exitFallbackCallback.run();
                } else {
                    PayManager.this.showExitDialog();
                }
            }
        });
    }

    /**
     * On the main thread, runs certificationCallback when one is set; otherwise nothing happens.
     */
    public void openCertification(CertificationListener certificationListener) {
        setCCertificationListener(certificationListener);
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.certificationCallback != null) {
                    PayManager.this.certificationCallback.run();
                }
            }
        });
    }

    public void openMoreGame() {
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.moreGameCallback != null) {
                    PayManager.this.moreGameCallback.run();
                }
            }
        });
    }

    /**
     * Draws into a bitmap of the drawable's intrinsic size; a drawable with no intrinsic size
     * reports -1, and createBitmap throws IllegalArgumentException for it.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A BitmapDrawable icon hands back its own bitmap; any other icon type is drawn into a new
     * bitmap.
     */
    public final Bitmap getAppIconBitmap() {
        PackageManager pm = getApplication().getPackageManager();
        ApplicationInfo info = getApplication().getApplicationInfo();
        Drawable iconDrawable = pm.getApplicationIcon(info);
        Logger.debugWithStack(this.logTag, TextDecoding.decode(new byte[]{}, 4) + iconDrawable.getClass().getName());
        return iconDrawable instanceof BitmapDrawable ? ((BitmapDrawable) iconDrawable).getBitmap() : drawableToBitmap(iconDrawable);
    }

    public BasePayment getPayChannel(int type) {
        for (BasePayment payment : this.payChannels) {
            if (payment.getPayType() == type) {
                return payment;
            }
        }
        return null;
    }

    /**
     * Null entries in the callback list are skipped.
     */
    public final void dispatchPayResult(PaymentParams payExtraData) {
        if (this.payResultCallbacks.isEmpty()) {
            return;
        }
        for (SubResultCallback payParamsValueCallback : this.payResultCallbacks) {
            if (payParamsValueCallback == null) {
                continue;
            }
            payParamsValueCallback.onSubResult(payExtraData);
        }
    }

    // Retries a failed payment through channel 13 when that channel is ready
    public PayDispatcher payDispatcher = new PayDispatcher() {
        @Override
        public void dispatch(PaymentParams paymentParams) {
            // Reached only from processPayOrder's channel 1 branch; if channel 13 is missing or
            // not initialized, the failed order is not retried.
            BasePayment pay = PayManager.this.getPayChannel(13);
            if (pay != null && pay.isInited()) {
                Logger.debugWithStack(PayManager.this.logTag, TextDecoding.decode(new byte[]{}, 107));
                pay.pay(AdManager.getInstance().getCurrentActivity(), paymentParams);
            }
        }
    };
    /**
     * Opened by init, asked by startPayFlow whether an amount breaks the limit, and given each
     * result by processPayOrder.
     */
    public DailyLimitGuard paySession = new DailyLimitGuard();


    public interface ExitHandler {
        void onExitResult(PaymentParams paymentParams);
        void onExit();
    }

    /**
     * onPayResult arrives on the main thread from processPayOrder; onChannelInited comes from
     * setPayListener's replay and from notifyChannelInited.
     */
    public interface PayEventListener {
        void onPayResult(PaymentParams paymentParams);
        void onChannelInited(BasePayment basePayment);
    }

    public interface PaySubResultListener {
    }

    public interface CertificationListener {
    }

    /**
     * Gets each submitted order, on the main thread from submitOrder or on the caller's thread
     * when addPayResultCallback flushes the queue.
     */
    public interface SubResultCallback {
        void onSubResult(PaymentParams paymentParams);
    }

    /**
     * Implemented by payDispatcher, which processPayOrder uses for failed channel 1 results.
     */
    public interface PayDispatcher {
        void dispatch(PaymentParams require);
    }
}
