/*
 * Wraps a Kuaishou (KsAdSDK) feed ad as a native express ad. Both loadAd and loadWithBidding go
 * through loadFeedAd, which builds a KsScene from the numeric position id and asks the SDK's load
 * manager for a feed ad. It reports every outcome through notifyLoadResult and AdReportUtils. On
 * success the first ad is kept in feedAd, and createExpressView later wraps it in a FeedView with
 * a video config and the interaction listener, so it is only useful after a successful load.
 * Clicks, shows and dislikes on that ad are forwarded to the listener and reported.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.AdParams;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.view.info.FeedView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdResponse;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.PermissionChecker;

import java.util.List;

/**
 * 快手信息流
 * AdParams里面的posId必须要是一个可以转换成长整型的字符串
 * */
public class KsFeedExpressAd extends BaseNativeExpressAd {

	/**
	 * Set only in onFeedAdLoad, so it stays null until a load succeeds, and createExpressView does
	 * nothing while it is null.
	 */
	private KsFeedAd feedAd;

	public KsFeedExpressAd(Context context, AdParams adParams) {
		super(context, adParams);
	}

	@Override
	public void createExpressView() {
		// If there is no ad or the ad gives no view, expressView is left as it was.
		if (feedAd != null) {
			View view = feedAd.getFeedView(context);
			if (view != null) {
				KsAdVideoPlayConfig config;
				// Policy 0 decides autoplay on data from the current network type. Any other
				// policy autoplays only when it is 1, so 2 gives false. Sound starts off in both
				// branches.
				int policy = adParams.getVideoPolicy();
				if (policy == 0) {
					int network = NetworkUtil.resolveNetworkType(context);
					// With policy 0, only a network type of 100 turns on autoplay.
					boolean autoPlay = network == 100;
					config = new KsAdVideoPlayConfig.Builder()
							.videoSoundEnable(false)//如果有音量的话，设置默认状态为无音量
							.dataFlowAutoStart(autoPlay)
							.build();//设置MOBEL切换是否自动播放
				} else {
					config = new KsAdVideoPlayConfig.Builder()
							.videoSoundEnable(false)//如果有音量的话，设置默认状态为无音量
							.dataFlowAutoStart(policy == 1)
							.build();//设置MOBEL切换是否自动播放
				}
				feedAd.setVideoPlayConfig(config);
				// The listener is attached before wrapping the view, so show and click callbacks
				// from this ad reach interactionListener.
				feedAd.setAdInteractionListener(interactionListener);
				expressView = new FeedView(context, view, this);
			}
		}
	}

	@Override
	public int getPrice() {
		// Outside bidding the base price is not used and -3003 is returned instead.
		if (!isBidding) {
			return -3003;
		}
		return super.getPrice();
	}

	@Override
	public void loadAd() {
		// A null bid result builds a scene without a bid response.
		loadFeedAd(null);
	}

