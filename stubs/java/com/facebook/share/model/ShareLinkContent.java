package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK's link to share. */
public class ShareLinkContent {

    private String mContentTitle;
    private String mContentDescription;
    private Uri mImageUrl;
    private Uri mContentUrl;

    public String getContentTitle() {
        return mContentTitle;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public Uri getImageUrl() {
        return mImageUrl;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public static class Builder {

        private final ShareLinkContent mContent = new ShareLinkContent();

        public Builder setContentTitle(String title) {
            mContent.mContentTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            mContent.mContentDescription = description;
            return this;
        }

        public Builder setImageUrl(Uri url) {
            mContent.mImageUrl = url;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            mContent.mContentUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            // This returns the builder's own object, so later setter calls change it; the Facebook
            // SDK's build makes a new one.
            return mContent;
        }
    }
}
