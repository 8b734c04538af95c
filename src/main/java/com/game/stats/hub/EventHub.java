/*
 * Fans out analytics calls from the game to a list of plugin objects that extend AnalyticsBase,
 * and feeds some of them into AnalyticsManager key-behaviour tracking. The plugin list is built
 * when applicationAttachBaseContext runs: it parses XML texts read from assets and creates an
 * instance of each class they name. Later calls walk that list in registration order. Events that
 * carry a parameter map are not delivered on the caller's thread; event(Context, String, HashMap)
 * copies them into a shared queue and wakes a background thread, which drains the queue, adds
 * timing parameters and hands each entry to every plugin and to trackKeyEvent. init starts that
 * thread, and anything queued before then waits in the queue until it runs.
 */
package com.game.stats.hub;

import app.stats.bridge.AnalyticsBase;
import app.util.Logger;
import app.util.UsageTimer;
import app.util.SecureAssetLoader;
import app.util.MmkvStore;
import app.base.SingletonBase;
import app.launch.AdManager;
import app.util.DeviceUtils;
import analytics.events.AnalyticsManager;
import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.support.common.tools.misc.helper.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A single instance is obtained through getInstance; only the event queue and the thread's monitor
 * are locked, and every other field is read and written without synchronization.
 */
public class EventHub extends SingletonBase {
   public static final String TAG = null;
   /**
    * Pairs of event name and a private copy of its parameters, added by event() on caller threads
    * and removed by the dispatch thread, always while holding this list's monitor.
    */
   private final ArrayList<Map.Entry<String, HashMap<String, String>>> pendingEvents = new ArrayList();
   /**
    * Filled only by registerPlugin during loadPlugins and read without a lock by every forwarding
    * method.
    */
   private final List<AnalyticsBase> plugins = new ArrayList();
   /**
    * -1 means AnalyticsManager has not been tried yet, 0 means the attempt is under way or failed,
    * and 1 means it is available.
    */
   private int initState = -1;
   /**
    * Makes init run its body once, which matters because calling start a second time on the same
    * Thread throws IllegalThreadStateException.
    */
   private boolean initialized = false;
   // Drains queued events, then, unless more came in meanwhile, waits on its own monitor until event() notifies it.
   private Thread dispatchThread = new Thread() {
      public void run() {
         super.run();
         // Local buffer reused on every pass, so plugins run outside the queue lock and callers of
         // event() are not blocked while a batch is being delivered.
         ArrayList<Map.Entry<String, HashMap<String, String>>> events = new ArrayList();

         while(true) {
            try {
               // Copying and clearing under one lock means each queued entry is taken exactly
               // once, even while event() is appending concurrently.
               synchronized(EventHub.getPendingEvents(EventHub.this)) {
                  events.addAll(EventHub.getPendingEvents(EventHub.this));
                  EventHub.getPendingEvents(EventHub.this).clear();
               }

               if (events.size() > 0) {
                  EventHub.processEventsFor(EventHub.this, AdManager.getInstance().getApplication(), events);
                  events.clear();
               }

               // The thread's own monitor is held while the queue is checked. event() needs that
               // monitor to notify, so an entry added after the check cannot send its notify
               // before wait() starts, and the wakeup is not lost.
               synchronized(EventHub.getDispatchThread(EventHub.this)) {
                  synchronized(EventHub.getPendingEvents(EventHub.this)) {
                     if (!EventHub.getPendingEvents(EventHub.this).isEmpty()) {
                        // Skips both the wait and the sleep and goes straight back to draining the
                        // queue.
                        continue;
                     }
                  }
                  wait();
               }

               // After a wakeup, the 200 ms pause lets a burst of events collect so they are
               // delivered as one batch.
               Thread.sleep(200L);
            } catch (Throwable e) {
               e.printStackTrace();
               String errorMsg = StringDecoder.decode(new byte[0], 221) + e;
               Logger.debug(StringDecoder.decode(new byte[0], 89), errorMsg);
            }
         }
      }
   };

   /**
    * Static accessor that lets the anonymous dispatch thread reach the queue; it returns the live
    * list, not a copy.
    */
   public static ArrayList getPendingEvents(EventHub hub) {
      return hub.pendingEvents;
   }

