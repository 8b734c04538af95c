/*
 * Loads one template ad through the AdInfo SDK, either as a plain request from loadAd or from a
 * stored bid response via loadWithBidding, and both routes run through loadExpressAd. The SDK
 * answers through the single anonymous listener. A loaded ad is kept in nativeAd, given the bid
 * price and rendered, and the load counts as a success only when rendering succeeds. Empty data,
 * no ad and render failure report failures to notifyLoadResult and AdReportUtils.
 * createExpressView builds a view only after an ad is stored, and the exposure, click and close
 * callbacks reach the caller's listener only once that view exists.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.ads.sdk.ads.nativead.AdInfo;
import app.ads.sdk.ads.nativead.AdSize;
import app.ads.sdk.ads.nativead.FeeInfoManager;
import app.ads.sdk.ads.options.VideoOption;
import app.ads.sdk.util.error.AdError;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdModel.AdClickType;
import com.vivo.mobilead.parser.BaseParser.AdChannel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.base.view.express.ExpressAdView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdReporter2;
import com.vivo.mobilead.util.AdResponse;

import java.util.List;

public class NativeExpressAdLoader extends BaseNativeExpressAd {
	/**
	 * Holds the first ad of the last non-empty load. It stays null until onADLoaded sets it, and
	 * createExpressView reads it.
	 */
	private FeeInfoManager nativeAd;
	/**
	 * The same listener is handed to every AdInfo built in loadExpressAd, so every request reports
	 * through these callbacks.
	 */
	private AdInfo.AdListener adEventListener = new AdInfo.AdListener() {
		@Override
		public void onADLoaded(List<FeeInfoManager> nativeResponses) {
			// Only the first element is used. A null list, an empty list or a null first element
			// all take the failure branch with code 402116.
			if (nativeResponses != null && nativeResponses.size() > 0 && nativeResponses.get(0) != null) {
				nativeAd = nativeResponses.get(0);
				if(adModel != null) {
					// When loadWithBidding has stored a model, its price level is passed on as the
					// bid price before rendering.
					nativeAd.setBidPrice(adModel.getPriceLevel());
				}
				// The load is not reported as a success here. The result comes later from
				// onRenderSuccess or onRenderFail.
				nativeAd.render();
			} else {
				// 加载成功，但广告数据为空
				notifyLoadResult(new AdResponse().setErrorMsg(StringDecoder.decode(new byte[]{}, 213)).setErrorCode(402116).setSuccess(false).setChannel(AdChannel.SOURCE));
				AdReportUtils.reportAdDownloadResult(reportInfo.requestId, reportInfo.positionId, StringDecoder.decode(new byte[]{}, 170), reportInfo.token, 0, 1, 2, 402116, TextDecoding.decode(new byte[]{}, 195), AdChannel.SOURCE, isBidding);
			}
		}

		@Override
		public void onADExposure(FeeInfoManager messageResponse) {
			// If createExpressView has not run yet, the caller is not told, but the exposure is
			// still reported.
			if (listener != null && expressView != null) {
				((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
			}
			// Gives the time in milliseconds from the inherited loadStartTime to exposure. For
			// example, a load started at 1000 and shown at 3500 gives 2500.
			long timeCost = System.currentTimeMillis() - loadStartTime;
			AdReportUtils.reportTimedEvent(TextDecoding.decode(new byte[]{}, 46), String.valueOf(AdChannel.SOURCE), reportInfo.token, reportInfo.positionId, reportInfo.requestId, timeCost, 0, isBidding);
			AdReporter2.reportByMessage(adModel, AdClickType.EXPOSURE, null, null);
		}

		@Override
		public void onADClicked(FeeInfoManager messageResponse) {
			if (listener != null && expressView != null) {
				((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
			}
			AdReportUtils.reportDurationEvent(TextDecoding.decode(new byte[]{}, 68), String.valueOf(AdChannel.SOURCE), reportInfo.token, reportInfo.positionId, reportInfo.requestId, 0, false, isBidding);
			AdReporter2.reportByMessage(adModel, AdClickType.CLICK, null, null);
		}

		@Override
		public void onNoAD(AdError adError) {
			// These defaults, -1 and an empty message, are used when the SDK passes no error
			// object.
			int code = -1;
			String msg = "";
			if (adError != null) {
				code = adError.getErrorCode();
				msg = adError.getErrorMsg();
			}
			// The caller gets the code mapped through ErrorMessages.parseCodeLow, while the report
			// on the next line keeps the raw SDK code.
			notifyLoadResult(new AdResponse().setErrorMsg(msg).setErrorCode(ErrorMessages.parseCodeLow(code)).setSuccess(false).setChannel(AdChannel.SOURCE));
			AdReportUtils.reportAdDownloadResult(reportInfo.requestId, reportInfo.positionId, StringDecoder.decode(new byte[]{}, 114), reportInfo.token, 0, 1, 2, code, msg, AdChannel.SOURCE, isBidding);
		}

		@Override
		public void onADClosed(FeeInfoManager messageResponse) {
			if (listener != null && expressView != null) {
				((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
			}
		}

		// Leaving the app triggers no listener call and no report.
		@Override
		public void onADLeftApplication(FeeInfoManager messageResponse) {
		}

		@Override
		public void onRenderFail(FeeInfoManager messageResponse) {
			notifyLoadResult(new AdResponse().setErrorMsg(StringDecoder.decode(new byte[]{}, 170)).setErrorCode(402116).setSuccess(false).setChannel(AdChannel.SOURCE));
			if (messageResponse != null) {
				messageResponse.destroy();
			}
			AdReportUtils.reportAdDownloadResult(reportInfo.requestId, reportInfo.positionId, TextDecoding.decode(new byte[]{}, 1), reportInfo.token, 0, 1, 2, 402116, TextDecoding.decode(new byte[]{}, 53), AdChannel.SOURCE, isBidding);
		}

		@Override
		public void onRenderSuccess(FeeInfoManager messageResponse) {
			// This is the only callback that reports a successful load. Its report uses status 1
			// with code -10000, where the failure paths use status 2 with an error code.
			notifyLoadResult(new AdResponse().setChannel(AdChannel.SOURCE).setSuccess(true));
			AdReportUtils.reportAdDownloadResult(reportInfo.requestId, reportInfo.positionId, StringDecoder.decode(new byte[]{}, 32), reportInfo.token, 0, 1, 1, -10000, "", AdChannel.SOURCE, isBidding);
		}
	};

	public NativeExpressAdLoader(Context context, AdParams adParams) {
		super(context, adParams);
	}

	@Override
	public int getPrice() {
		// Without bidding, a fixed -3002 is returned instead of the base price.
		if(!isBidding) {
			return -3002;
		}
		return super.getPrice();
	}

	@Override
	public void loadWithBidding(AdModel adModel, long requestTime) {
		// A missing model or extra config fails at once with 402116 and leaves isBidding
		// untouched.
		if (adModel == null || adModel.getExtraConfig() == null) {
			notifyLoadResult(new AdResponse().setErrorMsg(TextDecoding.decode(new byte[]{}, 41)).setErrorCode(402116).setSuccess(false).setChannel(AdChannel.SOURCE));
			return;
		}
		// isBidding and adModel are set before loading so that the request report and later
		// callbacks are marked as bidding and onADLoaded can apply the price. Any exception thrown
		// during the load becomes a 402116 failure.
		try {
			isBidding = true;
			this.adModel = adModel;
			loadExpressAd(adModel.getExtraConfig().getBidResponse());
		} catch (Exception e) {
			notifyLoadResult(new AdResponse().setErrorMsg(TextDecoding.decode(new byte[]{}, 2)).setErrorCode(402116).setSuccess(false).setChannel(AdChannel.SOURCE));
		}
	}

	/**
	 * 加载模板广告
	 */
	public void loadExpressAd(String extra) {
		// Requires a context, params and a non-empty position id. Otherwise the load fails without
		// any SDK request.
		if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
			notifyLoadResult(new AdResponse().setChannel(AdChannel.SOURCE).setErrorCode(402116).setErrorMsg(StringDecoder.decode(new byte[]{}, 12)).setSuccess(false));
			return;
		}

		// A positive accepted width gives a fixed width, while zero or below keeps MATCH_PARENT.
		// The height always wraps its content.
		int width = getAcceptedWidth(context, adParams.getNativeExpressWidth());
		AdSize params = new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (width > 0) {
			params = new AdSize(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		AdInfo adInfo;
		// A non-empty bid response selects the constructor that takes it. Null from loadAd or an
		// empty string makes a plain request.
		if(!TextUtils.isEmpty(extra)) {
			adInfo = new AdInfo(context, params, adParams.getPositionId(), adEventListener, extra);
		} else {
			adInfo = new AdInfo(context, params, adParams.getPositionId(), adEventListener);
		}
		// Video autoplays muted and stays muted on the detail page. Only the autoplay policy comes
		// from adParams.
		VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
		videoOptionBuilder.setAutoPlayMuted(true);
		videoOptionBuilder.setAutoPlayPolicy(adParams.getVideoPolicy());
		videoOptionBuilder.setDetailPageMuted(true);
		adInfo.setVideoOption(videoOptionBuilder.build());
		
		// Requests exactly one ad, which matches onADLoaded using only the first element.
		adInfo.loadAds(1);
		AdReportUtils.reportAdStatus(reportInfo.requestId, reportInfo.positionId, StringDecoder.decode(new byte[]{}, 98), 1, 0, 1, AdChannel.SOURCE, 1, isBidding);
	}

	@Override
	public void loadAd() {
		loadExpressAd(null);
	}

	@Override
	public void createExpressView() {
		// Does nothing until onADLoaded has stored an ad. Passing this gives the view a reference
		// back to the loader.
		if (nativeAd != null) {
			expressView = new ExpressAdView(context, nativeAd, reportInfo.token, reportInfo.positionId, reportInfo.requestId, this);
		}
	}
}
