package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's login manager. It signs nobody in by itself: the login screen
 * that LoginButton starts answers with the extras "user_id" and "access_token", or "error".
 */
public class LoginManager {

    public static final int REQUEST_CODE = 64206;

    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Registration<LoginResult>(callback) {
            @Override
            protected LoginResult success(Intent data) {
                AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"),
                        data.getStringExtra("user_id")));
                return new LoginResult();
            }

            @Override
            protected FacebookException error(String message) {
                return new FacebookAuthorizationException(message);
            }
        });
    }

    public void logOut() {
        // This clears only the token; the Facebook SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
