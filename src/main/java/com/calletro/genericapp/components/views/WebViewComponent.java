/*
 * Shows a configured web page inside an APWebView as a stand-alone component. init reads padding
 * from the metadata, converts it to pixels and applies it as the web view's horizontal margins,
 * then optionally sets up internal scrolling. When holder data arrive, the first holder's
 * extensions decide whether a link is loaded, with a tablet flag added to its query string. The
 * webView field is only set in init, so until init runs neither loading nor scroll handling has
 * any effect.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.APWebView;

import java.util.ArrayList;

public class WebViewComponent extends StandAloneComponentLayout {

    protected int mLeftPadding = 0;
    protected int mRightPadding = 0;

    private APWebView webView;

    public WebViewComponent(Context context) {
        super(context);
    }

    public WebViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(ComponentMetaData metaData) {
        super.init(metaData);

        // A nonzero side padding wins for both sides: with side 8 and left 4, both margins become
        // 8 dp in pixels; with side 0, left and right are used as given.
        mLeftPadding  = OSUtil.convertDPToPixels(getMetaData().getSidePadding() != 0 ? getMetaData().getSidePadding() : metaData.getLeftPadding());
        mRightPadding = OSUtil.convertDPToPixels(getMetaData().getSidePadding() != 0 ? getMetaData().getSidePadding() : metaData.getRightPadding());
        webView = (APWebView) findViewById(R.id.web_view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        params.leftMargin = mLeftPadding;
        params.rightMargin = mRightPadding;
        webView.setLayoutParams(params);
        setInternalScroll(metaData.isInternalSctoll());
    }

    @Override
    protected void onHoldersDataLoaded() {
        if (holders != null && !holders.isEmpty()) {
            String responseType = holders.get(0).getExtension("cell type");
            if (GenericAppConstants.CellItemType.LINK.name().equals(responseType)) {
                String url = holders.get(0).getExtension("cell link url type");
                if (webView != null && !StringUtil.isEmpty(url)) {
                    // Picks the separator so the flag extends an existing query: "page" becomes
                    // "page?isTablet=true", while "page?a=1" becomes "page?a=1&isTablet=false".
                    String newUrl = url + (url.contains("?") ? "&" : "?");
                    newUrl = newUrl + "isTablet=" + (GenericAppConfigurationUtil.shouldUseTabletBehavior() ? "true" : "false");
                    // A missing or non-"true" zoom extension parses to false.
                    webView.loadUrl(getContext(), newUrl, Boolean.parseBoolean(holders.get(0).getExtension("is_zoom_enabled")));
                }
            }
        }
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> imageHolders) {

    }
    public void setInternalScroll(boolean isInternalScroll) {
        // only when internal scroll is on, keep parents from intercepting touches until the gesture ends
        if (isInternalScroll && webView != null ) {
            webView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_UP releases the parent; any other action, including
                    // ACTION_CANCEL, keeps interception disallowed.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        webView.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        webView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning false leaves the touch to the web view's own handling.
                    return false;
                }
            });
        }
    }
}
