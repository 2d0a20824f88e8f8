package com.calletro.authprovider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.storefront.model.PurchasableFactory;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Unlocks an item through an authentication provider: asks for the provider's user name and
 * password and signs in through the server. A right login stores the provider token and the
 * profile and fires purchase success (461); a wrong one says so and unlocks nothing.
 */
public class AuthenticationProviderBaseHandler {
    protected final APAuthenticationProvider provider;
    protected final Context context;
    protected final APModel item;

    public AuthenticationProviderBaseHandler(APAuthenticationProvider provider, Context context, APModel item) {
        this.provider = provider;
        this.context = context;
        this.item = item;
    }

    public void startAuthorization(Object params) {
        final EditText user = new EditText(context);
        final EditText password = new EditText(context);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(user);
        form.addView(password);
        new AlertDialog.Builder(context).setTitle(provider.getStorefrontTitle()).setView(form)
                .setPositiveButton(StringUtil.getTextFromKey("ok_btn"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        login(user.getText().toString(), password.getText().toString());
                    }
                }).show();
    }

    public void login(String username, String password) {
        final AuthenticationProviderLoginLoader[] loader = new AuthenticationProviderLoginLoader[1];
        loader[0] = new AuthenticationProviderLoginLoader(new AsyncTaskListener() {
            public void onTaskStart() {
            }

            public void onTaskComplete(Object result) {
                AuthenticationProviderUtil.saveToken(provider.getId(), loader[0].token);
                AppData.setUserProfile((APEndUserProfile) result);
                APMessageBroker.getInstance().fireNotificationsByType(268435461, PurchasableFactory.getPurchaseableItem(item));
            }

            public void handleException(Exception e) {
                Toast.makeText(context, StringUtil.getTextFromKey("storefront_login_failed"), Toast.LENGTH_SHORT).show();
            }
        }, AppData.getAPAccount().getId(), provider.getId(), item == null ? null : item.getId(), username, password);
        loader[0].loadBean();
    }

    /**
     * The sign-in needs no other screen, so no result is this handler's.
     */
    public boolean handleActivityResult(int resultCode, Intent data) {
        return false;
    }
}