   /**
    * Runs on the dispatch thread and handles entries in the order they were queued; an empty batch
    * returns at once.
    */
   private void processEvents(Application application, ArrayList<Map.Entry<String, HashMap<String, String>>> events) {
      try {
         if (events.isEmpty()) {
            return;
         }

         Iterator iterator = events.iterator();

         while (true) {
            if (!iterator.hasNext()) {
               break;
            }

            Map.Entry<String, HashMap<String, String>> entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            HashMap<String, String> values = (HashMap) entry.getValue();
            // Timing parameters are written into the queued map itself, before the copy below is
            // taken.
            this.sdkExtendParameters(key, values);
            // One copy is shared by all plugins and then trackKeyEvent, so a change made by one
            // plugin is seen by those after it.
            HashMap<String, String> hashMap = new HashMap(values);
            Logger.debugWithStack(TextDecoding.decode(new byte[0], 133), TextDecoding.decode(new byte[0], 118) + key);
            Iterator pluginIterator = this.plugins.iterator();

            while (pluginIterator.hasNext()) {
               AnalyticsBase plugin = (AnalyticsBase) pluginIterator.next();
               plugin.event(application.getApplicationContext(), key, hashMap);
            }

            this.trackKeyEvent(key, hashMap);
         }
      } catch (Throwable e) {
         e.printStackTrace();
         String errorMsg = TextDecoding.decode(new byte[0], 191) + e;
         Logger.debug(StringDecoder.decode(new byte[0], 169), errorMsg);
      }

   }

   // Reads the configured XML texts and registers each class name they name as a plugin.
   private void loadPlugins(Context context) {
      // Names are de-duplicated, so a class listed in several texts is registered only once per
      // call.
      List<String> result = new ArrayList();

      try {
         // The value returned by DeviceUtils.getMetaData for a decoded key is passed to
         // SecureAssetLoader.listAssetTexts; a null or empty result leaves the plugin list
         // unchanged.
         List<String> files = SecureAssetLoader.listAssetTexts(context, DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[0], 142)));
         if (files == null || files.size() == 0) {
            return;
         }

         Iterator iterator = files.iterator();

         while (iterator.hasNext()) {
            String file = (String) iterator.next();
            // Each list element is parsed as XML content, not as a file path, and getBytes uses
            // the platform's default charset.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                  .parse(new ByteArrayInputStream(file.getBytes())).getDocumentElement();

            if (root != null) {
               // Only the first element with the decoded tag name is used; a text that lacks it
               // adds nothing.
               Element classNameNode = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[0], 52)).item(0);
               if (classNameNode != null && !result.contains(classNameNode.getTextContent())) {
                  result.add(classNameNode.getTextContent());
               }
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (ParserConfigurationException e) {
         e.printStackTrace();
      } catch (SAXException e) {
         e.printStackTrace();
      }

      Iterator resultIterator = result.iterator();

