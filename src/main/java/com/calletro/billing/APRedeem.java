/*
 * Shows a redeem-code web page in a WebView and hands back, as the activity result, the
 * purchasable item the screen was started with. launchRedeemAuthActivity packs the page URL and
 * the item into the intent extras. onCreate reads the URL back, appends the app locale and, when
 * one exists, the login token, then loads the page. The close button and the back key both put the
 * item back through returnPurchasable before the activity ends, so the caller receives the same
 * item either way.
 */
package com.calletro.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsUtils;
import com.calletro.app.CustomApplication;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.storefront.StoreFrontUtil;
import com.calletro.storefront.model.PurchasableI;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

public class APRedeem extends APBaseActivity {
	
	public static final int REDDEM_REQUEST_CODE= 2022;

	/**
	 * Builds the result intent from the serialized item in the launching intent, using
	 * StoreFrontUtil.resultDataIntent, with a fixed result code. Callers run it before finish() or
	 * super.onBackPressed() so that Android delivers the result.
	 */
	private void returnPurchasable() {
		Intent intent = StoreFrontUtil.resultDataIntent(getIntent().getSerializableExtra("purchasable_item")) ;
		setResult(268435460, intent);
	}

	/**
	 * The screen is started for a result only when context is an Activity. From any other context
	 * it is a plain start, so no caller gets the item back through onActivityResult.
	 */
	public static void launchRedeemAuthActivity(Context context, String redeemCodeUrl,PurchasableI purchasableItem) {

		Intent intent = new Intent(context, APRedeem.class);
		Bundle extras = new Bundle();
		extras.putString("redeemCodeUrl", redeemCodeUrl);
		extras.putSerializable("purchasable_item", purchasableItem);
		intent.putExtras(extras);

		if (context instanceof Activity){
			((Activity)context).startActivityForResult(intent, REDDEM_REQUEST_CODE);
		} else {
			context.startActivity(intent);
		}
	}
	
    @Override
    public void onBackPressed() {
		returnPurchasable();
		super.onBackPressed();
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(OSUtil.getLayoutResourceIdentifier("ap_redeem_layout"));


		Button redeemCloseBtn = (Button) findViewById(OSUtil.getResourceId("redeemCloseBtn"));
		redeemCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				returnPurchasable();
				finish();
			}
		});

		final Intent startingIntent = getIntent();
		String redeemCodeEndPoint = startingIntent.getStringExtra("redeemCodeUrl");
		// The locale is joined with '&', not '?', so the stored URL must already carry a query
		// string. For example, '...?code=X' becomes '...?code=X&locale=<locale>'.
		String redeemCodeUrl = redeemCodeEndPoint + "&locale=" + CustomApplication.getApplicationLocaleString();
		// The code is redeemed into the signed-in user's vouchers, so the page gets the user's token
		// as the services do.
		LoginContract loginPlugin = LoginManager.getLoginPlugin();
		// The token is appended only when a login plugin is registered and its token is non-empty;
		// otherwise the page loads with just the locale added.
		if (loginPlugin != null && StringUtil.isNotEmpty(loginPlugin.getToken())) {
			redeemCodeUrl += "&access_token=" + loginPlugin.getToken();
		}

		WebView webview = (WebView) findViewById(OSUtil.getResourceId("redeemWindow"));
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(redeemCodeUrl);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Each page the WebView finishes loading is reported to analytics with its URL.
				AnalyticsUtils.sendOpenWebViewAnalytics(url);
			}
		});
	}
}
