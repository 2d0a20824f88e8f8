/*
 * Bridges page JavaScript and native code in a WebView. The page calls handleCommand with a
 * command name and JSON options, which go to BridgeCommands along with a NativeToExternalBridge
 * built for that call. That bridge sends results back to the page through callJavaScriptCallback
 * and native actions through postMessage into the Handler built by getDefaultHandler. getInstance
 * is the path that sets the WebView, the handler, the density and the -1 size markers that
 * getScreenParams relies on.
 */
package com.calletro.util.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calletro.activities.OrientedWebView;
import com.calletro.app.CustomApplication;
import com.calletro.bridge.BridgeCommands;
import com.calletro.bridge.NativeToExternalBridge;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebook.permissions.APFBPermissions;

import org.json.JSONException;
import org.json.JSONObject;

public class JSInterface {
	

	/**
	 * Message codes sent as Message.what; the handler from getDefaultHandler acts on only two of
	 * them itself, LAUNCH_WEBVIEW and DISMISS_WEBVIEW.
	 */
	public static final int TELL_A_FRIEND = 0;
	public static final int SET_EPG_FRAME = 1;
	public static final int OPEN_FACEBOOK = 2;
	public static final int TOGGLE_FAVORITES = 3;
	public static final int CLICK_THROUGH = 4;
	public static final int GET_FB_TOKEN = 5;
	public static final int IS_FB_TOKEN_VALID = 6;
	public static final int TWEET = 7;
	public static final int TOGGLE_FB_POSTS = 8;
	public static final int TOGGLE_FB_CHAT = 9;
	public static final int SCREEN_ON = 10;
	public static final int SCREEN_OFF = 11;
	public static final int LAUNCH_WEBVIEW = 12;
	public static final int DISMISS_WEBVIEW = 13;
	public static final int CLOSE_REACT_PARENT_ACTIVITY = 14;
	
	static final String TAG = JSInterface.class.getSimpleName();
	
	public static class JSIntefaceMessage {
		public String objectId;
		public String picture;
		public String name;
		public String caption;
		public String description;
		public String link;
		public String subject;
		public String body;
		public String callback;
		public boolean animate;
		public boolean forced;
		public boolean isAdded;
		public int left;
		public int top;
		public int duration;
		public String originalTweet;
	}
	
	public static class JSIntefaceOpenWebViewObject {
		public String url;
		public boolean isPortrait;
	}
	
	
	private static final String CALLBACK_PREFIX = "javascript:jQuery.calletro.core.run_callback";
	private static final String pushPrefix = "push.";
	public static final String INTERFACE_NAME = "ClientInterface";
	
	protected float density;
	protected Handler handler;
	protected WebView webView;
	protected Context context;
	
	AnalyticsStorage analyticsStorage;
	public int screenWidth;
	public int screenHeight;
	OSUtil.ScreenSizes physicalSize = null;
	
	public JSInterface(Context context){
		this.context = context;
		CustomApplication.class.cast(context.getApplicationContext()).getAnalyticsStorageComponent().inject(this);
	}
	
	/**
	 * Copies the WebView, handler, density and any sizes already worked out, so the copy reuses
	 * them; physicalSize is not copied and is fetched again on the next getScreenParams call.
	 */
	public JSInterface(JSInterface jsi) {
		this.context = jsi.context;
		this.webView = jsi.webView;
		this.handler = jsi.handler;
		this.density = jsi.density;
		this.screenWidth = jsi.screenWidth;
		this.screenHeight = jsi.screenHeight;
		CustomApplication.class.cast(context.getApplicationContext()).getAnalyticsStorageComponent().inject(this);
	}
	
	public static JSInterface getInstance( Context context, WebView webView, Handler.Callback callback){
		JSInterface jsInterface = new JSInterface(context);
		jsInterface.context = context;
		jsInterface.webView = webView;
		jsInterface.density = OSUtil.getScreenDensity(jsInterface.context);
		jsInterface.screenWidth = -1;
		jsInterface.screenHeight = -1;
		Log.d("JsInterface", "jsInterface");
		jsInterface.handler = JSInterface.getDefaultHandler(context,callback,webView);
		return jsInterface;
	}
	
	/**
	 * Each command gets its own bridge bound to that command's callback name; results go back to
	 * the page only when StringUtil.isNotEmpty accepts the name.
	 */
	private NativeToExternalBridge getNativeToExternalBridge(final String callbackName) {		
		return new NativeToExternalBridge(){

			@Override
			public void invokeInternalHandler(int commandId, Object params) {
				postMessage(commandId, params);				
			}

			@Override
			public void invokeExternalCallback(String params) {
				if (StringUtil.isNotEmpty(callbackName)){
					callJavaScriptCallback(callbackName, params);
				}
				
			}

			@Override
			public void invokeExternalErrorHandler(Throwable throwable) {
				// TODO implement external error handler
				
			}
		};
	}

