package com.calletro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.calletro.login.activity.LoginActivity;
import com.calletro.login.activity.RegisterActivity;
import com.calletro.login.activity.ResetPasswordActivity;
import com.calletro.login.activity.SelectFlowActivity;
import com.calletro.login.activity.TermsActivity;
import com.calletro.login.activity.UpdatePasswordActivity;
import com.calletro.login.activity.UsernameCheckActivity;
import com.calletro.login.activity.UsernameValidateActivity;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.player.defaultplayer.gmf.GmfPlayerActivity;
import com.calletro.start.AppRunner;
import com.calletro.util.OSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.LoginApi;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private Context app;
    private LoginContract plugin;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.startServer();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("za");
    }

    /** Opens a locked item's link, as a user would, and returns the login screen it shows. */
    private LoginActivity openLockedItem() throws Exception {
        Activity shown = AppRunner.launch("calletro://vod?item_id=8002", 30000);
        assertTrue("ended on " + shown, shown instanceof LoginActivity);
        plugin = LoginManager.getLoginPlugin();
        return (LoginActivity) shown;
    }

    @Test
    public void lockedItemFromALinkOpensLoginAndARegisteredUserLogsInAndTheItemPlays() throws Exception {
        LoginActivity shown = openLockedItem();
        assertFalse(plugin.isTokenValid());

        type(shown, R.id.input_user, "0821234567");
        type(shown, R.id.input_password, "Secret1!");
        shown.findViewById(R.id.button_login).performClick();

        await(shown::isFinishing);
        assertEquals("27821234567", LoginApi.tokenOwner(plugin.getToken()));
        GmfPlayerActivity player = next(shown, GmfPlayerActivity.class);
        FrameLayout layer = player.findViewById(OSUtil.getResourceId("player_layer"));
        assertEquals("https://media.example/vod/8002.mp4", shadowOf((VideoView) layer.getChildAt(0)).getVideoURIString());
    }

    @Test
    public void wrongPasswordShowsTheFailureDialog() throws Exception {
        LoginActivity login = openLockedItem();
        type(login, R.id.input_user, "0821234567");
        type(login, R.id.input_password, "Wrong99!");
        login.findViewById(R.id.button_login).performClick();

        assertEquals("Your credentials are wrong!", awaitDialogMessage());
        assertFalse(login.isFinishing());
        assertNull(plugin.getToken());
    }

    @Test
    public void newUserRegistersThroughUsernameOtpAndDetailsThenIsLoggedIn() throws Exception {
        LoginActivity login = openLockedItem();
        login.findViewById(R.id.link_signup).performClick();
        SelectFlowActivity flow = next(login, SelectFlowActivity.class);
        flow.findViewById(R.id.button_new_register).performClick();
        UsernameCheckActivity check = next(flow, UsernameCheckActivity.class);

        type(check, R.id.register_input_user, "0823334444");
        check.findViewById(R.id.register_button_next).performClick();
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        UsernameValidateActivity otp = next(check, UsernameValidateActivity.class);

        String sent = LoginApi.sentOtp("27823334444");
        enterOtp(otp, sent.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.otp_button_next).performClick();
        assertEquals("Please try again!", awaitDialogMessage());
        enterOtp(otp, sent);
        otp.findViewById(R.id.otp_button_next).performClick();
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        RegisterActivity register = next(otp, RegisterActivity.class);

        register.findViewById(R.id.link_terms).performClick();
        assertEquals(TermsActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        type(register, R.id.submit_input_name, "Lerato");
        type(register, R.id.submit_input_surname, "Dube");
        type(register, R.id.submit_input_password, "Fresh12#");
        type(register, R.id.submit_input_email, "lerato@example.org");
        ((android.widget.CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.submit_button_submit).performClick();

        await(register::isFinishing);
        assertEquals("27823334444", LoginApi.tokenOwner(plugin.getToken()));
    }

    @Test
    public void registeringATakenNumberIsRefused() throws Exception {
        LoginActivity login = openLockedItem();
        login.findViewById(R.id.link_signup).performClick();
        SelectFlowActivity flow = next(login, SelectFlowActivity.class);
        flow.findViewById(R.id.button_new_register).performClick();
        UsernameCheckActivity check = next(flow, UsernameCheckActivity.class);
        type(check, R.id.register_input_user, "0821234567");
        type(check, R.id.register_input_account, "SN1001");
        check.findViewById(R.id.register_button_next).performClick();
        assertEquals("Username already exists.", awaitDialogMessage());
    }

    @Test
    public void passwordIsResetWithTheOtpAndTheUserIsLoggedIn() throws Exception {
        LoginActivity login = openLockedItem();
        login.findViewById(R.id.link_forgotten).performClick();
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        type(reset, R.id.forgotten_input_user, "0829876543");
        reset.findViewById(R.id.forgotten_button_next).performClick();
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        UpdatePasswordActivity update = next(reset, UpdatePasswordActivity.class);

        enterOtp(update, LoginApi.sentOtp("27829876543"));
        type(update, R.id.forgotten_input_password, "After12!");
        update.findViewById(R.id.otp_button_next).performClick();

        await(update::isFinishing);
        assertEquals("27829876543", LoginApi.tokenOwner(plugin.getToken()));
    }

    @Test
    public void logoutLinkSignsTheUserOut() throws Exception {
        LoginActivity login = openLockedItem();
        type(login, R.id.input_user, "0821234567");
        type(login, R.id.input_password, "Secret1!");
        login.findViewById(R.id.button_login).performClick();
        await(login::isFinishing);
        shadowOf(login).getNextStartedActivity();

        AppRunner.launch("calletro://plugin?type=login&action=logout", 30000);
        assertFalse(plugin.isTokenValid());
        assertEquals(app.getString(R.string.alert_logout_successful), awaitDialogMessage());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void enterOtp(Activity activity, String otp) {
        int[] ids = {R.id.otp_text_1, R.id.otp_text_2, R.id.otp_text_3, R.id.otp_text_4};
        for (int i = 0; i < 4; i++) type(activity, ids[i], otp.substring(i, i + 1));
    }

    private static String awaitDialogMessage() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
