/*
 * Builds a bottom share sheet and posts content to QQ, QQ Zone, Sina, WeChat, WeChat Moments or
 * SMS through one Umeng social service. A constructor reads the share fields, inflates the sheet
 * and registers each platform's handler with the SDK. showAtBottom then opens the sheet. Each
 * button click in onClick packs the fields into that platform's form and posts it with a listener
 * that holds this popup, so the listener can show a toast in its context. The click then closes
 * the sheet.
 */
package com.welvito.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.welrefen.login.lib.utils.AppConfig;

import com.welvito.app.R;
import com.welvito.app.util.MxgsaTagHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

public class SharePopupWindow implements View.OnClickListener {
	private LinearLayout qqButton, qzoneButton, sinaButton, wxCircleButton, weixinButton, smsButton;
	private Button cancelButton;
	private LinearLayout bgLayout;
	private View contentView;
	private PopupWindow popupWindow;
	/**
	 * Package-private so the share listeners in this package can read it for their toasts.
	 * configureQQ casts it to Activity, so it must be one.
	 */
	Context context;
	private String shareId;
	private String picUrl;
	private String title;
	private String targetUrl;
	private String summary;
	/**
	 * One service under the "com.umeng.share" descriptor. Every share click sets its content or
	 * media on it before posting, so each post carries that click's data.
	 */
	private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");


	protected static final String TAG = "PopupwindowCom";
	private String content;
	private String videoUrl;

	public SharePopupWindow(Context context, Map<String, Object> map) {
		this.context = context;
		this.dataMap = map;
		 // A missing or null value becomes "" and anything else goes through toString, so {"id":
		 // 42} gives shareId "42".
		 content=map.get("content")!=null?map.get( "content").toString():"";
		 picUrl=map.get("pic")!=null?map.get( "pic").toString():"";
		 videoUrl=map.get("video")!=null?map.get( "video").toString():"";
		 title=map.get("title")!=null?map.get( "title").toString():"";
		 targetUrl=map.get("url_h5")!=null?map.get( "url_h5").toString():"";
		 summary=map.get("summary")!=null?map.get( "summary").toString():"";
		 shareId=map.get("id")!=null?map.get( "id").toString():"";

		// Runs after the fields are set because configureQQ copies targetUrl into the QQ handler
		// now, so a later change to the field would not reach that handler.
		initViews();
		configurePlatforms();
	}


	/**
	 * Sets only these four fields. targetUrl and summary are "", as a missing key gives in the map
	 * form, and shareId and dataMap stay null.
	 */
	public SharePopupWindow(Context context, String content, String picUrl, String videoUrl, String title) {
		this.context = context;
		this.content = content;
		this.picUrl = picUrl;
		this.videoUrl = videoUrl;
		this.title = title;
		this.targetUrl = "";
		this.summary = "";
		initViews();
		configurePlatforms();
	}

	private Map<String, Object> dataMap;

	/**
	 * 显示PopupWindow 并设置背景
	 * @param parent
	 */
	public void showAtBottom(View parent) {
		// Creates a new full-screen, focusable PopupWindow over the same contentView on each call.
		// popupWindow stays null until the first call, which is why onClick checks it.
		popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is what lets a PopupWindow react to outside touches and the back
		// key on older Android releases. Without it, setOutsideTouchable has no effect there.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
		Log.e("POS", "pos :"+display.getWidth() / 2 + ","+popupWindow.getWidth()+","+display.getWidth());
		popupWindow.setAnimationStyle(R.style.share_popup_animation);
		// Anchored in parent's window at the bottom edge with no offset. The share_popup_animation
		// style plays on show and dismiss.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}


	/**
	 * Registers six handlers. QQ and QQ Zone share the QQ app id and key, and the two WeChat
	 * handlers share the WeChat id and secret.
	 */
	private void configurePlatforms() {
		configureQQ();
		configureSina();
		configureWeixin();
		configureSms();
	}


	private void configureQQ() {

		//QQ
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)context,AppConfig.Constants.qqAppId, AppConfig.Constants.qqAppKey);
		qqSsoHandler.setTargetUrl(targetUrl);
		qqSsoHandler.addToSocialSDK();

