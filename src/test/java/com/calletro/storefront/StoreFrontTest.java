package com.calletro.storefront;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.android.vending.billing.IInAppBillingService;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.app.CustomApplication;
import com.calletro.authprovider.AuthenticationProviderBaseHandler;
import com.calletro.authprovider.AuthenticationProviderUtil;
import com.calletro.billing.APRedeem;
import com.calletro.billing.utils.PurchaseHandler;
import com.calletro.billing.utils.SubscriptionChecker;
import com.calletro.billing.v3.util.APBillingUtil;
import com.calletro.login.ThumbTribeLoginProvider;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.player.defaultplayer.gmf.GmfPlayerActivity;
import com.calletro.util.exception.APException;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APVodItem;
import com.calletro.model.APVoucherTemplate;
import com.calletro.start.AppRunner;
import com.calletro.storefront.calledviewhandlers.StoreFrontPlayerHandler;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.storefront.view.adapter.APStoreFrontAdapter;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StoreFrontTest {
    private String server;
    private APVodItem movie;
    private PurchasableI item;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        IInAppBillingService.Stub.setPaid(false);
        movie = new APVodItem("v1", "Big Movie", "Movies");
        movie.setItem_voucher_template_id("7101");
        item = PurchasableFactory.getPurchaseableItem(movie);
    }

    @After
    public void clearData() {
        System.clearProperty("stubserver.data");
    }

    /**
     * Starts the app on the stand-in data, or (paidStore) on a copy of it in which the app's account is
     * the paid store of commerce.json, which the purchase cases are about.
     */
    private void start(boolean paidStore) throws Exception {
        if (paidStore) {
            AppRunner.serveData(folder.getRoot(), null);
            Path cms = folder.getRoot().toPath().resolve("cms.json");
            JsonObject data = json(cms);
            JsonObject app = data.getAsJsonArray("accounts").get(0).getAsJsonObject();
            JsonObject store = json(folder.getRoot().toPath().resolve("commerce.json")).getAsJsonArray("accounts").get(0).getAsJsonObject();
            store = new JsonParser().parse(store.toString().replace(store.get("id").getAsString(), app.get("id").getAsString())).getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : store.entrySet()) {
                app.add(field.getKey(), field.getValue());
            }
            Files.write(cms, data.toString().getBytes(StandardCharsets.UTF_8));
        }
        server = AppRunner.startServer();
        AppRunner.launch(null, 30000);
    }

    private static JsonObject json(Path file) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void paidItemFromALinkOpensTheStorefrontStaysLockedUnpaidAndPlaysAfterAVerifiedPurchase() throws Exception {
        start(false);
        signIn("27821234567", "Secret1!");
        Activity shown = AppRunner.launch("calletro://vod?item_id=8003", 30000);
        assertTrue("ended on " + shown, shown instanceof APStoreFrontActivity);
        APStoreFrontActivity storefront = (APStoreFrontActivity) shown;
        waitFor(() -> rows(storefront).contains("Rent the premiere"));
        assertFalse(rows(storefront).contains("Full access"));
        APVodItem premiere = new APVodItem("8003", "Premiere", null);
        premiere.setItem_voucher_template_id("7002");
        PurchasableI locked = PurchasableFactory.getPurchaseableItem(premiere);

        click(storefront, "Rent the premiere");
        assertNull(shadowOf(storefront).getLastIntentSenderRequest());
        assertFalse(storefront.isFinishing());
        assertTrue(locked.shouldOpenStoreFront());

        IInAppBillingService.Stub.setPaid(true);
        click(storefront, "Rent the premiere");
        assertNotNull(shadowOf(storefront).getLastIntentSenderRequest());
        storefront.onActivityResult(10, Activity.RESULT_OK, IInAppBillingService.Stub.purchaseResult());
        waitFor(storefront::isFinishing);
        assertFalse(locked.shouldOpenStoreFront());
        waitFor(() -> owned("inapp") == 0);
        Intent play = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(GmfPlayerActivity.class, play).setup().get();
        FrameLayout layer = player.findViewById(OSUtil.getResourceId("player_layer"));
        assertEquals("https://media.example/vod/8003.mp4", shadowOf((VideoView) layer.getChildAt(0)).getVideoURIString());
    }

    @Test
    public void restoreVerifiesAPurchaseLeftUnverified() throws Exception {
        start(true);
        IInAppBillingService.Stub.setPaid(true);
        String payload = "{\"voucher_domain_id\":\"1001\",\"voucher_domain_type\":\"App\",\"timestamp\":\"1700000000\"}";
        IInAppBillingService.Stub.asInterface(null).getBuyIntent(3, "com.calletro", "monthly_pass", "subs", payload);
        final boolean[] done = new boolean[1];
        new SubscriptionChecker(CustomApplication.getAppContext(), new PurchaseHandler.PurchaseHandlerI() {
            public void onError() {
            }

            public void onInventoryEmpty() {
                done[0] = true;
            }
        }).check();
        waitFor(() -> done[0]);
        assertNotNull(APBillingUtil.getAppSubscriptionExpirationDate());
        assertEquals(1, owned("subs"));
    }

    @Test
    public void authProviderLoginWithAWrongPasswordFailsAndTheRightOneUnlocks() throws Exception {
        start(true);
        APVodItem show = new APVodItem("v2", "Cable Show", "Shows");
        show.setItem_voucher_template_id("7101");
        PurchasableI locked = PurchasableFactory.getPurchaseableItem(show);
        AuthenticationProviderBaseHandler handler = AuthenticationProviderUtil.getAuthHandlerInstance(
                AppData.getAPAccount().getAuthenticationProviders().get(0), CustomApplication.getAppContext(), show);
        handler.login("viewer", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(locked.shouldOpenStoreFront());
        handler.login("viewer", "cable-pass1");
        waitFor(() -> !locked.shouldOpenStoreFront());
    }

    @Test
    public void redeemRowOpensTheRedeemPage() throws Exception {
        start(true);
        APStoreFrontActivity storefront = openStoreFront();
        click(storefront, "Redeem a code");
        Intent redeem = shadowOf(storefront).getNextStartedActivityForResult().intent;
        assertEquals(APRedeem.class.getName(), redeem.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(APRedeem.class, redeem).setup().get();
        String url = shadowOf((WebView) page.findViewById(OSUtil.getResourceId("redeemWindow"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server + "redeem?account=1001&locale="));
    }

    @Test
    public void favouriteAddedShowsInTheProfileAfterARestart() throws Exception {
        start(false);
        AppRunner.launch(null, 30000);
        waitFor(() -> AppData.getUserProfile().getId() != null);
        APEndUserProfile profile = AppData.getUserProfile();
        profile.addToFavorites("8001");
        waitFor(() -> profile.getFavorites().size() == 1);

        AppData.setUserProfile(new APEndUserProfile());
        AppRunner.launch(null, 30000);
        waitFor(() -> AppData.getUserProfile().getId() != null);
        assertEquals("Morning show", AppData.getUserProfile().getFavorites().get(0).getName());
    }

    @Test
    public void c2cPurchaseWithAWrongApprovalCodeIsRefusedAndTheRightOneUnlocks() throws Exception {
        start(true);
        APVodItem premiere = new APVodItem("8003", "Premiere", null);
        premiere.setItem_voucher_template_id("7101");
        PurchasableI locked = PurchasableFactory.getPurchaseableItem(premiere);
        APEndUserProfile profile = AppData.getUserProfile();
        final Object[] result = new Object[1];
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.AP_BROKER_END_USER_PROFILE_UPDATE_RESULT, (type, data) -> result[0] = data == null ? "ok" : data);

        profile.verifyC2CTransaction("27821234567", "C2C-5001", "9999", false);
        waitFor(() -> result[0] != null);
        assertTrue(result[0] instanceof APException.APConnectionException);
        assertTrue(locked.shouldOpenStoreFront());

        result[0] = null;
        profile.verifyC2CTransaction("27821234567", "C2C-5001", "4411", false);
        waitFor(() -> "ok".equals(result[0]));
        assertFalse(locked.shouldOpenStoreFront());
    }

    @Test
    public void storefrontLinkOnAColdStartOpensTheStorefrontWhereFullAccessStaysUnpaid() throws Exception {
        start(false);
        AppData.setUserProfile(null);
        Activity shown = AppRunner.launch("calletro://storefront", 30000);
        assertTrue("ended on " + shown, shown instanceof APStoreFrontActivity);
        waitFor(() -> rows(shown).contains("Full access"));
        click(shown, "Full access");
        assertNull(shadowOf(shown).getLastIntentSenderRequest());
        assertFalse(shown.isFinishing());
    }

    @Test
    public void expiredSubscriptionVoucherDoesNotOwnTheApp() throws Exception {
        start(true);
        AppData.setUserProfile(SerializationUtils.fromJson("{'vouchers':[{'voucher':{'product_identifier':'monthly_pass',"
                + "'voucher_type':'subscription','expires_at':'2020-01-01T00:00:00Z'}}]}", APEndUserProfile.class));
        assertTrue(PurchasableFactory.getPurchaseableItem(null).shouldOpenStoreFront());
    }

    @Test
    public void codeRedeemedOnTheRedeemPageUnlocksThePremiereOnceAndOtherCodesAreRefused() throws Exception {
        start(false);
        signIn("27829876543", "Before1!");
        APStoreFrontActivity storefront = (APStoreFrontActivity) AppRunner.launch("calletro://vod?item_id=8003", 30000);
        waitFor(() -> rows(storefront).contains("Redeem a code"));
        click(storefront, "Redeem a code");
        Activity page = Robolectric.buildActivity(APRedeem.class, shadowOf(storefront.getApplication()).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(OSUtil.getResourceId("redeemWindow"))).getLastLoadedUrl();
        assertTrue(post(url, "code=PREMIERE-0000").contains("unknown or has been used"));
        assertTrue(post(url, "code=PREMIERE-7731").contains("Code redeemed"));
        assertTrue(post(url, "code=PREMIERE-7731").contains("unknown or has been used"));
        page.findViewById(OSUtil.getResourceId("redeemCloseBtn")).performClick();
        Activity shown = AppRunner.launch("calletro://vod?item_id=8003", 30000);
        assertTrue("ended on " + shown, shown instanceof GmfPlayerActivity);
    }

    @Test
    public void aSignedInUserGetsTheirOwnProfileAndNotAnothersFavourites() throws Exception {
        start(false);
        signIn("27821234567", "Secret1!");
        AppRunner.launch(null, 30000);
        AppData.getUserProfile().addToFavorites("8002");
        waitFor(() -> AppData.getUserProfile().getFavorites().size() == 1);
        LoginManager.getLoginPlugin().logout(CustomApplication.getAppContext());
        signIn("27829876543", "Before1!");
        AppRunner.launch(null, 30000);
        assertTrue(AppData.getUserProfile().getFavorites().isEmpty());
    }

    @Test
    public void voucherListedTwiceShowsOnceWithItsLaterCopy() {
        List<APVoucherTemplate> vouchers = new java.util.ArrayList<>();
        for (String json : new String[] {"{'id':'7001','name':'Old'}", "{'id':'7002'}", "{'id':'7001','name':'New'}"}) {
            vouchers.add(SerializationUtils.fromJson(json, APVoucherTemplate.class));
        }
        new APStoreFrontAdapter(null).setVouchersData(vouchers);
        assertEquals(2, vouchers.size());
        assertEquals("New", vouchers.get(1).getName());
    }

    private APStoreFrontActivity openStoreFront() {
        APBaseFragmentActivity host = Robolectric.setupActivity(APBaseFragmentActivity.class);
        host.setParentLockPassed(true);
        new StoreFrontPlayerHandler(host).openStoreFront(item);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        APStoreFrontActivity storefront = Robolectric.buildActivity(APStoreFrontActivity.class, intent).setup().get();
        waitFor(() -> rows(storefront).contains("Rent this movie"));
        return storefront;
    }

    private static List<String> rows(Activity activity) {
        return AppRunner.visibleTexts(activity);
    }

    private static void click(Activity activity, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(OSUtil.getResourceId("storefront_recycler_view"));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.toString().length() > 0 && text.equals(((android.widget.TextView) row.findViewById(OSUtil.getResourceId("storefront_item_title"))).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static int owned(String type) {
        try {
            return IInAppBillingService.Stub.asInterface(null).getPurchases(3, "com.calletro", type, null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size();
        } catch (android.os.RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void signIn(String user, String password) throws Exception {
        String answer = post(server + "oauth/token", "grant_type=password&username=" + user + "&password=" + password);
        ((ThumbTribeLoginProvider) LoginManager.getLoginPlugin()).persistToken(user, answer.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1"));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }
}
