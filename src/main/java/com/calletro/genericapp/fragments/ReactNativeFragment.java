/*
 * Hosts a React Native view supplied by a named plugin, configured through fragment arguments that
 * createFromUrlScheme builds from a link's query parameters. The view is loaded in onResume only
 * once per view lifetime, shown in a container when loading finishes, and destroyed in
 * onDestroyView. When the host implements ReactNativeFragmentListener, the fragment registers with
 * it as a key handler between attach and detach, so the menu key can open dev options in debug
 * mode, and can ask it to hide the top bar.
 */
package com.calletro.genericapp.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.views.KeyEventListener;
import com.calletro.plugin_manager.reactnative.ReactNativeBasePlugin;
import com.calletro.plugin_manager.reactnative.ReactNativePluginManager;
import com.calletro.plugin_manager.reactnative.ReactNativePluginProps;
import com.calletro.plugin_manager.reactnative.ReactNativeViewController;
import com.calletro.util.APDebugUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReactNativeFragment extends Fragment implements KeyEventListener {

    private static final String TAG = ReactNativeFragment.class.getName();

    private static final String EXTRA_PLUGIN_NAME = "plugin_name";
    private static final String EXTRA_BUNDLE_NAME = "bundle_name";
    private static final String EXTRA_BUNDLE_URL = "bundle_url";
    private static final String EXTRA_MODULE_NAME = "module_name";
    private static final String EXTRA_PROPS = "extra_paops";
    private static final String EXTRA_PRESENTATION_TYPE = "extra_presentation";

    /**
     * Query keys starting with this prefix carry custom props; the text inside their square
     * brackets becomes the prop name.
     */
    private static final String EXTRA_REACT_PROPS_PREFIX  = "reactProps";

    private String pluginName;
    private String bundleName;
    private String extraProps;
    private String bundleURL;
    private String moduleName;
    private String title;

    private ReactNativeBasePlugin reactPlugin;
    private RelativeLayout reactNativeViewContainer;
    private View progressBar;

    private ReactNativeFragmentListener reactNativeFragmentListener;

    public interface ReactNativeFragmentListener {
        void removeKeyEventHandler(KeyEventListener screensAlphaHelper);

        void addKeyEventHandler(KeyEventListener screensAlphaHelper);

        void hideTopBar();
    }

    /**
     * Stops the view from loading again on every resume; it is reset in onDestroyView, so a
     * recreated view loads once more.
     */
    private boolean didLoadReact = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is stored only when the host implements the interface; otherwise top-bar
        // hiding is skipped.
        if (context instanceof ReactNativeFragmentListener) {
            reactNativeFragmentListener = (ReactNativeFragmentListener) context;
        }

        if(context instanceof ReactNativeFragmentListener) {
            ((ReactNativeFragmentListener)context).addKeyEventHandler(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.react_native_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            bundleName = bundle.getString(EXTRA_BUNDLE_NAME);
            pluginName = bundle.getString(EXTRA_PLUGIN_NAME);
            bundleURL = bundle.getString(EXTRA_BUNDLE_URL);
            moduleName = bundle.getString(EXTRA_MODULE_NAME);
            extraProps = bundle.getString(EXTRA_PROPS);

            // The top bar is hidden only for the presentation "presentNoNavigation", matched
            // ignoring case, and only if a listener was attached first.
            if(bundle.getString(EXTRA_PRESENTATION_TYPE)!=null && (reactNativeFragmentListener != null
                    && bundle.getString(EXTRA_PRESENTATION_TYPE).equalsIgnoreCase("presentNoNavigation"))){
                reactNativeFragmentListener.hideTopBar();
            }

        }

        progressBar = rootView.findViewById(R.id.progress_bar);
        reactNativeViewContainer = (RelativeLayout) rootView.findViewById(R.id.react_native_view_container);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!didLoadReact) {
            didLoadReact = true;
            loadReactView();
        }

        if (StringUtil.isNotEmpty(title)) {
            AnalyticsAgentUtil.setScreenView(title);
        }
    }

    private void loadReactView() {
        // Without a plugin registered under pluginName, nothing is loaded and the progress bar is
        // never shown by the loader.
        reactPlugin = ReactNativePluginManager.getReactNativePlugin(pluginName);
        if (reactPlugin != null) {
            // An explicit bundle URL with a module name takes precedence; otherwise a bundle name
            // is turned into a URL by the plugin class, with module "RNRoot". If both are missing,
            // no view is loaded.
            if (StringUtil.isNotEmpty(bundleURL) && StringUtil.isNotEmpty(moduleName)) {
                ReactNativePluginProps props = new ReactNativePluginProps.ReactNativePluginPropsBuilder(getActivity())
                        .setBundleURL(bundleURL)
                        .setModuleName(moduleName)
                        .setListener(new ReactNativeViewLoadListener())
                        .setExtraProps(extraProps)
                        .setShouldLoadLocalBundle(APDebugUtil.shouldLoadReactNativeLocalBundle())
                        .build();
                reactPlugin.loadReactNativeView(props);
            } else if (StringUtil.isNotEmpty(bundleName)) {
                ReactNativePluginProps props = new ReactNativePluginProps.ReactNativePluginPropsBuilder(getActivity())
                        .setBundleURL(ReactNativeBasePlugin.getBundleURL(bundleName))
                        .setModuleName("RNRoot")
                        .setListener(new ReactNativeViewLoadListener())
                        .setExtraProps(extraProps)
                        .setShouldLoadLocalBundle(APDebugUtil.shouldLoadReactNativeLocalBundle())
                        .build();
                reactPlugin.loadReactNativeView(props);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the menu key, in debug mode and with a plugin loaded, opens dev
        // options; the event is then consumed, and every other key passes through.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU && APDebugUtil.getIsInDebugMode()
                && reactPlugin != null) {
            reactPlugin.showDevOptions();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        didLoadReact = false;
        if (reactPlugin != null) {
            // Tears down the React view together with the fragment's view, which matches the
            // didLoadReact reset above.
            reactPlugin.destroyReactView();
        }
    }

    @Override
    public void onDetach() {
        FragmentActivity activity = getActivity();
        // Unregisters from the same host interface that onAttach registered with, before the base
        // class detaches.
        if (activity instanceof ReactNativeFragmentListener) {
            ((ReactNativeFragmentListener)activity).removeKeyEventHandler(this);
        }

        super.onDetach();
    }

    /**
     * Builds a fragment from a link such as ...?plugin=p&module=Main&title=T&reactProps[a]=1; here
     * the module is Main, the title is T and the extra props are {"a":"1"}.
     */
    public static ReactNativeFragment createFromUrlScheme(Uri urlSchemeUri){

        ReactNativeFragment reactNativeFragment = new ReactNativeFragment();

        Bundle bundle = getArgumentsFromURLScheme(urlSchemeUri);
        bundle.putString(EXTRA_PROPS, getArgumentsExtraParams(urlSchemeUri));

        reactNativeFragment.setArguments(bundle);

        return reactNativeFragment;
    }

    private static Bundle getArgumentsFromURLScheme(Uri urlSchemeUri){
        Bundle args = new Bundle();

        String pluginNameParam = urlSchemeUri.getQueryParameter("plugin");
        args.putString(ReactNativeFragment.EXTRA_PLUGIN_NAME, pluginNameParam);
        args.putString(ReactNativeFragment.EXTRA_PRESENTATION_TYPE, urlSchemeUri.getQueryParameter("presentation"));

        // A bundle URL is stored only when the named plugin exists.
        ReactNativeBasePlugin reactPlugin = ReactNativePluginManager.getReactNativePlugin(pluginNameParam);
        if (reactPlugin != null) {
            // A link may name a bundle on the app's own hosts only.
            String bundleUrl = urlSchemeUri.getQueryParameter("url");
            // A url parameter is kept only if it is one of the app's own bundle URLs; otherwise it
            // is dropped.
            bundleUrl = ReactNativeBasePlugin.isOwnBundleURL(bundleUrl) ? bundleUrl : null;
            String pluginBundleUrl = reactPlugin.getPlugin().reactBundleUrl;
            // A non-empty bundle URL in the plugin's own configuration always overrides the one
            // from the link.
            bundleUrl = StringUtil.isNotEmpty(pluginBundleUrl) ? pluginBundleUrl : bundleUrl;
            args.putString(ReactNativeFragment.EXTRA_BUNDLE_URL, bundleUrl);
        }

        String moduleName = urlSchemeUri.getQueryParameter("module");
        // A missing or empty module parameter falls back to "RNRoot", so a module name is always
        // stored.
        moduleName = StringUtil.isEmpty(moduleName) ? "RNRoot" : moduleName;
        args.putString(ReactNativeFragment.EXTRA_MODULE_NAME, moduleName);

        String bundleName = urlSchemeUri.getQueryParameter("bundle");
        args.putString(ReactNativeFragment.EXTRA_BUNDLE_NAME, bundleName);

        //title
        String title = urlSchemeUri.getQueryParameter("title");
        args.putString("title", title);

        return args;
    }

    /**
     * Collects the reactProps query parameters into a JSON object of strings. If splitting the
     * query fails, the result is an empty JSON object.
     */
    private static String getArgumentsExtraParams(Uri urlSchemeUri) {
        Map<String, String> query_pairs = null;
        try {
            query_pairs = UrlSchemeUtil.splitQuery(urlSchemeUri);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //Custom user properties - start with "reactProps"
        HashMap<String, String> reactNativeProps = new HashMap<>();
        if (query_pairs!=null && query_pairs.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = query_pairs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,String> entry = iterator.next();
                String key = entry.getKey();
                // Keys without the prefix are ignored.
                if(key.startsWith(ReactNativeFragment.EXTRA_REACT_PROPS_PREFIX)) {
                    String reactNativeKey = "";
                    //Regex for data:
                    //Key -  reactProps[RVE_SHOW_DATE]
                    //Value - true
                    //Regex extract param name and value
                    //[XXX] = XXX - for JS context
                    Pattern pattern = Pattern.compile("\\[(.*?)\\]");
                    Matcher matcher = pattern.matcher(key);
                    // A prefixed key without brackets gets the empty-string name, and later keys
                    // with the same name overwrite earlier ones.
                    if (matcher.find()) {
                        reactNativeKey = matcher.group(1);
                    }
                    String value = entry.getValue();
                    reactNativeProps.put(reactNativeKey, value);
                }
            }
        }
        //Arguments for react native builder
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        // Serialised with Gson as a string-to-string map, which is passed to the plugin as
        // extraProps.
        return new Gson().toJson(reactNativeProps, type);
    }


    private class ReactNativeViewLoadListener implements ReactNativeBasePlugin.ReactViewLoaderListener {

        @Override
        public void onLoadStart() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFinished(ReactNativeViewController reactNativeViewController) {
            // The controller's view is added to fill the container; if the fragment's view is
            // gone, the result is dropped and only the progress bar is hidden.
            if (reactNativeViewContainer != null) {
                View view = reactNativeViewController.getView();
                reactNativeViewContainer.addView(view);
                view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadCanceled() {
            // Cancellation and errors are only logged; the progress bar keeps whatever visibility
            // it had.
            Log.e(TAG, "React loading was canceled.");
        }

        @Override
        public void onError(Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
