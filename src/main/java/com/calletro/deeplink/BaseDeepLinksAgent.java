package com.calletro.deeplink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.plugin_manager.hook.ApplicationLoaderHookUpI;
import com.calletro.plugin_manager.hook.HookListener;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;

import java.util.Map;

/**
 * Base agent that will convert deeplinks to an calletro url scheme format
 * If your plugin has some additional work on application loading it can be performed in "executeOnApplicationReady"
 */
public abstract class BaseDeepLinksAgent implements ApplicationLoaderHookUpI
{
    /**
     * Result callback for convertUrlToUrlScheme.
     */
    protected interface UrlConversionListener
    {
        void onConversionSuccess(String calletroUrlScheme);

        void onConversionFailed();
    }

    /**
     * Subclasses convert the incoming deep link into an Calletro url scheme and report the
     * outcome through the listener.
     */
    protected abstract void convertUrlToUrlScheme(Context context, String deeplink, UrlConversionListener listener);

    @Override
    public void executeOnApplicationReady(Context context, HookListener listener)
    {
        //nothing to do in base class
        listener.onHookFinished();
    }

    @Override
    public void executeOnStartup(final Context context, final HookListener listener)
    {
        // Only AppIntroActivity starts are examined. For any other context this method returns
        // without calling onHookFinished.
        if (context instanceof AppIntroActivity)
        {
            AppIntroActivity activity = (AppIntroActivity) context;
            Intent intent = activity.getIntent();
            Uri data = intent.getData();
            // A missing data URI becomes an empty string, so the one empty check below covers both
            // cases.
            final String originalUrl = data == null ? "" : data.toString();

            if (!StringUtil.isEmpty(originalUrl))
            {
                convertUrlToUrlScheme(context, originalUrl, new UrlConversionListener()
                {
                    @Override
                    public void onConversionSuccess(String calletroUrlScheme)
                    {
                        // The hook finishes on an empty scheme or an unhandled one. When
                        // handleInternalUrlScheme handles it, onHookFinished is not called here.
                        if (StringUtil.isNotEmpty(calletroUrlScheme))
                        {
                            boolean isInternalLinkHandled = UrlSchemeUtil.handleInternalUrlScheme(context, calletroUrlScheme);
                            if (!isInternalLinkHandled)
                            {
                                listener.onHookFinished();
                            }
                        }
                        else
                        {
                            listener.onHookFinished();
                        }
                    }

                    @Override
                    public void onConversionFailed()
                    {
                        // On failure the original link is opened externally, and the hook listener
                        // is not notified.
                        openInChrome(context, originalUrl);
                    }
                });
            }
            else
            {
                listener.onHookFinished();
            }
        }
    }

    /**
     * Opens the url in Chrome, or in the system's default viewer if Chrome is missing
     */
    private void openInChrome(Context context, String originalUrl)
    {
        Intent launchChromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(originalUrl));
        launchChromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets the Chrome package first. The catch below clears it so any viewer can take the
        // URL.
        launchChromeIntent.setPackage("com.android.chrome");
        try
        {
            context.startActivity(launchChromeIntent);
        }
        catch (ActivityNotFoundException e)
        {
            // will achieve default open behaviour of the os, device,
            launchChromeIntent.setPackage(null);

            // This second call is not guarded. ActivityNotFoundException propagates when no app
            // can view the URL.
            context.startActivity(launchChromeIntent);
        }
    }

    @Override
    public void setPluginConfigurationParams(Map map)
    {
        //empty implementation in base class
    }
}
