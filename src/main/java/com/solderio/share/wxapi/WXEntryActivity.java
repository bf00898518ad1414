/*
 * Shows a bottom share panel over a dimming background and shares a product link to WeChat chat,
 * WeChat Moments, QQ, Qzone or Sina Weibo. The link, image URL, name and description come from
 * intent extras. QQ and Qzone shares get a Bundle handed to the Tencent SDK on a new thread, after
 * which the activity finishes. WeChat and Weibo shares first run MyThread in the background to
 * download and shrink the image. MyThread then posts to MyHandler on the main thread, which uses
 * clickString to build and send the request. WeChat and Weibo results come back through onResp and
 * onResponse.
 */
package com.solderio.share.wxapi;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solderio.tool.BaseActivity;
import com.solderio.tool.Config;
import com.solderio.tool.Util;
import com.garronex.mamiyouxuan.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler ,IWeiboHandler.Response{
	private IWXAPI api;
	private Bitmap sendBitmap;
	private MyHandler myHandler;
	private MyThread myThread;
	private QQShare mQQShare=null;
	private static QQAuth mQQAuth;
	private Tencent mTencent;
	/**
	 * Sent as req_type for both QQ and Qzone; no shown code changes it.
	 */
	private int shareType = 1;
	private int mExtarFlag = 0x00;
	private String url = "";
	private String imageurl = "";
	private String name = "";
	/**
	 * Written by click before MyThread starts and read by MyHandler to pick the target; with the
	 * empty default the handler sends nothing.
	 */
	private String clickString ="";
	private String description = "";

	private IWeiboShareAPI mWeiboShareAPI;
	private LinearLayout buttonPanel;
	private View rootView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置是否显示标题栏
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharedialog);

		buttonPanel = (LinearLayout) findViewById(R.id.share_lin);
		// The panel slides in while the root view's background fades from transparent to
		// 0x66-alpha black over 300 ms.
		final Animation btnAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
		buttonPanel.startAnimation(btnAnim);

		rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		ValueAnimator bgAnim = ValueAnimator.ofInt(0, 100);
		ObjectAnimator anim = ObjectAnimator.ofInt(rootView, "backgroundColor", 0x00000000, 0x66000000);
		anim.setDuration(300);
		// ArgbEvaluator interpolates each colour channel; plain int interpolation of the packed
		// colour would pass through unrelated colours.
		anim.setEvaluator(new ArgbEvaluator());
		anim.start();

		if (Build.VERSION.SDK_INT > 9) {
			// permitAll removes all thread-policy checks, so disk or network calls on the main
			// thread are not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra returns null for an absent extra, so these fields can end up null
			// instead of keeping their empty defaults.
			url = intent.getStringExtra("url");
			imageurl = intent.getStringExtra("imgurl");
			name = intent.getStringExtra("name");
			description=intent.getStringExtra("description");
		}
		myHandler = new MyHandler();
		myThread = new MyThread();

		Context ctxContext = getApplicationContext();

		// Both Tencent objects use the same app id; mQQShare uses the QQAuth token for QQ shares,
		// and mTencent handles Qzone.
		mQQAuth = QQAuth.createInstance(Config.Apppid, ctxContext);
		mTencent = Tencent.createInstance(Config.Apppid, this);
		mQQShare = new QQShare(this, mQQAuth.getQQToken());

		api = WXAPIFactory.createWXAPI(this, Config.WXApppid);
		api.registerApp(Config.WXApppid);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Config.SinaApppKey);
		// If WeChat launched this activity with a response, this routes it to onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	private static boolean isWXAppInstalledAndSupported(Context context,
														IWXAPI api2) {
		return api2.isWXAppInstalled()
				&& api2.isWXAppSupportAPI();
	}

	/**
	 * Reverses the opening effect: the background fades from 0x66 to transparent over 100 ms while
	 * the panel slides out. finish waits for the fade's end callback, so the activity stays
	 * visible until the fade completes. The view argument is not read, which is why onKeyDown can
	 * pass null.
	 */
	public void close(View view) {
				ValueAnimator bgAnim = ValueAnimator.ofInt(0, 0x66);
				ObjectAnimator anim = ObjectAnimator.ofInt(rootView, "backgroundColor", 0x66000000, 0x00000000);
				anim.setDuration(100);
				anim.setEvaluator(new ArgbEvaluator());
				anim.start();
				anim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						finish();
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				});
		final Animation btnAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
		buttonPanel.startAnimation(btnAnim);
	}

	public void click(View view) {
		switch (view.getId()) {
			case R.id.sharewx_image:
				if (!isWXAppInstalledAndSupported(this, api)) {
					Toast.makeText(this, "微信客户端未安装，请确认", 500).show();
				} else {
					clickString="weixin";
					// Each tap starts a fresh Thread around the same MyThread runnable; the
					// loading indicator stays up until MyHandler calls loadingCancel.
					new Thread(myThread).start();
					loadingShow();
				}
				break;
			case R.id.sharefriend_image:
				if (!isWXAppInstalledAndSupported(this, api)) {
					Toast.makeText(this, "微信客户端未安装，请确认", 500).show();
				} else {
					clickString="friend";
					new Thread(myThread).start();
					loadingShow();
				}
				break;
			case R.id.shareqq_image:
				Bundle params = new Bundle();
				params.putString("title", name);
				params.putString("targetUrl", url);
				params.putString("summary", description);
				params.putString("imageUrl", imageurl);
				// The app name sent to QQ is the fixed label followed directly by Config.Apppid.
				params.putString("appName", "妈咪优选"
						+ Config.Apppid);
				params.putInt("req_type", shareType);
				params.putInt("cflag", mExtarFlag);
				params.putInt("req_type", shareType);
				doShareToQQ(params);
				finish();
				break;
			case R.id.shareqzen_image:
				Bundle Qzeneparams = new Bundle();
				Qzeneparams.putInt("req_type", shareType);
				Qzeneparams.putString("title", name);
				Qzeneparams.putString("summary", "我在妈咪优选发现了一个不错的商品，赶快来看看吧。");
				Qzeneparams.putString("targetUrl",url);
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(imageurl);
				// Qzone takes images as a list, here holding only the one image URL; the summary
				// is fixed text, not the description extra.
				Qzeneparams.putStringArrayList("imageUrl", imageUrls);
				doShareToQzone(Qzeneparams);
				finish();
				break;
			case R.id.sharesina_image:
				if (! mWeiboShareAPI.isWeiboAppInstalled()) {
					Toast.makeText(this, "新浪微博客户端未安装，请确认", 500).show();
				} else {
					clickString="sina";
					new Thread(myThread).start();
					loadingShow();
				}
				break;
			default:
				break;
		}
	}

	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}
	private String getSharedText() {
		String demoUrl = "http://www.shop.example/";

		// %1$s and %2$s are positional: the first argument fills the first slot, the URL the
		// second.
		String format = "【%1$s】（分享自 WeiboSDKDemo %2$s）";
		String text = String.format(format,
				"XXX 新闻",
				demoUrl);

		return text;
	}


	/**
	 * Registers a download listener only when the Weibo client is missing; the listener only logs
	 * and shows a toast on cancel.
	 */
	private void IsCheckedSina(){
		// 检查是否已安装微博客户端
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		// 获取微博客户端支持的API版本
		int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();

		// 未安装时注册下载事件监听器
		if(!isInstalledWeibo)
		{
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Log.v("tag", "判断新浪微博是取消：");
					Toast.makeText(WXEntryActivity.this, "\t取消下载测试", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 分享到QQ
	private void doShareToQQ(final Bundle params) {
		final WXEntryActivity activity = this;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The listener's callbacks show toasts; with shareType fixed at 1, the cancel
				// toast is never suppressed.
				mQQShare.shareToQQ(activity, params, new IUiListener() {

					@Override
					public void onCancel() {
						if (shareType != 5) {
							Util.toastMessage(activity, "取消分享");
						}
					}

					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onError(UiError e) {
						Util.toastMessage(activity,
								"分享出错: " + e.errorMessage,
								"e");
					}
				});
			}
		}).start();
	}

	// 分享到QQ空间
	private void doShareToQzone(final Bundle params) {
		final WXEntryActivity activity = this;
		new Thread(new Runnable() {

			@Override
			public void run() {
				mTencent.shareToQzone(activity, params, new IUiListener() {

					@Override
					public void onCancel() {
						Util.toastMessage(activity, "取消分享");

					}

					@Override
					public void onError(UiError e) {
						Util.toastMessage(activity,
								"分享出错: " + e.errorMessage,
								"e");
					}

					@Override
					public void onComplete(Object response) {
					}
				});
			}
		}).start();
	}


	@Override
	public void onReq(BaseReq baseReq) {
		Log.v("tag", "微信请求回调。"+baseReq);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.v("tag", "微信请求响应结果。"+resp);
		String result = "";

		// Only success, user cancel and auth denied get their own messages; every other code shows
		// the unknown-error string.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = getResources().getString(R.string.errcode_success);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = getResources().getString(R.string.errcode_cancel);
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = getResources().getString(R.string.errcode_deny);
				break;
			default:
				result = getResources().getString(R.string.errcode_unknown);
				break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();

	}

	/**
	 * Prefixes the type to the current millisecond count, so a time of 12345 with "webpage" gives
	 * "webpage12345"; a null type gives only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * A null or malformed URL throws MalformedURLException and a failed download throws
	 * IOException; either leaves bmp null. The message is still posted, so the loading indicator
	 * closes and the share goes ahead without a thumbnail.
	 */
	class MyThread implements Runnable {

		@Override
		public void run() {
			Bitmap bmp = null;
			InputStream is = null;

			try {
				URL fileURL = new URL(imageurl);
				is = fileURL.openStream();
				bmp = BitmapFactory.decodeStream(is);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (bmp != null) {
				// Scaled to a 100×100 thumbnail with filtering. On failure sendBitmap is left as
				// it was, not cleared.
				sendBitmap = Bitmap.createScaledBitmap(bmp, 100, 100, true);
			}
			// myHandler was created on the main thread in onCreate, so handleMessage runs there
			// and can touch views.
			Message message = myHandler.obtainMessage();
			message.sendToTarget();
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingCancel();
			Log.v("tag","sendBitmap------------"+sendBitmap);
			if (clickString.equals("weixin")) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg2 = new WXMediaMessage(webpage);
				msg2.title=name;
				msg2.description=description;
				if (sendBitmap != null) {
					msg2.thumbData = Util.bmpToByteArray(sendBitmap, true);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg2;
				// WXSceneSession sends to a chat; the friend branch below uses WXSceneTimeline for
				// Moments.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
				if (WXEntryActivity.this != null) {
					WXEntryActivity.this.finish();
				}
			} else if (clickString.equals("friend")) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg1 = new WXMediaMessage(webpage);
				msg1.title = name;
				msg1.description=description;
				if (sendBitmap != null) {
					msg1.thumbData = Util.bmpToByteArray(sendBitmap, true);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg1;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				if (this != null) {
					WXEntryActivity.this.finish();
				}
			}  else if (clickString.equals("sina")) {

				WeiboMessage weiboMessage = new WeiboMessage();
				ImageObject imageObject = new ImageObject();
				if (sendBitmap != null) {
					imageObject.setImageObject(sendBitmap);
				}
				// Each assignment replaces the one before, so the request carries the webpage
				// object from getWebpageObj.
				weiboMessage.mediaObject = getTextObj();
				weiboMessage.mediaObject = imageObject;
				weiboMessage.mediaObject = getWebpageObj();
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;

				mWeiboShareAPI.sendRequest(request);
				if (WXEntryActivity.this != null) {
					WXEntryActivity.this.finish();
				}
			}

		}
	}
	/**
	 * setIntent makes later getIntent calls see this intent; both WeChat and Weibo handlers
	 * receive it so either SDK's result reaches its callback.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.v("tag", "onNewIntent----------------："+ "");
		setIntent(intent);
		api.handleIntent(intent, this);
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}


	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.v("tag", "微博分享结果："+baseResp);
		// Codes other than 0, 1 and 2 show no toast.
		switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this,R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this,R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this,
						getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,
						Toast.LENGTH_LONG).show();
				break;
		}

	}

	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID is generated for each call, so every share gets a different identify value.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = name;
		mediaObject.description = "我在妈咪优选发现了一个不错的商品，赶快来看看吧。";
		// 设置缩略图
		Bitmap bitmap = sendBitmap;
		if(bitmap!=null){
			mediaObject.setThumbImage(bitmap);
		}
		mediaObject.actionUrl = url;
		mediaObject.defaultText = "我在妈咪优选发现了一个不错的商品:" + name+",点击查看";
		return mediaObject;
	}
	/**
	 * Compresses to JPEG at quality 100. A compression exception is swallowed, and the result is
	 * whatever bytes were written. Recycling comes after compression because a recycled bitmap can
	 * no longer be drawn, and the caller must not use bmp afterwards when needRecycle is true.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		} catch (final Exception e) {

		}
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the close animation and is consumed here; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			close(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
