/*
 * Base Cocos activity that serves as the listener for ChannelJNIHelpr requests from native code,
 * keeping scene, user and server IDs that native code sends and giving empty or flag-only defaults
 * for the SDK actions that subclasses can override. It tells native code about foreground and
 * background changes, but opening login, purchase, info or forum screens clears a flag so the next
 * pause is not reported as going to the background. It also shows announcement pages in a WebView
 * dialog and passes product lists in both directions as delimiter-joined strings.
 */
package mmddt.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mellalix.flingboom.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MMDDTBaseActivity  extends Cocos2dxActivity implements ChannelJNIHelpr.ChannelJNIHelpListener
{
	/**
	 * Set true by onStart and onResume, and false by the SDK screen methods; onPause reports going
	 * to the background only while it is true.
	 */
	private boolean canPostToBackGroundMessage = false;
	private CustomDialog mDailog;
	private String url = null;
	protected int _currentScene = -1;
	protected String _userName = null;
	protected String _userID = null;
	protected String _serverID = null;
	protected String[] _products  = null;
	
/**
 * super.onCreate sets up the Cocos activity before the native initGame call can run.
 */
protected void onCreate(Bundle savedInstanceState) {
	
		
		super.onCreate(savedInstanceState);
		if (!needWaitSDKInit()) {
			ChannelJNIHelpr.shouldInitGame();
		}
	}
	
	protected boolean needWaitSDKInit()
	{
		return false;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		canPostToBackGroundMessage = true;
		
		ChannelJNIHelpr.onGameEnterForeground();
		LOGInfo("mmddt", "MMDDTBaseActivity onResume");
	}

	@Override
	protected void onPause() {
		LOGInfo("mmddt", "MMDDTBaseActivity onPause");
		// A pause caused by a login, purchase or info screen opened through this class is not
		// reported, because those methods cleared the flag.
		if(canPostToBackGroundMessage){
			ChannelJNIHelpr.onGameEnterBackground();
		}
		super.onPause();
	}
	@Override
	protected void onStart() {
		canPostToBackGroundMessage = true;
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 
		// Only the first back event is consumed and sent to native code; repeats from a held key
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ChannelJNIHelpr.onBackKeyDown();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};
	
	@Override
	public void showAnnounceWebView(String aUrl) {
		url = aUrl;
		// The background thread only posts work to the UI thread. The url field is read when that
		// work runs, so a second call made before then shows the newer URL.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Any open announcement is dismissed first, so at most one dialog created
						// here is shown at a time.
						if (mDailog != null) {
							mDailog.dismiss();
						}
						mDailog = new CustomDialog(MMDDTBaseActivity.this, R.layout.announce_webview, R.style.Theme_dialog, url);
						mDailog.show();
						
					}
				});
			}
		}).start();
	}
	
	public void insertRoleIDAndAreaIDToSohaSDK(String aRoleID,String aAreaID)
	{
		_userID = aRoleID;
		_serverID = aAreaID;
		LOGInfo("mmddt", "userID:"+aRoleID +"serverID:" + aAreaID);
	}
	/**
	 * Clears the flag so the pause caused by the login screen is not sent to native code as going
	 * to the background.
	 */
	public void doLogin(){
		canPostToBackGroundMessage = false;
	}
	
	public void initSDK(){}
	
	public void ShowInfo()
	{
		canPostToBackGroundMessage = false;
	}

	public void doPurshase(float cost,String order){
		canPostToBackGroundMessage = false;
	}
	public void doPayssionPurshase(float cost,String order,String mailAdress,String playerName,String paymentMode){
		
	}
	public void doLogout(){}
	
	public void doIslogin(){}

	
	public void openForums() {

		canPostToBackGroundMessage = false;
	}

	public void showMyInfo() {
	
		canPostToBackGroundMessage = false;
	}

	public void showInfo(String aUserID) {
		canPostToBackGroundMessage = false;
	}
	
	public void LOGE(String tag,String msg)
	{
		MMDDTUtils.LOGE(tag,msg);
	}
	
	public void LOGInfo(String tag,String msg)
	{
		MMDDTUtils.LOGInfo(tag,msg);
	}
	
	public void LOGInfo(String msg){
		MMDDTUtils.LOGInfo("mmddt",msg);
	}
	



	/**
	 * Fills 75 percent of each display dimension, whatever width and height are passed.
	 */
	public class CustomDialog extends Dialog{
		
		private static final int default_width = 488;
		private static final int default_height = 288;

		public CustomDialog(Context context,int layout,int style,String url) {
			this(context, default_width, default_height, layout, style,url);
		}
		
		@SuppressLint("InlinedApi")
		@SuppressWarnings("deprecation")
		public CustomDialog(Context context, int width, int height, int layout, int style,String url) {
			super(context, style);
            setContentView(layout);	    
            
            WebView webView = findViewById(R.id.announce_web);
            // JavaScript, overview mode and wide viewport together let pages scale to fit inside
            // the dialog.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Links load inside the same WebView instead of leaving the dialog.
            webView.setWebViewClient(new WebViewClient(){
            	@Override
            	public boolean shouldOverrideUrlLoading(WebView view, String url) {
            		view.loadUrl(url);
            		return true;
            	}
            	@Override
            	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
            		// Refuse pages whose certificate cannot be verified
            		handler.cancel();
            	}
			});
            webView.loadUrl(url);
            
            Button btnBack = findViewById(R.id.btn_announce_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// mDailog is assigned by showAnnounceWebView after this constructor returns,
					// so by the time of a click it refers to this dialog.
					mDailog.dismiss();
				}
			});
            
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            // Example: on a 1920 by 1080 display the dialog is 1440 by 810 pixels, centered.
            lp.width = (int)(dm.widthPixels * 0.75f);
            lp.height = (int)(dm.heightPixels * 0.75f);
            lp.gravity = Gravity.CENTER;
            w.setAttributes(lp);
        }
		
		@Deprecated
		private float getDensity(Context context){
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			return dm.density;
		}
	}
	
	@Override
	public void receiveSwitchScene(String aSceneID) {
		// "12" stores 12; a non-numeric ID such as "abc" stores -1 and logs the error.
		try {
			_currentScene = Integer.parseInt(aSceneID);
		} catch (NumberFormatException e) {
			_currentScene = -1;
			LOGE("MMDDT", "receiveSwitchScene:" + e.getMessage());
		}
		LOGInfo("MMDDT", "receiveSwitchScene:" + aSceneID);

	}
	public void receiveRegister(String aUserName){
		LOGInfo("MMDDT", "receiveRegister:" + aUserName);
		_userName = aUserName;
	}
	
	public void receiveCocosToJava(int aType,String aInfo){
		LOGInfo("MMDDT", "receiveCocosToJava " + "type:" + aType + "info:" +aInfo);

		// Only type 100, a product list, is handled; other types are logged and ignored.
		switch (aType) {
		case 100:
			if (aInfo != null && aInfo.length() > 0) {
				// The pipes are escaped because split takes a regex; "a|cocoToJava|b" becomes
				// ["a","b"].
				String[] tempproducts = aInfo.split("\\|cocoToJava\\|");
				doverifyProducts(tempproducts);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Stores the array, joins it with "|javaToCoco|" and sends it to native code as type 101.
	 * Example: ["a","b"] gives "a|javaToCoco|b", an empty array sends "", and null throws
	 * NullPointerException.
	 */
	public void set_products(String[] _products) {
		this._products = _products;
		String productString = "";
		int count = _products.length;

		for(int i = 0;i<count;i++){
			if (i == (count -1)) {
				productString += _products[i];
			}else {
				productString += _products[i] + "|javaToCoco|";
			}
		}
		LOGInfo("mmddt", "set_products: "+productString);
		ChannelJNIHelpr.doPostInfoToJava(101, productString);
	}
	
	/**
	 * The base version only logs and returns false; subclasses can override it to check products.
	 */
	protected Boolean doverifyProducts(String[] aProducts){

		Boolean need = false;
		
		LOGInfo("mmddt", "doverifyProducts" + aProducts.toString());

		return need;
	
	}
	
	@Override
	public String getPhoneIMEI() {
		// Both device lookups go through MMDDTUtils, with this activity as the context.
		return MMDDTUtils.getIMEI(this);
	}
	
	@Override
	public String getPhoneMacAddress() {
		return MMDDTUtils.getMacAddress(this);
	}


}