		//QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity)context, AppConfig.Constants.qqAppId, AppConfig.Constants.qqAppKey);
		qZoneSsoHandler.addToSocialSDK();


	}

	private void configureSina() {
		//新浪
		shareService.getConfig().setSsoHandler(new SinaSsoHandler());

	}

    //微信
	private void configureWeixin() {
		String appId = AppConfig.Constants.wechatAppId;
		String appSecret = AppConfig.Constants.wechatAppSecret;

		//微信
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.addToSocialSDK();

		//微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		// Uses the same id and secret as the plain WeChat handler. This flag is what makes it
		// serve WEIXIN_CIRCLE (Moments) posts.
		wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

	}

	private void configureSms() {
		//sms

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	   private void initViews() {
		//获取布局文件sharepopupwindow_layout.xml的视图
		contentView = ((LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sharepopupwindow_layout, null);
		//cancel
		cancelButton = (Button) contentView.findViewById(R.id.share_cancel);
		// 背景
		bgLayout = (LinearLayout) contentView.findViewById(R.id.ll_bg);
		//qq
		qqButton = (LinearLayout) contentView.findViewById(R.id.share_qq);
		//空间
		qzoneButton = (LinearLayout) contentView.findViewById(R.id.share_qzone);
		//sina
		sinaButton = (LinearLayout) contentView.findViewById(R.id.share_sina);
		//微信朋友圈
		wxCircleButton = (LinearLayout) contentView.findViewById(R.id.share_wxpyq);
		//短信
		smsButton = (LinearLayout) contentView.findViewById(R.id.share_sms);
		//微信
		weixinButton = (LinearLayout) contentView.findViewById(R.id.share_weixin);

		//click events
		cancelButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		wxCircleButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		bgLayout.setOnClickListener(this);
	}


	// 实现onclick接口
	@Override
	public void onClick(View v) {
		// The four cases that build a content object each set summary as the text, plus title,
		// targetUrl and a picUrl image. Sina and SMS instead set plain text on the service itself.
		switch (v.getId()) {
		case R.id.share_weixin://wx朋友

			//微信
			WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
			//设置分享文字
			weiXinShareContent.setShareContent(summary);
			//设置title
			weiXinShareContent.setTitle(title);
			//设置分享内容跳转URL
			weiXinShareContent.setTargetUrl(targetUrl);
			//设置分享图片
			weiXinShareContent.setShareImage(new UMImage(context, picUrl));
			shareService.setShareMedia(weiXinShareContent);
			// SharePopupWindow.this gives the listener the popup, so the listener can read context
			// for its toast.
			shareService.postShare(context, SHARE_MEDIA.WEIXIN, new WeixinShareListener(SharePopupWindow.this));

			break;
			case R.id.share_wxpyq://wx朋友圈

			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(summary);
			circleMedia.setTitle(title);
			circleMedia.setShareImage(new UMImage(context, picUrl));
			circleMedia.setTargetUrl(targetUrl);
				shareService.setShareMedia(circleMedia);
				shareService.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinCircleShareListener(SharePopupWindow.this));

					break;


			case R.id.share_sina:

				// Sina gets one string, summary followed directly by targetUrl with no separator.
				// For example, summary "abc" with the second constructor's empty targetUrl gives
				// "abc". The picUrl image is set on the service as well.
				shareService.setShareContent(summary + targetUrl);
				shareService.setShareImage(new UMImage(context, picUrl));
				shareService.postShare(context, SHARE_MEDIA.SINA, new SinaShareListener(SharePopupWindow.this));

				break;

			case R.id.share_qq:

				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(summary);
				qqShareContent.setTitle(title);
				qqShareContent.setShareImage(new UMImage(context, picUrl));
				qqShareContent.setTargetUrl(targetUrl);
				shareService.setShareMedia(qqShareContent);
				shareService.postShare(context, SHARE_MEDIA.QQ, new QQShareListener(SharePopupWindow.this));

				break;

			case R.id.share_qzone:

				QZoneShareContent qzoneMedia = new QZoneShareContent();
				qzoneMedia.setShareContent(summary);
				qzoneMedia.setTargetUrl(targetUrl);
				qzoneMedia.setTitle(title);
				qzoneMedia.setShareImage(new UMImage(context, picUrl));
				shareService.setShareMedia(qzoneMedia);
				shareService.postShare(context, SHARE_MEDIA.QZONE, new QZoneShareListener(SharePopupWindow.this));


				break;

			case R.id.share_sms:

				// The SMS text joins title, "-", targetUrl, summary, "...@" and the app name.
				// Title "T", targetUrl "U", summary "S" and app name "A" give "T-US...@A".
				shareService.setShareContent(title + "-" + targetUrl + summary + "...@" + context.getResources()
						.getString(R.string.app_name));
				shareService.postShare(context, SHARE_MEDIA.SMS, new SmsShareListener(SharePopupWindow.this));

				break;

			case R.id.share_cancel:
				popupWindow.dismiss();
				break;

			// A tap on the ll_bg background closes the sheet, the same as cancel.
			case R.id.ll_bg:
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				break;

			default:
				break;
		}
		// Runs after every case, so each share button also closes the sheet right after its
		// postShare call.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}


	private void shareVideo() {
		// Null or empty content skips the HTML step and is left as "". Otherwise the HTML is
		// parsed with MxgsaTagHandler and its plain text becomes the share text.
		if (null != content && !"".equals(content)) {
			Spanned span = Html.fromHtml(content, null, new MxgsaTagHandler(
					context));
			shareService.setShareContent(span.toString());
		}else{
			content="";
		}



		UMImage umImage = new UMImage(context, picUrl);

		shareService.setShareMedia(umImage);

		// The video's URL is targetUrl, with picUrl as its thumbnail and title as its title. It is
		// set as media after the plain image.
		UMVideo umVideo = new UMVideo(targetUrl);

		umVideo.setThumb(picUrl);
		umVideo.setTitle(title);
		shareService.setShareMedia(umVideo);
	}


}
