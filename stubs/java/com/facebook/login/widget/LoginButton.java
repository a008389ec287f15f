package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.facebook.login.LoginManager;

/** Stand-in for the Facebook SDK's login button: a click starts the login screen for a result. */
public class LoginButton extends Button {

    public LoginButton(Context context) {
        super(context);
    }

    /**
     * This starts login even when signed in; the SDK's button logs out then.
     */
    @Override
    public boolean performClick() {
        ((Activity) getContext()).startActivityForResult(new Intent("com.facebook.LOGIN"),
                LoginManager.REQUEST_CODE);
        return true;
    }
}
