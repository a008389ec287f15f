package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's access token. The current one is set by a login that the login
 * screen answered, and cleared by LoginManager.logOut.
 */
public class AccessToken {

    private static final long VALIDITY_MILLIS = 60L * 24 * 60 * 60 * 1000;

    /**
     * This stub keeps the token in memory only, unlike the Facebook SDK, which saves the current
     * token across launches.
     */
    private static AccessToken sCurrent = null;

    private final String mToken;
    private final String mUserId;
    private final Date mExpires;

    /** A token valid for 60 days from now. */
    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
        mExpires = new Date(System.currentTimeMillis() + VALIDITY_MILLIS);
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }
}
