/*
 * Main game activity. It loads the native "game" library, registers itself with JniHelperPT so
 * native calls reach it, and hooks Facebook, Chartboost, Tapjoy and AppsFlyer into the activity
 * lifecycle. Most overridden GpActivity hooks log or notify native code through ChannelJNIHelpr
 * and then defer to the superclass. Facebook work goes through a single FacebookLoginDelegate,
 * whose init, resume, pause and result calls follow this activity's callbacks.
 */
package com.ixdevel.mmddt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.mellalix.flingboom.R;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.ixdevel.tracking.AppsFlyerAgent;

import java.util.Hashtable;

import mmddt.gp.common.GpActivity;
import mmddt.utils.ChannelJNIHelpr;

public class MMDDT extends GpActivity implements IJnihelperPT {

	/**
	 * Built during construction with this activity, which also sets the delegate's static activity
	 * used by Share.
	 */
	private final FacebookLoginDelegate mFacebookLoginDelegate = new FacebookLoginDelegate(
			MMDDT.this);
	
	/**
	 * Empty anonymous delegate that overrides no callbacks.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 纯UI线程
		super.onCreate(savedInstanceState);
		// 初始化java层 jni 帮助类
		JniHelperPT.registerHelper(this);
		
		// Both registrations must happen before native code calls JniHelperPT. Until then its
		// login calls only log, and tracking calls have no target.
		JniHelperPT.registerMMDDT(this);

		AppsFlyerAgent.OnCreate(savedInstanceState, getBaseContext(), this);

		// Must precede any doLogin or onActivityResult, since it creates the CallbackManager and
		// the login button.
		mFacebookLoginDelegate.onCreateInitFb();

		Chartboost.startWithAppId(this, getString(R.string.ChartBoostAPPId),
				getString(R.string.ChartBoostAPPSignature));
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		Chartboost.setDelegate(this.delegate);
		Chartboost.onCreate(this);

		// Empty flags, so Tapjoy connects with no extra options.
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		Tapjoy.connect(this.getApplicationContext(),getString(R.string.TapjoyId), connectFlags, new TJConnectListener() {
	      @Override
	      public void onConnectSuccess() {
	        Log.i("tapjoy","is connet Success");
	      }
	      
	      @Override
	      public void onConnectFailure() {
	        Log.i("tapjoy","is connet failure");
	      }
	    });
	}

	@Override
	protected void onStart() {
		super.onStart();
		Chartboost.onStart(this);
		Tapjoy.onActivityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Chartboost.onResume(this);
		mFacebookLoginDelegate.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Chartboost.onPause(this);
		mFacebookLoginDelegate.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Tapjoy.onActivityStop(this);
		Chartboost.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Chartboost gets the first chance at Back, and default handling runs only when it returns
		// false.
		if (!Chartboost.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doLogin() {

		Log.d("mmddt", "doShLogin");
		super.doLogin();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the superclass so Facebook login and share callbacks can fire.
		mFacebookLoginDelegate.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initSDK() {
		// Native code is notified before the superclass initialization runs.
		ChannelJNIHelpr.onLogoInit(true);
		super.initSDK();
	}

	@Override
	public void doPurshase(float dwCorrectPrice, String mItemID) {
		
		Log.e("mmddt", "doPurshase java"+dwCorrectPrice+"order:"+mItemID);
			super.doPurshase(dwCorrectPrice, mItemID);
	}

	@Override
	public void doPayssionPurshase (float dwCorrectPrice, String mItemID,String mailadress, String playerName,String paymentMode){
		Log.e("mmddt", "doPurshase java"+dwCorrectPrice+"order:"+mItemID+"mailAdress: "+mailadress);
		super.doPayssionPurshase(dwCorrectPrice, mItemID, mailadress, playerName, paymentMode);
	}

	@Override
	public void doLogout() {
		super.doLogout();
		mFacebookLoginDelegate.doLogout();
		// Native code hears of the logout only after both the superclass and Facebook logouts have
		// run.
		ChannelJNIHelpr.onLogout(true);
	}

	@Override
	public void doIslogin() {

		// The fixed value 12 is always reported before the superclass check runs.
		int type = 12;

		ChannelJNIHelpr.onIslogin(type);

		super.doIslogin();
	}

	// ///////////////////////////////////////////////////////////////////

	public void trackEventTracking(String category, String action, String label,
			String value) {
	}

	@Override
	public void doLoginWithType(LoginType typeValue) {
		// 未知的登入类型按取消处理
		if (typeValue == null) {
			// JniHelperPT passes null for unrecognized numeric types. It is reported as a cancel
			// with code 52, like the default branch.
			ChannelJNIHelpr.onLoginSuccess(52, "", "", null);
			return;
		}
		switch (typeValue) {
		case TYPE_FACEBOOK:
			// 调用Facebook的登入。
			mFacebookLoginDelegate.doLogin();
			break;
		default:
			ChannelJNIHelpr.onLoginSuccess(52,
					"", "", null);

			break;
		}
	}

	@Override
	public void gotoFbOfficalWebsit() {
		String websit = getString(R.string.fb_offical_websit);
		
		
		// An empty resource string means no browser is opened.
		if (websit != null && !websit.isEmpty()) {
			// 要在纯UI线程中执行
			this.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					Uri uri = Uri.parse(websit); 
		  			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					MMDDT.this.startActivity(intent);
				}
			});
		}
	}

	static {
		// Loads the native library when the class loads, before any JNI call can reach it.
		System.loadLibrary("game");
	}
}
