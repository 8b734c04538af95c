/*
 * Shows an ad's float layers over a content view, one material group at a time, drawn from
 * per-position queues that bind supplies. scheduleUpdates starts a single-thread scheduler that
 * runs UpdateTask once a second, and acquireLayer decides for a given position and time whether to
 * build a layer through MotionHelper, expire the current one, drop an unusable item or wait. While
 * a layer is shown the content view is usually hidden; MotionHelper's speedup callbacks pass
 * through internalListener to the outer SpeedupListener and decide the content's visibility when a
 * layer finishes. dismiss, start and releaseAndStop tear down the current layer and stop the
 * scheduler, and events go to FloatLayerListener tagged with the group name.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.appcard.AppCard;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.MaterialGroup;
import com.vivo.ad.view.AdContentView;
import com.vivo.mobilead.cache.ResourceCache;
import com.vivo.mobilead.unified.base.callback.ClickCallback;
import com.vivo.mobilead.unified.base.view.callback.AdCallback;
import com.vivo.mobilead.util.AdJumpUtils;
import app.ui.widget.LayoutUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatLayerView extends FrameLayout {
   private AdModel adInfo;
   /**
    * Position of the queue last handled by acquireLayer; compared with speedupPosition to decide
    * focus-loss dismissal and AppCard show/hide.
    */
   private int currentPosition;
   private boolean layerShowing;
   private MaterialGroup floatLayerConfigInfo;
   private RelativeLayout currentFloatLayer;
   private int tickCount;
   /**
    * Queue key that scheduleUpdates checks: 2 by default, 4 when the view is built with
    * supportDynamic true.
    */
   private int speedupPosition = 2;
   /**
    * Set when the only remaining item of a queue is shown; start and onSpeedupFinish read it to
    * restore or keep hiding the content view.
    */
   private boolean hidden;
   private AppCard layerCallback;
   private MotionHelper motionHelper;
   private FloatLayerListener listener;
   /**
    * True from speedup start until end or finish; while set, acquireLayer returns null without
    * touching any queue.
    */
   private boolean clicked;
   private SpeedupListener speedupListener;
   /**
    * Set by start(); while true, acquireLayer stops the scheduler instead of building layers.
    * Cleared by dismiss or when a layer expires or finishes.
    */
   private boolean started;
   private boolean speeding;
   private boolean autoSpeedup;
   private AdCallback adCallback;
   private ClickCallback unifiedCallback;
   /**
    * Number of layers built since the last reset, reported through onLayerEvent and
    * onLayerStateChanged.
    */
   private int layerCount;
   /**
    * Queues keyed by position; the head of a queue is the current candidate and is removed once it
    * expires, is skipped or finishes.
    */
   private LinkedHashMap<Integer, LinkedList<MaterialGroup>> floatLayers;
   private ScheduledExecutorService scheduler;
   private View contentView;
   private Handler mainHandler;
   /**
    * Tracks the click state and forwards each callback to the externally set speedupListener,
    * which may be null.
    */
   private final SpeedupListener internalListener = new SpeedupListener() {
      @Override
      public void onSpeedupStart(View layerView) {
         clicked = true;
         if (speedupListener != null) {
            speedupListener.onSpeedupStart(layerView);
         }

      }

      @Override
      public void onSpeedupEnd(View layerView) {
         clicked = false;
         if (speedupListener != null) {
            speedupListener.onSpeedupEnd(layerView);
         }

      }

      @Override
      public void onSpeedupFinish() {
         clicked = false;
         if (speedupListener != null) {
            speedupListener.onSpeedupFinish();
         }

         if (contentView != null) {
            // Example: with one item left, hidden is true, so the content becomes visible again;
            // with more items queued, the content stays gone for the next layer.
            contentView.setVisibility(hidden ? View.VISIBLE : View.GONE);
            if (currentPosition == speedupPosition && layerCallback != null) {
               if (hidden) {
                  layerCallback.hide();
               } else {
                  layerCallback.show();
               }
            }
         }

      }
   };
   /**
    * With supportDynamic, layers are driven from queue 4 rather than queue 2.
    */
   public FloatLayerView(Context context, boolean supportDynamic) {
      super(context);
      if (supportDynamic) {
         speedupPosition = 4;
      }

   }

   public double getAngel() {
      return motionHelper != null ? motionHelper.getAngle() : 0.0D;
   }

   public RelativeLayout getCurrentFloatLayer() {
      return currentFloatLayer;
   }

   public double getDistance() {
      return motionHelper != null ? motionHelper.getDistance() : 0.0D;
   }

   public MaterialGroup getFloatLayerConfigInfo() {
      return floatLayerConfigInfo;
   }

   public double getSpeed() {
      return motionHelper != null ? motionHelper.getSpeed() : 0.0D;
   }

   @Override
   public void onWindowFocusChanged(boolean hasWindowFocus) {
      // Losing window focus while the speedup-position layer is active tears it down through
      // dismiss.
      if (currentPosition == speedupPosition && !hasWindowFocus) {
         dismiss();
      }

   }

   public void setOnFloatLayerSpeedupListener(SpeedupListener listener) {
      speedupListener = listener;
   }

   /**
    * Resetting layerShowing and floatLayerConfigInfo makes the next acquireLayer call take the
    * queue head again; the scheduler keeps running.
    */
   private void release() {
      if (motionHelper != null) {
         motionHelper.release();
         motionHelper = null;
      }

      if (listener != null) {
         listener.onLayerReleased(currentPosition);
      }

      layerShowing = false;
      floatLayerConfigInfo = null;
   }

   private void resetContent() {
      if (contentView instanceof AdContentView) {
         AdContentView adContentView = (AdContentView)contentView;
         adContentView.refresh();
      }

   }

   private void stopScheduler() {
      if (scheduler != null) {
         // shutdownNow interrupts a running task, and nulling the field lets scheduleUpdates
         // create a fresh scheduler.
         scheduler.shutdownNow();
         scheduler = null;
      }

   }

   /**
    * Empties only the queue at currentPosition; if that queue is missing or already empty, nothing
    * is released and the scheduler is not stopped.
    */
   public void dismiss() {
      started = false;
      if (floatLayers != null) {
         LinkedList<MaterialGroup> items = floatLayers.get(currentPosition);
         if (items != null && items.size() > 0) {
            items.clear();
            if (layerShowing) {
               String event = TextDecoding.decode(new byte[]{}, 244);
               String assetId = floatLayerConfigInfo != null ? floatLayerConfigInfo.getGroupName() : "";
               notifyListener(event, assetId);
            }

            this.releaseAndStop();
         }
      }

   }

   /**
    * Reports an event for the current group, using an empty asset id when no layer is selected.
    */
   public void notifyEvent() {
      if (listener != null) {
         String event = TextDecoding.decode(new byte[]{}, 42);
         String assetId = floatLayerConfigInfo != null ? floatLayerConfigInfo.getGroupName() : "";
         listener.onEvent(event, assetId);
      }

   }

   public void releaseAndStop() {
      release();
      stopScheduler();
   }

   /**
    * adModel must be non-null. floatLayers is replaced only by a non-empty map, so a later bind
    * with no groups keeps the previous queues.
    */
   public void bind(AdModel adModel, AdCallback callback, ClickCallback unifiedCallback, FloatLayerListener listener) {
      adInfo = adModel;
      AdConfig adConfig = adModel.getAdParams();
      autoSpeedup = false;
      if (adConfig != null) {
         int countDownTime = adConfig.getCountdownTime();
         // second flag bit of the countdown setting enables auto speedup
         autoSpeedup = AdJumpUtils.extractBit(countDownTime, 2) == 1;
      }

      LinkedHashMap<Integer, LinkedList<MaterialGroup>> materialGroups = adModel.getMaterialGroups();
      if (materialGroups != null && materialGroups.size() > 0) {
         floatLayers = materialGroups;
      }

      adCallback = callback;
      this.unifiedCallback = unifiedCallback;
      this.listener = listener;
   }

   public void setSpeeding(boolean speeding) {
      this.speeding = speeding;
   }

   /**
    * Brings back content hidden by a last-item layer, reports the start event, then releases the
    * layer and stops the scheduler; started then blocks acquireLayer.
    */
   public void start() {
      layerCount = 0;
      started = true;
      if (layerShowing && hidden && contentView != null) {
         contentView.setVisibility(View.VISIBLE);
         hidden = false;
      }

      String event = TextDecoding.decode(new byte[]{}, 182);
      String assetId = floatLayerConfigInfo != null ? floatLayerConfigInfo.getGroupName() : "";
      notifyListener(event, assetId);
      releaseAndStop();
   }

   /**
    * Runs only when the speedup-position queue has items; dismiss first tears down any layer at
    * the current position and counters reset before the new schedule.
    */
   public void scheduleUpdates(final AppCard layerCallback, final boolean supportDynamic, final View nativeContent) {
      if (floatLayers != null) {
         LinkedList<MaterialGroup> layerItems = floatLayers.get(speedupPosition);
         if (layerItems != null && layerItems.size() > 0) {
            this.layerCallback = layerCallback;
            dismiss();
            tickCount = 0;
            layerCount = 0;
            if (mainHandler == null) {
               mainHandler = new Handler(Looper.getMainLooper());
            }

            scheduler = Executors.newScheduledThreadPool(1);
            // Zero initial delay, then one tick per second on a single worker thread.
            scheduler.scheduleAtFixedRate(new UpdateTask(this, nativeContent, supportDynamic, layerCallback),  0L, 1L, TimeUnit.SECONDS);
         }
      }

   }
   /**
    * Returns the new layer view to attach, or null when nothing should be added on this call.
    * floatLayers must already be bound, since it is read without a null check.
    */
   public View acquireLayer(final long currentMillis, int position, final View contentView, final boolean isSplit) {
      this.contentView = contentView;
      if (clicked) {
         return null;
      } else if (started) {
         this.stopScheduler();
         return null;
      } else {
         this.currentPosition = position;
         final LinkedList<MaterialGroup> layerItems = floatLayers.get(position);
         if (layerItems == null) {
            return null;
         } else {
            int size = layerItems.size();
            MaterialGroup layerItem;
            if (layerShowing) {
               layerItem = this.floatLayerConfigInfo;
               // A shown layer whose deadline has passed is reported, released and removed from
               // the queue head.
               if (layerItem != null && layerItem.getDeadline() < currentMillis) {
                  String assetId = this.floatLayerConfigInfo.getGroupName();
                  notifyListener(TextDecoding.decode(new byte[]{}, 85), assetId);
                  this.release();
                  layerItems.remove(0);
                  started = false;
               }

               // Once the queue drains, the listener gets the final count and the hidden flag, and
               // the scheduler stops.
               if (layerItems.size() == 0) {
                  listener.onLayerStateChanged(layerCount, hidden);
                  stopScheduler();
                  layerCount = 0;
               }
            } else if (size > 0) {
               // The head is picked once and kept across ticks until release clears it, so a
               // delayed show time is rechecked each call.
               if (floatLayerConfigInfo == null) {
                  floatLayerConfigInfo = layerItems.get(0);
                  if (floatLayerConfigInfo == null) {
                     return  null;
                  }
               }

               // Only preloadable groups whose image is already in ResourceCache are shown; any
               // other head is dropped at once by the else branch below.
               if (floatLayerConfigInfo.isPreloadable() && ResourceCache.getInstance().containsImage(floatLayerConfigInfo.getGroupName())) {
                  // Example: showTime 5000 and currentMillis 4000 returns null and keeps the item
                  // for a later tick.
                  if (floatLayerConfigInfo.getShowTime() > currentMillis) {
                     return null;
                  }

                  // With more items queued the content view is refreshed; the last item instead
                  // marks the content as hidden.
                  if (size > 1) {
                     resetContent();
                  } else {
                     hidden = true;
                  }


                  // In split mode the content stays visible and the AppCard is not shown.
                  if (contentView != null && !isSplit) {
                     contentView.setVisibility(View.GONE);
                     if (currentPosition == speedupPosition && layerCallback != null) {
                        layerCallback.show();
                     }
                  }

                  motionHelper = new MotionHelper(getContext(), adInfo, LayoutUtils.getOrientation(getContext()), unifiedCallback, floatLayerConfigInfo, adCallback);
                  motionHelper.setSpeedupListener(new SpeedupListener() {
                     @Override
                     public void onSpeedupFinish() {
                        // A finished layer is reported, released and removed from its queue, then
                        // started is cleared so the next item can be shown.
                        final String assetId = floatLayerConfigInfo.getGroupName();
                        notifyListener(StringDecoder.decodeString(new byte[]{8}, 57), assetId);
                        release();
                        if (!layerItems.isEmpty()) {
                           layerItems.remove(0);
                        }

                        started = false;
                        if (internalListener != null) {
                           internalListener.onSpeedupFinish();
                        }

                     }

                     @Override
                     public void onSpeedupStart(View layerView) {
                        if (internalListener != null) {
                           internalListener.onSpeedupStart(layerView);
                        }

                     }

                     @Override
                     public void onSpeedupEnd(View layerView) {
                        if (internalListener != null) {
                           internalListener.onSpeedupEnd(layerView);
                        }

                     }
                  });
                  // On position 1 with auto speedup enabled, the motion starts without an offset.
                  if (currentPosition == 1 && autoSpeedup) {
                     motionHelper.setStartOffset(0);
                  }

                  ++layerCount;
                  final RelativeLayout floatLayer = motionHelper.getLayout();
                  if (floatLayer != null) {
                     layerShowing = true;
                     currentFloatLayer = floatLayer;
                     // The listener removes itself on the first pre-draw, so onLayerEvent fires
                     // once per layer, when it is about to be drawn.
                     floatLayer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                           currentFloatLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                           if (listener != null && floatLayerConfigInfo != null) {
                              listener.onLayerEvent(layerCount, floatLayerConfigInfo.getLayerType(), floatLayerConfigInfo.getGroupName());
                           }

                           return true;
                        }
                     });
                     return floatLayer;
                  }
               } else {
                  layerItems.remove(0);
                  floatLayerConfigInfo = null;
                  return null;
               }
            } else if (currentPosition == speedupPosition) {
               stopScheduler();
            }

            return null;
         }
      }
   }

   /**
    * Has no effect until a layer has been built, and none after release.
    */
   public void setMotion(boolean enable) {
      if (motionHelper != null) {
         motionHelper.setMotion(enable);
      }

   }

   /**
    * Null-safe wrapper so callers need not check the listener themselves.
    */
   private void notifyListener(String event, String assetId) {
      if (listener != null) {
         listener.onEvent(event, assetId);
      }

   }

   /**
    * Receives layer lifecycle events; assetId is the group name of the layer concerned.
    */
   public interface FloatLayerListener {
      void onLayerEvent(int layerCount, int layerType, String assetId);

      void onEvent(String event, String assetId);

      void onLayerReleased(int position);

      void onLayerStateChanged(int layerCount, boolean hidden);
   }
}
