// Stand-in for Twitter Kit's TweetComposer: hands the text, link and image to any app that takes ACTION_SEND.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {

        private final Context mContext;
        private String mText;
        private URL mUrl;
        private Uri mImageUri;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder url(URL url) {
            mUrl = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            mImageUri = imageUri;
            return this;
        }

        public void show() {
            // Unlike Twitter Kit, which opens the Twitter app or falls back to the web tweet page,
            // this stub sends a plain ACTION_SEND that any app can take.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, mUrl == null ? mText : mText + " " + mUrl);
            if (mImageUri == null) {
                intent.setType("text/plain");
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, mImageUri);
                intent.setType("image/*");
            }
            mContext.startActivity(intent);
        }
    }
}
