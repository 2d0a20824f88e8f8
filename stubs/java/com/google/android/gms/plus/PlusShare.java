/* Stand-in for Google Play services' PlusShare: the builder makes a plain share intent. Called members only. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            intent.setType(type);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_URL", uri);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
