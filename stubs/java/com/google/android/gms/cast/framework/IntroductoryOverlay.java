/*
 * Stand-in for Google Cast (play-services-cast-framework): the one-time overlay that introduces
 * the cast button. Shown once per title unless setSingleTime is left off.
 */
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public final class IntroductoryOverlay {

    private static final Set<String> shown = new HashSet<>();
    private final Builder builder;

    private IntroductoryOverlay(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (builder.singleTime && !shown.add(builder.title)) {
            return;
        }
        Toast.makeText(builder.activity, builder.title, Toast.LENGTH_LONG).show();
    }

    public static final class Builder {
        private final Activity activity;
        private String title;
        private boolean singleTime;

        public Builder(Activity activity, View view) {
            this.activity = activity;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSingleTime() {
            singleTime = true;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
