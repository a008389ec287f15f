package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog. It shares nothing by itself: the share screen it
 * starts answers RESULT_OK (with an extra "error" on failure) or RESULT_CANCELED.
 */
public class ShareDialog {

    public static final int REQUEST_CODE = 64207;

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        // This is always true here; the Facebook SDK's canShow depends on the content type and on
        // what the device can present.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, new CallbackManager.Registration<Sharer.Result>(callback) {
            @Override
            protected Sharer.Result success(Intent data) {
                return new Sharer.Result();
            }

            @Override
            protected FacebookException error(String message) {
                return new FacebookException(message);
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent screen = new Intent("com.facebook.SHARE")
                .putExtra("title", content.getContentTitle())
                .putExtra("description", content.getContentDescription())
                .putExtra("image_url", String.valueOf(content.getImageUrl()))
                .putExtra("content_url", String.valueOf(content.getContentUrl()));
        mActivity.startActivityForResult(screen, REQUEST_CODE);
    }
}