      while (resultIterator.hasNext()) {
         String className = (String) resultIterator.next();
         this.registerPlugin(className, context);
      }

   }

   public static void processEventsFor(EventHub hub, Application application, ArrayList events) {
      hub.processEvents(application, events);
   }

   /**
    * A null name is ignored. The class is loaded through this class's loader, and it is
    * instantiated only if it extends AnalyticsBase; any failure, such as a missing class or no
    * accessible no-arg constructor, is silently skipped.
    */
   private void registerPlugin(String name, Context context) {
      if (name != null) {
         ClassLoader cl = this.getClass().getClassLoader();

         try {
            Class modCls = AnalyticsBase.class;
            Class cls = cl.loadClass(name);
            if (modCls.isAssignableFrom(cls)) {
               AnalyticsBase instance = (AnalyticsBase) cls.newInstance();
               this.plugins.add(instance);
            }
         } catch (Exception ignored) {
         }

      }
   }

   public static Thread getDispatchThread(EventHub hub) {
      return hub.dispatchThread;
   }

   /**
    * SingletonBase supplies the shared instance, keyed by this class.
    */
   public static EventHub getInstance() {
      return (EventHub) SingletonBase.getInstance(EventHub.class);
   }

   /**
    * The first call tries to obtain AnalyticsManager. If that throws, initState stays 0 and every
    * later call skips tracking without trying again. hashMap is null for several callers.
    */
   public void trackKeyEvent(String eventId, HashMap<String, String> hashMap) {
      if (this.initState == -1) {
         this.initState = 0;

         try {
            AnalyticsManager.getInstance();
            this.initState = 1;
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      if (this.initState == 1) {
         AnalyticsManager.getInstance().keyBehaviorEvent(eventId, hashMap);
      }

   }

   /**
    * Forwards the call to each plugin in registration order with no exception handling, so a
    * plugin that throws stops the plugins after it and the exception reaches the caller; the other
    * lifecycle methods below work the same way.
    */
   public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.onActivityResult(activity, requestCode, resultCode, data);
      }

   }

   public void activityOnCreate(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.onCreate(activity);
      }

   }

   public void activityOnDestroy(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.onDestroy(activity);
      }

   }

   public void activityOnPause(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.onPause(activity);
      }

   }

   public void activityOnResume(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.onResume(activity);
      }

   }

   /**
    * The only place plugins are loaded, so calls made before it reach an empty list; a second call
    * loads and adds the same classes again.
    */
   public void applicationAttachBaseContext(Application application, Context base) {
      this.loadPlugins(application);
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.applicationAttachBaseContext(application);
      }

   }

   public void applicationOnCreate(Application application) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.applicationOnCreate(application);
      }

   }

   public void bonus(double amount, int source) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.bonus(amount, source);
      }

   }

   public void bonus(String item, int number, double price, int source) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.bonus(item, number, price, source);
      }

   }

   public void buy(String item, int number, double price) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.buy(item, number, price);
      }

   }

   /**
    * Unlike most forwarding methods, a throw from a plugin is swallowed here, though the remaining
    * plugins are still skipped.
    */
   public void crashUpload(String message, HashMap<String, Object> params) {
      try {
         Iterator iterator = this.plugins.iterator();

         while (iterator.hasNext()) {
            AnalyticsBase plugin = (AnalyticsBase) iterator.next();
            plugin.crashUpload(message, params);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Names that start with the decoded prefix go to the queued path with an empty map. All others,
    * including a null or empty name, reach the plugins synchronously on the caller's thread and
    * are tracked with a null map.
    */
   public void event(Context context, String eventId) {
      if (!TextUtils.isEmpty(eventId) && eventId.startsWith(TextDecoding.decode(new byte[0], 63))) {
         this.event(context, eventId, new HashMap());
      } else {
         Iterator iterator = this.plugins.iterator();

         while (iterator.hasNext()) {
            AnalyticsBase plugin = (AnalyticsBase) iterator.next();
            plugin.event(context, eventId);
         }

         this.trackKeyEvent(eventId, (HashMap) null);
      }

   }

   /**
    * With a label, a one-entry map keyed by the event name itself is tracked; for example, event
    * "x" with label "y" yields {x=y}.
    */
   public void event(Context context, String event, String eventLabel) {
      if (eventLabel == null) {
         this.event(context, event);
      } else {
         Iterator iterator = this.plugins.iterator();

         while (iterator.hasNext()) {
            AnalyticsBase plugin = (AnalyticsBase) iterator.next();
            plugin.event(context, event, eventLabel);
         }

         HashMap<String, String> hashMap = new HashMap(1);
         hashMap.put(event, eventLabel);
         this.trackKeyEvent(event, hashMap);
      }

   }

   /**
    * The copy is taken at call time, so later changes to the caller's map are not seen. A null map
    * makes the HashMap constructor throw, and the event is logged and dropped. The context is not
    * used, because delivery takes the Application from AdManager.
    */
   public void event(Context context, String event, HashMap<String, ?> eventLabels) {
      try {
         synchronized (this.pendingEvents) {
            this.pendingEvents.add(new AbstractMap.SimpleEntry(event, new HashMap(eventLabels)));
         }

         // notify requires the thread's monitor, which pairs it with the wait inside run.
         synchronized (this.dispatchThread) {
            this.dispatchThread.notify();
         }
      } catch (Throwable e) {
         e.printStackTrace();
         String errorMsg = StringDecoder.decode(new byte[0], 90) + e;
         Logger.debug(TextDecoding.decode(new byte[0], 100), errorMsg);
      }

   }

   /**
    * Unlike most event methods, nothing is passed to trackKeyEvent here.
    */
   public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.eventValue(context, eventId, params, value);
      }

   }

   /**
    * Tracks a key made of a decoded prefix followed by levelId; for example, levelId "3" is
    * appended as "3".
    */
   public void failLevel(String levelId, String reason) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.failLevel(levelId, reason);
      }

      this.trackKeyEvent(StringDecoder.decode(new byte[0], 25) + levelId, (HashMap) null);
   }

   public void finishLevel(String levelId, String reason) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.finishLevel(levelId, reason);
      }

      this.trackKeyEvent(TextDecoding.decode(new byte[0], 146) + levelId, (HashMap) null);
   }

   /**
    * Order matters: the dispatch thread starts first, then each plugin is initialized, then the
    * launch events are sent through event(Context, String), which decides by prefix whether each
    * one is queued or delivered directly.
    */
   public void init(Context context) {
      if (!this.initialized) {
         this.initialized = true;
         if (this.dispatchThread != null) {
            this.dispatchThread.start();
         }

         Iterator iterator = this.plugins.iterator();

         while (iterator.hasNext()) {
            AnalyticsBase plugin = (AnalyticsBase) iterator.next();
            plugin.init(context);
         }

         // A stored int defaults to 0 when absent; when it reads 0, a 1 is written and an extra
         // event is sent before the one sent on every launch.
         int firstLaunched = MmkvStore.getInt(StringDecoder.decode(new byte[0], 101), 0);
         if (firstLaunched == 0) {
            MmkvStore.putInt(StringDecoder.decode(new byte[0], 254), 1);
            this.event(context, StringDecoder.decode(new byte[0], 94));
         }

         this.event(context, StringDecoder.decode(new byte[0], 213));
      }
   }

   /**
    * Adds four entries (a tag, then year, month and day as decimal strings) to the caller's own
    * map, which is changed in place. The result is delivered synchronously and is neither queued
    * nor tracked.
    */
   public void limitedEvent(Context context, String eventType, HashMap<String, String> eventData) {
      if (eventData == null) {
         eventData = new HashMap<>();
      }

      String tag = Utils.getTag();
      String key = StringDecoder.decode(new byte[0], 43);
      eventData.put(key, tag);
      String yy = "" + Utils.getYear();
      key = StringDecoder.decode(new byte[0], 223);
      eventData.put(key, yy);
      String mm = "" + Utils.getMonth();
      key = StringDecoder.decode(new byte[0], 162);
      eventData.put(key, mm);
      String dd = "" + Utils.getDay();
      key = StringDecoder.decode(new byte[0], 101);
      eventData.put(key, dd);

      Iterator iterator = this.plugins.iterator();
      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.event(context, eventType, eventData);
      }

   }

   /**
    * Page start and end calls are passed through as given; nothing here checks that they come in
    * matching pairs.
    */
   public void onPageEnd(String pageName) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.onPageEnd(pageName);
      }

   }

   public void onPageStart(String pageName) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.onPageStart(pageName);
      }

   }

   /**
    * Both pay overloads only forward their arguments, with no tracking.
    */
   public void pay(double money, double amount, int source) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.pay(money, amount, source);
      }

   }

   public void pay(double money, String item, int number, double price, int source) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.pay(money, item, number, price, source);
      }

   }

   public void profileSignIn(String userId) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.profileSignIn(userId);
      }

   }

   public void profileSignIn(String provider, String userId) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.profileSignIn(provider, userId);
      }

   }

   public void profileSignOff() {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.profileSignOff();
      }

   }

   public void realTimeUpload(String eventId, HashMap<String, Object> params) {
      try {
         Iterator iterator = this.plugins.iterator();

         while (iterator.hasNext()) {
            AnalyticsBase plugin = (AnalyticsBase) iterator.next();
            plugin.realTimeUpload(eventId, params);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   // For matching events, adds the elapsed time (capped at 40 in one entry) and the same time multiplied by 1000.
   public void sdkExtendParameters(String eventName, HashMap<String, String> hashMap) {
      try {
         if (!TextUtils.isEmpty(eventName) && eventName.startsWith(TextDecoding.decode(new byte[0], 207))) {
            int totalTime = UsageTimer.sharedInstance().getElapsedSeconds();
            String key;
            if (totalTime > 40) {
               key = TextDecoding.decode(new byte[0], 59);
               hashMap.put(key, "" + 40);
               key = TextDecoding.decode(new byte[0], 66);
               hashMap.put(key, TextDecoding.decode(new byte[0], 219));
            } else {
               key = StringDecoder.decode(new byte[0], 243);
               hashMap.put(key, "" + totalTime);
            }

            key = TextDecoding.decode(new byte[0], 18);
            hashMap.put(key, "" + totalTime * 1000);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Account, first-launch and OpenGL settings are only forwarded; this class keeps none of them.
    */
   public void setAccountId(String accountId) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.setAccountId(accountId);
      }

   }

   public void setFirstLaunchEvent(Context context, List<String> events) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.setFirstLaunchEvent(context, events);
      }

   }

   public void setOpenGLContext(GL10 gl) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.setOpenGLContext(gl);
      }

   }

   /**
    * Besides forwarding, tracks a key made of a decoded prefix followed by the level number.
    */
   public void setPlayerLevel(int levelId) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.setPlayerLevel(levelId);
      }

      this.trackKeyEvent(StringDecoder.decode(new byte[0], 227) + levelId, (HashMap) null);
   }

   /**
    * Tracked the same way as failLevel and finishLevel, with its own decoded prefix.
    */
   public void startLevel(String levelId) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.startLevel(levelId);
      }

      this.trackKeyEvent(StringDecoder.decode(new byte[0], 114) + levelId, (HashMap) null);
   }

   /**
    * The same map instance is passed to every plugin, so changes a plugin makes are visible to the
    * caller and to the plugins after it.
    */
   public void trackCommonParameter(Map<String, Object> params) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.trackCommonParameter(params);
      }

   }

   public void trackCustomParameter(String parameter) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.trackCustomParameter(parameter);
      }

   }

   /**
    * Plain fan-out, like buy, with no tracking.
    */
   public void use(String item, int number, double price) {
      Iterator iterator = this.plugins.iterator();

      while (iterator.hasNext()) {
         AnalyticsBase plugin = (AnalyticsBase) iterator.next();
         plugin.use(item, number, price);
      }

   }
}
