/*
 * Shows a TV screen for a data model passed in the launching intent. onCreate sets the layout and
 * asks the shared TvScreensManager to prepare the screen, registering this activity as its
 * listener. When the screen is ready, onScreenPrepared picks a fragment type and swaps it into the
 * content frame. The intent doubles as shared state: onScreenRootDataLoaded can overwrite the
 * model under DATA_MODEL_KEY, and the prepared screen is stored under ZAPP_SCREEN_KEY, so later
 * reads of the intent see the latest values.
 */
package com.calletro.genericapp.androidTv.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.Presenter;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.ViewGroup;

import com.calletro.genericapp.R;
import com.calletro.genericapp.androidTv.TvScreensManager;
import com.calletro.genericapp.androidTv.TvZappScreen;
import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvMannagerListener;
import com.calletro.genericapp.androidTv.presenters.APDetailsPresenter;
import com.calletro.model.APModel;
import com.calletro.util.OSUtil;

public class ZappTvActivity extends Activity implements ZappScreenTvMannagerListener {

    public static final String ZAPP_SCREEN_KEY = "zapp_screen";
    public static final String DATA_MODEL_KEY = "data_model";
    /**
     * Set only by setupDetailView, which builds it around one UI component.
     */
    APDetailsPresenter detailsCardPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getContentViewResourceId());

        APModel apModel = (APModel)getIntent().getSerializableExtra(DATA_MODEL_KEY);

        // Screen preparation reports back to this activity through onScreenPrepared and
        // onScreenRootDataLoaded.
        TvScreensManager.getInstance().prepareScreenData(apModel, this);
    }

    private int getContentViewResourceId() {
        // The layout is looked up by name at runtime rather than through a generated R constant.
        return OSUtil.getLayoutResourceIdentifier("zapp_tv_browes_activity");
    }


    @Override
    public void onScreenPrepared(TvZappScreen zappScreen) {

        getIntent().putExtra(ZAPP_SCREEN_KEY, zappScreen);

        // Read back from the intent, so if onScreenRootDataLoaded ran first, this is the root data
        // rather than the model the activity was launched with.
        APModel model = (APModel)getIntent().getSerializableExtra(DATA_MODEL_KEY);

        // Two UI components are shown as a grid, anything else as detail rows
        Fragment fragment = zappScreen.uiComponents.size() == 2 ? new ZappGridFragment() : new ZappDetailRowsFragment();
        // The fragment receives the screen and the model as arguments, not through the intent.
        Bundle b = new Bundle();
        b.putSerializable(ZAPP_SCREEN_KEY, zappScreen);
        b.putSerializable(DATA_MODEL_KEY, model);
        fragment.setArguments(b);

        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // replace drops any fragment already in the frame, so a second prepared screen swaps out
        // the first.
        ft.replace(R.id.content_frame, fragment ).commit();
    }

    private void setupDetailView(com.calletro.genericapp.androidTv.TvZappScreen.ZappUiComponent component, APModel data){
        detailsCardPresenter = new APDetailsPresenter(component);
        // The presenter's view is appended to header_container and bound to the given data right
        // away.
        ViewGroup root = (ViewGroup) findViewById(R.id.header_container);
        Presenter.ViewHolder vh = detailsCardPresenter.onCreateViewHolder(root);
        root.addView(vh.view);
        detailsCardPresenter.onBindViewHolder(vh,data);


    }

    @Override
    public void onScreenRootDataLoaded(APModel rootData) {
        getIntent().putExtra(DATA_MODEL_KEY, rootData);
    }

    /**
     * The model goes into the intent extras, and the scene-transition options bundle is passed
     * as the activity options.
     */
    public static void lunchZappTvActivity(Activity launchActivity, APModel dataModel){
        Intent detailsIntent = new Intent(launchActivity, ZappTvActivity.class);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(launchActivity).toBundle();
        detailsIntent.putExtra(ZappTvActivity.DATA_MODEL_KEY, dataModel);
        launchActivity.startActivity(detailsIntent, bundle);

    }
}
