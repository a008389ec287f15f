package com.facebook;

/** Stand-in for the Facebook SDK's error of a refused login. */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
