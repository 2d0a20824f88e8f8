package com.calletro.genericapp.androidTv.interfaces;

import com.calletro.genericapp.androidTv.TvZappScreen;
import com.calletro.model.APModel;

public interface ZappScreenTvMannagerListener {
    void onScreenPrepared(TvZappScreen zappScreen);

    void onScreenRootDataLoaded(APModel rootData);
}
