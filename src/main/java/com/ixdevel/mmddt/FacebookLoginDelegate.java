/*
 * Bridges Facebook login and link sharing for a host activity, reporting every outcome to native
 * code through ChannelJNIHelpr. onCreateInitFb must run first: it initializes the SDK, creates the
 * shared CallbackManager, registers the login callback and builds the LoginButton. doLogin then
 * either reuses a valid current token or clicks that button. The activity must forward
 * onActivityResult so the CallbackManager can dispatch results. Login outcomes go to
 * onLoginSuccess with 50 plus the token, 51 on error or 52 on cancel. The static Share relies on
 * the static activity and CallbackManager set by the constructor and onCreateInitFb.
 */
package com.ixdevel.mmddt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import mmddt.utils.ChannelJNIHelpr;

public class FacebookLoginDelegate {

	private final Activity mActivity;

	/**
	 * Static so the static Share can register its dialog callback on the same manager that
	 * onActivityResult feeds; it stays null until onCreateInitFb runs.
	 */
	private static CallbackManager mCallbackManager = null;

	/**
	 * Never added to a layout; doLogin calls performClick on it to start the SDK login flow.
	 */
	private LoginButton mFbBtn;
	
	/**
	 * Static copy of the activity for Share; each new delegate overwrites it, so the last one
	 * constructed wins.
	 */
	private static Activity _Activity;
	
	public FacebookLoginDelegate(Activity activity) {
		this.mActivity = activity;
		_Activity =activity;
	}
	
	public void onCreateInitFb() {
		FacebookSdk.sdkInitialize(this.mActivity.getApplicationContext());
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.d("mmddt", "facebook login succ");
						final AccessToken accessToken = AccessToken
								.getCurrentAccessToken();
						// The token is reread from the SDK rather than taken from loginResult, and
						// a missing or expired one sends nothing to native code.
						if (accessToken == null || accessToken.isExpired()) {
							// 请求出错
						} else {
							String userId = accessToken.getUserId();
							String curToken = accessToken.getToken();

							// Code 50 carries the user id and token string, with null as the last
							// argument; doLogin uses the same call for a cached token.
							ChannelJNIHelpr.onLoginSuccess(
									50, userId,
									curToken, null);
						}
					}

					@Override
					public void onCancel() {
						Log.d("mmddt", "facebook login cancel");

						// Cancel goes through the same onLoginSuccess entry point, with code 52
						// and empty strings.
						ChannelJNIHelpr.onLoginSuccess(
								52, "", "", null);
						// 取消授权

					}

					@Override
					public void onError(FacebookException error) {
						Log.d("mmddt", "facebook login error");
						if (error instanceof FacebookAuthorizationException) {
							// 授权失败，登录被拒绝的情况
							Log.d("mmddt",
									"Unable to perform selected action because permissions were not granted.");
						}
						// Every error reports code 51, whether or not it was an authorization
						// refusal.
						ChannelJNIHelpr.onLoginSuccess(
								51, "", "", null);
					}
				});

		mFbBtn = new LoginButton(this.mActivity);
	}

	// 回调
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding, neither the login callback nor the share callback registered on
		// mCallbackManager ever fires.
		Log.d("mmddt", "facebook onActivityResult");
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {

		// activateApp and deactivateApp follow the activity's resume and pause, so app-event
		// sessions match what is on screen.
		AppEventsLogger.activateApp(this.mActivity);
	}

	public void onPause() {
		AppEventsLogger.deactivateApp(this.mActivity);
	}

	public void doLogin() {
		Log.d("mmddt", "excute facebook login first");
		// 要在纯UI线程中执行
		this.mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Runs on the UI thread because it drives the login widget; a valid cached token
				// skips the dialog and reports code 50 straight away.
				final AccessToken accessToken = AccessToken
						.getCurrentAccessToken();
				if (accessToken == null || accessToken.isExpired()) {
					Log.d("mmddt", "excute facebook login");
					mFbBtn.performClick();

				} else {
					Log.d("mmddt", "excute facebook login have");
					String userId = accessToken.getUserId();
					String curToken = accessToken.getToken();

					ChannelJNIHelpr.onLoginSuccess(
							50, userId, curToken,
							null);

				}

			}
		});

	}
	
	public void doLogout() {
		// Only clears the SDK session; MMDDT.doLogout tells native code about the logout.
		LoginManager.getInstance().logOut();
	}

	
	  public static void Share()
	  {
	    // When the dialog cannot show link content, nothing is shown and no share result reaches
	    // native code.
	    if (ShareDialog.canShow(ShareLinkContent.class)) {
	      ShareLinkContent content = new ShareLinkContent.Builder().setContentTitle("Jogo incrível,Fling Boom")
	        .setContentDescription("Não podemos jogar sem você,associe-se a Fling Boom e crie a lenda no continente comigo!")
	        .setImageUrl(Uri.parse("http://cdn.example/share/icon.png"))
	        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.mellalix.flingboom"))
	        .build();

	      ShareDialog shareDialog = new ShareDialog(_Activity);
	      // The result arrives through onActivityResult forwarding into the static manager;
	      // success reports 21, while cancel and error both report 10.
	      shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
	        @Override
	        public void onSuccess(Sharer.Result result) {
	        	ChannelJNIHelpr.onfbShareResult(21);
	        }
	        
	        @Override
	        public void onCancel() {
	        	  Log.d("mmddt", "facebook share cancel");
	        	ChannelJNIHelpr.onfbShareResult(10);
	        }

	        @Override
	        public void onError(FacebookException error) {
	        	  Log.d("mmddt", "facebook share error");
	        	ChannelJNIHelpr.onfbShareResult(10);
	        }
	      });
	      shareDialog.show(content);
	    }
	  }
}
