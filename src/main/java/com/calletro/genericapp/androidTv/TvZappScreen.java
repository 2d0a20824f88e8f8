package com.calletro.genericapp.androidTv;

import com.calletro.genericapp.zapp.model.ZappScreen;

/**
 * A Zapp screen as shown on TV; it keeps the model's ui components (TvZappScreen.ZappUiComponent).
 */
public class TvZappScreen extends ZappScreen {
}
