package com.calletro.genericapp.androidTv;

import android.app.Application;

import com.calletro.genericapp.androidTv.interfaces.ZappScreenTvMannagerListener;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The Zapp screens on TV, read once from the same asset as ScreensManager. A model opens the
 * screen named by its screen id; without one (or with an unknown id) the first general screen.
 */
public class TvScreensManager {

    private static final String TAG = "TvScreensManager";
    private static final String SCREENS_ASSET = "zapp_screens.json";
    private static TvScreensManager instance;

    private final List<TvZappScreen> screens;

    private TvScreensManager(List<TvZappScreen> screens) {
        this.screens = screens != null ? screens : new ArrayList<TvZappScreen>();
    }

    public static void init(Application application) {
        List<TvZappScreen> screens = null;
        try (InputStreamReader reader = new InputStreamReader(application.getAssets().open(SCREENS_ASSET), "UTF-8")) {
            screens = new GsonBuilder()
                    .registerTypeAdapter(ZappScreen.DataSource.class, new ZappScreen.DataSource.UiComponentDataSourceDeserializer())
                    .create().fromJson(reader, new TypeToken<List<TvZappScreen>>() {}.getType());
        } catch (Exception e) {
            APLogger.info(TAG, "No Zapp screens: " + e.getMessage());
        }
        instance = new TvScreensManager(screens);
    }

    public static TvScreensManager getInstance() {
        if (instance == null) {
            instance = new TvScreensManager(null);
        }
        return instance;
    }

    public void prepareScreenData(APModel model, ZappScreenTvMannagerListener listener) {
        TvZappScreen screen = model != null ? getScreenForID(model.getScreenId()) : null;
        for (int i = 0; screen == null && i < screens.size(); i++) {
            if (screens.get(i).screenType == ZappScreen.ZappScreenType.GENERAL) {
                screen = screens.get(i);
            }
        }
        if (screen == null) {
            APLogger.error(TAG, "No TV screen for " + (model != null ? model.getScreenId() : "root"));
            return;
        }
        if (screen.uiComponents == null) {
            screen.uiComponents = new ArrayList<>();
        }
        listener.onScreenPrepared(screen);
    }

    private TvZappScreen getScreenForID(String screenId) {
        for (TvZappScreen screen : screens) {
            if (screen.screenId != null && screen.screenId.equals(screenId)) {
                return screen;
            }
        }
        return null;
    }
}
