package com.calletro.feed.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.OSUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the combined live feed of one episode, with its buttons bar and the new-question popup.
 * While another screen covers it, takeovers do not pop up.
 */
public class CombinedFeedActivity extends APBaseFragmentActivity implements ChallengeModeI {

    private static final String EXTRA_METADATA = "feed_metadata";
    private static final String EXTRA_CHALLENGE = "is_challenge";
    private final List<String> shownTakeoverQuestionIds = new ArrayList<>();
    private final List<String> shownTakeoverLinkIds = new ArrayList<>();
    private boolean challengeMode;
    private boolean popupBlocked = true;
    private FeedMetaData metaData;

    public static void launch(Context context, String feedMetaDataJson, boolean challengeMode) {
        Intent intent = new Intent(context, CombinedFeedActivity.class);
        intent.putExtra(EXTRA_METADATA, feedMetaDataJson);
        intent.putExtra(EXTRA_CHALLENGE, challengeMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("combined_feed_activity"));
        challengeMode = getIntent().getBooleanExtra(EXTRA_CHALLENGE, false);
        metaData = new Gson().fromJson(getIntent().getStringExtra(EXTRA_METADATA), FeedMetaData.class);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(OSUtil.getResourceId("feed_fragment_container"),
                            CombinedFeedFragment.newInstance(metaData, false, false, false, challengeMode))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        popupBlocked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        popupBlocked = true;
    }

    public boolean isPopupBlocked() {
        return popupBlocked;
    }

    public List<String> getShownTakeoverQuestionIds() {
        return shownTakeoverQuestionIds;
    }

    public List<String> getShownTakeoverLinkIds() {
        return shownTakeoverLinkIds;
    }

    @Override
    public boolean isChallengeMode() {
        return challengeMode;
    }

    public void onFeedFragmentReady() {
        TextView title = (TextView) findViewById(OSUtil.getResourceId("feed_title"));
        if (title != null && metaData != null) title.setText(metaData.getName());
    }

    public void onFacebookConnected() {
        setResult(RESULT_OK);
    }
}
