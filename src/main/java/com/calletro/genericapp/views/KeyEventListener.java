package com.calletro.genericapp.views;

import android.view.KeyEvent;
import android.view.View;

public interface KeyEventListener {
    boolean onKey(View view, int keyCode, KeyEvent event);
}
