/*
 * Stand-in for the support mediarouter-v7 library (not served): the cast button.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
