package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Box listing the posts of a Facebook object (a page), read through the Graph API with the user's
 * token. Without a Facebook session it says so. Holds the "close_posts" button.
 */
public class APFacebookPostBox extends LinearLayout {

	private final TextView status;
	private final ArrayAdapter<String> posts;
	private String objectId;
	private int requestSeq;

	public APFacebookPostBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, OSUtil.getLayoutResourceIdentifier("facebook_post_box"), this);
		status = (TextView) findViewById(OSUtil.getResourceId("fb_posts_status"));
		posts = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		((ListView) findViewById(OSUtil.getResourceId("fb_posts_list"))).setAdapter(posts);
	}

	/**
	 * Loads the posts of the object, unless they are already shown and no reload is asked.
	 */
	public void loadView(String objectId, boolean reload) {
		if (!reload && objectId != null && objectId.equals(this.objectId)) {
			return;
		}
		this.objectId = objectId;
		posts.clear();
		final int seq = ++requestSeq;
		if (!FacebookSdk.isInitialized() || !FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
			showStatus("fb_posts_not_connected");
			return;
		}
		showStatus("fb_posts_loading");
		GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), objectId + "/posts", new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (seq != requestSeq) {
					return;
				}
				JSONArray data = response.getError() == null ? response.getJSONObject().optJSONArray("data") : null;
				if (data == null) {
					showStatus("fb_posts_error");
					return;
				}
				for (int i = 0; i < data.length(); i++) {
					JSONObject post = data.optJSONObject(i);
					String text = post.optString("message", post.optString("story"));
					if (text.length() > 0) {
						posts.add(text);
					}
				}
				if (posts.isEmpty()) {
					showStatus("fb_posts_empty");
				} else {
					status.setVisibility(View.GONE);
				}
			}
		}).executeAsync();
	}

	private void showStatus(String key) {
		status.setText(OSUtil.getStringResourceIdentifier(key));
		status.setVisibility(View.VISIBLE);
	}
}
