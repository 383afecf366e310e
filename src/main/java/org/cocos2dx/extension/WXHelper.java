/*
 * Wraps the WeChat open SDK for login and sharing, keeping one IWXAPI and one Context in static
 * fields that registerWXAPI sets; that call must come first. Login starts with sendAuthReq. When
 * the answer arrives, onResp routes it by error code. A successful auth then runs blocking HTTP
 * GETs in this order: exchange the code for tokens, check the token, and fetch the profile, which
 * is handed to GameSDK on the GL thread. shareContent picks a builder by share_type, and each
 * builder sends a WXMediaMessage tagged with the caller's transaction string, whose numeric value
 * onResp later passes to AppActivity.share2weixinBack.
 */
package org.cocos2dx.extension;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.dl.hellomicro.R;
import com.migame.sdk.GameSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WXHelper
{
	/**
	 * Created lazily by getInstance. Because it is public, code that reads it directly sees null
	 * until the first getInstance call.
	 */
	public static WXHelper m_instance = null;	
	
	/**
	 * Both are static, so the static methods sendAuthReq and getApplicationBitmap share them with
	 * the instance; they stay null until registerWXAPI runs.
	 */
	private static Context  context;
	private static IWXAPI   api;
	
	/**
	 * Set to true only when a token-check answer had errcode 0, and reset to false at the start of
	 * every check.
	 */
	private boolean  m_isTokenInvalid = false;
    /**
     * Token fields are filled from the JSON answers in requestAccessToken and refreshAccessToken.
     */
    private String   m_accessToken = null;
    private String   m_refreshToken = null;
    private String   m_openID = null;
    private String   m_unionID = null;
    /**
     * Holds the expires_in value of the last token answer; requestUserInfo fetches the profile
     * only while it is at most 7200.
     */
    private long 	 m_expiresIn = 0;
	/**
	 * Replaced by a new object at each profile fetch in requestUserInfo, before the profile JSON
	 * is read.
	 */
	private WeChatUserInfo m_userInfo = null;
	public static String userid = "";
	
	private WXHelper() {}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static WXHelper getInstance()
	{
		if (m_instance == null)
		{
			m_instance = new WXHelper();
		}
		return m_instance;
	}
	
	/**
	 * Must run before any login, share or toast, because those all use context or api. The third
	 * createWXAPI argument asks the SDK to check the app signature.
	 */
	public void registerWXAPI(Context app)
	{		
		this.context	  = app;
		this.api		  = WXAPIFactory.createWXAPI(context, WeChatAPI.APP_ID, true);
		this.api.registerApp(WeChatAPI.APP_ID);
	}
	
	public IWXAPI getAPI()
	{
		return api;
	}
	
	// The WeChat user's country, province and city, or null before a login gave them.
	public String getUserLocation()
	{
		return m_userInfo == null ? null : m_userInfo.country + " " + m_userInfo.province + " " + m_userInfo.city;
	}
	
	public abstract static class WeChatReqCallback
	{
		public abstract void onWork();
	}
	
	public abstract static class WeChatRespCallback
	{
		public abstract void onWork();
	}
	
	/**
	 * Runs the callback at once and does not look at the request.
	 */
	public void onReq(BaseReq req, WeChatReqCallback callback)
	{		
		callback.onWork();
	}
	
    /**
     * Shows a toast for every answer and runs callback.onWork last in every branch. Only the
     * denied and cancelled cases send their error code to share2weixinBack. A successful share
     * sends its parsed transaction instead, and a successful login starts the token exchange.
     */
    public void onResp(BaseResp resp, WeChatRespCallback callback)
    {
        Log.e("onrrrrrrrrrrr", "授权=====："+resp.errCode);
    	switch (resp.errCode)
    	{
    	// Its position is irrelevant, since Java jumps to the matching case. This branch runs only
    	// for codes other than the three below, such as ERR_SENT_FAILED, and it only shows a toast
    	// with the code.
    	default :
    	{
    		if (resp instanceof SendAuth.Resp)
    		{
    			showToast("返回登录(" + resp.errCode + ")");
    			Log.e("onrrrrrrrrrrr", "返回登录");
    		}
    		else
    		{
    			showToast("返回分享(" + resp.errCode + ")");
    		}
    		callback.onWork();
			break;
    	}
    	case BaseResp.ErrCode.ERR_AUTH_DENIED :
    	{
    		if (resp instanceof SendAuth.Resp)
    		{
    			showToast("拒绝登录");
    			Log.e("onrrrrrrrrrrr", "拒绝登陆");
    		}
    		else
    		{
    			showToast("拒绝分享");
    		}
    		AppActivity.share2weixinBack(BaseResp.ErrCode.ERR_AUTH_DENIED);
    		callback.onWork();
			break;
    	}
    	case BaseResp.ErrCode.ERR_USER_CANCEL :
    	{
    		if (resp instanceof SendAuth.Resp)
    		{
    			showToast("取消登录");
    			Log.e("onrrrrrrrrrrr", "取消登录");
    			// A cancelled login calls SDKAtuoLogin(1), the same call the failed token and
    			// profile paths make.
    			GameSDK.SDKAtuoLogin(1);
    		}
    		else
    		{
    			showToast("取消分享");
    		}
    		AppActivity.share2weixinBack(BaseResp.ErrCode.ERR_USER_CANCEL);
    		callback.onWork();
			break;
    	}
    	case BaseResp.ErrCode.ERR_OK :
    	{
    		if (resp instanceof SendAuth.Resp)
    		{
    			showToast("授权成功");
    			Log.e("onrrrrrrrrrrr", "授权成功");
    			// The whole HTTP chain (token, check, profile) runs on the current thread before
    			// onWork below.
    			requestAccessToken(((SendAuth.Resp) resp).code);
    		}
    		else
    		{
    			showToast("分享成功");
    			Log.e("onrrrrrrrrrrr", "分享成功");
    			// A transaction that is null or not a number leaves tag at 0, so 0 is still
    			// reported. Only a negative number such as "-1" skips the report.
    			int tag = 0;
        		try{
        			tag = Integer.parseInt(resp.transaction);
        		}catch(Exception e){}
    			if (tag >= 0)
    			AppActivity.share2weixinBack(tag);
    		}
    		callback.onWork();
			break;
    	}
    	}
    }
    
    /**
     * Both values are formatted into the token request URLs, and the app id is also used for
     * registration.
     */
    private static class WeChatAPI
    {
    	public static String APP_ID	   = "YOUR_WECHAT_APP_ID";    // 开放平台APPID
	    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";    // 开放平台Secret
    }
    
    /**
     * These are the values a caller puts in share_type. For example, 1 sends shareContent to
     * shareImage.
     */
    public static class WeChatShareContentType
    {
    	public static final int WebPage = 0;
    	public static final int Image	= 1;
    	public static final int Text	= 2;
    	public static final int Music	= 3;
    	public static final int Video	= 4;
    }
    
    /**
     * The state string is sent with every auth request, but onResp does not compare it against the
     * answer.
     */
    private static class WeChatAuthArgs
    {
    	public static class Scope
    	{
    		public static String SNSAPI_Base     = "snsapi_base";
    		public static String SNSAPI_UserInfo = "snsapi_userinfo";
    	}
    	
    	public static class State
    	{
    		public static String AttachString = "lexiangniuniu";
    	}
    }
    
    /**
     * Static and uses the static api, so registerWXAPI must already have run. The answer arrives
     * later through onResp.
     */
    public static void sendAuthReq()
    {
    	final SendAuth.Req req = new SendAuth.Req();   
        req.scope = WeChatAuthArgs.Scope.SNSAPI_UserInfo;    
        req.state = WeChatAuthArgs.State.AttachString;  
        api.sendReq(req);
    }
    
    /**
     * If the client is not installed, it shows a toast and returns. Otherwise it starts the
     * client's launcher activity, named by package and class.
     */
    public void openWeChat()
    {
    	// 判断是否安装微信
		if (!api.isWXAppInstalled())
		{
			showToast("微信客户端未安装");
			return;
		}
		
		Log.d("userLogin", "OpenWeChat");
		
		Intent intent = new Intent();   
		ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");  
		intent.setAction(Intent.ACTION_VIEW);  
		intent.setComponent(cmp);  
		
		context.startActivity(intent);
    }
    
    /**
     * Filled from the userinfo answer. privilege keeps the string form of whatever JSON value the
     * answer holds.
     */
    private static class WeChatUserInfo
    {
    	public String openID = "";
    	public String nickName = "";
    	public int    sex = 0;
    	public String province = "";
    	public String city = "";
    	public String country = "";
    	public String headimgURL = "";
    	public String privilege = "";
    	public String unionid = "";
    }
    
    /**
     * Each %s is filled in order by String.format. For example, RequestAccessToken takes the app
     * id, the secret and the code.
     */
    private static class WeChatURI
    {
    	public static String RequestAccessToken = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    	public static String RefreshAccessToken = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s";
    	public static String CheckAccessToken	= "https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s";
    	public static String RequestUserInfo	= "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
    }
    
    private abstract static class WeChatURIResponseCallback
    {
    	public abstract void onResponse(String jsonString);
    }
    
    // A failed request or an answer other than 200 reaches the callback as "".
    private void fetchTokenDataByURI(String uri, final WeChatURIResponseCallback callback)
    {
    	// Every call makes its own client and shuts its connection manager down in finally.
    	HttpClient client = new DefaultHttpClient();
    	HttpGet httpGet = new HttpGet(URI.create(uri));
    	String result = "";
    	try
		{
			// Blocks until the answer arrives, so the callback runs before this method returns;
			// checkAccessTokenIsInvalid depends on that.
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				StringBuilder builder = new StringBuilder();
				String line;
				// Lines are joined without separators, which JSON parsing does not need.
				while ((line = reader.readLine()) != null)
				{
					builder.append(line);
				}
				reader.close();
				result = builder.toString().trim();
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
		// Called outside the try, so exceptions the callback throws reach the caller.
		callback.onResponse(result);
    }
    
    private void requestAccessToken(String code)
    {
    	// The code from the auth answer is used once, here. The answer's fields are then read in
    	// order, and requestUserInfo runs only if all of them parse.
    	String uri = String.format(WeChatURI.RequestAccessToken, WeChatAPI.APP_ID, WeChatAPI.APP_SECRET, code);
    	fetchTokenDataByURI(uri, new WeChatURIResponseCallback()
    	{
			@Override
			public void onResponse(String jsonString)
			{
				try
				{
					JSONObject json = new JSONObject(jsonString);
					m_accessToken   = json.getString("access_token");
					m_refreshToken = json.getString("refresh_token");
					m_openID        = json.getString("openid");
					m_expiresIn     = json.getLong("expires_in");
					// Only apps bound to an open platform account get a unionid.
					m_unionID       = json.optString("unionid");
					
					Log.d("WeChat", "openID: " + m_openID);
					Log.d("WeChat", "unionID: " + m_unionID);
					Log.d("WeChat", "expiresIn: " + m_expiresIn);
					requestUserInfo();
				}
				catch (JSONException e)
				{
					// No token (an error answer or a failed request): a toast and SDKAtuoLogin end the login, as on a cancel.
					e.printStackTrace();
					showToast("登录失败");
					GameSDK.SDKAtuoLogin(1);
				}		
			}    		
    	});
    }
    
    /**
     * Unlike requestAccessToken, this does not go on to fetch the profile, so the login flow ends
     * after a refresh.
     */
    private void refreshAccessToken()
    {
    	String uri = String.format(WeChatURI.RefreshAccessToken, WeChatAPI.APP_ID, m_refreshToken);
    	fetchTokenDataByURI(uri, new WeChatURIResponseCallback()
    	{

			@Override
			public void onResponse(String jsonString)
			{
				try
				{
					JSONObject json = new JSONObject(jsonString);
					// Fields are set in order. If a key is missing, the fields set before it are
					// already updated and the rest keep their old values.
					m_accessToken   = json.getString("access_token");
					m_refreshToken = json.getString("refresh_token");
					m_openID        = json.getString("openid");
					m_expiresIn     = json.getLong("expires_in");
					
					Log.d("refreshAccessToken", "openID: " + m_openID);
					Log.d("refreshAccessToken", "expiresIn: " + m_expiresIn);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}		
			}
    		
    	});
    }
    
    /**
     * Returns true only when the check answer parses and has errcode 0. A failed request yields
     * "", which fails to parse and leaves the result false.
     */
    public boolean checkAccessTokenIsInvalid()
    {
    	String uri = String.format(WeChatURI.CheckAccessToken, m_accessToken, m_openID);
    	m_isTokenInvalid = false;
    	fetchTokenDataByURI(uri, new WeChatURIResponseCallback()
    	{
			@Override
			public void onResponse(String jsonString)
			{
				try
				{
					JSONObject json = new JSONObject(jsonString);
					if (json.getInt("errcode") == 0)
					{
						m_isTokenInvalid = true;
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
    	});
    	return m_isTokenInvalid;
    }
    
    private void requestUserInfo()
    {
    	// Fetches the profile only when the check returned true and expires_in is at most 7200.
    	// For example, errcode 0 with expires_in 7200 proceeds; a failed check refreshes the token
    	// instead, and no login result is reported.
    	if (checkAccessTokenIsInvalid() && m_expiresIn <= 7200)
		{
			String uri = String.format(WeChatURI.RequestUserInfo, m_accessToken, m_openID);
	    	fetchTokenDataByURI(uri, new WeChatURIResponseCallback()
	    	{
				@Override
				public void onResponse(String jsonString)
				{
					try
					{
						JSONObject json = new JSONObject(jsonString);
						Log.d("WeChat UserInfo", "JsonString: " + jsonString);
						
						// The old profile is replaced before parsing. If parsing fails partway,
						// m_userInfo stays partly filled and keeps its default "" and 0 values.
						m_userInfo = new WeChatUserInfo();
						m_userInfo.openID			= json.getString("openid");
						m_userInfo.nickName			= json.getString("nickname");
						m_userInfo.sex				= json.getInt("sex");
						m_userInfo.province			= json.getString("province");
						m_userInfo.city				= json.getString("city");
						m_userInfo.country			= json.getString("country");
						m_userInfo.headimgURL		= json.getString("headimgurl");
						m_userInfo.privilege		= json.getString("privilege");
						m_userInfo.unionid			= json.optString("unionid");
						
						
						// Queued onto the GL thread so GameSDK receives the result there. The
						// openid is passed as both of the id arguments.
						Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){
							@Override
							public void run() {
						GameSDK.SDKAtuoLogin(1);
						GameSDK.SDKLoginSuccess("",m_userInfo.openID,m_userInfo.openID,m_userInfo.nickName,m_userInfo.headimgURL);
							}
						});
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						// Reached when a profile key is missing. As on a cancel, it shows a toast
						// and calls SDKAtuoLogin(1).
						showToast("登录失败");
						GameSDK.SDKAtuoLogin(1);
					}
				}
	    	});
		}
    	else
		{
			refreshAccessToken();
		}
    }
    
    /**
     * A missing or non-int share_type leaves -1. That value, like any number outside 0 to 4,
     * shares nothing and shows no toast.
     */
    public void shareContent(JSONObject args)
    {
    	int shareWay = -1;
    	try
		{
			shareWay = args.getInt("share_type");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
    	
    	if (shareWay == WeChatShareContentType.WebPage)
    	{
    		shareWebPage(args);
    	}
    	else if (shareWay == WeChatShareContentType.Image)
    	{
    		shareImage(args);
    	}
    	else if (shareWay == WeChatShareContentType.Text)
    	{
    		shareText(args);
    	}
    	else if (shareWay == WeChatShareContentType.Music)
    	{
    		shareMusic(args);
    	}
    	else if (shareWay == WeChatShareContentType.Video)
    	{
    		shareVideo(args);
    	}
    	
    }
    
    /**
     * Reads url, title, des, state and reqTransaction. Any missing key throws, and the exception
     * message is shown as a toast.
     */
    private void shareWebPage(JSONObject args)
    {
    	try
    	{
    		WXWebpageObject webpage = new WXWebpageObject();  
    		webpage.webpageUrl = args.getString("url");
    		WXMediaMessage msg = new WXMediaMessage(webpage);  
    		msg.title = args.getString("title");  
    		msg.description = args.getString("des");  
    		  
    		// The thumbnail is always the app icon resource.
    		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);  
    		msg.setThumbImage(thumb);  
    		
    		int state = args.getInt("state");
    		
    		SendMessageToWX.Req  wxReq = new SendMessageToWX.Req();
    		wxReq.message = msg;
    		// state 1 sends to a chat and 2 to the timeline; any other value leaves scene at its
    		// default.
    		if (state == 1)
    		wxReq.scene = SendMessageToWX.Req.WXSceneSession;
    		else if (state == 2)
    		wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;
    		// The transaction comes back as resp.transaction in onResp, which passes its numeric
    		// value on.
    		wxReq.transaction = args.getString("reqTransaction");
    		api.sendReq(wxReq);
    	}
    	catch (Exception e)
    	{
    		showToast(e.getMessage());
    	}
    }
    
    private void shareImage(JSONObject args)
    {
    	try
    	{
    		String picPath = args.getString("picpath");
    		int state = args.getInt("state");
    		
			// createBitmapFromPath chooses the image source from picpath. A null result is turned
			// into an exception so that its message is shown as a toast.
			Bitmap capture = createBitmapFromPath(picPath);
    		if (capture == null)
    		{
    			throw new NullPointerException("ScreenCapture Failed!");
    		}
			WXImageObject imgObj = new WXImageObject(capture);
    		
			final WXMediaMessage msg = new WXMediaMessage();
			
			msg.mediaObject = imgObj;
			// The thumbnail is scaled before capture is recycled. bmpToByteArray then recycles the
			// thumbnail after encoding it.
			Bitmap thumb = Bitmap.createScaledBitmap(capture, 120, 120, true);
    		capture.recycle();
    		msg.thumbData = bmpToByteArray(thumb, true);
    		
    		SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
    		wxReq.message = msg;
    		if (state == 1)
    		wxReq.scene = SendMessageToWX.Req.WXSceneSession;
    		else if (state == 2)
    		wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;
    		wxReq.transaction = args.getString("reqTransaction");
    		api.sendReq(wxReq);
		}
		catch (NullPointerException e)
		{
			showToast(e.getMessage());
		} 
    	catch (Exception e)
    	{
    		showToast(e.getMessage());
    	}
    }
    
    /**
     * Uses title as both the text and the description and reads no des key.
     */
    private void shareText(JSONObject args)
    {
    	try 
		{
    		WXTextObject txtObj = new WXTextObject();
			txtObj.text = args.getString("title");
			
			final WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = txtObj;
	    	msg.description = args.getString("title");
	    	
	    	SendMessageToWX.Req  wxReq = new SendMessageToWX.Req();
	    	wxReq.message = msg;
	    	int state = args.getInt("state");
    		if (state == 1)
    		wxReq.scene = SendMessageToWX.Req.WXSceneSession;
    		else if (state == 2)
    		wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;
    		wxReq.transaction = args.getString("reqTransaction");
    		api.sendReq(wxReq);
		}
    	catch (NullPointerException e)
		{
			showToast(e.getMessage());
		} 
    	catch (Exception e)
    	{
			showToast(e.getMessage());
		}
    }
    
    /**
     * Built the same way as shareWebPage, except that url is used as the music link.
     */
    private void shareMusic(JSONObject args)
    {
    	try 
		{
			WXMusicObject music = new WXMusicObject();
			music.musicUrl = args.getString("url");  
			   
			final WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;
			msg.title = args.getString("title");
			msg.description = args.getString("des");
			
			Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req  wxReq = new SendMessageToWX.Req();
	    	wxReq.message = msg;
	    	int state = args.getInt("state");
    		if (state == 1)
    		wxReq.scene = SendMessageToWX.Req.WXSceneSession;
    		else if (state == 2)
    		wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;
    		wxReq.transaction = args.getString("reqTransaction");
    		api.sendReq(wxReq);
		}
    	catch (NullPointerException e)
		{
			showToast(e.getMessage());
		} 
    	catch (Exception e)
    	{
			showToast(e.getMessage());
		}
    }
    
    /**
     * Built the same way as shareWebPage, except that url is used as the video link.
     */
    private void shareVideo(JSONObject args)
    {
    	try 
		{
			WXVideoObject video = new WXVideoObject();
			video.videoUrl = args.getString("url");
			
			WXMediaMessage msg = new WXMediaMessage(video);
	    	msg.title = args.getString("title");
	    	msg.description = args.getString("des");
	    	
	    	Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);  
	    	msg.setThumbImage(thumb);  
	    	
	    	SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
	    	wxReq.message = msg;
	    	int state = args.getInt("state");
    		if (state == 1)
    		wxReq.scene = SendMessageToWX.Req.WXSceneSession;
    		else if (state == 2)
    		wxReq.scene = SendMessageToWX.Req.WXSceneTimeline;
    		wxReq.transaction = args.getString("reqTransaction");
    		api.sendReq(wxReq);
		}
    	catch (NullPointerException e)
		{
			showToast(e.getMessage());
		} 
    	catch (Exception e)
    	{
			showToast(e.getMessage());
		}
    }
    
    /**
     * Checks substrings in order. A path containing "screen" is read as a local file; otherwise
     * one containing "http" is downloaded; anything else, such as "share/logo.png", is opened as
     * an asset. Returns null if decoding fails or an IOException occurs.
     */
    private Bitmap createBitmapFromPath(String path)
    {
    	Bitmap bitmap = null;
    	if (path.indexOf("screen") != -1)
		{
			File file = new File(path);
			if (file.exists())
			{
				bitmap = BitmapFactory.decodeFile(path);
				bitmap = adjustSize(bitmap);
			}
			else
			{
				// A missing screen file falls back to the app icon instead of returning null.
				bitmap = getApplicationBitmap();
			}
			return bitmap;
		}
    	else if (path.indexOf("http") != -1)
    	{
    		try
			{
				URL url = new URL(path);
				try (InputStream stream = url.openStream())
				{
					bitmap = BitmapFactory.decodeStream(stream);
				}
				return bitmap;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
    	}
		else
		{
			AssetManager assetsManager = context.getResources().getAssets();
			
			try
			{
				try (InputStream stream = assetsManager.open(path))
				{
					bitmap = BitmapFactory.decodeStream(stream);
				}
				return bitmap;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
    	return bitmap;
    }
    
    /**
     * Encodes the bitmap to JPEG in memory and reads only its bounds. It then decodes it again
     * with a sample size that shrinks the long side toward the limit, and passes the result to
     * compressImage.
     */
    public static Bitmap adjustSize(Bitmap bitmap)
    {
        // 最大尺寸
        final int MaxSizeWidth = 1280;
        final int MaxSizeHeight = 720;
        
        // 对图片进行压缩，是在读取的过程中进行压缩，而不是把图片读进了内存再进行压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        
        // 首先不加载图片,仅获取图片尺寸
        options.inJustDecodeBounds = true;
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // If quality 100 gives more than 1024 KB, the image is encoded again at quality 50.
        if ((baos.toByteArray().length / 1024) > 1024)
        {
            // 重置baos即让下一次的写入覆盖之前的内容
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        
        // 此时仅会将图片信息会读取到options中，不会增加内存消耗
        BitmapFactory.decodeStream(is, null, options);
        
        options.inJustDecodeBounds = false;
        
        int Width = options.outWidth;
        int Height = options.outHeight;
        
        int MaxSize = 1;
        // A landscape image is limited to a width of 1280 and any other image to 720. Only the
        // width is compared against that limit.
        if (Width > Height)
        {
            MaxSize = MaxSizeWidth;
        }
        else
        {
            MaxSize = MaxSizeHeight;
        }
        
        int sampleSize = 1;
        if (Width > MaxSize)
        {
            // Rounds the ratio up. For example, a width of 3000 against 1280 gives 2 with
            // remainder 440, so sampleSize becomes 3.
            sampleSize = (Width % MaxSize) == 0 ? (Width / MaxSize) : ((Width / MaxSize) + 1);
        }
        options.inSampleSize = sampleSize;
        
        is = new ByteArrayInputStream(baos.toByteArray());
        
        // 加载到内存中
        bitmap = BitmapFactory.decodeStream(is, null, options);
        
        return compressImage(bitmap);
    }
    
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
    {
        Log.i("bmpToByteArray", "正在运行中");
        // Draws bmp onto a new RGB_565 bitmap of the same size, which drops any alpha, and encodes
        // that at JPEG quality 100.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        
        Bitmap rgb565Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(rgb565Bitmap);
        
        canvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        if (needRecycle)
        {
            // With needRecycle, the source is recycled right after it is drawn, so callers must
            // not use it afterwards.
            bmp.recycle();
            System.gc();
        }
        
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        rgb565Bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // System.gc only requests a collection and does not guarantee one.
        rgb565Bitmap.recycle();
        System.gc();
        
        byte[] bytes = output.toByteArray();
        try
        {
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return bytes;
    }
    
    public static Bitmap compressImage(Bitmap image)
    {
        // 最大大小（KB）
        final int maxKB = 100;
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Each pass encodes at the current quality and then lowers it by 5, so the first pass
        // repeats quality 100 and later passes use 95, 90 and so on, until the data is at most 100
        // KB.
        while ((baos.toByteArray().length / 1024) > maxKB)
        {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 5;
        }
        
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Returns a newly decoded bitmap from the reduced JPEG and does not recycle the input
        // image.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
    
    private void showToast(String msg)
	{
		// Uses the static context, so it fails before registerWXAPI has run.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
    
    /**
     * Reads the icon from this app's own ApplicationInfo and returns that icon's bitmap.
     */
    public static Bitmap getApplicationBitmap()
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;  
		
		try
		{
			packageManager = context.getPackageManager();  
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);  
		}
		catch (PackageManager.NameNotFoundException e)
		{
			applicationInfo = null;  
		}
		
		Drawable drawable = applicationInfo.loadIcon(packageManager);  
		
		return ((BitmapDrawable)drawable).getBitmap();
	}
}
