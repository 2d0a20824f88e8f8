/*
 * Loads an account only after several setup steps have run. loadBean first fetches localization
 * strings built from the app's metadata. It then records an analytics user id and then goes
 * through the identity service. If a stored UUID exists, it opens a session and fetches the
 * account at once. Otherwise it posts a UUID creation request, and its listener fetches the
 * account and opens the session. Session failures are reported to the caller only for a 403
 * connection error.
 */
package com.calletro.loader.json;

import android.net.Uri;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.exception.APDeviceNotRegisteredExcpetion;
import com.calletro.identityservice.loader.APUUIDCreateRequest;
import com.calletro.identityservice.model.APCreateSessionResponse;
import com.calletro.identityservice.model.APUUIDCreateResponse;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.zapp.loader.ZappMetaDataLoader;
import com.calletro.zapp.model.APAppMetaData;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class APAccountLoader extends APLoader {

    /**
     * Filled by handleLoadResult with the parsed account, and returned by getBean.
     */
    public APAccount account;
    /**
     * Package-private so that the generated injector in this package can assign it. Both
     * constructors inject it because setAnalyticUserId reads it during loadBean.
     */
    AnalyticsStorage analyticsStorage;
    /**
     * Only the two-argument constructor sets this. After the no-argument constructor it stays
     * null.
     */
    protected String accountId;

    public APAccountLoader() {
        CustomApplication customApplication = (CustomApplication) CustomApplication.getAppContext();
        // Injection must happen here, before loadBean can reach setAnalyticUserId.
        customApplication.getAnalyticsStorageComponent().inject(this);
    }

    public APAccountLoader(AsyncTaskListener listener, String accountId) {
        super(listener);
        this.accountId = accountId;
        CustomApplication customApplication = (CustomApplication) CustomApplication.getAppContext();
        customApplication.getAnalyticsStorageComponent().inject(this);
    }

    /**
     * Builds the app description used to request Zapp localizations: bundle id, store, Zapp
     * version and language.
     */
    public static APAppMetaData createMetaData() {
        String zappAPP = OSUtil.getZappAppVersion();
        APAppMetaData metaData = new APAppMetaData();
        metaData.setBundle_identifier(OSUtil.getBundleId());
        metaData.setStore(AppData.getApplicationStore().getZappStore());
        metaData.setVersion(zappAPP);

        // Falls back to "en" when AppData has no locale. Otherwise it uses the converted form of
        // the Java locale.
        String lan = "en";
        if (AppData.getLocale() != null) {
            lan = OSUtil.reverseJavaLocale();
        }
        metaData.setLanguage(lan);
        return metaData;
    }

    /**
     * Calls the base loadBean directly, not this class's override, which would restart the
     * localization step. With a UUID, the order is session, URL, then fetch. Without one,
     * everything waits for AISUUIDCreationListener.
     */
    private void loadAIS() {
        if (AISUtil.hasUUID(CustomApplication.getAppContext())) {
            openSession();
            prepareQueryURL();
            super.loadBean();
        } else {

            AISUUIDCreationListener listener = new AISUUIDCreationListener();

            APUUIDCreateRequest request = new APUUIDCreateRequest(CustomApplication.getAppContext(),
                    listener, AppData.getProperty("bucketId"));
            request.post();
        }
        // Runs as soon as the request is started, not when it finishes.
        AppData.setAppRunning();
    }

    private void loadZapp() {
        ZappMetaDataLoader loader = new ZappMetaDataLoader(createMetaData());
        // The success callback stores the strings and then continues. The error callback stops
        // with the exception unless the app is a legacy app, in which case the account load goes
        // on without localizations.
        loader.loadLocalizations().subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> result) {

                // Copies the result into a fresh HashMap before storing it.
                AppData.setLocalizationStrings(new HashMap<>(result));
                setAnalyticUserId();
                loadAIS();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if(!AppData.isLegacyApp()) {
                    asyncTaskListener.handleException(new Exception(error));
                } else {
                    setAnalyticUserId();
                    loadAIS();
                }
            }
        });
    }

    /**
     * Stores an analytics user id if none is set yet: the AIS UUID when one exists,
     * otherwise the device identifier.
     */
    private void setAnalyticUserId() {
        if (!analyticsStorage.hasID()) {
            if (AISUtil.hasUUID(CustomApplication.getAppContext())) {
                analyticsStorage.setID(AISUtil.getUUID());
            } else {
                analyticsStorage.setID(OSUtil.getDeviceIdentifier(CustomApplication.getAppContext()));
            }
        }
    }

    /**
     * The result is handled by AISSessionCreationListener, which ignores success.
     */
    protected void openSession() {
        AISUtil.createSessionFromDeviceId(CustomApplication.getAppContext(),
                AppData.getProperty("bucketId"), new AISSessionCreationListener());
    }

    protected class AISUUIDCreationListener implements AsyncTaskListener<APUUIDCreateResponse> {

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(APUUIDCreateResponse result) {
            prepareQueryURL();
            // Calls APLoader's loadBean through the outer-class super; calling loadBean on the
            // outer instance would run loadZapp again. Unlike the branch in loadAIS, the session
            // is opened after the fetch starts.
            APAccountLoader.super.loadBean();
            openSession();
        }

        @Override
        public void handleException(Exception ex) {
            asyncTaskListener.handleException(ex);
        }
    }

    protected class AISSessionCreationListener implements AsyncTaskListener<APCreateSessionResponse> {

        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskComplete(APCreateSessionResponse result) {

        }

        @Override
        public void handleException(Exception ex) {
            // Only a connection error with status 403 reaches the caller, as a
            // device-not-registered exception. Every other session error is ignored.
            if (ex.getCause() instanceof APException.APConnectionException) {
                if (((APException.APConnectionException) ex.getCause()).getStatusCode() == 403) {
                    asyncTaskListener.handleException(new APDeviceNotRegisteredExcpetion());
                }
            }
        }
    }



    /**
     * For accountId "abc", the path becomes /v12/accounts/abc.json. include_voucher_templates is
     * then added as the text "true" or "false", taken from the loadAccountWithVoucherParams
     * property.
     */
    protected void prepareQueryURL() {

        // Compile the list of the URI elements
        Uri.Builder builder = new Uri.Builder();
        builder
                .scheme(APLoaderRequestsHelper.getUriScheme())
                .encodedAuthority(APLoaderRequestsHelper.getUriAuthority())
                .appendPath("v12")
                .appendPath("accounts")
                .appendPath(accountId + ".json");

        queryUrl = builder.build().toString();
        APLogger.debug(TAG, "Url " + queryUrl);

        HashMap<String, String> params = new HashMap<>(1);
        params.put("include_voucher_templates", AppData.getBooleanProperty("loadAccountWithVoucherParams") + "");

        queryUrl = super.prepareQueryURL(queryUrl, params);

    }

    @Override
    public void loadBean() {
        // Starts the localization, analytics and identity chain instead of fetching directly. The
        // actual fetch happens later through super.loadBean.
        loadZapp();
    }

    @Override
    public APModel getBean() {
        return account;
    }

    @Override
    protected void handleLoadResult(APLoader loader) {
        account = (APAccount) loader.getBean();
    }

}
