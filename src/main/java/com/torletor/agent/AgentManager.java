/*
 * Loads social agent plugins and routes app calls to them by an integer type. On the first init
 * (run by activityOnCreate), it reads agent class names from asset texts named by a manifest
 * meta-data value. It instantiates each class that is a SocialAgent by reflection and picks a
 * default type from an XML asset. An agent joins the shared agents list only when its own init
 * runs the Runnable it is given. Lifecycle calls go to every agent in that list, and most feature
 * calls find an agent with getAgent, many of them posted through MainThreadUtils.post2. A separate
 * app id value releases the callbacks queued for it when setWxAppid is called.
 */
package com.torletor.agent;

import app.di.AppContextHelper;
import app.util.DeviceUtils;
import app.util.Logger;
import app.util.MainThreadUtils;
import app.util.SecureAssetLoader;
import sdk.core.callback.AdCloseListener;
import sdk.core.callback.AdManager2;
import sdk.core.callback.FeeInfo;
import sdk.core.callback.ResultCallback;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.agent.social.api.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {
    /**
     * Static, so it is shared by every instance; loadAgentClassNames clears and refills it, and
     * init reads it right after.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };
    /**
     * Set by getInstance on its first call and returned on every later call.
     */
    private static AgentManager instance = null;
    /**
     * Set to true before any loading starts, so a failed or partial load is never retried by a
     * later init call.
     */
    private boolean initialized = false;
    /**
     * Callbacks waiting for wxAppid, created on first registration; the copy-on-write list lets
     * notifyWxConfigCallbacks remove entries while it iterates.
     */
    private CopyOnWriteArrayList<AdCloseListener> wxConfigCallbacks;
    /**
     * Type used by getDefaultAgent: 0 until init runs, then 1 unless the XML asset names one of
     * the values mapped to 2, 3 or 4.
     */
    private int defaultType = 0;
    /**
     * Filled only by the Runnable that loadAgent hands to each agent's init; every lookup and
     * lifecycle dispatch iterates it in the order agents were added.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    /**
     * Null until the first registerMiniProgramCallbacks call; the dispatch methods treat null and
     * empty alike and do nothing.
     */
    private List<AdManager2> miniProgramCallbacks;
    /**
     * Volatile, so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;

    /**
     * Returns the live list rather than a copy; the Runnable built in loadAgent uses it to append
     * the agent that called back.
     */
    public static List getAgents(AgentManager manager) {
        return manager.agents;
    }

    /**
     * Hands the current wxAppid, which may be null or empty, to each queued callback and drops it,
     * so each queued callback hears at most once; it locks on the class object, not on this
     * instance.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            if (this.wxConfigCallbacks == null || this.wxConfigCallbacks.size() == 0) {
                Logger.debugWithStack(TextDecoding.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 220));

            } else {
                // The copy-on-write iterator walks a snapshot, so removing the current callback
                // inside the loop throws no ConcurrentModificationException and every snapshotted
                // entry is still visited.
                Iterator iterator = this.wxConfigCallbacks.iterator();

                while (iterator.hasNext()) {
                    AdCloseListener callback = (AdCloseListener) iterator.next();
                    callback.onResult(this.wxAppid);
                    this.wxConfigCallbacks.remove(callback);
                }

            }
        }
    }

    /**
     * Fills agentClassNames from asset texts: a manifest meta-data value selects the texts, each
     * text is parsed as XML, and the first element with a given tag inside it gives one class
     * name. A null context returns before the clear, so earlier names are kept.
     */
    private void loadAgentClassNames(Context context) {
        Logger.info(TextDecoding.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 119));
        if (context == null) {
            return;
        }
        // Clearing first means a repeated call replaces the names instead of appending duplicates.
        agentClassNames.clear();

        // Set when no config texts were found; that case logs its own closing message.
        boolean noConfigs = false;
        try {
            try {
                String target_user_apk_name = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 242));
                Logger.info(TextDecoding.decode(new byte[]{}, 28), TextDecoding.decode(new byte[]{}, 210) + target_user_apk_name);
                List<String> configList = SecureAssetLoader.listAssetTexts(context, target_user_apk_name);
                Logger.info(StringDecoder.decode(new byte[]{}, 128), TextDecoding.decode(new byte[]{}, 181) + configList);
                // A null or empty list gives no class names, so init loads no agents; the flag
                // only chooses which closing message is logged.
                if (configList == null || configList.size() == 0) {
                    noConfigs = true;
                } else {
                    Iterator iterator = configList.iterator();

                    while (iterator.hasNext()) {
                        String str = (String) iterator.next();
                        // Each text is turned into bytes with the platform default charset. A
                        // malformed text throws SAXException, which is caught outside the loop, so
                        // the texts after it are skipped too.
                        Element item = DocumentBuilderFactory.newInstance()
                                .newDocumentBuilder()
                                .parse(new ByteArrayInputStream(str.getBytes()))
                                .getDocumentElement();
                        if (item != null) {
                            Logger.info(TextDecoding.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 136));
                            // Only the first matching element of each text counts; a text without
                            // that element adds nothing.
                            Element root = (Element) item.getElementsByTagName(TextDecoding.decode(new byte[]{}, 152)).item(0);
                            if (root != null) {
                                agentClassNames.add(root.getTextContent());
                                Logger.info(TextDecoding.decode(new byte[]{}, 59), TextDecoding.decode(new byte[]{}, 58) + root.getTextContent());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // IO, parser-setup and SAX failures are printed and swallowed, so the names
                // collected before the failure are kept and init goes on to load them.
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Any other throwable is logged and rethrown; it leaves init with initialized already
            // true, so no later call retries the load.
            Logger.info(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 223));
            throw t;
        }

        // After a caught parse or IO failure noConfigs is still false, so the normal closing
        // message is logged.
        if (noConfigs) {
            Logger.info(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 245));
        } else {
            Logger.info(TextDecoding.decode(new byte[]{}, 39), TextDecoding.decode(new byte[]{}, 253));
        }
    }

    /**
     * Loads the named class with this class's loader and creates it with its no-arg constructor,
     * but only if it is a SocialAgent. Any exception, from lookup, construction or the agent's
     * init, is dropped, so one bad name does not stop the names after it.
     */
    private void loadAgent(String packageName) {
        Logger.info(StringDecoder.decode(new byte[]{}, 245), TextDecoding.decode(new byte[]{}, 36) + packageName);
        if (packageName != null) {
            Class<?> ownClass = this.getClass();
            Class<SocialAgent> agentClass = SocialAgent.class;
            ClassLoader classLoader = ownClass.getClassLoader();

            try {
                Class<?> retClz = classLoader.loadClass(packageName);
                // A class that is not a SocialAgent is skipped without a log entry.
                if (agentClass.isAssignableFrom(retClz)) {
                    SocialAgent agent = (SocialAgent) retClz.newInstance();
                    Logger.info(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 191));
                    // Registration waits for the agent to run this Runnable; an agent that never
                    // runs it stays out of agents, and getAgent never finds it.
                    agent.init(AppContextHelper.getInstance().getContext(), new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(TextDecoding.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 188) + packageName);
                            AgentManager.getAgents(AgentManager.this).add(agent);
                        }
                    });
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Creates the instance on first use; the null check takes no lock.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }

        return instance;
    }

    /**
     * Each activity* forwarder passes the call to every agent registered so far, in registration
     * order; with no agents it does nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    /**
     * Forwarded the same way as activityOnActivityResult, to every registered agent.
     */
    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onConfigurationChanged(activity, newConfig);
        }

    }

    /**
     * The first created activity triggers init. Agents that call back during their init receive
     * this onCreate, and agents that register later miss it.
     */
    public void activityOnCreate(Activity activity) {
        this.init();
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onCreate(activity);
        }

    }

    /**
     * Forwarded to every registered agent; the agents stay in the list afterwards.
     */
    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onDestroy(activity);
        }

    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onNewIntent(activity, intent);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onPause(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onRestart(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onResume(activity);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onSaveInstanceState(activity, outState);
        }

    }

    public void activityOnStop(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onStop(activity);
        }

    }

    public void activityonStart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onStart(activity);
        }

    }

    /**
     * Runs on the calling thread, unlike login and share, which post their work; nothing happens
     * when no agent has the given type.
     */
    public void askPeopleForSomething(int code, String[] permissions, String rejectMessage, String packageName, final int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.askPeopleForSomething(code, permissions, rejectMessage, packageName, new ResultCallback() {
                @Override
                public void onResult(FeeInfo result) {
                    result.setResult(new HashMap<>());
                    throw null;
                }
            });
        }

    }

    /**
     * Fans the result out to every registered callback in registration order, skipping null
     * entries.
     */
    public void dispatchLaunchAppResult(String appId, int errorCode, String errorMsg, String extraData) {
        if (this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            Iterator iterator = this.miniProgramCallbacks.iterator();

            while (iterator.hasNext()) {
                AdManager2 callback = (AdManager2) iterator.next();
                if (callback != null) {
                    callback.onLaunchAppResult(appId, errorCode, errorMsg, extraData);
                }
            }

        }
    }

    /**
     * Same fan-out as dispatchLaunchAppResult, for the mini-program result.
     */
    public void dispatchLaunchMiniProgramResult(int errorCode, String errorMsg, String extraData) {
        if (this.miniProgramCallbacks != null && !this.miniProgramCallbacks.isEmpty()) {
            Iterator iterator = this.miniProgramCallbacks.iterator();

            while (iterator.hasNext()) {
                AdManager2 callback = (AdManager2) iterator.next();
                if (callback != null) {
                    callback.onLaunchMiniProgramResult(errorCode, errorMsg, extraData);
                }
            }

        }
    }

    /**
     * Linear search that returns the first agent whose getType equals type, or null. With
     * registered types [2, 1], getAgent(1) passes the type-2 agent and returns the second one. If
     * two agents share a type, the earlier one wins.
     */
    public SocialAgent getAgent(int type) {
        Iterator iterator = this.agents.iterator();

        SocialAgent agent;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            agent = (SocialAgent) iterator.next();
        } while (agent.getType() != type);

        return agent;
    }

    /**
     * Before init has run, defaultType is 0, so this looks for an agent of type 0.
     */
    public SocialAgent getDefaultAgent() {
        return this.getAgent(this.defaultType);
    }

    /**
     * Returns null when no agent has the type or the agent returns no FeeInfo; otherwise it
     * returns that FeeInfo's result map.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            FeeInfo result = agent.getLoginResult();
            if (result != null) {
                return result.getResult();
            }
        }

        return null;
    }

    /**
     * Same null rules as getLoginResult, using the agent's getUserInfo.
     */
    public HashMap<String, String> getUserInfo(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            FeeInfo result = agent.getUserInfo();
            if (result != null) {
                return result.getResult();
            }
        }
        return null;
    }

    /**
     * Synchronized on this and guarded by initialized, so the load runs at most once per instance.
     * The order is class names, then agents, then the default type from a second XML asset.
     */
    public void init() {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                this.loadAgentClassNames(AppContextHelper.getInstance().getContext());
                Iterator iterator = agentClassNames.iterator();

                while (iterator.hasNext()) {
                    String className = (String) iterator.next();
                    this.loadAgent(className);
                }

                // Set before the asset is read, so a missing asset, a missing element, a parse
                // error or unmatched text all leave the default at 1.
                this.defaultType = 1;

                try {
                    InputStream inputStream = AppContextHelper.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 10));
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = builder.parse(inputStream);
                    Element rootElement = document.getDocumentElement();
                    if (rootElement != null) {
                        Element item = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 48)).item(0);
                        if (item != null) {
                            String tempText = item.getTextContent();
                            // The comparison ignores case, and four accepted values map to types 1
                            // to 4 in order; for example, text matching the third value gives
                            // defaultType 3.
                            if (tempText.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 239))) {
                                this.defaultType = 1;
                            } else if (tempText.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 169))) {
                                this.defaultType = 2;
                            } else if (tempText.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 18))) {
                                this.defaultType = 3;
                            } else if (tempText.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 231))) {
                                this.defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Posts the work. It needs params with one key present, and reads the agent type from a key's
     * value; a null or non-decimal value makes Integer.parseInt throw inside the posted task. The
     * agent's result is ignored.
     */
    public void invite(final HashMap<String, String> params) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(TextDecoding.decode(new byte[]{}, 172)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(TextDecoding.decode(new byte[]{}, 165))));
                    if (agent != null) {
                        agent.invite(params, new ResultCallback() {
                            @Override
                            public void onResult(FeeInfo result) {
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Synchronous. It returns false when params is null, the checked key is missing or no agent
     * has the parsed type; otherwise it returns whatever the agent's inviteEnable returns.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(TextDecoding.decode(new byte[]{}, 65)) != null) {
            SocialAgent agent = getInstance().getAgent(Integer.parseInt(params.get(TextDecoding.decode(new byte[]{}, 215))));
            if (agent != null) {
                Boolean ret = agent.inviteEnable();

                return ret;
            }
        }

        return false;
    }

    /**
     * False when no agent has the type; otherwise the agent's own answer.
     */
    public boolean isInited(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * False when no agent has the type.
     */
    public boolean isLogined(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * False when no agent has the type.
     */
    public boolean isSupportSocialAgent(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * A null or empty path skips the rewrite. Otherwise, if the path contains one substring,
     * String.replace removes every occurrence of a second substring before the path goes to the
     * agent.
     */
    public void launchMiniProgram(int type, String userName, String path) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            if (!TextUtils.isEmpty(path) && path.contains(StringDecoder.decode(new byte[]{}, 180))) {
                path = path.replace(StringDecoder.decode(new byte[]{}, 43), "");
            }

            agent.launchMiniProgram(userName, path);
        }

    }

    /**
     * Acts only for type 3; other types do nothing. getPackageInfo throws when the package is not
     * installed, and that, or any failure starting the first intent, leads to a fallback intent
     * built from app. An exception in the fallback propagates.
     */
    public void launchPage(int type, String url, String app) {
        if (type == 3) {
            try {
                AppContextHelper.getInstance().getContext().getPackageManager().getPackageInfo(TextDecoding.decode(new byte[]{}, 42), 0);
                Context context = AppContextHelper.getInstance().getContext();
                String action = StringDecoder.decode(new byte[]{}, 184);
                context.startActivity(new Intent(action, Uri.parse(TextDecoding.decode(new byte[]{}, 12) + url)));
            } catch (Exception e) {
                Context ctx = AppContextHelper.getInstance().getContext();
                Uri uri = Uri.parse(TextDecoding.decode(new byte[]{}, 100) + app);
                String action = StringDecoder.decode(new byte[]{}, 103);
                ctx.startActivity(new Intent(action, uri));
            }

        }
    }

    /**
     * Posted; LoginWithTypeRunnable finds the agent when it runs and does nothing if none is
     * registered.
     */
    public void login(final int type, final int loginType) {
        MainThreadUtils.post2(new LoginWithTypeRunnable(this, type, loginType));
    }

    /**
     * Posted; LoginRunnable finds the agent when it runs.
     */
    public void login(final int type) {
        MainThreadUtils.post2(new LoginRunnable(this, type));
    }

    /**
     * When no agent has the type, the callback gets null, so the callback must not be null.
     */
    public void login(final int type, final ResultCallback callback) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }

            }
        });
    }

    /**
     * Posted; a missing agent is a no-op.
     */
    public void logout(final int type) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }

            }
        });
    }

    /**
     * Posted; a missing agent is a no-op.
     */
    public void openApplication(final int type) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    /**
     * Always uses the type-1 agent; without one, the callback gets null.
     */
    public void openWxCustomer(final String openId, final String sessionFrom, final ResultCallback callback) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(openId, sessionFrom, callback);
                } else {
                    callback.onResult(null);
                }

            }
        });
    }

    /**
     * Creates the list on first use and ignores null. The same callback registered twice is called
     * twice per dispatch.
     */
    public void registerMiniProgramCallbacks(AdManager2 callback) {
        if (this.miniProgramCallbacks == null) {
            this.miniProgramCallbacks = new ArrayList<>();
        }

        if (callback != null) {
            this.miniProgramCallbacks.add(callback);
        }

    }

    /**
     * If wxAppid is already non-empty, the callback is answered at once on the caller's thread and
     * not stored; otherwise it waits for setWxAppid.
     */
    public void registerWxConfigCallback(AdCloseListener callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback != null) {
            if (!TextUtils.isEmpty(this.wxAppid)) {
                callback.onResult(this.wxAppid);
            } else {
                this.wxConfigCallbacks.add(callback);
            }
        }

    }

    /**
     * Synchronous; ignored when no agent has the type.
     */
    public void setUserInfo(int type, HashMap<String, String> info) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(info);
        }

    }

    /**
     * Queued callbacks are notified even if appid is empty, but a later registration with an empty
     * value is queued again, because registerWxConfigCallback checks TextUtils.isEmpty.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        this.notifyWxConfigCallbacks();
    }

    /**
     * Posted, with the same params rules as invite: the type value must parse as an int, or the
     * posted task throws.
     */
    public void share(final HashMap<String, String> params) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(TextDecoding.decode(new byte[]{}, 214)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(TextDecoding.decode(new byte[]{}, 45))));
                    if (agent != null) {
                        agent.share(params, new ResultCallback() {
                            @Override
                            public void onResult(FeeInfo result) {
                                if (result != null) {
                                    new StringBuilder().append(TextDecoding.decode(new byte[]{}, 238));
                                    result.getResult();
                                    throw null;
                                }

                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * The caller's callback is passed on unchanged; if params is null, the key is missing or no
     * agent matches, it is never called.
     */
    public void share(final HashMap<String, String> params, final ResultCallback callback) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 83)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 28))));
                    if (agent != null) {
                        agent.share(params, callback);
                    }
                }

            }
        });
    }

    /**
     * Posted; the same params rules as share apply.
     */
    public void shareWithDialog(final HashMap<String, String> params) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 167)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 235))));
                    if (agent != null) {
                        agent.shareWithDialog(params, new ResultCallback() {
                            @Override
                            public void onResult(FeeInfo result) {
                                if (result != null) {
                                    new StringBuilder().append(StringDecoder.decode(new byte[]{}, 140));
                                    result.getResult();
                                    throw null;
                                }

                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * As with share, the callback is never called when no agent is found.
     */
    public void shareWithDialog(final HashMap<String, String> params, final ResultCallback callback) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(TextDecoding.decode(new byte[]{}, 42)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(TextDecoding.decode(new byte[]{}, 137))));
                    if (agent != null) {
                        agent.shareWithDialog(params, callback);
                    }
                }

            }
        });
    }

    /**
     * UpdateUserInfoRunnable chooses the plain update when code is 0 and the coded update
     * otherwise.
     */
    public void updateUserInfo(final int type, final int code) {
        MainThreadUtils.post2(new UpdateUserInfoRunnable(this, type, code));
    }

    /**
     * When no agent has the type, the callback gets null.
     */
    public void updateUserInfo(final int type, final ResultCallback callback) {
        MainThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }

            }
        });
    }
}
