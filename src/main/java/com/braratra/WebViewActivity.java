/*
 * Shows one WebView screen that renders HTML text fetched through ConfigManager and
 * SecureAssetLoader or, if that yields nothing, loads a URL passed in the Intent. onCreate reads
 * the Intent extras, configures WebSettings and picks the content source, and it installs
 * ViewClient, ChromeClient, DownloadHandler and JsBridge only when no HTML text was obtained. The
 * clients share errorState, loadingView and errorLayout: a failed load sets errorState to 1 and
 * shows the error layout, and the reload text clears the error and reloads the URL. File uploads
 * run from onShowFileChooser through startFileChooser to onActivityResult, which answers the
 * stored filePathCallback and clears it. JsBridge calls and onFreegetButtonClick report back to
 * the caller through result codes 2 and 3.
 */
package com.braratra;

import app.util.Logger;
import app.util.SecureAssetLoader;
import app.util.ConfigManager;
import app.util.StringCodec;
import app.text.codec.TextDecoding;
import app.text.codec.StringDecoder;
import app.launch.AdManager;
import app.download.worker.DownloadManager2;
import app.parcel.ParcelableRecord;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xd.xxshsj.vivo.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends Activity{
	/**
	 * Set by ChromeClient.onShowFileChooser and answered in onActivityResult; null means no
	 * chooser request is pending.
	 */
	public ValueCallback<Uri[]> filePathCallback;	// 上传文件回调
	public WebView webView;			// WebView 组件
	public View loadingView = null;	// loading动画

	public RelativeLayout errorLayout;			// 错误页面
	public TextView reloadText;				// 点击重新加载
	/**
	 * 0 means no error and 1 means the last load failed; ViewClient.onReceivedError sets 1,
	 * onPageFinished uses it to keep the error layout shown, and the reload click resets it to 0.
	 */
	public int errorState = 0;					// 记录页面错误状态
	/**
	 * Non-empty after onCreate means the HTML text was rendered directly and no WebView clients or
	 * JS bridge were installed.
	 */
	public String htmlContent = "";			// 加载的本地html文件

	/**
	 * Holds the last value from ChromeClient.onProgressChanged, 0 to 100.
	 */
	public int progress;

    /**
     * Delegates to onBackPressed, so the close button finishes the Activity rather than stepping
     * back through page history.
     */
    public void onCloseButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Returns result code 2 with no data Intent; JsBridge.giveReward uses the same code but
     * attaches an extra.
     */
    public void onFreegetButtonClick(View v){
        setResult(2);
        finish();
    }

    /**
     * Back finishes the Activity directly and never calls webView.goBack, so in-page history is
     * not walked.
     */
    @Override
	public void onBackPressed() {
		// 返回功能
		finish();
	}


    /**
     * Steps run in this order: find views, configure settings, read extras, choose HTML text or
     * URL, wire the reload click, install clients only for the URL path, then set titles and
     * layout. finish() in the no-content case does not return early, so the later steps still run.
     */
    @SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPackageName();
		setContentView(R.layout.ev3);
		loadingView = findViewById(R.id.eg6);		// loading动画view


		// The error layout starts hidden; only ViewClient and the reload click change its
		// visibility afterwards.
		errorLayout = (RelativeLayout) findViewById(R.id.ssy);	// 注册错误页面控件
		reloadText = (TextView) findViewById(R.id.vki);
		errorLayout.setVisibility(View.GONE);					// 默认不显示错误页面

		// 设置加载框文本
		TextView loadingText = (TextView) findViewById(R.id.loading_text_id);
		// The loading text is replaced only when the locale language differs, ignoring case, from
		// the decoded language value.
		if (loadingText != null) {
			String country = getResources().getConfiguration().locale.getLanguage();
			boolean languageMatches = country.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 20));
			if (!languageMatches) {
				loadingText.setText(TextDecoding.decode(new byte[]{}, 36));
			}
		}


		webView = (WebView) findViewById(R.id.vm8);			// 初始化 WebView 控件
		webView.setBackgroundColor(Color.WHITE);		// 设置 WebView 的背景颜色
		WebSettings settings = webView.getSettings();	// 获取 WebSettings 实例
		// JavaScript and DOM storage are on for the page, while file URLs may not read other files
		// or other origins even though plain file access stays enabled.
		settings.setJavaScriptEnabled(true);			// 设置 WebView 是否支持 Javascript
		settings.setDomStorageEnabled(true);			// 设置 WebView 是否开启 DOM 的本地存储功能
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setUseWideViewPort(true);				// 设置 WebView 是否使用宽视口
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);	// 设置 JS 是否可以自动打开窗口
		settings.setLoadWithOverviewMode(true);			// 设置 WebView 是否以概览模式加载页面
		settings.setDisplayZoomControls(false);			// 设置 WebView 是否显示变焦控件

		int sdkInt = Build.VERSION.SDK_INT;
		// Mixed content is blocked from API 21, where the setter exists, and safe browsing is
		// enabled from API 26.
		if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		if (sdkInt >= Build.VERSION_CODES.O) {
			settings.setSafeBrowsingEnabled(true);              // 安全浏览模式
		}

		// 获取intent参数
		Intent getIntent = getIntent();
		// Three extras are read, each under a decoded key; any of url, display and jumpType may be
		// null.
		String url = getIntent.getStringExtra(StringDecoder.decode(new byte[]{}, 158));
		String display = getIntent.getStringExtra(StringDecoder.decode(new byte[]{}, 182));
		final String jumpType = getIntent.getStringExtra(StringDecoder.decode(new byte[]{}, 167));
		// Portrait is locked when display equals a decoded value; any exception is swallowed so a
		// refused orientation request does not abort onCreate.
		if (TextUtils.equals(display, TextDecoding.decode(new byte[]{}, 145))) {
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {}
		}

		// Built-in zoom is enabled only for two jumpType values and is turned off explicitly for
		// all other values, including null.
		if (!TextUtils.isEmpty(jumpType)
				&& (jumpType.equals(StringDecoder.decode(new byte[]{}, 161)) || jumpType.equals(TextDecoding.decode(new byte[]{}, 55)))) {
			settings.setBuiltInZoomControls(true);
		} else {
			settings.setBuiltInZoomControls(false);
		}


		// Landscape leaves text zoom at its default; in portrait one jumpType value scales text
		// zoom by screen width relative to 860 px.
		int oritention = getResources().getConfiguration().orientation;
		if (oritention == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (oritention == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			if (!TextUtils.isEmpty(jumpType)){
				if (jumpType.equals(StringDecoder.decode(new byte[]{}, 15))){
					float w = getResources().getDisplayMetrics().widthPixels;
					// The ratio is rounded half-up to two places: a 720 px width gives 720/860 =
					// 0.837 then 0.84, so zoom is (int)(230 * 0.84) = 193; a 1080 px width gives
					// 1.26, capped to 1, so zoom is 230.
					double scale = new BigDecimal(w / 860f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					int zoom = (int)(230 * Math.min(scale, 1));
					settings.setTextZoom(zoom);
				}
			}
		}
		

		// 本地化H5，加载本地H5文件
		htmlContent = "";
		// The HTML path maps display to a config key, reads its value from ConfigManager, passes
		// it to SecureAssetLoader.collectTexts with AdManager's data source, and uses only the
		// first returned entry.
		try {
			String language = "";

			// language stays empty when display matches neither decoded value, which skips the
			// whole lookup and leaves htmlContent empty.
			if (TextUtils.equals(TextDecoding.decode(new byte[]{}, 18), display)) {
				language = StringDecoder.decode(new byte[]{}, 214);
			} else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 132), display)) {
				language = TextDecoding.decode(new byte[]{}, 129);
			}
			Logger.info(TextDecoding.decode(new byte[]{}, 242), TextDecoding.decode(new byte[]{}, 221) + language);
			if (!TextUtils.isEmpty(language)) {
				String configValue = ConfigManager.getInstance(this).getValue(language);
				Logger.info(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 208) + configValue);
				List<String> chunkedData = SecureAssetLoader.collectTexts(AdManager.getInstance().getDataSource(), "", configValue);
				if (chunkedData != null) {
					if (chunkedData.size()>0) {
						htmlContent = chunkedData.get(0);
						// Unless the cache state is 3, the first entry is passed through
						// StringCodec.decode twice before use; with state 3 the raw entry is used
						// as is.
						int cacheState = SecureAssetLoader.getCacheState();
						if (cacheState != 3) {
							htmlContent = StringCodec.decode(StringCodec.decode(chunkedData.get(0)));
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String content = StringDecoder.decode(new byte[]{}, 130) + htmlContent.length();
		Logger.info(TextDecoding.decode(new byte[]{}, 33), content);
		// The loading view is hidden at once here because no ViewClient is installed on this path
		// to hide it when the page finishes.
		if (!TextUtils.isEmpty(htmlContent)) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}

			// MIME type and encoding are decoded strings; the data is loaded with an empty base
			// URL and no history URL.
			final String mimeType = StringDecoder.decode(new byte[]{}, 162);
			final String encoding = TextDecoding.decode(new byte[]{}, 3);
			// 加载解码后的内容到WebView中
			webView.loadDataWithBaseURL("", htmlContent, mimeType, encoding, null);
		} else {
			// Without HTML text and without a URL, a toast chosen by locale language is shown and
			// the Activity finishes.
			if (url != null) {
				webView.loadUrl(url);
			} else {
				Configuration config = getResources().getConfiguration();
				String lang = config.locale.getLanguage();
				boolean languageMatches = lang.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 220));
				String toastText = languageMatches ? TextDecoding.decode(new byte[]{}, 238) : StringDecoder.decode(new byte[]{}, 157);
				Toast.makeText(WebViewActivity.this, toastText, Toast.LENGTH_SHORT).show();
				finish();
			}

		}
		// url may be null here, in which case the log line carries the text null.
		String urlPage = TextDecoding.decode(new byte[]{}, 208) + url;
		Logger.debug(StringDecoder.decode(new byte[]{}, 154), urlPage);

		// The click fades the tapped view in over 300 ms, hides the error layout, and reloads only
		// when url is non-empty; on the HTML path with no url it just hides the layout.
		reloadText.setOnClickListener(new View.OnClickListener() {  // 重新加载响应
			@Override
			public void onClick(View v) {
				// 进行相关操作重新请求网络
                ObjectAnimator oa = ObjectAnimator.ofFloat(v, View.ALPHA, 0F, 1F);
                oa.setDuration(300);
                oa.start();

				if (getWebView() != null) {
					getErrorLayout().setVisibility(View.GONE);
					if (!TextUtils.isEmpty(url)) {
						if (loadingView != null) {
							loadingView.setVisibility(View.VISIBLE);
						}
						// errorState is reset before loading so the next onPageFinished does not
						// show the error layout again unless a new error arrives.
						setErrorState(0);
						getWebView().loadUrl(url);
					}
				}
			}
		});

		// 如果未使用本地H5，注册客户端和交互桥梁
		if (TextUtils.isEmpty(htmlContent)) {
			// 设置 WebView 的客户端
			webView.setWebViewClient(new ViewClient());
			// 设置 WebView 的 ChromeClient
			webView.setWebChromeClient(new ChromeClient());
			// 设置 WebView 下载监听
			webView.setDownloadListener(new DownloadHandler());
			// Exposes JsBridge's four methods to page scripts under a decoded name, only on the
			// URL path.
			webView.addJavascriptInterface(new JsBridge(), TextDecoding.decode(new byte[]{}, 39));
		}

		// 文字标题
		if (jumpType != null) {
			// The title shows jumpType itself; ChromeClient.onReceivedTitle replaces it with the
			// page title only when its own title extra is empty.
			TextView titleView = (TextView) findViewById(R.id.wkr);
			titleView.setText(jumpType);
		}
		// 图片标题
		if (display != null) {
			// When display is present, the image button is removed and the WebView is stretched to
			// fill the parent below the view with id x20, with zero margins.
			ImageButton img = (ImageButton)findViewById(R.id.dks);
			if (img != null) {
				ViewGroup imgRoot = (ViewGroup) img.getParent();
				if (imgRoot != null) {
					imgRoot.removeView(img);
				}
				RelativeLayout.LayoutParams wParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				wParam.addRule(RelativeLayout.BELOW, R.id.x20);
				wParam.setMargins(0, 0, 0, 0);
				webView.setLayoutParams(wParam);
			}
		}
	}






	/**
	 * Builds an Intent with decoded action, category and MIME type and wraps it in a chooser;
	 * request code 0x9001 (36865) must match the check in onActivityResult.
	 */
	public final void startFileChooser() {
		// 启动文件管理器
		Intent intent = new Intent(TextDecoding.decode(new byte[]{}, 6));
		intent.addCategory(StringDecoder.decode(new byte[]{}, 219));
		intent.setType(TextDecoding.decode(new byte[]{}, 156));
		Intent chooserIntent = Intent.createChooser(intent, TextDecoding.decode(new byte[]{}, 211)); // 创建一个选择器，让用户选择要打开的文件
		startActivityForResult(chooserIntent, 0x9001); // 启动选择器，并等待用户选择文件
	}


	/**
	 * 设置 ChromeClient
	 */
	public class ChromeClient extends WebChromeClient {

		/**
		 * Only records the progress value into the Activity field after logging it.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Logger.log(StringDecoder.decode(new byte[]{}, 213), TextDecoding.decode(new byte[]{}, 66) + newProgress);
			progress = newProgress;
		}

		/**
		 * The page title is used only when the decoded title extra is null or empty; otherwise the
		 * title set in onCreate stays.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Logger.log(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 253) + title);
			String intentTitle = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 34));
			TextView titleView = (TextView) findViewById(R.id.wkr);
			if (intentTitle == null || intentTitle.length() ==0){
				titleView.setText(title);		// 添加网页标题
			}
		}

		/**
		 * Shows a non-cancelable dialog whose title and button text follow the locale language;
		 * the key listener consumes every key, so only the button closes it. result.confirm() is
		 * called right after show(), so the page's alert() returns before the user taps anything.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Logger.log(StringDecoder.decode(new byte[]{}, 147), TextDecoding.decode(new byte[]{}, 30) + message);
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			String country = getResources().getConfiguration().locale.getLanguage();
			boolean languageMatches = country.equalsIgnoreCase(TextDecoding.decode(new byte[]{}, 202));
			String dialogTitle = StringDecoder.decode(new byte[]{}, 8);
			String buttonText = StringDecoder.decode(new byte[]{}, 247);
			if (!languageMatches){
				dialogTitle = TextDecoding.decode(new byte[]{}, 234);
				buttonText = TextDecoding.decode(new byte[]{}, 27);
			}
			builder.setTitle(dialogTitle)
					.setMessage(message)
					.setPositiveButton(buttonText, null);
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Logger.verbose(TextDecoding.decode(new byte[]{}, 193), TextDecoding.decode(new byte[]{}, 89) + keyCode + StringDecoder.decode(new byte[]{}, 52) + event);
					return true;
				}
			});
			builder.setCancelable(false);
			builder.create().show();
			result.confirm();
			return true;
		}

		/**
		 * Stores the callback for onActivityResult, replacing any previously stored one, and
		 * returns true so WebView waits for that callback instead of cancelling the request.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			Logger.log(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 113));
			WebViewActivity.this.filePathCallback = filePathCallback;
			startFileChooser();
			return true;
		}


	}

	/**
	 * 设置 WebViewClient
	 */
	public class ViewClient extends WebViewClient {

		public ViewClient() {

		}

		/**
		 * onPageStarted hides the error layout on every new load, so the layout is shown again
		 * here while errorState is still 1.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.log(StringDecoder.decode(new byte[]{}, 202), TextDecoding.decode(new byte[]{}, 14));
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (getErrorState() == 1) {
				if (getErrorLayout() != null) {
					getErrorLayout().setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Each navigation start hides the error layout and shows the loading view until
		 * onPageFinished or onReceivedError hides it.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Logger.log(TextDecoding.decode(new byte[]{}, 101), TextDecoding.decode(new byte[]{}, 176));
			getErrorLayout().setVisibility(View.GONE);
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * This older overload marks the error, hides loading, issues two loadUrl calls with
		 * decoded strings on the same WebView, and shows the error layout.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 网络连接错误
			Logger.log(TextDecoding.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 40)+ description);
			Logger.log(TextDecoding.decode(new byte[]{}, 171),StringDecoder.decode(new byte[]{}, 136)+ failingUrl);

			// 记录error状态
			setErrorState(1);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}

			if (view != null) {
				view.loadUrl(TextDecoding.decode(new byte[]{}, 95));
				getWebView().loadUrl(TextDecoding.decode(new byte[]{}, 110) + StringDecoder.decode(new byte[]{}, 195));
			}
			// 显示错误页
			if (getErrorLayout() != null) {
				getErrorLayout().setVisibility(View.VISIBLE);
			}
		}
		/**
		 * Runs from API 23; it only logs the error code, description, request URL, method and each
		 * header, and leaves errorState and the error layout unchanged without calling super.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// 网络连接错误
			if (error != null){
				String errorLog = TextDecoding.decode(new byte[]{}, 93) + error.getErrorCode()
						+ StringDecoder.decode(new byte[]{}, 134) + error.getDescription();
				Logger.log(StringDecoder.decode(new byte[]{}, 218), errorLog);
			}
			if (request != null) {
				String errorLog = StringDecoder.decode(new byte[]{}, 224)+ request.getUrl();
				Logger.log(TextDecoding.decode(new byte[]{}, 141), errorLog);

				errorLog = StringDecoder.decode(new byte[]{}, 114)+ request.getMethod();
				Logger.log(StringDecoder.decode(new byte[]{}, 68), errorLog);

				for(Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
					String key = entry.getKey();
				    String value = entry.getValue();
					errorLog = TextDecoding.decode(new byte[]{}, 11) + key + TextDecoding.decode(new byte[]{}, 54) + value;
					Logger.log(StringDecoder.decode(new byte[]{}, 4), errorLog);
				}
			}
		}

		/**
		 * Logs the HTTP status code, reason phrase and request URL, then defers to the default
		 * handling.
		 */
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// 处理HTTP error
			Logger.log(TextDecoding.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 235));
			if (errorResponse != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// 对于API 21+的设备，你可以使用errorResponse.getStatusCode()来获取HTTP状态码
					String errorLog = StringDecoder.decode(new byte[]{}, 171) + errorResponse.getStatusCode();
					Logger.log(TextDecoding.decode(new byte[]{}, 102), errorLog);
					errorLog = TextDecoding.decode(new byte[]{}, 203) + errorResponse.getReasonPhrase();
					Logger.log(TextDecoding.decode(new byte[]{}, 40), errorLog);
				}
			}
			if (request != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// 对于API 21+的设备，你可以使用request.getUrl()
					String errorLog = StringDecoder.decode(new byte[]{}, 168) + request.getUrl();
					Logger.log(StringDecoder.decode(new byte[]{}, 149), errorLog);
				}
			}

			super.onReceivedHttpError(view, request, errorResponse);
		}



		/**
		 * Logs the primary SSL error code; the default implementation then cancels the load.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 记录SSL证书错误
			String errorLog = StringDecoder.decode(new byte[]{}, 200) + error.getPrimaryError();
			Logger.log(TextDecoding.decode(new byte[]{}, 152), errorLog);
			super.onReceivedSslError(view, handler, error);	// 取消加载
		}

		/**
		 * Hides the error layout, then keeps URLs starting with either of two decoded prefixes
		 * inside the WebView by returning false. Other URLs go to startActivity with a decoded
		 * action and return true; if that throws, false lets the WebView load the URL itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.log(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 147) + url);
			getErrorLayout().setVisibility(View.GONE);
			if (url.startsWith(StringDecoder.decode(new byte[]{}, 45)) || url.startsWith(TextDecoding.decode(new byte[]{}, 49))){
				return false;
			}
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 239), uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
			}
			return false;
		}
	}

	/**
	 * 设置 DownloadListener
	 */
	public class DownloadHandler implements DownloadListener {

		/**
		 * Holds the most recent download URL; a new download while the dialog is open only updates
		 * this, so confirming downloads the latest URL.
		 */
		public String pendingUrl;
		public Dialog dialog;

		@Override
		public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			showDownloadDialog(url);
		}

		/**
		 * A non-null dialog means one is already showing and no second one is built; each button
		 * and a back-key cancel reset the field so the next download builds a new dialog.
		 */
		public final void showDownloadDialog(final String url) {
			this.pendingUrl = url;
			if (dialog == null) {
				String country = getResources().getConfiguration().locale.getLanguage();
				boolean languageMatches = country.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 21));

				String tip = TextDecoding.decode(new byte[]{}, 198);
				String tipMessage = TextDecoding.decode(new byte[]{}, 100);
				String btn1 = TextDecoding.decode(new byte[]{}, 54);
				String btn2 = StringDecoder.decode(new byte[]{}, 241);
				if (!languageMatches) {
					tip = TextDecoding.decode(new byte[]{}, 43);
					tipMessage = TextDecoding.decode(new byte[]{}, 225);
					btn1 = StringDecoder.decode(new byte[]{}, 154);
					btn2 = StringDecoder.decode(new byte[]{}, 125);
				}

				dialog = new AlertDialog.Builder(WebViewActivity.this)
								.setTitle(tip)
								.setMessage(tipMessage)
								// 点击“确定”按钮开始下载
								.setPositiveButton(btn1,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												enqueueDownload(pendingUrl);

												DownloadHandler.this.dialog = null;
											}
										})
								// 点击“返回”按钮取消对话框
								.setNegativeButton(btn2,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {

												DownloadHandler.this.dialog = null;
											}
										})
								// 返回键取消对话框
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										DownloadHandler.this.dialog = null;
									}
								}).show();
				// Touches outside do not dismiss, so only the two buttons or the back key close
				// the dialog.
				dialog.setCanceledOnTouchOutside(false);
			}
		}
		/**
		 * The ParcelableRecord only carries the URL and a title chosen by locale language into a
		 * DownloadManager2.TaskRequest; the extra appends the current time in milliseconds, so it
		 * differs between calls made in different milliseconds.
		 */
		public final void enqueueDownload(String url) {
			ParcelableRecord downloadInfo = new ParcelableRecord();
			downloadInfo.version = 0;
			downloadInfo.state = 0;
			downloadInfo.mode = 1;
			String country = getResources().getConfiguration().locale.getLanguage();
			boolean languageMatches = country.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 15));
			downloadInfo.title = languageMatches ? StringDecoder.decode(new byte[]{}, 248) : StringDecoder.decode(new byte[]{}, 105);
			downloadInfo.url = url;
			downloadInfo.flags = 0;
			DownloadManager2 manager = DownloadManager2.getInstance(WebViewActivity.this);
			DownloadManager2.TaskRequest downloadInfo2 = new DownloadManager2.TaskRequest(downloadInfo.url);
			downloadInfo2.setTitle(downloadInfo.title);
			downloadInfo2.setExtra(StringDecoder.decode(new byte[]{}, 22) + System.currentTimeMillis());
			manager.start(downloadInfo2);
		}
	}

	/**
	 * These methods are invoked from page JavaScript on a WebView background thread; giveReward
	 * and jumpTo only set the result, which the caller receives when the Activity later finishes.
	 */
	public final class JsBridge {
		@JavascriptInterface
		public void giveReward(String info) {
			// 金额奖励, 返回数据设置到intent
			Intent intent = new Intent();
			intent.putExtra(TextDecoding.decode(new byte[]{}, 27),info);
			setResult(2, intent);
		}

		@JavascriptInterface
		public void jumpTo(String info) {
			// 返回数据设置到intent
			Intent intent = new Intent();
			// The info goes back under a decoded key with result code 3, replacing any result set
			// earlier.
			intent.putExtra(TextDecoding.decode(new byte[]{}, 45),info);
			setResult(3, intent);
		}

		@JavascriptInterface
		public void openWeb(String url) {
			// The page URL is handed to another Activity through a decoded action; parse or launch
			// failures are swallowed.
			String action = StringDecoder.decode(new byte[]{}, 165);
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(action, uri);
				startActivity(intent);
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void goback() {
			// Finishes the Activity through the same path as the back key and close button.
			onBackPressed();
		}
	}
	
	/**
	 * The back key is consumed and finishes the Activity; all other keys follow the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String content = TextDecoding.decode(new byte[]{}, 72) + requestCode + TextDecoding.decode(new byte[]{}, 121);
		Logger.log(StringDecoder.decode(new byte[]{}, 70), content);
		// RESULT_OK answers only request 0x9001 and passes a one-element array, holding null when
		// there is no data Intent; RESULT_CANCELED passes null whatever the request code; any
		// other result code returns and leaves the callback pending.
		if (resultCode == Activity.RESULT_OK) {
			// Returning here for another request code keeps a pending callback stored for a later
			// result.
			if (requestCode != 0x9001 || filePathCallback == null) {
				return;
			}
			Uri uri = data == null ? null :  data.getData();					// 获取文件的Uri
			filePathCallback.onReceiveValue(new Uri[]{ uri }); // 调用回调方法，返回Uri结果
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (filePathCallback == null) {
				return;
			}
			filePathCallback.onReceiveValue(null);
		} else {
			return;
		}
		// Cleared after answering so a late or repeated result cannot call the same callback
		// twice.
		filePathCallback = null;
	}

	/**
	 * Accessors used by the reload listener and ViewClient to reach the shared WebView, error
	 * layout and error state.
	 */
	WebView getWebView(){
		return webView;
	}

	RelativeLayout getErrorLayout(){
		return errorLayout;
	}

	int getErrorState(){
		return errorState;
	}

	void setErrorState(int state){
		errorState = state;
	}
}
