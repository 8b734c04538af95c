/*
 * Holds one process-wide set of launch and splash settings read from an XML document, and builds
 * the splash screen view from them. loadConfig stores each element under the XML root in the
 * values map, then copies chosen entries into typed fields. The getters, buildView,
 * applyFullscreen and the icon placement helpers read those fields later, so loadConfig (called
 * directly or through init) must run before their results mean anything. buildView also caches the
 * screen size that buildOverlayParams divides by. The last section keeps a weak reference to the
 * current activity and its orientation, and forwards several lookups to the values map, the
 * package manager and other singletons.
 */
package app.config.remote;

import app.device.net.AppSettings;
import app.launch.AdManager;
import app.launch2.Launcher;
import app.remote.config.RemoteConfig;
import app.ui.widget.LayoutUtils;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;
import app.ui.widget.AutoSizeTextView;
import app.ui.widget.LayoutUtils;
import app.util.ByteCodec;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.SecureAssetLoader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.xd.xxshsj.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * AppConfig 配置类（单例模式）
 * 功能：
 * - 从 XML 配置中加载配置项
 * - 全屏与刘海屏适配
 * - 构建启动界面布局
 * - 提供链接跳转
 */
public class AppConfig {

    /**
     * getInstance fills this on its first call and returns it unchanged afterwards. The static
     * accessors instance(), get() and getRemoteConfig() all go through getInstance, so every
     * caller shares this one object and its loaded state.
     */
    public static AppConfig instance;
    /**
     * Only loadConfig fills this map, with one entry per direct child element of the XML root,
     * keyed by element name. A repeated name keeps the text of its last occurrence because put
     * overwrites. android.util.ArrayMap needs API 19, which is why getStringOrDefault also checks
     * the SDK level before reading it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> values = new ArrayMap<>(); // 存储从 XML 读取的所有配置键值对

    /**
     * 获取 AppConfig 单例实例
     * 如果实例不存在则自动创建
     *
     * @return AppConfig 单例对象
     */
    public static AppConfig getInstance() {
        // A later call finds the object already set and reuses it, so config loaded once stays
        // visible to all callers.
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    // ==================== 配置开关字段 ====================
    public boolean dialogEnabled = false;
    /**
     * Each boolean below starts at the shown default. loadConfig replaces it only when the XML
     * holds a non-empty string for its key. Any non-empty value other than true (in any case)
     * gives false, so a value such as yes or 1 turns a default-true flag off.
     */
    public boolean autoCheck = true;
    public boolean showAd = true;
    public boolean retryOnFail = true;
    /**
     * When this is true and isFull is false, buildView builds nothing and returns null, with no
     * touch listener attached.
     */
    public boolean toastEnabled = false; // 为 true 时不构建启动界面视图
    public boolean verboseLog = false;
    /**
     * Only applyFullscreen reads this, through isSplashEnabled, so it matters only while adEnabled
     * is true.
     */
    public boolean splashEnabled = true; // 全屏时是否做刘海屏适配
    /**
     * loadConfig first forces this to true when Utils.getBuildFlag matches a fixed value. The
     * later read of its own key replaces that result whenever the key has a non-empty value.
     */
    public boolean debugEnabled = false;
    /**
     * getSplashSlotId also returns this. applyFullscreen changes nothing at all while it is false.
     */
    public boolean adEnabled = true; // 是否启用全屏模式
    /**
     * Has no initializer, so it is false until loadConfig runs. Its key is read with a literal
     * false fallback rather than the field's current value.
     */
    public boolean noticeEnabled;
    /**
     * When false, buildView skips the margin change, every text line and the tappable icon,
     * leaving only the background image and the footer.
     */
    public boolean smartMode = false; // 是否在启动界面显示文字行
    /**
     * When this is false, buildView hides the bold resource line and the first two lines together,
     * whatever their text.
     */
    public boolean trackClicks = true; // 是否显示前两行文字
    /**
     * Set before any reading starts, so a load that fails is never retried in this process.
     */
    public boolean loaded = false; // 配置文件是否已加载
    public boolean forceUpdate = false;
    public boolean hideTitle = false;
    public boolean closable = false;
    /**
     * Gates the call to applyFullscreen inside setupActivity, and isFullscreenEnabled exposes it.
     * It has no effect when applyFullscreen is called directly.
     */
    public boolean fullscreen = false;

    // ==================== 布局与UI配置字段 ====================
    public int mode;
    /**
     * loadConfig sets 3000 when its key is missing or empty. Only the getter reads it in this
     * class.
     */
    public int extraPadding;
    /**
     * A configured value is applied as raw pixels without dp conversion, while the -1 default path
     * uses 30dp converted by LayoutUtils.dpToPx.
     */
    public int bottomMargin; // 文字区域底部外边距，-1 表示使用默认值
    /**
     * loadConfig parses it as hex, defaulting to 0xFF000000 (opaque black). buildView paints every
     * generated text line and the clickable detail line with it.
     */
    public int textColor; // 文本颜色（ARGB 整型）
    /**
     * getLayoutType also returns this. It defaults to 0 when the XML omits the key.
     */
    public int launchType;
    /**
     * loadConfig stores -1 when the key is missing, so -1 means not configured.
     */
    public int timeoutSec;
    /**
     * loadConfig passes the current value as the fallback, so this 1000 survives any load whose
     * XML omits the key.
     */
    public int timeoutMs = 1000;

    // ==================== 文本内容配置字段 ====================
    public String[] items; // 文本项数组
    /**
     * When non-empty, buildView opens this asset and shows it in place of the drawable it would
     * otherwise choose by aspect ratio.
     */
    public String assetImage; // 资源图片路径（相对于 assets 目录）
    public String line1; // 文本行 1
    public String line2; // 文本行 2
    public String line3; // 文本行 3
    /**
     * Starts as an empty string, so getNotice returns empty rather than null before loadConfig
     * runs.
     */
    public String notice = "";
    public String detail; // 可点击链接行的文本
    /**
     * buildView joins prefix, a fixed separator and suffix into the fourth line. It adds that line
     * only when at least one of the two is non-empty.
     */
    public String prefix; // 前缀文本
    public String suffix; // 后缀文本
    /**
     * caption and footer form the fifth line, joined and shown the same way as prefix and suffix.
     */
    public String caption; // 标题文本
    public String footer; // 页脚文本
    /**
     * Starts empty. loadConfig replaces it with the XML value, or with an empty string when the
     * key is absent.
     */
    public String title = ""; // 主标题文本
    public String subtitle = ""; // 副标题文本
    /**
     * loadConfig assigns this through setTags, which also logs the list.
     */
    public List<String> tags; // 标签列表

    // ==================== 屏幕尺寸缓存字段 ====================
    public Integer screenWidth; // 屏幕宽度（像素）
    /**
     * Both sizes stay null until buildView stores the result of LayoutUtils.getScreenSize.
     * buildOverlayParams unboxes and divides by them, so it must not run before buildView has set
     * them.
     */
    public Integer screenHeight; // 屏幕高度（像素）

    /**
     * 获取页脚文本
     *
     * @return 页脚文本
     */
    public String getFooter() {
        return footer;
    }

    /**
     * 设置主标题文本
     *
     * @param title 主标题文本
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * 加载 XML 配置项
     * 配置内容可能经过编码，需要先解码再解析
     *
     * @param context 上下文对象，用于访问 assets 和资源
     */
    public void loadConfig(Context context) {
        // Repeat calls return at once. Because the flag is set before reading starts, a load that
        // throws also counts as done, and the fields keep their defaults.
        if (loaded) return;
        loaded = true;

        // Stays null only if an exception interrupts the block below, and that block then returns
        // before parsing.
        InputStream inputStream = null;
        // The source is picked in three steps. First comes text from SecureAssetLoader for the
        // named entry. If that is empty, a default asset is used when no name is configured;
        // otherwise the named plain asset is read. Every path ends with an in-memory stream for
        // the XML parser, and any exception here ends the method with the map still empty.
        try {
            // 获取配置文件名
            String configFile = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 76));
            // 尝试通过 SecureAssetLoader 读取配置
            String configText = SecureAssetLoader.readEntryText(context, configFile);
            // A non-empty result means the entry was read through SecureAssetLoader. An empty or
            // null result falls through to plain asset reading.
            if (!TextUtils.isEmpty(configText)) {
                // 如果通过安全加载器读取成功，需要解码
                try {
                    // ByteCodec.transform runs twice, the second time over the string built from
                    // the first result. The final text is then encoded with a fixed charset name.
                    // If either pass throws, the catch below parses the loader's text unchanged
                    // instead.
                    String config = new String(ByteCodec.transform(new String(ByteCodec.transform(configText))));
                    inputStream = new ByteArrayInputStream(config.getBytes(TextDecoding.decode(new byte[]{}, 159)));
                } catch (Throwable e) {
                    // 解码失败则直接使用原始内容
                    inputStream = new ByteArrayInputStream(configText.getBytes(TextDecoding.decode(new byte[]{}, 218)));
                }
            } else {
                // With no configured name (empty, or equal to a fixed value), the stream comes
                // straight from a default asset. That path skips the two transform passes the
                // other paths apply.
                if (TextUtils.isEmpty(configFile) || configFile.equals(TextDecoding.decode(new byte[]{}, 178))) {
                    // 如果没有指定配置文件，使用默认文件名
                    inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 183));
                } else {
                    // 从 assets 加载指定配置文件
                    InputStreamReader reader = new InputStreamReader(context.getAssets().open(configFile));
                    // readLine drops line terminators, so the lines are joined with nothing
                    // between them before the two transform passes. Content that relies on line
                    // breaks loses them here.
                    BufferedReader buffReader = new BufferedReader(reader);
                    StringBuffer buffer = new StringBuffer();

                    String line = buffReader.readLine();
                    while (null != line) {
                        buffer.append(line);
                        line = buffReader.readLine();
                    }
                    buffReader.close();
                    // 对原始配置内容进行解码
                    String config = new String(ByteCodec.transform(new String(ByteCodec.transform(buffer.toString()))));
                    // 记录配置内容
                    Logger.info(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 13) + config);
                    // 包装为 InputStream 供 XML 解析器使用
                    inputStream = new ByteArrayInputStream(config.getBytes(StringDecoder.decode(new byte[]{}, 46)));
                }
            }
        } catch (Exception e) {
            // Leaves values empty and every field at its default, while loaded stays true.
            return;
        }

        // All field assignments below share this try. An exception therefore stops the remaining
        // ones: a non-numeric integer or an invalid hex colour leaves the later fields at their
        // previous values, while earlier fields keep what they already got. The catch at the end
        // is silent.
        try {
            // 使用 DOM 解析器解析 XML 配置
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element root = document.getDocumentElement();

            if (root != null) {
                // Only direct element children are stored. Text and comment nodes are skipped, and
                // getTextContent joins the text of any nested elements into one value under the
                // child's name.
                NodeList childNodes = root.getChildNodes();
                if (null != childNodes) {
                    // 遍历所有子节点，提取键值对
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node childNode = childNodes.item(i);
                        if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                            getValues().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                        }
                    }
                }
                // Runs before the field reads below, so a non-empty debug key in the XML still
                // overrides this build-flag result, while an absent key keeps it.
                String buildFlag = Utils.getBuildFlag();
                if (buildFlag.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 146))) {
                    debugEnabled = true;
                }

                // 解析各项配置参数
                int mode = (!getStringOrDefault(StringDecoder.decode(new byte[]{}, 228), "").equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 212))) ? 1 : 0;
                // mode becomes 0 only when the value for its key equals a fixed string, ignoring
                // case; any other value gives 1.
                setMode(mode);

                // Each boolean read passes the field's current value as the fallback, so an absent
                // or empty key leaves that field unchanged.
                boolean dialogEnabled = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 114), ""), this.dialogEnabled);
                setDialogEnabled(dialogEnabled);

                String line2 = getStringOrDefault(TextDecoding.decode(new byte[]{}, 69), "");
                setLine2(line2);

                String assetImage = getStringOrDefault(StringDecoder.decode(new byte[]{}, 107), "");
                setAssetImage(assetImage);

                String detail = getStringOrDefault(TextDecoding.decode(new byte[]{}, 251), "");
                ignoreDetail(detail);

                boolean autoCheck = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 211), ""), this.autoCheck);
                setAutoCheck(autoCheck);

                boolean showAd = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 170), ""), this.showAd);
                setShowAd(showAd);

                boolean retryOnFail = getBoolean(getStringOrDefault(StringDecoder.decode(new byte[]{}, 249), ""), this.retryOnFail);
                setRetryOnFail(retryOnFail);

                boolean toastEnabled = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 9), ""), this.toastEnabled);
                setToastEnabled(toastEnabled);

                boolean verboseLog = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 96), ""), this.verboseLog);
                setVerboseLog(verboseLog);

                boolean splashEnabled = getBoolean(getStringOrDefault(StringDecoder.decode(new byte[]{}, 199), ""), this.splashEnabled);
                setSplashEnabled(splashEnabled);

                boolean debugEnabled = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 27), ""), this.debugEnabled);
                setDebugEnabled(debugEnabled);

                boolean adEnabled = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 176), ""), this.adEnabled);
                setAdEnabled(adEnabled);

                String extraPadding = getStringOrDefault(StringDecoder.decode(new byte[]{}, 196), "");
                // A missing or empty value gives 3000. A non-numeric one throws and ends the whole
                // load at this point.
                setExtraPadding(parseIntOrDefault(extraPadding, 3000));

                String timeoutMs = getStringOrDefault(TextDecoding.decode(new byte[]{}, 43), "");
                // The fallback is the field's own value (1000 before any change), so an absent key
                // leaves it as it was.
                setTimeoutMs(parseIntOrDefault(timeoutMs, getInstance().getTimeoutMs()));

                String ignoreTimeout = getStringOrDefault(TextDecoding.decode(new byte[]{}, 39), "");
                ignoreTimeout(parseIntOrDefault(ignoreTimeout, 0));

                String launchType = getStringOrDefault(StringDecoder.decode(new byte[]{}, 10), "");
                setLaunchType(parseIntOrDefault(launchType, 0));

                String timeoutSec = getStringOrDefault(TextDecoding.decode(new byte[]{}, 227), "");
                // -1 marks a missing value, matching what getTimeoutSec documents.
                setTimeoutSec(parseIntOrDefault(timeoutSec, -1));

                // Unlike the other flags, the fallback here is a literal false rather than the
                // field's current value.
                boolean noticeEnabled = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 187), ""), false);
                setNoticeEnabled(noticeEnabled);

                boolean isHome = getBoolean(getStringOrDefault(StringDecoder.decode(new byte[]{}, 190), ""), this.smartMode);
                setSmartMode(isHome);

                boolean trackClicks = getBoolean(getStringOrDefault(TextDecoding.decode(new byte[]{}, 106), ""), this.trackClicks);
                setTrackClicks(trackClicks);

                String prefix = getStringOrDefault(StringDecoder.decode(new byte[]{}, 217), "");
                setPrefix(prefix);

                String suffix = getStringOrDefault(TextDecoding.decode(new byte[]{}, 29), "");
                setSuffix(suffix);

                String caption = getStringOrDefault(TextDecoding.decode(new byte[]{}, 92), "");
                setCaption(caption);

                String footer = getStringOrDefault(TextDecoding.decode(new byte[]{}, 171), "");
                setFooter(footer);

                String line3 = getStringOrDefault(StringDecoder.decode(new byte[]{}, 143), "");
                setLine3(line3);

                String line1 = getStringOrDefault(TextDecoding.decode(new byte[]{}, 24), "");
                setLine1(line1);

                String detail2 = getStringOrDefault(StringDecoder.decode(new byte[]{}, 126), "");
                setDetail(detail2);

                // Long.parseLong followed by a cast to int keeps the low 32 bits. FF336699 becomes
                // the opaque colour 0xFF336699, a negative int. Six digits such as 336699 leave
                // alpha at 0, which draws fully transparent text. A missing value gives opaque
                // black.
                int hexColor = parseHex(getStringOrDefault(StringDecoder.decode(new byte[]{}, 179), ""), 0xFF000000);
                setTextColor(hexColor);

                String bottomMargin = getStringOrDefault(StringDecoder.decode(new byte[]{}, 114), "");
                // -1 keeps buildView on its 30dp default bottom margin.
                setBottomMargin(parseIntOrDefault(bottomMargin, -1));

                String forceUpdate = getStringOrDefault(TextDecoding.decode(new byte[]{}, 199), "");
                setForceUpdate(getBoolean(forceUpdate, this.forceUpdate));

                String hideTitle = getStringOrDefault(StringDecoder.decode(new byte[]{}, 187), "");
                setHideTitle(getBoolean(hideTitle, this.hideTitle));

                String closable = getStringOrDefault(StringDecoder.decode(new byte[]{}, 216), "");
                setClosable(getBoolean(closable, this.closable));

                String fullscreen = getStringOrDefault(StringDecoder.decode(new byte[]{}, 225), "");
                setFullscreen(getBoolean(fullscreen, this.fullscreen));

                String title = getStringOrDefault(TextDecoding.decode(new byte[]{}, 237), "");
                setTitle(title);

                String subTitle = getStringOrDefault(StringDecoder.decode(new byte[]{}, 44), "");
                setSubtitle(subTitle);

                String count = getStringOrDefault(TextDecoding.decode(new byte[]{}, 109), "");
                ignoreCount(parseIntOrDefault(count, 0));

                String notice = getStringOrDefault(TextDecoding.decode(new byte[]{}, 9), "");
                ignoreNotice(notice);

                String xmlnotice = getStringOrDefault(TextDecoding.decode(new byte[]{}, 191), "");
                setNotice(xmlnotice);

                String oter = getStringOrDefault(StringDecoder.decode(new byte[]{}, 158), "");
                ignoreTag(oter);

                // The check always passes, because the empty default is not null. For an absent
                // key, splitting the empty string yields one empty element, so tags becomes a
                // one-item list.
                if (null != getStringOrDefault(TextDecoding.decode(new byte[]{}, 82), "")) {
                    String tagstr = getStringOrDefault(TextDecoding.decode(new byte[]{}, 196), "");
                    String[] tagarr = tagstr.split(StringDecoder.decode(new byte[]{}, 203));

                    if (null != tagarr && tagarr.length > 0) {
                        // Copies the split pieces in order. Empty pieces between adjacent
                        // separators are kept, while String.split has already dropped trailing
                        // empty pieces.
                        List<String> batch = new ArrayList<>();
                        for (int i = 0; i < tagarr.length; i++) {
                            batch.add(tagarr[i]);
                        }
                        setTags(batch);
                    }
                }

                // With a null default, only the presence of the first key decides. If it is
                // absent, items becomes an empty array. If it is present, a second key is read and
                // split only when non-empty; otherwise items keeps its earlier value, which is
                // null on a first load.
                String itemStr = getStringOrDefault(TextDecoding.decode(new byte[]{}, 184), null);
                if (null != itemStr) {
                    itemStr = getStringOrDefault(StringDecoder.decode(new byte[]{}, 151), "");
                    if (!TextUtils.isEmpty(itemStr)) {
                        setItems(itemStr.split(StringDecoder.decode(new byte[]{}, 96)));
                    }
                } else {
                    setItems(new String[]{});
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 应用刘海屏适配
     * 根据屏幕宽高比决定是否让内容延伸到刘海区域
     *
     * @param activity 当前 Activity 对象
     */
    public void applyCutoutMode(Activity activity) {

        // Display-cutout layout modes exist only from Android P, so older versions skip the whole
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            int swidth = activity.getResources().getDisplayMetrics().widthPixels;    // 屏幕宽度
            int sheight = activity.getResources().getDisplayMetrics().heightPixels;    // 屏幕高度

            String str = StringDecoder.decode(new byte[]{}, 238) + swidth + TextDecoding.decode(new byte[]{}, 168) + sheight;
            Logger.info(StringDecoder.decode(new byte[]{}, 103), str);

            double percent = 0;
            // Dividing the shorter side by the longer one gives the same result in portrait and
            // landscape. For example, 1080 by 2340 gives about 0.46 either way, and 1600 by 1920
            // gives about 0.83.
            if (swidth < sheight) {
                percent = DeviceUtils.divide2(swidth, sheight, 1);
            } else {
                percent = DeviceUtils.divide2(sheight, swidth, 1);
            }

            String str2 = TextDecoding.decode(new byte[]{}, 191) + percent;
            Logger.info(TextDecoding.decode(new byte[]{}, 137), str2);

            // A ratio below 0.8 counts as a long screen, and content may then extend into the
            // cutout on the short edges. At 0.8 or above, the window's cutout mode is left
            // unchanged.
            if (percent < 0.8) {
                // 长屏：内容延伸到刘海区域
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // The attribute object is changed and then passed back, because setAttributes is
                // what applies the new cutout mode to the window.
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * 获取超时时间（毫秒）
     *
     * @return 超时时间，默认 1000
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * 获取底部外边距
     *
     * @return 底部外边距，-1 表示使用默认值
     */
    public int getBottomMargin() {
        return bottomMargin;
    }

    /**
     * 设置是否启用对话框
     *
     * @param dialogEnabled 对话框开关
     */
    public void setDialogEnabled(boolean dialogEnabled) {
        this.dialogEnabled = dialogEnabled;
    }

    /**
     * 获取超时时间（秒）
     *
     * @return 超时时间，-1 表示未设置
     */
    public int getTimeoutSec() {
        return this.timeoutSec;
    }

    /**
     * 设置超时时间（秒）
     *
     * @param timeoutSec 超时时间
     */
    public void setTimeoutSec(int timeoutSec) {
        this.timeoutSec = timeoutSec;
    }

    /**
     * 设置文本项数组
     *
     * @param items 文本项数组
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    /**
     * 获取文本项数组
     *
     * @return 文本项数组
     */
    public String[] getItems() {
        return items;
    }

    /**
     * 设置链接行文本
     *
     * @param detail 链接行文本
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 检查全屏时是否做刘海屏适配
     *
     * @return true 表示适配
     */
    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    /**
     * 忽略通知（未使用的方法）
     *
     * @param notice 通知内容
     */
    public void ignoreNotice(String notice) {/* not use */}

    /**
     * 获取公告内容
     *
     * @return 公告文本内容
     */
    public String getNotice() {
        return notice;
    }

    /**
     * 设置后缀文本
     *
     * @param suffix 后缀文本
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * 设置是否启用 Toast 模式
     *
     * @param toastEnabled Toast 开关
     */
    public void setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    /**
     * 显示弹出对话框
     *
     * @param context 上下文对象
     * @param coupon  对话框内容文本
     */
    public void showPopupDialog(Context context, String coupon) {
        // Inflates the dialog layout, fills its list container with coupon through
        // LayoutUtils.setTextLines, and wires the close button. Back presses and outside touches
        // are ignored, so that button is the only way to close it.
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 240));
        // 创建对话框
        final Dialog dialog = new Dialog(context, R.style.y_u);
        LayoutInflater factory = LayoutInflater.from(context);
        // 加载布局
        final View showDialog = factory.inflate(R.layout.fn0, null);
        ((TextView) showDialog.findViewById(R.id.hnc)).setText(context.getResources().getString(R.string.whi));
        // 设置内容
        LinearLayout ll_coupon_list = (LinearLayout) showDialog.findViewById(R.id.ds5);
        LayoutUtils.setTextLines(coupon, ll_coupon_list);
        // 设置关闭按钮
        ((TextView) showDialog.findViewById(R.id.c2b)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alpha animation is started on the button, but dismiss follows at once
                // instead of waiting for the animation to finish.
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0, 1f, 300}).start();
                dialog.dismiss();
            }
        });
        // 展示对话框
        dialog.setContentView(showDialog);
        dialog.setCancelable(false);  // 按返回键无效
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window size is set after show. Width is 80% of the screen width in pixels, for
        // example 864 on a 1080-pixel-wide screen, and height wraps the content.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * 检查是否启用全屏模式
     *
     * @return true 表示启用
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * 获取链接行文本
     *
     * @return 链接行文本
     */
    public String getDetail() {
        return detail;
    }

    /**
     * 设置是否启用调试模式
     *
     * @param debugEnabled 调试模式开关
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * 检查是否启用调试模式
     *
     * @return true 表示启用
     */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * 设置超时时间（毫秒）
     *
     * @param timeoutMs 超时时间
     */
    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * 忽略详细信息（未使用的方法）
     *
     * @param detail 详细信息
     */
    public void ignoreDetail(String detail) {/* not use */}

    /**
     * 获取文本行 1 内容
     *
     * @return 文本行 1
     */
    public String getLine1() {
        return line1;
    }

    /**
     * 设置文本行 1 内容
     *
     * @param line1 文本行 1
     */
    public void setLine1(String line1) {
        this.line1 = line1;
    }

    /**
     * 设置是否隐藏标题
     *
     * @param hideTitle 隐藏标题开关
     */
    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    /**
     * 检查是否启用自动检查
     *
     * @return 自动检查开关
     */
    public boolean isAutoCheck() {
        return autoCheck;
    }

    /**
     * 设置启动类型
     *
     * @param type 启动类型
     */
    public void setLaunchType(int type) {
        this.launchType = type;
    }

    /**
     * 获取标题文本
     *
     * @return 标题文本
     */
    public String getCaption() {
        return caption;
    }

    /**
     * 检查是否启用详细日志输出
     *
     * @return true 表示启用详细日志，false 表示禁用
     */
    public boolean isVerboseLog() {
        return verboseLog;
    }

    /**
     * 设置资源图片路径
     *
     * @param path 资源图片路径（相对于 assets 目录）
     */
    public void setAssetImage(String path) {
        this.assetImage = path;
    }

    /**
     * 获取启动类型
     *
     * @return 启动类型
     */
    public int getLaunchType() {
        return this.launchType;
    }

    /**
     * 设置失败时是否重试
     *
     * @param retryOnFail 重试开关
     */
    public void setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
    }

    /**
     * 应用全屏模式
     * 隐藏状态栏和导航栏，并应用刘海屏适配
     *
     * @param activity 当前 Activity 对象
     */
    public void applyFullscreen(Activity activity) {
        // Only adEnabled gates this; when it is false, no flag changes at all. FLAG_FULLSCREEN
        // hides the status bar, the cutout step runs only when splashEnabled is also true, and the
        // immersive flags then hide the navigation bar as well.
        if (getInstance().isAdEnabled()) {
            //隐藏顶部状态栏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //针对刘海屏的处理 Android 9
            if (getInstance().isSplashEnabled()) {
                applyCutoutMode(activity);
            }
            applySystemUiFlags(activity);
        }
    }

    /**
     * 获取 noticeEnabled 开关
     *
     * @return noticeEnabled 开关
     */
    public boolean isNoticeEnabled() {
        return noticeEnabled;
    }

    /**
     * 应用系统 UI 标志
     * 隐藏状态栏和导航栏，实现沉浸式全屏效果
     *
     * @param activity 当前 Activity 对象
     */
    public void applySystemUiFlags(Activity activity) {
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and hide again without
        // clearing these flags. The LAYOUT_ flags lay content out as if the bars were absent, so
        // it does not shift when they show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 设置标题文本
     *
     * @param caption 标题文本
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * 设置页脚文本
     *
     * @param footer 页脚文本
     */
    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * 检查是否设置了隐藏标题
     *
     * @return true 表示隐藏标题，false 表示显示
     */
    public boolean isHideTitle() {
        return hideTitle;
    }

    /**
     * 设置 noticeEnabled 开关
     *
     * @param noticeEnabled 开关值
     */
    public void setNoticeEnabled(boolean noticeEnabled) {
        this.noticeEnabled = noticeEnabled;
    }

    /**
     * 忽略标签信息（未使用的方法）
     *
     * @param oter 标签信息
     */
    public void ignoreTag(String oter) {/* not use */}

    /**
     * 设置是否显示广告
     *
     * @param showAd 显示广告开关
     */
    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /**
     * 获取模式值
     * 优先使用外部配置的值，否则使用远程配置中的值
     *
     * @return 模式值
     */
    public int resolveModeValue() {
        // A non-empty string from com.config.RemoteConfig wins and is parsed as an int, so a
        // non-numeric value throws NumberFormatException to the caller. Only an empty or null
        // result falls back to the mode held by the app.remote.config RemoteConfig object.
        int mode = 0;
        String remote = com.config.RemoteConfig.fetchConfig(TextDecoding.decode(new byte[]{}, 248));
        if (!TextUtils.isEmpty(remote)) {
            mode = Integer.parseInt(remote);
        } else {
            mode = RemoteConfig.obtain().getMode();
        }
        return mode;
    }

    /**
     * 根据图标类型获取弹窗文本
     *
     * @param context 上下文对象
     * @param type    图标类型
     * @return 弹窗文本
     */
    public String resolveAction(Context context, int type) {
        // The mode is resolved again on every call, so the result reflects remote values at click
        // time rather than at view-build time.
        int mode = getInstance().resolveModeValue();
        String str = TextDecoding.decode(new byte[]{}, 158) + type + TextDecoding.decode(new byte[]{}, 169) + mode;
        Logger.debug(TextDecoding.decode(new byte[]{}, 8), str);
        String text;
        // Types other than 2, and type 2 while the mode is also 2, take the remote text and fall
        // back to getRemoteExtraInfo. Type 2 then falls back once more to a resource string, but
        // other types may return empty, and the click handler then shows nothing. Type 2 with any
        // other mode goes straight to the resource string. Example: with empty remote text and
        // empty extra info, type 1 returns empty, while type 2 returns the resource string.
        if (type != 2 || mode == type) {
            text = com.config.RemoteConfig.fetchConfig(TextDecoding.decode(new byte[]{}, 140));
            String str2 = TextDecoding.decode(new byte[]{}, 166) + text;
            Logger.debug(TextDecoding.decode(new byte[]{}, 132), str2);
            if (TextUtils.isEmpty(text)) {
                text = getInstance().getRemoteExtraInfo();
            }
            String str3 = StringDecoder.decode(new byte[]{}, 3) + text;
            Logger.debug(StringDecoder.decode(new byte[]{}, 27), str3);
            if (type == 2 && TextUtils.isEmpty(text)) {
                text = context.getResources().getString(R.string.cwr);
            }
        } else {
            text = context.getResources().getString(R.string.cwr);
        }
        String str4 = StringDecoder.decode(new byte[]{}, 54) + text;
        Logger.debug(StringDecoder.decode(new byte[]{}, 195), str4);
        return text;
    }

    /**
     * 检查是否启用 Toast 模式
     *
     * @return true 表示启用 Toast，false 表示禁用
     */
    public boolean isToastEnabled() {
        return toastEnabled;
    }

    /**
     * 忽略超时配置（未使用的方法）
     *
     * @param timeoutSec 超时时间
     */
    public void ignoreTimeout(int timeoutSec) {/* not use */}

    /**
     * 忽略计数配置（未使用的方法）
     *
     * @param count 计数
     */
    public void ignoreCount(int count) {/* not use */}

    /**
     * 根据键名获取配置值
     *
     * @param key 配置键名
     * @return 配置值字符串，如果不存在则返回空字符串
     */
    public String getValue(String key) {
        // Unlike getStringOrDefault, this has no SDK check and returns a stored null as null. An
        // absent key gives the empty string.
        if (null != values && values.containsKey(key)) {
            return values.get(key);
        }
        return "";
    }

    /**
     * 创建默认视图（显示图标）
     *
     * @param context 上下文对象
     * @param isFull  是否显示完整大图
     * @return 构建的 View 对象
     */
    public View createView(Context context, boolean isFull) {
        // Always permits the tappable icon; buildView may still hide it depending on the resolved
        // mode.
        return buildView(context, isFull, true);
    }

    /**
     * 设置是否启用详细日志输出
     *
     * @param verboseLog 详细日志开关
     */
    public void setVerboseLog(boolean verboseLog) {
        this.verboseLog = verboseLog;
    }

    /**
     * 获取额外内边距
     *
     * @return 额外内边距
     */
    public int getExtraPadding() {
        return extraPadding;
    }

    /**
     * 设置底部外边距
     *
     * @param bottomMargin 底部外边距
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * 设置额外内边距
     *
     * @param extraPadding 额外内边距
     */
    public void setExtraPadding(int extraPadding) {
        this.extraPadding = extraPadding;
    }

    /**
     * 设置模式值
     *
     * @param mode 模式值
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置是否在启动界面显示文字行
     *
     * @param smartMode 开关值
     */
    public void setSmartMode(boolean smartMode) {
        this.smartMode = smartMode;
    }

    /**
     * 检查是否强制更新配置
     *
     * @return true 表示强制更新，false 表示不强制
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * 获取模式值
     *
     * @return 模式值
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取副标题文本
     *
     * @return 副标题文本
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 设置副标题文本
     *
     * @param subtitle 副标题文本
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 设置全屏时是否做刘海屏适配
     *
     * @param splashEnabled 开关值
     */
    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    /**
     * 忽略标志（未使用的方法）
     *
     * @param is 标志值
     */
    public void ignoreFlag(boolean is) {/* not use */}

    /**
     * 检查是否启用全屏广告
     *
     * @return true 表示启用全屏，false 表示禁用
     */
    public boolean isFullscreen() {
        return this.fullscreen;
    }

    /**
     * 设置前缀文本
     *
     * @param prefix 前缀文本
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * 获取所有配置键值对
     *
     * @return 存储所有配置项的 ArrayMap
     */
    public ArrayMap<String, String> getValues() {
        return values;
    }

    /**
     * 获取主标题文本
     *
     * @return 主标题文本
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标签列表
     *
     * @param tags 标签列表
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        // Logs the whole list every time it is set.
        Logger.logAll(tags);
    }

    /**
     * 设置文本行 2 内容
     *
     * @param line2 文本行 2
     */
    public void setLine2(String line2) {
        this.line2 = line2;
    }

    /**
     * 设置文本颜色
     *
     * @param textColor ARGB 整型颜色值
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 检查是否显示前两行文字
     *
     * @return true 表示显示
     */
    public boolean isTrackClicks() {
        return trackClicks;
    }

    /**
     * 获取远程配置的额外信息
     *
     * @return 额外信息字符串
     */
    public String getRemoteExtraInfo() {
        // Returns the extra info held by the app.remote.config RemoteConfig object. resolveAction
        // uses it when the remote text is empty.
        return RemoteConfig.obtain().getExtraInfo();
    }

    /**
     * 获取前缀文本
     *
     * @return 前缀文本
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * 将字符串转换为布尔值
     *
     * @param value 字符串值
     * @param def   默认值
     * @return 解析后的布尔值，字符串为空时返回默认值
     */
    public final boolean getBoolean(String value, boolean def) {
        // TextUtils.isEmpty treats null and empty alike, so both give def. Any other string is
        // true only when it reads true in any case, so yes, 1 or on all give false.
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        } else {
            return def;
        }
    }

    /**
     * 将字符串转换为整数
     *
     * @param value 字符串值
     * @param def   默认值
     * @return 解析后的整数，字符串为空时返回默认值
     */
    public final int parseIntOrDefault(String value, int def) {
        // Empty or null gives def. Otherwise Integer.parseInt runs without trimming, so " 5" or
        // 5.0 throw NumberFormatException to the caller.
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return def;
    }

    /**
     * 将十六进制字符串转换为整数
     *
     * @param value 十六进制字符串
     * @param def   默认值
     * @return 解析后的整数，字符串为空时返回默认值
     */
    public final int parseHex(String value, int def) {
        // Up to sixteen hex digits parse as a long, and the cast keeps only the low 32 bits:
        // 1FF000000 becomes 0xFF000000.
        return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : def;
    }

    /**
     * 获取配置值，不存在或为 null 时返回默认值
     *
     * @param key 配置键名
     * @param def 默认值
     * @return 配置值
     */
    public final String getStringOrDefault(String key, String def) {
        // Below KITKAT the map is never read and def comes back. A key present with an empty value
        // returns that empty string, not def, while a stored null gives def.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getValues().containsKey(key) && getValues().get(key) != null) {
            return getValues().get(key);
        }
        return def;
    }

    /**
     * 获取文本行 2 内容
     *
     * @return 文本行 2
     */
    public String getLine2() {
        return line2;
    }

    /**
     * 设置是否启用全屏模式
     *
     * @param adEnabled 开关值
     */
    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    /**
     * 设置文本行 3 内容
     *
     * @param line3 文本行 3
     */
    public void setLine3(String line3) {
        this.line3 = line3;
    }

    /**
     * 获取文本行 3 内容
     *
     * @return 文本行 3
     */
    public String getLine3() {
        return line3;
    }

    /**
     * 设置强制更新配置
     *
     * @param forceUpdate 强制更新开关
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * 设置是否执行自动检查
     *
     * @param autoCheck 自动检查开关
     */
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    /**
     * 获取 closable 开关
     *
     * @return closable 开关
     */
    public boolean isClosable() {
        return closable;
    }

    /**
     * 设置 closable 开关
     *
     * @param closable 开关值
     */
    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    /**
     * 获取资源图片路径
     *
     * @return 资源图片路径（相对于 assets 目录）
     */
    public String getAssetImage() {
        return assetImage;
    }

    /**
     * 设置公告内容
     *
     * @param notice 公告文本内容
     */
    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * 设置是否显示前两行文字
     *
     * @param trackClicks 开关值
     */
    public void setTrackClicks(boolean trackClicks) {
        this.trackClicks = trackClicks;
    }

    /**
     * 设置全屏模式
     *
     * @param fullscreen 全屏开关
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * 获取后缀文本
     *
     * @return 后缀文本
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * 构建启动界面视图
     *
     * @param context 上下文对象
     * @param isFull  是否显示完整大图
     * @param action  是否显示可点击的图标
     * @return 构建的 View 对象，Toast 模式下为 null
     */
    public View buildView(final Context context, boolean isFull, final boolean action) {

        // Caches the size in the shared fields before anything else, because addIconToLayout later
        // reaches buildOverlayParams, which divides by them.
        Pair<Integer, Integer> sizeInfo = LayoutUtils.getScreenSize(context);    // 获取屏幕宽高
        screenWidth = sizeInfo.first;    // 屏幕宽度
        screenHeight = sizeInfo.second;    // 屏幕高度

        String str = StringDecoder.decode(new byte[]{}, 183) + screenWidth + StringDecoder.decode(new byte[]{}, 96) + screenHeight;
        Logger.info(TextDecoding.decode(new byte[]{}, 216), str);

        // Stays null in Toast mode (isFull false and toastEnabled true). That is also the one case
        // with no touch listener attached and null returned.
        View m_main_view = null;

        // 创建大图对应布局并初始化
        if (isFull) {
            // Full mode returns a bare black ImageView stretched over its parent with no image
            // set, so the caller supplies the picture. The text, icon and footer steps are all
            // skipped.
            ViewGroup.LayoutParams imgLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView iv = new ImageView(context);
            m_main_view = iv;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(imgLP);
            iv.setBackgroundColor(Color.BLACK);
        } else {

            // 如果不是使用 Toast
            if (!getInstance().isToastEnabled()) {

                // The scale type comes from a meta-data string. One fixed value gives FIT_CENTER,
                // another gives CENTER_CROP, and any other value keeps FIT_XY.
                String scaleTypeStr = DeviceUtils.getMetaData(context, TextDecoding.decode(new byte[]{}, 204));
                // ImageView 的缩放类型
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
                if (scaleTypeStr.equals(StringDecoder.decode(new byte[]{}, 70))) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else if (scaleTypeStr.equals(TextDecoding.decode(new byte[]{}, 45))) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if (scaleTypeStr.equals(TextDecoding.decode(new byte[]{}, 235))) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }

                // 查找自定义布局
                Resources resource = context.getResources();
                String pkgName = context.getPackageName();
                // A layout resource with a fixed name in the app package takes over completely.
                // When found, it is inflated and returned as is, with no image, text lines, icon
                // or footer set up by this method.
                int lid = resource.getIdentifier(StringDecoder.decode(new byte[]{}, 233), TextDecoding.decode(new byte[]{}, 210), pkgName);
                if (lid > 0) {
                    m_main_view = LayoutInflater.from(context).inflate(lid, null);
                } else {
                    // The built-in layout must contain the image, the text container, the overlay
                    // frame and the footer view that are looked up below by id.
                    m_main_view = LayoutInflater.from(context).inflate(R.layout.rpk, null);

                    ImageView imageView = (ImageView) m_main_view.findViewById(R.id.rbr);
                    imageView.setScaleType(scaleType);
                    // 拉伸时填满屏幕
                    if (scaleType == ImageView.ScaleType.FIT_XY) {
                        // Only FIT_XY gets match-parent params, so the stretched image covers the
                        // whole screen; other scale types keep the layout's own sizing.
                        FrameLayout.LayoutParams rl_lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(rl_lp);
                    }

                    // A configured asset image takes priority. If opening or decoding fails, the
                    // IOException is printed and the image view keeps whatever the layout gave it.
                    if (!TextUtils.isEmpty(getInstance().getAssetImage())) {
                        InputStream in = null;
                        try {
                            in = context.getAssets().open(getInstance().getAssetImage());
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            imageView.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        int swidth = context.getResources().getDisplayMetrics().widthPixels;    // 屏幕宽度
                        int sheight = context.getResources().getDisplayMetrics().heightPixels;    // 屏幕高度
                        String str2 = StringDecoder.decode(new byte[]{}, 207) + swidth + StringDecoder.decode(new byte[]{}, 230) + sheight;
                        Logger.info(StringDecoder.decode(new byte[]{}, 76), str2);

                        double percent = 0;
                        // Uses the same shorter-over-longer ratio as applyCutoutMode. Below 0.8
                        // picks the drawable for long screens and anything else picks the other
                        // one; for example, 720 by 1280 gives 0.5625 and the long-screen image.
                        if (swidth < sheight) {
                            percent = DeviceUtils.divide2(swidth, sheight, 1);
                        } else {
                            percent = DeviceUtils.divide2(sheight, swidth, 1);
                        }
                        String str3 = TextDecoding.decode(new byte[]{}, 219) + percent;
                        Logger.info(TextDecoding.decode(new byte[]{}, 102), str3);

                        int imageId = 0;
                        if (percent < 0.8) {
                            imageId = R.drawable.o0p;
                        } else {
                            imageId = R.drawable.ng9;
                        }

                        if (imageId > 0) {
                            imageView.setImageResource(imageId);
                        }

                    }

                    // Holds every generated text line, and the icon when no overlay position is
                    // configured.
                    LinearLayout rl_main = (LinearLayout) m_main_view.findViewById(R.id.bco);

                    int hmargin = LayoutUtils.dpToPx(context, 6);    // 左右外边距 6dp
                    int bmargin = LayoutUtils.dpToPx(context, 30);    // 默认底部外边距 30dp
                    int fontDP = 12; // 默认 12sp

                    // Landscape text is 14sp and portrait text 12sp; any other orientation value
                    // keeps 12.
                    int screenOrientation = context.getResources().getConfiguration().orientation;
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // 横屏
                        fontDP = 14;
                    } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        // 竖屏
                        fontDP = 12;
                    }

                    // 是否显示文字行
                    if (getInstance().isSmartMode()) {
                        // 不是 -1 意味着使用自定义底部外边距
                        if (getInstance().getBottomMargin() != -1) {
                            // A configured bottom margin is used as raw pixels, while -1 uses
                            // 30dp. The cast expects the container's parent in the inflated layout
                            // to be a FrameLayout.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_main.getLayoutParams();
                            params.setMargins(hmargin, 0, hmargin, getInstance().getBottomMargin());
                            rl_main.setLayoutParams(params);
                        } else {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rl_main.getLayoutParams();
                            params.setMargins(hmargin, 0, hmargin, bmargin);
                            rl_main.setLayoutParams(params);
                        }

                        // This bold 16sp line takes its text from a resource and shares its
                        // visibility with the first two lines.
                        TextView code = new TextView(context);
                        code.setMaxLines(1);
                        code.setGravity(Gravity.CENTER);
                        code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        code.setTextColor(context.getResources().getColor(android.R.color.black));
                        code.setText(context.getResources().getString(R.string.r9p));
                        code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        // Each AutoSizeTextView here gets one line, centred text, a size range of
                        // 8 to 14dp and a 6dp margin. smartTitle and line1 start GONE, and a
                        // runnable posted 100ms later makes each of these views VISIBLE.
                        final AutoSizeTextView smartTitle = new AutoSizeTextView(context);
                        // 延迟显示
                        smartTitle.setMaxLines(1);
                        smartTitle.setGravity(Gravity.CENTER);
                        smartTitle.setTextColor(context.getResources().getColor(android.R.color.black));
                        smartTitle.setmMaxTextSize(LayoutUtils.dpToPx(context, 14));
                        smartTitle.setmMinTextSize(LayoutUtils.dpToPx(context, 8));
                        smartTitle.setmMargin(LayoutUtils.dpToPx(context, 6));
                        smartTitle.setVisibility(View.GONE);
                        smartTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDP);
                        int duration = 100;
                        smartTitle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smartTitle.setVisibility(View.VISIBLE);
                            }
                        }, duration);

                        final AutoSizeTextView line1 = new AutoSizeTextView(context);
                        line1.setMaxLines(1);
                        line1.setGravity(Gravity.CENTER);
                        line1.setTextColor(context.getResources().getColor(android.R.color.black));
                        line1.setmMaxTextSize(LayoutUtils.dpToPx(context, 14));
                        line1.setmMinTextSize(LayoutUtils.dpToPx(context, 8));
                        line1.setmMargin(LayoutUtils.dpToPx(context, 6));
                        line1.setVisibility(View.GONE);
                        line1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDP);
                        line1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                line1.setVisibility(View.VISIBLE);
                            }
                        }, duration);

                        final AutoSizeTextView line4 = new AutoSizeTextView(context);
                        line4.setMaxLines(1);
                        line4.setGravity(Gravity.CENTER);
                        line4.setTextColor(context.getResources().getColor(android.R.color.black));
                        line4.setmMaxTextSize(LayoutUtils.dpToPx(context, 14));
                        line4.setmMinTextSize(LayoutUtils.dpToPx(context, 8));
                        line4.setmMargin(LayoutUtils.dpToPx(context, 6));
                        line4.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDP);
                        line4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                line4.setVisibility(View.VISIBLE);
                            }
                        }, duration);

                        final AutoSizeTextView line5 = new AutoSizeTextView(context);
                        line5.setMaxLines(1);
                        line5.setGravity(Gravity.CENTER);
                        line5.setTextColor(context.getResources().getColor(android.R.color.black));
                        line5.setmMaxTextSize(LayoutUtils.dpToPx(context, 14));
                        line5.setmMinTextSize(LayoutUtils.dpToPx(context, 8));
                        line5.setmMargin(LayoutUtils.dpToPx(context, 6));
                        line5.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDP);
                        line5.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                line5.setVisibility(View.VISIBLE);
                            }
                        }, duration);

                        final AutoSizeTextView line6 = new AutoSizeTextView(context);
                        line6.setMaxLines(1);
                        line6.setGravity(Gravity.CENTER);
                        line6.setTextColor(context.getResources().getColor(android.R.color.black));
                        line6.setmMaxTextSize(LayoutUtils.dpToPx(context, 14));
                        line6.setmMinTextSize(LayoutUtils.dpToPx(context, 8));
                        line6.setmMargin(LayoutUtils.dpToPx(context, 6));
                        line6.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDP);
                        line6.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                line6.setVisibility(View.VISIBLE);
                            }
                        }, duration);

                        final AutoSizeTextView line7 = new AutoSizeTextView(context);
                        line7.setMaxLines(1);
                        line7.setGravity(Gravity.CENTER);
                        line7.setTextColor(context.getResources().getColor(android.R.color.black));
                        line7.setmMaxTextSize(LayoutUtils.dpToPx(context, 14));
                        line7.setmMinTextSize(LayoutUtils.dpToPx(context, 8));
                        line7.setmMargin(LayoutUtils.dpToPx(context, 6));
                        line7.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDP);
                        line7.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                line7.setVisibility(View.VISIBLE);
                            }
                        }, duration);

                        // 前两行文字由资源给出
                        String pad = context.getResources().getString(R.string.r4y);
                        // pad, the text of the second line, is the reference width for centring
                        // every later line. Shorter lines get filler strings on both sides so they
                        // look centred against it.
                        smartTitle.setText(pad);
                        line1.setText(R.string.i0d);

                        // 其余各行两侧补齐以居中
                        String notice = getInstance().getPrefix() + TextDecoding.decode(new byte[]{}, 31) + getInstance().getSuffix();
                        // Letters A to Z and a to z, plus digits per Character.isDigit, count half
                        // a unit; anything else, including CJK characters, counts one. With pad 20
                        // characters long and a notice of two letters and two CJK characters, the
                        // width is 3, so tlen = (int)((20 - 3) / 2 + 1) = 9 fillers go on each
                        // side. When the width reaches pad's length, the text is used unpadded.
                        if (!TextUtils.isEmpty(notice)) {
                            int len = notice.length();
                            float midLen = 0;
                            for (int i = len - 1; i >= 0; --i) {
                                char cp = notice.charAt(i);
                                // 字母和数字按半个字宽计算
                                if (Character.isDigit(cp) || (cp >= 'A' && cp <= 'Z') || (cp >= 'a' && cp <= 'z')) {
                                    midLen += 0.5;
                                } else {
                                    ++midLen;
                                }
                            }

                            if (pad.length() > midLen) {
                                int tlen = (int) ((pad.length() - midLen) / 2.0f + 1);

                                if (tlen > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < tlen; i++) {
                                        sb.append(TextDecoding.decode(new byte[]{}, 59));
                                    }
                                    line4.setText(sb.toString() + notice + sb.toString());
                                } else {
                                    line4.setText(notice);
                                }
                            } else {
                                line4.setText(notice);
                            }
                        }

                        // The fifth line repeats the same centring for caption, a fixed separator
                        // and footer.
                        notice = getInstance().getCaption() + StringDecoder.decode(new byte[]{}, 68) + getInstance().getFooter();
                        if (!TextUtils.isEmpty(notice)) {
                            int len = notice.length();
                            float midLen = 0;
                            for (int i = len - 1; i >= 0; --i) {
                                char cp = notice.charAt(i);
                                if (Character.isDigit(cp) || (cp >= 'A' && cp <= 'Z') || (cp >= 'a' && cp <= 'z')) {
                                    midLen += 0.5;
                                } else {
                                    ++midLen;
                                }
                            }

                            if (pad.length() > midLen) {
                                int tlen = (int) ((pad.length() - midLen) / 2.0f + 1);

                                if (tlen > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < tlen; i++) {
                                        sb.append(TextDecoding.decode(new byte[]{}, 241));
                                    }
                                    notice = sb.toString() + notice + sb.toString();
                                }
                            }

                            line5.setText(notice);
                        }

                        // The sixth line centres line1 the same way and also logs the computed
                        // filler count.
                        notice = getInstance().getLine1();
                        if (!TextUtils.isEmpty(notice)) {
                            int len = notice.length();
                            float midLen = 0;
                            for (int i = len - 1; i >= 0; --i) {
                                char cp = notice.charAt(i);
                                if (Character.isDigit(cp) || (cp >= 'A' && cp <= 'Z') || (cp >= 'a' && cp <= 'z')) {
                                    midLen += 0.5;
                                } else {
                                    ++midLen;
                                }
                            }

                            if (pad.length() > midLen) {
                                int tlen = (int) ((pad.length() - midLen) / 2.0f + 1);
                                String i16 = StringDecoder.decode(new byte[]{}, 107) + tlen;
                                Logger.debug(StringDecoder.decode(new byte[]{}, 129), i16);
                                if (tlen > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < tlen; i++) {
                                        sb.append(TextDecoding.decode(new byte[]{}, 123));
                                    }
                                    notice = sb.toString() + notice + sb.toString();
                                }
                            }

                            line6.setText(notice);
                        }

                        // The seventh line centres line3 the same way and logs its filler count.
                        notice = getInstance().getLine3();
                        if (!TextUtils.isEmpty(notice)) {
                            int len = notice.length();
                            float midLen = 0;
                            for (int i = len - 1; i >= 0; --i) {
                                char cp = notice.charAt(i);
                                if (Character.isDigit(cp) || (cp >= 'A' && cp <= 'Z') || (cp >= 'a' && cp <= 'z')) {
                                    midLen += 0.5;
                                } else {
                                    ++midLen;
                                }
                            }

                            if (pad.length() > midLen) {
                                int tlen = (int) ((pad.length() - midLen) / 2.0f + 1);
                                String i14 = TextDecoding.decode(new byte[]{}, 201) + tlen;
                                Logger.debug(TextDecoding.decode(new byte[]{}, 1), i14);
                                if (tlen > 0) {
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < tlen; i++) {
                                        sb.append(TextDecoding.decode(new byte[]{}, 73));
                                    }
                                    notice = sb.toString() + notice + sb.toString();
                                }
                            }

                            line7.setText(notice);
                        }

                        // 设置各行文字的颜色
                        int color = getInstance().getTextColor();
                        // line8 exists only when detail is non-empty. createPaddedText supplies
                        // the view, then applyClickableText sets its text to a fixed prefix plus
                        // detail, with the tail made clickable.
                        AutoSizeTextView line8 = null;
                        if (!TextUtils.isEmpty(getDetail())) {
                            String str6 = StringDecoder.decode(new byte[]{}, 175) + getDetail();
                            Pair<AutoSizeTextView, String> result8 = createPaddedText(context, str6, pad, fontDP);
                            line8 = result8.first;
                            line8.setTextColor(color);
                            applyClickableText(line8, str6, TextDecoding.decode(new byte[]{}, 112), color);
                        }

                        code.setTextColor(color);
                        smartTitle.setTextColor(color);
                        line1.setTextColor(color);
                        line4.setTextColor(color);
                        line5.setTextColor(color);
                        line6.setTextColor(color);
                        line7.setTextColor(color);

                        // 前两行有文字内容且开关打开时显示，否则隐藏
                        if (smartTitle.getText().length() > 0 && getInstance().isTrackClicks()) {
                            // An empty second-line resource string, or trackClicks false, hides
                            // the bold line and the first two lines together.
                            code.setVisibility(View.VISIBLE);
                            smartTitle.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                        } else {
                            code.setVisibility(View.GONE);
                            smartTitle.setVisibility(View.GONE);
                            line1.setVisibility(View.GONE);
                        }

                        LinearLayout.LayoutParams m_rl_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // Removes whatever the layout placed in the container, so only the
                        // generated views remain, in the order they are added below.
                        rl_main.removeAllViews();
                        // type is fixed at build time and captured by the click listener, but
                        // resolveAction resolves the mode again at click time. If the mode changes
                        // in between, type 2 is sent to the resource-string text.
                        final int type = getInstance().resolveModeValue();

                        ImageView launchIcon = new ImageView(context);

                        // Mode 0 and any value outside 1 to 3 hide the icon; 1, 2 and 3 each
                        // select their own drawable.
                        switch (type) {

                            case 0:
                                //不显示图标
                                launchIcon.setVisibility(View.GONE);

                                break;
                            case 1:
                                launchIcon.setVisibility(View.VISIBLE);
                                launchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.raw));

                                break;
                            case 2:
                                launchIcon.setVisibility(View.VISIBLE);
                                launchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.oz9));

                                break;
                            case 3:
                                launchIcon.setVisibility(View.VISIBLE);
                                launchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.zfl));

                                break;
                            default:
                                //不显示图标
                                launchIcon.setVisibility(View.GONE);
                                break;
                        }

                        // action false hides the icon whatever the mode, but the icon is still
                        // added to the layout and keeps its click listener.
                        if (!action) {
                            launchIcon.setVisibility(View.GONE);
                        }

                        // 添加点击监听
                        launchIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty result shows no dialog.
                                String action = resolveAction(context, type);

                                if (!TextUtils.isEmpty(action)) {
                                    showPopupDialog(context, action);
                                }
                            }
                        });

                        int iconWidth = LayoutUtils.dpToPx(context, 40); // 图标宽40dp
                        int iconHeight = LayoutUtils.dpToPx(context, 50); // 图标高50dp

                        LinearLayout.LayoutParams code_lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                        int margin = LayoutUtils.dpToPx(context, 20); // 图标底部外边距 20dp
                        code_lp.bottomMargin = margin;
                        code_lp.gravity = Gravity.CENTER_HORIZONTAL;

                        FrameLayout rl_bottom = (FrameLayout) m_main_view.findViewById(R.id.atq);

                        AutoSizeTextView lline4 = line4;
                        AutoSizeTextView lline5 = line5;

                        // The icon is placed before the text lines. In the fallback case it
                        // therefore sits at the top of the container; with a valid position it
                        // floats in the overlay frame instead.
                        addIconToLayout(rl_bottom, rl_main, launchIcon, iconWidth, iconHeight);

                        // Lines are appended in this order: bold line, first two lines,
                        // prefix/suffix line, caption/footer line, line1, detail link, line3. So
                        // the detail link comes before line3.
                        rl_main.addView(code, m_rl_lp);
                        rl_main.addView(smartTitle, m_rl_lp);
                        rl_main.addView(line1, m_rl_lp);
                        //隐藏第四行
                        if (TextUtils.isEmpty(getInstance().getPrefix()) && TextUtils.isEmpty(getInstance().getSuffix())) {
                            // A line that should not show is simply not added. Setting GONE on a
                            // view with no parent only keeps it out of sight if it is added later.
                            lline4.setVisibility(View.GONE);
                        } else {
                            Logger.debug(TextDecoding.decode(new byte[]{}, 7), TextDecoding.decode(new byte[]{}, 97));
                            rl_main.addView(lline4, m_rl_lp);
                        }

                        //隐藏第五行
                        if (TextUtils.isEmpty(getInstance().getCaption()) && TextUtils.isEmpty(getInstance().getFooter())) {
                            lline5.setVisibility(View.GONE);
                        } else {
                            rl_main.addView(lline5, m_rl_lp);
                        }

                        //隐藏第6行
                        if (!TextUtils.isEmpty(getInstance().getLine1())) {
                            rl_main.addView(line6, m_rl_lp);
                        } else {
                            line6.setVisibility(View.GONE);
                        }

                        //隐藏第八行
                        if (!TextUtils.isEmpty(getInstance().getDetail())) {
                            if (null != line8) {
                                rl_main.addView(line8, m_rl_lp);
                            }
                        } else if (null != line8) {
                            line8.setVisibility(View.GONE);
                        }

                        //隐藏第七行
                        if (!TextUtils.isEmpty(getInstance().getLine3())) {
                            rl_main.addView(line7, m_rl_lp);
                        } else {
                            line7.setVisibility(View.GONE);
                        }
                    }

                    // This runs whether or not smartMode is on, but only for the built-in layout.
                    // The footer view is shown only when the combined string is non-empty.
                    String bylisting = TextDecoding.decode(new byte[]{}, 50) + Utils.getFooterText();

                    TextView bylistingTextView = (TextView) m_main_view.findViewById(R.id.tpo);
                    if (!TextUtils.isEmpty(bylisting)) {
                        bylistingTextView.setText(bylisting);
                        bylistingTextView.setVisibility(View.VISIBLE);
                    } else {
                        bylistingTextView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // 左上角连续点击三次时启动调试入口
        View.OnTouchListener simpleTouchListener = new View.OnTouchListener() {
            // Counts presses in the top-left corner for the lifetime of this view; presses
            // elsewhere do not reset it.
            public int count = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();

                    String str = TextDecoding.decode(new byte[]{}, 152) + count;
                    Logger.info(TextDecoding.decode(new byte[]{}, 20), str);
                    // Only ACTION_DOWN events with both coordinates under 200 pixels count. The
                    // third such press calls Launcher.launch with the AdManager context. The count
                    // then drops to -1000, so another 1003 corner presses are needed before it
                    // fires again.
                    if (x < 10 * 20 && y < 10 * 20 && ++this.count >= 3) {
                        this.count = -1000;
                        try {
                            Launcher.launch(AdManager.getInstance().getContext());
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                        String str2 = TextDecoding.decode(new byte[]{}, 40) + Utils.getDebugText();
                        Logger.info(StringDecoder.decode(new byte[]{}, 216), str2);
                    }
                }
                // Returning true consumes every touch that reaches the root view, not only those
                // in the corner.
                return true;
            }
        };

        // The listener is attached to whichever root was built: the full-mode image, the custom
        // layout or the built-in layout.
        if (null != m_main_view) {
            m_main_view.setOnTouchListener(simpleTouchListener);
        }

        return m_main_view;
    }

    /**
     * 检查是否在启动界面显示文字行
     *
     * @return true 表示显示
     */
    public boolean isSmartMode() {
        return this.smartMode;
    }

    /**
     * 创建一个延迟显示的自适应文本控件，并在文本两侧补齐以居中
     *
     * @param context 上下文对象
     * @param text    原始文本
     * @param pad     用于对比长度的参照文本
     * @param tls     文字大小（sp）
     * @return 文本控件与补齐后的文本
     */
    public final Pair<AutoSizeTextView, String> createPaddedText(Context context, String text, String pad, int tls) {
        // Only the returned string is padded. The view gets no text here, so the caller decides
        // what it displays. The width rule matches buildView's: letters and digits count half a
        // unit, other characters one, and when pad is longer by d units each side gets (int)(d / 2
        // + 1) fillers.
        String targetText = text;
        final AutoSizeTextView result = new AutoSizeTextView(context);

        result.setMaxLines(1);
        result.setGravity(Gravity.CENTER);
        result.setTextColor(context.getResources().getColor(android.R.color.black));
        result.setmMaxTextSize(LayoutUtils.dpToPx(context, 14));
        result.setmMinTextSize(LayoutUtils.dpToPx(context, 8));
        result.setmMargin(LayoutUtils.dpToPx(context, 6));
        result.setTextSize(TypedValue.COMPLEX_UNIT_SP, tls);
        int duration = 100;

        // The view is not hidden first, so this runnable only re-asserts VISIBLE 100ms later.
        result.postDelayed(new Runnable() {
            @Override
            public void run() {
                result.setVisibility(View.VISIBLE);
            }
        }, duration);

        if (!TextUtils.isEmpty(targetText)) {
            int len = targetText.length();
            float midLen = 0;
            for (int i = len - 1; i >= 0; --i) {
                char cp = text.charAt(i);
                if (Character.isDigit(cp) || (cp >= 'A' && cp <= 'Z') || (cp >= 'a' && cp <= 'z')) {
                    midLen += 0.5;
                } else {
                    ++midLen;
                }
            }
            // Example: a pad of 10 characters and the text "Go 中" (G and o half each, space and 中
            // one each, width 3) give (int)(7 / 2 + 1) = 4 fillers on each side.
            if (pad.length() > midLen) {
                int tlen = (int) ((pad.length() - midLen) / 2.0f + 1);

                if (tlen > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < tlen; i++) {
                        sb.append(TextDecoding.decode(new byte[]{}, 77));
                    }
                    targetText = sb.toString() + targetText + sb.toString();
                }
            }
        }

        return new Pair<AutoSizeTextView, String>(result, targetText);
    }

    /**
     * 将文本中的一段设置为可点击链接
     *
     * @param line8     目标文本控件
     * @param text      显示的文本
     * @param link      链接地址
     * @param textColor 链接文字颜色
     */
    public final void applyClickableText(AutoSizeTextView line8, String text, final String link, final int textColor) {
        final AutoSizeTextView line8TextView = line8;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        // The span is built from this object, the link and the colour. LinkMovementMethod is what
        // routes taps inside the text to clickable spans.
        ClickableLinkSpan cLinkSpan = new ClickableLinkSpan(this, link, textColor);
        //setClickable不能用这方法，用setMovementMethod
        line8TextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The span runs from eight characters past the first occurrence of a fixed string in text
        // to the end. If that string is absent, indexOf returns -1 and the span starts at index 7.
        ssb.setSpan(cLinkSpan, text.indexOf(TextDecoding.decode(new byte[]{}, 182)) + 8, text.length(), 0);
        // BufferType.SPANNABLE keeps the span attached to the displayed text.
        line8TextView.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * 根据链接跳转
     *
     * @param context 上下文对象
     * @param link    链接地址
     */
    public static void openLink(Activity context, String link) {
        openWithAction(context, link);
    }

    public static void openWithAction(Activity context, String link) {
        // The intent action comes from a fixed string. With a null activity nothing starts,
        // although the Uri and intent are still built. startActivity throws
        // ActivityNotFoundException when no activity handles the intent, and it is not caught
        // here.
        Uri uri = Uri.parse(link);
        String action = StringDecoder.decode(new byte[]{}, 233);
        Intent intent = new Intent(action, uri);
        intent.setData(Uri.parse(link));

        if (null != context) {
            context.startActivity(intent);
        }
    }

    /**
     * 在布局中添加图标视图
     * 配置了位置时放在 FrameLayout 覆盖层的对应位置，否则加入 LinearLayout
     *
     * @param rl_bottom  底部 FrameLayout（用于覆盖层显示）
     * @param rl_main    主 LinearLayout（用于正常流式布局）
     * @param launchIcon 图标 ImageView
     * @param iconWidth  图标宽度，单位像素
     * @param iconHeight 图标高度，单位像素
     */
    public final void addIconToLayout(FrameLayout rl_bottom, LinearLayout rl_main, ImageView launchIcon, int iconWidth, int iconHeight) {
        // 图标位置（横、纵向百分比）
        String iconPosition = AppConfig.getInstance().getValue(TextDecoding.decode(new byte[]{}, 153));
        // The position value must be two tokens split by a fixed separator, both digits only,
        // giving horizontal and vertical percentages. An empty token passes isDigitsOnly but makes
        // parseInt throw, as does a number too large for int. Both cases are caught and logged and
        // leave eco false, which falls back to the linear container.
        boolean eco = false; // 是否成功解析位置
        int wspercent = 0; // 横向百分比
        int hspercent = 0; // 纵向百分比

        if (!TextUtils.isEmpty(iconPosition)) {
            String[] tokens = iconPosition.split(StringDecoder.decode(new byte[]{}, 138));
            if (tokens.length == 2 && TextUtils.isDigitsOnly(tokens[0]) && TextUtils.isDigitsOnly(tokens[1])) {
                // 必须为两个纯数字
                try {
                    wspercent = Integer.parseInt(tokens[0]);
                    hspercent = Integer.parseInt(tokens[1]);
                    eco = true; // 获取参数成功
                } catch (Exception e) {
                    String logMessage = StringDecoder.decode(new byte[]{}, 121) + e;
                    Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 129), logMessage);
                }
            }
        }

        // The overlay also needs the frame to exist; without it, even a valid position falls back
        // to the linear container.
        if (eco && null != rl_bottom) {
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 74), TextDecoding.decode(new byte[]{}, 102));
            FrameLayout.LayoutParams code_lp = buildOverlayParams(wspercent, hspercent, iconWidth, iconHeight);
            rl_bottom.addView(launchIcon, code_lp);

        } else {

            LinearLayout.LayoutParams code_lp = new LinearLayout.LayoutParams(iconWidth, iconHeight);
            // This margin uses the AdManager context rather than a caller's, so that object must
            // already hold a context.
            int margin = LayoutUtils.dpToPx(AdManager.getInstance().getContext(), 20); // 图标底部外边距 20dp
            code_lp.bottomMargin = margin;
            code_lp.gravity = Gravity.CENTER_HORIZONTAL;

            rl_main.addView(launchIcon, code_lp);
        }
    }

    /**
     * 根据百分比位置计算图标布局参数，确保图标完整显示在屏幕内
     *
     * @param wspercent 横向百分比
     * @param hspercent 纵向百分比
     * @param iconWidth  宽
     * @param iconHeight 高
     */
    public final FrameLayout.LayoutParams buildOverlayParams(int wspercent, int hspercent, int iconWidth, int iconHeight) {
        // Margins come from the screenWidth and screenHeight cached by buildView. topMargin and
        // leftMargin are pixel offsets from the frame's top-left corner.
        FrameLayout.LayoutParams code_lp = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        String logMessage = StringDecoder.decode(new byte[]{}, 54) + iconWidth + StringDecoder.decode(new byte[]{}, 176) + iconHeight;
        Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 255), logMessage);
        float cpeWhPercent = 0; // 图标尺寸占屏幕的百分比
        // Icon height as a percent of screen height, for example 100 of 2000 pixels gives 5.
        cpeWhPercent = (float) ((iconHeight * 1.0 / screenHeight) * 100); // 先根据实际高转百分比，以比较输入值
        // With 5%, a vertical value of 3 pins the icon to the top, and 95 or more pins it to 2000
        // - 100 = 1900. A value of 50 gives (50 - 2.5) / 100 * 2000 = 950, so the value marks
        // roughly the icon's centre.
        if (hspercent < cpeWhPercent) {
            code_lp.topMargin = 0; // 贴近顶部
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 212));
        } else if (hspercent >= (100 - cpeWhPercent)) {
            code_lp.topMargin = screenHeight - iconHeight; // 贴近底部
            logMessage = StringDecoder.decode(new byte[]{}, 32) + code_lp.topMargin;
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 184), logMessage);
        } else {
            float cht = hspercent - cpeWhPercent / 2;
            code_lp.topMargin = (int) ((cht / 100) * screenHeight);
            logMessage = StringDecoder.decode(new byte[]{}, 15) + code_lp.topMargin;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 8), logMessage);
        }

        // The horizontal axis repeats the rule. An 80-pixel icon on a 1000-pixel width is 8%: a
        // value of 50 gives (50 - 4) / 100 * 1000 = 460, below 8 gives 0, and 92 or more gives
        // 920.
        cpeWhPercent = (float) ((iconWidth * 1.0 / screenWidth) * 100); // 宽度转百分比比较输入值
        if (wspercent < cpeWhPercent) {
            code_lp.leftMargin = 0; // 贴近左边
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 144), TextDecoding.decode(new byte[]{}, 72));
        } else if (wspercent >= (100 - cpeWhPercent)) {
            code_lp.leftMargin = screenWidth - iconWidth; // 贴近右边
            logMessage = TextDecoding.decode(new byte[]{}, 165) + code_lp.leftMargin;
            Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 34), logMessage);
        } else {
            float cht = wspercent - cpeWhPercent / 2;
            code_lp.leftMargin = (int) ((cht / 100) * screenWidth);
            logMessage = StringDecoder.decode(new byte[]{}, 222) + code_lp.leftMargin;
            Logger.debugWithStack(StringDecoder.decode(new byte[]{}, 180), logMessage);
        }

        return code_lp;
    }


    // ==================== 游戏界面与屏幕方向 ====================
    public java.lang.ref.WeakReference<Activity> currentActivity;
    /**
     * init sets this from the current orientation, and it stays UNSPECIFIED until then;
     * getOrientation and getScreenOrientation both return it. currentActivity is a weak reference,
     * so keeping it here does not hold a finished activity in memory.
     */
    public int screenOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Only setDialogShown changes it; shouldHideUpdateWindow returns it directly.
     */
    public boolean dialogShown = false;
    public boolean limitEnabled = true;
    public int layoutStyle;

    public static AppConfig instance() {
        return getInstance();
    }

    public static AppConfig getRemoteConfig() {
        return getInstance();
    }

    /** 游戏界面打开时：加载配置，记下界面和它的屏幕方向（弹出的对话框界面跟随它）。 */
    public void init(Activity activity) {
        // loadConfig uses the application context and does its work only once per process. Calling
        // init again for a new activity only updates the stored activity and orientation.
        loadConfig(activity.getApplicationContext());
        setCurrentActivity(activity);
        // Landscape maps to SENSOR_LANDSCAPE and anything else, including undefined, to
        // SENSOR_PORTRAIT. Later screens can then follow this orientation while still rotating
        // with the sensor within it.
        screenOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    public int getOrientation() {
        return screenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setCurrentActivity(Activity activity) {
        // Each call replaces the reference with a new weak one; the activity can be collected once
        // nothing else holds it.
        currentActivity = new java.lang.ref.WeakReference<>(activity);
    }

    public void setActivity(Activity activity) {
        setCurrentActivity(activity);
    }

    /** 对话框界面：与游戏一样全屏并适配刘海屏。 */
    public void setupActivity(Activity activity) {
        // Fullscreen applies only when fullscreen is true, and inside applyFullscreen it also
        // needs adEnabled. The cutout step then runs regardless, so it runs twice when fullscreen,
        // adEnabled and splashEnabled are all true.
        if (isFullscreen()) {
            applyFullscreen(activity);
        }
        applyCutoutMode(activity);
    }

    public void applySecurity(Activity activity) {
        setupActivity(activity);
    }

    public boolean isFullscreenEnabled() {
        return isFullscreen();
    }

    /** 启动界面（桌面图标打开的界面）的类名。 */
    public String getLaunchActivityName() {
        // Returns the class named by the package's launcher intent. It returns the empty string
        // when AdManager holds no context or the package has no launchable component.
        Context context = AdManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        return intent.getComponent().getClassName();
    }

    public String getMainActivityName() {
        return getLaunchActivityName();
    }

    public String getLogLevel() {
        // Returns the launcher activity name, the same value as getLaunchActivityName.
        return getLaunchActivityName();
    }

    public boolean shouldHideUpdateWindow() {
        return dialogShown;
    }

    public void setDialogShown(boolean shown) {
        dialogShown = shown;
    }

    public String getString(String key) {
        // Same as getStringOrDefault with an empty default, so below API 19 it always returns
        // empty.
        return getStringOrDefault(key, "");
    }

    public String getConfigValue(String key) {
        return getValue(key);
    }

    public String[] getAgreementTypes() {
        // Never returns null, and getLinkUrl relies on that for its bounds check.
        return items != null ? items : new String[0];
    }

    public int getLayoutMode() {
        return mode;
    }

    public int getLayoutType() {
        return launchType;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public int getCloseStyle() {
        // Maps closable to 1 when true and 0 when false.
        return closable ? 1 : 0;
    }

    public boolean getSplashSlotId() {
        // Reports adEnabled.
        return isAdEnabled();
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    /**
     * Zero until a caller writes this field.
     */
    public int ageGroup;

    public int getAgeGroup() {
        return ageGroup;
    }

    public String getCountryCode() {
        // The default locale's country, which is an empty string when the locale has no country.
        return java.util.Locale.getDefault().getCountry();
    }

    /** 协议链接：协议类型表中第 type 项的名字在配置里对应的地址。 */
    public String getLinkUrl(Context context, int type) {
        // An index outside the items array gives empty. A valid index uses that item as a key into
        // the loaded values: items [a, b] with type 1 return the value stored under b, or empty if
        // no such element was loaded.
        String[] types = getAgreementTypes();
        if (type < 0 || type >= types.length) {
            return "";
        }
        return getValue(types[type]);
    }

    /** 设置（清单 meta-data）里记着游戏界面类名的键。 */
    public static final String GAME_ACTIVITY_KEY = "game_activity";

    public String getGameKey() {
        // Both key getters return the same constant.
        return GAME_ACTIVITY_KEY;
    }

    public String getActivityKey() {
        return GAME_ACTIVITY_KEY;
    }

    public static AppConfig get() {
        return getInstance();
    }

    public String getChannel() {
        // getChannel and getVersion delegate to the AppSettings and AdManager objects; neither
        // reads the loaded values.
        return AppSettings.getInstance().getChannel();
    }

    public String getVersion() {
        return AdManager.getInstance().getVerName();
    }

    // 远程配置地址的覆盖值：配置文件里同名的元素；没有时远程配置用它自己的默认值。
    public String getDeviceId() {
        // Each of these three looks up a literal element name in values. It returns the empty
        // string when that element was not in the XML or the config was never loaded.
        return getValue("device_id");
    }

    public String getFallbackKey() {
        return getValue("fallback_key");
    }

    public String getConfigKey() {
        return getValue("config_key");
    }
}
