package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager. It keeps the callbacks registered on it per
 * request code, and hands a screen's result only to the callback that waits on it here.
 */
public class CallbackManager {

    /** A callback, and what a screen's successful result gives it. */
    public abstract static class Registration<RESULT> {

        private final FacebookCallback<RESULT> mCallback;

        protected Registration(FacebookCallback<RESULT> callback) {
            mCallback = callback;
        }

        protected abstract RESULT success(Intent data);

        protected abstract FacebookException error(String message);

        /** RESULT_OK is a success, or an error when the screen gave one; anything else a cancel. */
        void deliver(int resultCode, Intent data) {
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode != Activity.RESULT_OK) {
                mCallback.onCancel();
            } else if (error != null) {
                mCallback.onError(error(error));
            } else {
                mCallback.onSuccess(success(data));
            }
        }
    }

    private final Map<Integer, Registration<?>> mRegistrations = new HashMap<Integer, Registration<?>>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * The Facebook SDK has no public register; callbacks reach its manager through
     * registerCallback on LoginManager or ShareDialog.
     */
    public void register(int requestCode, Registration<?> registration) {
        mRegistrations.put(requestCode, registration);
    }

    /** False when no callback waits for requestCode. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = mRegistrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }
}