	/**
	 * dispatchMessage runs the handler synchronously on whatever thread calls this, rather than
	 * queuing the message.
	 */
	private void postMessage(int commandId, Object params) {
		Message message = handler.obtainMessage();
		message.what = commandId;
		message.obj = params;
		handler.dispatchMessage(message);
	}

	
	@JavascriptInterface
	public void callJavaScriptCallback(final String callbackName,final String result){
		Log.d(TAG, "callJavaScriptCallback: "+callbackName );
		// Posting moves loadUrl onto the WebView's UI thread, because methods marked
		// @JavascriptInterface are called on a background thread.
		webView.post(new Runnable() {

			@Override
			public void run() {
				// The name is quoted as a JSON string, but result is inserted as it is and so must
				// already be a valid JavaScript expression; for example, callback "cb1" with
				// result {"ok":true} loads
				// javascript:jQuery.calletro.core.run_callback("cb1",{"ok":true}).
				String quotedCallbackName = JSONObject.quote(callbackName);
				if (result == null){
					webView.loadUrl(CALLBACK_PREFIX+"("+quotedCallbackName+")");
				} else {
					Log.d(TAG, "callJavaScriptCallback: "+result );
					webView.loadUrl(CALLBACK_PREFIX+"("+quotedCallbackName+","+result+")");
					System.out.println(CALLBACK_PREFIX+"("+quotedCallbackName+","+result+")");
				}
			}
		});
	}
	
	/**
	 * Returns null when options has no "callback_name" key or its value cannot be read as a
	 * string.
	 */
	private String getCallbackName(JSONObject theJsonObject){
		String ret=null;
		try{
			ret =  theJsonObject.getString("callback_name");
		} catch (JSONException e){}
		return ret;
	}
	
	@JavascriptInterface
	public void handleCommand(String cmd, String options){
		Log.d(TAG, "cmd:"+cmd+"\noptions: "+options);
		JSONObject theJsonObject;
		// Malformed options JSON, or any failure inside the command, is logged and swallowed, so
		// the page receives no error.
		try {
			theJsonObject = new JSONObject(options);
			NativeToExternalBridge nativeToExternalBridge = getNativeToExternalBridge(getCallbackName(theJsonObject));
			BridgeCommands.getInstance().handleCommand(cmd,nativeToExternalBridge,theJsonObject,context);
		} catch (Exception e) {
			APLogger.error(TAG, "Something went wrong. Command:"+cmd+"\n options: "+options+"\n error message: "+e.getMessage());
		} 
	}
	
	private static Handler getDefaultHandler(final Context context, Handler.Callback callback, final WebView webView){
		// The callback passed to Handler sees every message first; if it returns true,
		// handleMessage below does not run for that message.
		return new Handler(callback){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){

					case LAUNCH_WEBVIEW:
						JSIntefaceOpenWebViewObject data = (JSIntefaceOpenWebViewObject)msg.obj;
						if(data instanceof JSIntefaceOpenWebViewObject){
							Intent intent = new Intent(context, OrientedWebView.class);
							intent.putExtra("url", data.url);
							intent.putExtra("orientation", data.isPortrait);
							// Starting an activity from a context that is not an Activity requires
							// FLAG_ACTIVITY_NEW_TASK.
							if (!(context instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							context.startActivity(intent);
						}
						break;
					case DISMISS_WEBVIEW:
						finishOrHideView();
						break;
					default:
						super.handleMessage(msg);
				}
			}
			
			// Finishes the context when it is an Activity; otherwise it only hides the WebView.
			protected void finishOrHideView(){
				if (context instanceof Activity){
					Activity activity = (Activity)context;
					activity.finish();
				} else {
					webView.setVisibility(View.GONE);
				}
			}
			
		};
	}
	
	
	public void handleFBTokenRequest(String id, String callbackName, boolean forceTokenOverride, APFBPermissions APFacebookTokenPermissions){
		BridgeCommands.getInstance().handleFBTokenRequest(id, getNativeToExternalBridge(callbackName), forceTokenOverride, APFacebookTokenPermissions, context);
	}

	
	/**
	 * A negative size means the size has not been measured yet, so width and height are computed
	 * once and then kept, while physicalSize is fetched again on every call. Sizes of 0, as the
	 * plain constructor leaves them, are never measured. Height uses the activity's display area
	 * when the context is an Activity.
	 */
	private void calculateViewSize(){
		if (context instanceof Activity){
			screenHeight = (screenHeight < 0) ? OSUtil.getActivityDisplayHeight((Activity)context) : screenHeight;
		} else {
			screenHeight = (screenHeight < 0) ? OSUtil.getScreenHeight(context) : screenHeight;
		}
		screenWidth = (screenWidth < 0) ? OSUtil.getScreenWidth(context) : screenWidth;
		physicalSize = OSUtil.getScreenSize(context);
	}
	
	/**
	 * Returns query-string fragments to append to a URL, for example
	 * "&density=2.0&screenWidth=1080&screenHeight=1920&physicalSize=" followed by the string form
	 * of physicalSize.
	 */
	public String getScreenParams(){
		calculateViewSize();
		return "&density="+density+"&screenWidth="+screenWidth+"&screenHeight="+screenHeight+"&physicalSize="+physicalSize;
	}


	
	
}