	public void loadFeedAd(String bidResult) {
		// Any failed precondition reports error 402130 at once and returns without calling the
		// SDK.
		if (!PermissionChecker.hasPermission() || context == null || adParams == null ||
				TextUtils.isEmpty(adParams.getPositionId())) {
			notifyLoadResult(new AdResponse().setChannelId(BaseParser.AdChannel.channelId).setErrorCode(402130).setErrorMessage(StringDecoder.decode(new byte[]{}, 40))
					.setSuccess(false));
			return;
		}
		try {
			// Long.parseLong throws NumberFormatException for a non-numeric id, and the catch
			// below turns that into a 402130 failure.
			long id = Long.parseLong(adParams.getPositionId());
			KsScene.Builder builder = new KsScene.Builder(id);
			// The bid response is attached only when it is non-empty, so an empty string behaves
			// like null.
			if (!TextUtils.isEmpty(bidResult)) {
				builder.setBidResponseV2(bidResult);
			}
			KsScene scene = builder.build();
			// The result arrives later through this listener, while the status report below runs
			// as soon as the request has been issued.
			KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
				@Override
				public void onError(int code, String msg) {
					// The response carries the code mapped by ErrorMessages.parseCodeMid, while
					// the report gets the raw SDK code.
					notifyLoadResult(new AdResponse().setChannelId(BaseParser.AdChannel.channelId).setErrorCode(ErrorMessages.parseCodeMid(code)).setErrorMessage(msg).setSuccess(false));
					AdReportUtils.reportAdDownloadResult(reportInfo.positionId, reportInfo.requestId, StringDecoder.decode(new byte[]{}, 182), reportInfo.token,
							0, 1,2, code, msg, BaseParser.AdChannel.channelId, isBidding);
				}

				@Override
				public void onFeedAdLoad(@androidx.annotation.Nullable List<KsFeedAd> list) {
					// The ad is accepted only when the list is non-empty, its first element is
					// non-null and that element yields a feed view. Only the first element is
					// kept.
					if (list != null && list.size() > 0 && list.get(0) != null &&
							list.get(0).getFeedView(context) != null) {
						feedAd = list.get(0);
						notifyLoadResult(new AdResponse().setChannelId(BaseParser.AdChannel.channelId).setSuccess(true));
						AdReportUtils.reportAdDownloadResult(reportInfo.positionId, reportInfo.requestId, TextDecoding.decode(new byte[]{}, 215), reportInfo.token,
								0, 1,1, -10000, "", BaseParser.AdChannel.channelId, isBidding);
					} else {
						// An empty or viewless result is reported as 402130, the same code used
						// for failed preconditions.
						notifyLoadResult(new AdResponse().setChannelId(BaseParser.AdChannel.channelId).setErrorCode(402130).setErrorMessage(StringDecoder.decode(new byte[]{}, 196)).setSuccess(false));
						AdReportUtils.reportAdDownloadResult(reportInfo.positionId, reportInfo.requestId, StringDecoder.decode(new byte[]{}, 37), reportInfo.token,
								0, 1,2, 402130, TextDecoding.decode(new byte[]{}, 23), BaseParser.AdChannel.channelId, isBidding);
					}
				}
			});
			AdReportUtils.reportAdStatus(reportInfo.positionId, reportInfo.requestId, StringDecoder.decode(new byte[]{}, 225), 1,
					0, 1, BaseParser.AdChannel.channelId.intValue(), 1, isBidding);
		} catch (Exception e) {
			notifyLoadResult(new AdResponse().setChannelId(BaseParser.AdChannel.channelId).setErrorCode(402130).setErrorMessage(StringDecoder.decode(new byte[]{}, 27)).setSuccess(false));
		}
		
	}

	@Override
	public void loadWithBidding(AdModel result, long duration) {
		if (result == null || result.getExtraConfig() == null) {
			notifyLoadResult(new AdResponse().setErrorMessage(TextDecoding.decode(new byte[]{}, 143)).setErrorCode(402130).setSuccess(false).setChannelId(BaseParser.AdChannel.channelId));
		} else {
			try {
				// The flag is set before loading, so getPrice and every report from this load see
				// it as a bidding load.
				isBidding = true;
				this.adModel = result;
				// A null or empty bid response makes loadFeedAd load without one.
				loadFeedAd(result.getExtraConfig().getBidResponse());
			} catch (Exception exception) {
				notifyLoadResult(new AdResponse().setErrorMessage(TextDecoding.decode(new byte[]{}, 94)).setErrorCode(402130).setSuccess(false).setChannelId(BaseParser.AdChannel.channelId));
			}
		}
	}

	private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
		@Override
		public void onAdClicked() {
			// The callback waits until both listener and expressView exist, but the reports below
			// are sent either way.
			if (listener != null && expressView != null) {
				((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
			}
			AdReportUtils.reportDurationEvent(StringDecoder.decode(new byte[]{}, 60), BaseParser.AdChannel.channelId+ "", reportInfo.token, reportInfo.requestId, reportInfo.positionId, 0, false,isBidding);
			AdReporter2.reportByMessage(adModel, AdClickType.CLICK, null, null);
		}

		@Override
		public void onDownloadTipsDialogShow() {

		}

		@Override
		public void onDownloadTipsDialogDismiss() {

		}

		@Override
		public void onAdShow() {
			if (listener != null && expressView != null) {
				((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
			}
			// The duration is the time elapsed since the inherited loadStartTime, measured when
			// the ad is shown.
			long duration = System.currentTimeMillis()-loadStartTime;
			AdReportUtils.reportTimedEvent(StringDecoder.decode(new byte[]{}, 164), BaseParser.AdChannel.channelId+ "", reportInfo.token, reportInfo.requestId, reportInfo.positionId, duration, 0,isBidding);
			AdReporter2.reportByMessage(adModel, AdClickType.SHOW, null, null);
		}

		@Override
		public void onDislikeClicked() {
			// Unlike the other callbacks, this one does not check expressView, so onAdClose may
			// receive null.
			if (listener != null) {
				((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
			}
		}
	};
}
