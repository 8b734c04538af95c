/*
 * Adapts the openadsdk express native ad to the BaseNativeExpressAd contract: it builds an AdSlot
 * from the AdParams, loads one ad, renders it, and relays the SDK callbacks to the unified
 * listener and the report utilities. Control flows from loadAd or loadWithBidding into requestAd,
 * then asynchronously through onNativeExpressAdLoad, render, and finally onRenderSuccess or
 * onRenderFail, where the load result is notified. The loaded ad is kept in ttAd and is later
 * wrapped by createExpressView. The reportInfo fields, isBidding and adModel are shared state read
 * by every report call.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.parser.BaseParser.AdChannel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.view.info.TTNativeExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReportInfo;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdResponse;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

public class NativeExpressAdImpl extends BaseNativeExpressAd {
   /**
    * Holds the first ad from the last successful load callback; it stays null until then, and
    * createExpressView and onRenderFail read it.
    */
   private TTNativeExpressAd ttAd;

   public NativeExpressAdImpl(Context context, AdParams params) {
      super(context, params);
   }

   // The price is only available for ads loaded through bidding
   @Override
   public int getPrice() {
      return !this.isBidding ? -3001 : super.getPrice();
   }

   /**
    * Shared by both load paths: loadAd passes null and loadWithBidding passes the bid response
    * from the model, so the only difference in the request is the withBid call.
    */
   public void requestAd(String bidResponse) {
      // All four preconditions must hold; otherwise the load fails at once with code 402114 and,
      // unlike the other failure paths, no report call is made.
      if (TTAdManagerHolder.isInitialized() && this.context != null && this.adParams != null && !TextUtils.isEmpty(this.adParams.getPositionId())) {
         int videoPolicy = this.adParams.getVideoPolicy();
         boolean autoPlay;
         // Policy 0 decides by network type, policy 1 always plays
         if (videoPolicy == 0) {
            // Under policy 0, autoplay is on only when resolveNetworkType returns 100; any other
            // result turns it off.
            if (NetworkUtil.resolveNetworkType(this.context) == 100) {
               autoPlay = true;
            } else {
               autoPlay = false;
            }
         } else {
            // Any policy other than 0 or 1 (for example 2) turns autoplay off.
            autoPlay = videoPolicy == 1;
         }

         // Only one ad is requested, which matches onNativeExpressAdLoad using just the first list
         // element.
         AdSlot.Builder builder = (new AdSlot.Builder()).setCodeId(this.adParams.getPositionId()).setIsAutoPlay(autoPlay).setAdCount(1);
         // An empty or null bid response leaves the slot as a plain, non-bid request.
         if (!TextUtils.isEmpty(bidResponse)) {
            builder.withBid(bidResponse);
         }

         // The height is passed as 0 so only the width is fixed; when getAcceptedWidth returns 0
         // or less, no accepted size is set at all.
         int width = this.getAcceptedWidth(this.context, this.adParams.getNativeExpressWidth());
         if (width > 0) {
            builder.setExpressViewAcceptedSize((float)width, 0.0F);
         }

         // The load result is not reported to the listener here; success is notified only after
         // the ad renders, so a loaded but unrendered ad never counts as loaded.
         TTAdManagerHolder.getManager().createAdNative(this.context).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            public void onError(int code, String message) {
               // The SDK error code is mapped through parseCodeHigh before it reaches the
               // listener, while the report below keeps the raw SDK code.
               NativeExpressAdImpl.this.notifyLoadResult((new AdResponse()).setChannel(AdChannel.TOUTIAO).setCode(ErrorMessages.parseCodeHigh(code)).setMessage(message).setSuccess(false));
               AdReportInfo info = NativeExpressAdImpl.this.reportInfo;
               String positionId = info.positionId;
               info = NativeExpressAdImpl.this.reportInfo;
               String requestId = info.requestId;
               info = NativeExpressAdImpl.this.reportInfo;
               String token = info.token;
               int channel = AdChannel.TOUTIAO;
               boolean bidding = NativeExpressAdImpl.this.isBidding;
               // Failure reports pass 2 in this slot, while onRenderSuccess passes 1 and the
               // success code -10000.
               AdReportUtils.reportAdDownloadResult(positionId, requestId, StringDecoder.decode(new byte[]{}, 39), token, 0, 1, 2, code, message, channel, bidding);
            }

            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
               // A null list, an empty list or a null first element is treated as a failure with
               // code 402114 rather than an SDK error.
               if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                  NativeExpressAdImpl.this.ttAd = ads.get(0);
                  // The interaction listener and dislike callback are attached before render() so
                  // the render outcome callbacks and later show and click events reach this class.
                  NativeExpressAdImpl.this.ttAd.setExpressInteractionListener(NativeExpressAdImpl.this.interactionListener);
                  NativeExpressAdImpl.this.bindDislike(NativeExpressAdImpl.this.ttAd);
                  NativeExpressAdImpl.this.ttAd.render();
               } else {
                  NativeExpressAdImpl.this.notifyLoadResult((new AdResponse()).setChannel(AdChannel.TOUTIAO).setCode(402114).setMessage(TextDecoding.decode(new byte[]{}, 154)).setSuccess(false));
                  AdReportInfo info = NativeExpressAdImpl.this.reportInfo;
                  String positionId = info.positionId;
                  info = NativeExpressAdImpl.this.reportInfo;
                  String requestId = info.requestId;
                  info = NativeExpressAdImpl.this.reportInfo;
                  String token = info.token;
                  int channel = AdChannel.TOUTIAO;
                  boolean bidding = NativeExpressAdImpl.this.isBidding;
                  AdReportUtils.reportAdDownloadResult(positionId, requestId, TextDecoding.decode(new byte[]{}, 230), token, 0, 1, 2, 402114, TextDecoding.decode(new byte[]{}, 246), channel, bidding);
               }

            }
         });
         // This status report runs once for every request that passes the guard, right after
         // loadNativeExpressAd is called and regardless of its later outcome.
         AdReportInfo info = this.reportInfo;
         String positionId = info.positionId;
         String requestId = info.requestId;
         int channel = AdChannel.TOUTIAO;
         boolean bidding = this.isBidding;
         AdReportUtils.reportAdStatus(positionId, requestId, StringDecoder.decode(new byte[]{}, 71), 1, 0, 1, channel, 1, bidding);
      } else {
         this.notifyLoadResult((new AdResponse()).setChannel(AdChannel.TOUTIAO).setCode(402114).setMessage(StringDecoder.decode(new byte[]{}, 34)).setSuccess(false));
      }
   }

   @Override
   public void loadAd() {
      // isBidding is not reset here, so a load after loadWithBidding still reports as bidding.
      this.requestAd((String)null);
   }

   @Override
   public void createExpressView() {
      // ttAd is null unless onNativeExpressAdLoad has stored an ad, so this view is only backed by
      // an ad after a successful load.
      this.expressView = new TTNativeExpressView(this.context, this.ttAd, this.reportInfo.token, this.reportInfo.requestId, this.reportInfo.positionId, this);
   }

   private void bindDislike(TTNativeExpressAd ad) {
      // The dislike callback needs an Activity; with any other Context no dislike handling is
      // attached and the user's dislike choice never closes the view through this path.
      if (ad != null && this.context != null && this.context instanceof Activity) {
         ad.setDislikeCallback((Activity)this.context, new TTAdDislike.DislikeInteractionCallback() {
            public void onCancel() {
            }

            // Any dislike selection closes the ad, whatever position or value was chosen; onCancel
            // and onShow are deliberately empty.
            public void onSelected(int position, String value, boolean enforce) {
               if (NativeExpressAdImpl.this.listener != null) {
                  ((UnifiedVivoNativeExpressAdListener)NativeExpressAdImpl.this.listener).onAdClose(NativeExpressAdImpl.this.expressView);
               }

            }

            public void onShow() {
            }
         });
      }

   }

   /**
    * Built as a field initializer, so it exists before requestAd attaches it in
    * onNativeExpressAdLoad.
    */
   private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
      public void onAdClicked(View view, int type) {
         // The listener is called only when both listener and expressView exist, but the click
         // reports below run either way.
         if (NativeExpressAdImpl.this.listener != null && NativeExpressAdImpl.this.expressView != null) {
            UnifiedVivoNativeExpressAdListener adListener = (UnifiedVivoNativeExpressAdListener)NativeExpressAdImpl.this.listener;
            VivoNativeExpressView expressView = NativeExpressAdImpl.this.expressView;
            adListener.onAdClick(expressView);
         }

         String channel = String.valueOf(AdChannel.TOUTIAO);
         String token = NativeExpressAdImpl.this.reportInfo.token;
         String requestId = NativeExpressAdImpl.this.reportInfo.requestId;
         String positionId = NativeExpressAdImpl.this.reportInfo.positionId;
         boolean bidding = NativeExpressAdImpl.this.isBidding;
         AdReportUtils.reportDurationEvent(TextDecoding.decode(new byte[]{}, 204), channel, token, requestId, positionId, 0, false, bidding);
         // adModel is set only by loadWithBidding, so for plain loads this call receives whatever
         // the base class holds.
         AdReporter2.reportByMessage(NativeExpressAdImpl.this.adModel, AdClickType.CLICK, null, null);
      }

      public void onAdDismiss() {
         if (NativeExpressAdImpl.this.listener != null && NativeExpressAdImpl.this.expressView != null) {
            ((UnifiedVivoNativeExpressAdListener)NativeExpressAdImpl.this.listener).onAdClose(NativeExpressAdImpl.this.expressView);
         }

      }

      public void onAdShow(View view, int type) {
         if (NativeExpressAdImpl.this.listener != null && NativeExpressAdImpl.this.expressView != null) {
            UnifiedVivoNativeExpressAdListener adListener = (UnifiedVivoNativeExpressAdListener)NativeExpressAdImpl.this.listener;
            VivoNativeExpressView expressView = NativeExpressAdImpl.this.expressView;
            adListener.onAdShow(expressView);
         }

         // Time from load start to first show, for example loadStartTime 1000 and current time
         // 3500 give 2500 ms.
         long elapsed = System.currentTimeMillis() - NativeExpressAdImpl.this.loadStartTime;
         String channel = String.valueOf(AdChannel.TOUTIAO);
         String token = NativeExpressAdImpl.this.reportInfo.token;
         String requestId = NativeExpressAdImpl.this.reportInfo.requestId;
         String positionId = NativeExpressAdImpl.this.reportInfo.positionId;
         boolean bidding = NativeExpressAdImpl.this.isBidding;
         AdReportUtils.reportTimedEvent(TextDecoding.decode(new byte[]{}, 213), channel, token, requestId, positionId, elapsed, 0, bidding);
         AdReporter2.reportByMessage(NativeExpressAdImpl.this.adModel, AdClickType.SHOW, null, null);
      }

      public void onRenderFail(View view, String message, int code) {
         // A render failure is reported as a load failure, and the ad is destroyed so it cannot be
         // shown later.
         NativeExpressAdImpl.this.notifyLoadResult((new AdResponse()).setChannel(AdChannel.TOUTIAO).setCode(ErrorMessages.parseCodeHigh(code)).setMessage(message).setSuccess(false));
         if (NativeExpressAdImpl.this.ttAd != null) {
            NativeExpressAdImpl.this.ttAd.destroy();
         }

         AdReportInfo info = NativeExpressAdImpl.this.reportInfo;
         String positionId = info.positionId;
         info = NativeExpressAdImpl.this.reportInfo;
         String requestId = info.requestId;
         info = NativeExpressAdImpl.this.reportInfo;
         String token = info.token;
         int channel = AdChannel.TOUTIAO;
         boolean bidding = NativeExpressAdImpl.this.isBidding;
         AdReportUtils.reportAdDownloadResult(positionId, requestId, TextDecoding.decode(new byte[]{}, 69), token, 0, 1, 2, code, message, channel, bidding);
      }

      public void onRenderSuccess(View view, float width, float height) {
         // This is the only place a successful load result is notified.
         NativeExpressAdImpl.this.notifyLoadResult((new AdResponse()).setChannel(AdChannel.TOUTIAO).setSuccess(true));
         AdReportInfo info = NativeExpressAdImpl.this.reportInfo;
         String positionId = info.positionId;
         info = NativeExpressAdImpl.this.reportInfo;
         String requestId = info.requestId;
         info = NativeExpressAdImpl.this.reportInfo;
         String token = info.token;
         int channel = AdChannel.TOUTIAO;
         boolean bidding = NativeExpressAdImpl.this.isBidding;
         // Success reports use code -10000 and an empty message in place of the SDK error fields.
         AdReportUtils.reportAdDownloadResult(positionId, requestId, StringDecoder.decode(new byte[]{}, 171), token, 0, 1, 1, -10000, "", channel, bidding);
      }
   };

   @Override
   public void loadWithBidding(AdModel model, long price) {
      // A missing model or extra config fails immediately with code 402114 and leaves isBidding
      // unchanged.
      if (model != null && model.getExtraConfig() != null) {
         try {
            // isBidding is set before the request so getPrice and every report call treat this
            // load as a bid; it is never cleared afterward.
            this.isBidding = true;
            this.adModel = model;
            String bidResponse = model.getExtraConfig().getBidResponse();
            this.requestAd(bidResponse);
         } catch (Exception e) {
            // Any exception thrown while reading the bid response or during the synchronous part
            // of requestAd becomes a load failure with code 402114, with isBidding already set to
            // true.
            this.notifyLoadResult((new AdResponse()).setChannel(AdChannel.TOUTIAO).setMessage(TextDecoding.decode(new byte[]{}, 212)).setCode(402114).setSuccess(false));
         }
      } else {
         this.notifyLoadResult((new AdResponse()).setChannel(AdChannel.TOUTIAO).setMessage(StringDecoder.decode(new byte[]{}, 86)).setCode(402114).setSuccess(false));
      }

   }
}
