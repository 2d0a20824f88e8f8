package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.zapp.ScreensManager;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.util.StringUtil;

import java.io.Serializable;

/**
 * An inner screen: an atom entry's screen, the Zapp screen of the given id (the favourites screen
 * for a favorites one), or else the generic set metadata of the screen name, fed by the given data
 * source.
 */
public class GenericSetActivity extends GenericBaseFragmentActivity {

    static final String EXTRA_HOLDER = "data_source_holder";
    static final String EXTRA_SCREEN_ID = "screen_id";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SCREEN = "screen";
    static final String EXTRA_SCREEN_TYPE = "screen_type";
    static final String EXTRA_ANALYTICS = "analytics_screen_name";
    static final String EXTRA_ATOM_ENTRY = "atom_entry";
    static final String EXTRA_FEED_NAME = "atom_feed_name";
    private static final String STATE_CONTAINER_ID = "container_id";

    private int containerId;

    public static class GenericSetActivityOptions implements Serializable {
        final String title;
        final String screen;
        final String analyticsScreenName;

        public GenericSetActivityOptions(String title, String screen, String analyticsScreenName) {
            this.title = title;
            this.screen = screen;
            this.analyticsScreenName = analyticsScreenName;
        }
    }

    public static void launchGenericSetActivityWithScreenId(Context context, GenericFragmentUtil.DataSourceHolder holder,
                                                            GenericSetActivityOptions options, String screenId) {
        launchGenericSetActivityWithScreenId(context, holder, screenId, options.title, null, options.screen, options.analyticsScreenName);
    }

    public static void launchGenericSetActivityWithScreenId(Context context, GenericFragmentUtil.DataSourceHolder holder, String screenId,
                                                            String title, String screenType, String screenName, String analyticsScreenName) {
        context.startActivity(createIntent(context, GenericSetActivity.class, holder, screenId, title, screenType, screenName, analyticsScreenName));
    }

    /** Opens an atom entry: a photo gallery shows its photos, anything else as an article. */
    public static void launchAtomEntry(Context context, APAtomEntry entry, String feedName) {
        context.startActivity(createIntent(context, GenericSetActivity.class, null, null, entry.getTitle(), null, null, null)
                .putExtra(EXTRA_ATOM_ENTRY, entry).putExtra(EXTRA_FEED_NAME, feedName));
    }

    static Intent createIntent(Context context, Class<?> activity, GenericFragmentUtil.DataSourceHolder holder, String screenId,
                               String title, String screenType, String screenName, String analyticsScreenName) {
        Intent intent = new Intent(context, activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent.putExtra(EXTRA_HOLDER, holder).putExtra(EXTRA_SCREEN_ID, screenId).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SCREEN_TYPE, screenType).putExtra(EXTRA_SCREEN, screenName).putExtra(EXTRA_ANALYTICS, analyticsScreenName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = savedInstanceState != null ? savedInstanceState.getInt(STATE_CONTAINER_ID) : View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        Intent intent = getIntent();
        if (StringUtil.isNotEmpty(intent.getStringExtra(EXTRA_TITLE))) {
            setTitle(intent.getStringExtra(EXTRA_TITLE));
        }
        if (savedInstanceState == null) {
            getGenericAppFragmentManager().presentFragment(createFragment(intent), container.getId(), false, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    protected Fragment createFragment(Intent intent) {
        GenericFragmentUtil.DataSourceHolder holder = (GenericFragmentUtil.DataSourceHolder) intent.getSerializableExtra(EXTRA_HOLDER);
        APAtomEntry entry = (APAtomEntry) intent.getSerializableExtra(EXTRA_ATOM_ENTRY);
        if (entry != null) {
            return entry.getType() == APAtomEntry.Type.IMAGE_GALLERY
                    ? GenericFragmentUtil.getPhotoGalleryFragment(this, entry, intent.getStringExtra(EXTRA_FEED_NAME))
                    : GenericFragmentUtil.getArticleFragment(this, entry);
        }
        String screenId = intent.getStringExtra(EXTRA_SCREEN_ID);
        String screen = intent.getStringExtra(EXTRA_SCREEN);
        String analytics = intent.getStringExtra(EXTRA_ANALYTICS);
        ZappScreen zappScreen = ScreensManager.getInstance().getScreenForID(screenId);
        if (zappScreen != null && zappScreen.screenType == ZappScreen.ZappScreenType.FAVORITES) {
            return GenericFragmentUtil.getFavoritesFragment(this);
        }
        if (StringUtil.isNotEmpty(screenId) && zappScreen != null) {
            return GenericFragmentUtil.getGenericSetFragmentFromZappAPI(this, screen, holder, screenId, analytics);
        }
        return GenericFragmentUtil.getGenericSetFragment(this, screen, holder, intent.getStringExtra(EXTRA_SCREEN_TYPE), analytics);
    }
}
