/*
 * Shows subtitles as a fixed layer of HTML that ignores touch and never scrolls. The constructor
 * loads one page holding the CSS and the JavaScript helpers, and the Java methods then drive that
 * page by loading javascript: URLs. uiOnTop and customStyle keep the last requested settings. Once
 * the page finishes, SubtitleWebViewClient sets pageLoaded and applies both settings again, so a
 * value set before loading is not lost.
 */
package com.drataza;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class SubtitleWebView extends WebView {
	
    /**
     * Last value passed to setUiOnTop. It is kept even before the page loads so that
     * SubtitleWebViewClient can apply it later.
     */
    boolean uiOnTop = false;
    /**
     * Set to true only by SubtitleWebViewClient.onPageFinished. Until then, setUiOnTop stores its
     * value and runs no script.
     */
    boolean pageLoaded = false;
    /**
     * Style last passed to setCustomStyle. A null value is injected as an empty string, which
     * empties the injectedStyle element.
     */
    String customStyle = null;
    
    public SubtitleWebView(Context context) {
        super(context);
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        // Network loads are blocked, so the page can only use its inline markup and whatever
        // markup is injected later.
        settings.setBlockNetworkLoads(true);
        settings.setBlockNetworkImage(true);
        settings.setGeolocationEnabled(false);
        
        // The client is set before the page is loaded so that its onPageFinished sees this load
        // and sets pageLoaded.
        this.setWebViewClient(new SubtitleWebViewClient(this));
        
        pageLoaded = false;
        // Each subtitle is a div with id "sub-" plus its id, inside #subtitles. Calling
        // newSubtitle again for the same id replaces the style and content but keeps the classes
        // set when the div was created. The ui-ontop class raises the block by 50px. The markup is
        // loaded as it is, not as a data URI, where its '#' would start a fragment.
        this.loadDataWithBaseURL(null, "<html><head><style>html { margin: 0px; padding: 0px; } "
        			+ "body { margin: 0px; padding: 0px; width:100%; height:100%; color: white;} "
        			+ "#subtitles { position:absolute; top:0px; left:0px; width:100%; bottom:0%; transition: margin-bottom 0.5s;} "
        			+ ".subdiv { display: flex; position: absolute; bottom: 0px; width: 100%; "
        			+ "font-size: 5vh; text-align: center; justify-content: center; "
        			+ "color: white; line-height:100%; font-family: sans-serif; } "
        			+ ".textshadow { text-shadow: -1px -1px 0 #000, 1px -1px 0 #000, -1px 1px 0 #000, 1px 1px 0 #000; } "
        			+ ".text-sub { background-color:rgba(0,0,0,0.5); } "
        			+ ".ui-ontop { margin-bottom: 50px; } "
        			+ "</style><style id=\"injectedStyle\"></style> "
        			+ "<script> function setUIOnTop(onTop) { "
        			+ "var subDiv = document.getElementById('subtitles'); "
        			+ "if (onTop) { subDiv.className += ' ui-ontop'; } "
        			+ "else { var classes = subDiv.className; classes = classes.replace(/ui-ontop/g, '').trim(); "
        	+ "subDiv.className = classes;  } } "
        	+ "function injectCustomStyle(style) { "
        	+ "  var injectedStyle = document.getElementById('injectedStyle');"
        	+ "injectedStyle.innerHTML = style;}"
        	+ "function newSubtitle(subId, subtitleContent, subStyle, classes) { "
        			+ "  var existingDiv = document.getElementById('sub-' + subId); "
        			+ "  var subDiv; "
        			+ "  if (!existingDiv) { "
        			+ "     subDiv = document.createElement('div'); "
        			+ "     subDiv.id = 'sub-' + subId; "
        			+ "     subDiv.className = 'subdiv'; "
        			+ "     if(classes) { "
        			+ "subDiv.className += ' ' + classes; "
        			+ "} "
        			+ "  } "
        			+ "  else { "
        			+ "     subDiv = existingDiv; "
        			+ "   } "
        			+ "    "
        			+ "subDiv.style.cssText = subStyle; "
        			+ "   subDiv.innerHTML = subtitleContent; "
        			+ "   if (null == existingDiv) { document.getElementById('subtitles').appendChild(subDiv); }"
        			+ "} "
        			+ "function removeSubtitle(subId) { "
        			+ "   var subDiv = document.getElementById('sub-' + subId); "
        			+ "   if (subDiv) { subDiv.parentNode.removeChild(subDiv); } "
        			+ "} "
        			+ "function clearAllSubtitles() { "
        			+ "   document.getElementById('subtitles').innerHTML = '';"
        			+ "} "
        			+ "</script></head>"
        			+ "<body><div id=\"subtitles\"></div>"
        			+ "</body></html>",
        			"text/html", null, null);
    }
    
    public final void setCustomStyle(String style) {
    	customStyle = style;
    	// Escape the style so it stays inside the JavaScript string literal.
    	String escaped = style == null ? "" : style.replace("\\", "\\\\").replace("'", "\\'");
    	// Backslashes are doubled before quotes are escaped, so the backslash added in front of a
    	// quote is not doubled again. For example, a'b becomes injectCustomStyle('a\'b'). This
    	// call does not check pageLoaded, but the client injects the stored style again after
    	// loading.
    	loadUrl("javascript:injectCustomStyle('" + escaped + "')");    	
    }
    
    public final void setUiOnTop(boolean onTop) {
    	uiOnTop = onTop;
    	// Before the page has loaded, only the field changes; the client later calls this method
    	// again with the stored value.
    	if (pageLoaded) {
	    	if (onTop) {
	    		this.loadUrl("javascript:setUIOnTop(true)");
	    	}
	    	else {
	    		this.loadUrl("javascript:setUIOnTop(false)");
	    	}
    	}
    }
    
    /**
     * Returning false means this view does not consume the touch event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Does nothing.
        return false;
    }

    /**
     * Together with computeScroll and scrollTo below, this ignores every scroll request, so the
     * subtitle layer stays at its origin.
     */
    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Does nothing.
        return false;
    }

    @Override
    public final void computeScroll() {
        // Does nothing.
    }

    @Override
    public final void scrollTo(int x, int y) {
        // Does nothing.
    }
}
