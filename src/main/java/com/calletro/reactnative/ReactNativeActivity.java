package com.calletro.reactnative;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.genericapp.views.KeyEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen of a React Native URL scheme ({@code <prefix>://present?plugin=...}): hosts the
 * fragment the URL describes and hands it the key events.
 */
public class ReactNativeActivity extends GenericBaseFragmentActivity implements ReactNativeFragment.ReactNativeFragmentListener {

    private final List<KeyEventListener> keyEventHandlers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ReactNativeFragment.createFromUrlScheme(getIntent().getData())).commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (KeyEventListener handler : keyEventHandlers) {
            if (handler.onKey(getWindow().getDecorView(), keyCode, event)) return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void addKeyEventHandler(KeyEventListener handler) {
        keyEventHandlers.add(handler);
    }

    @Override
    public void removeKeyEventHandler(KeyEventListener handler) {
        keyEventHandlers.remove(handler);
    }

    @Override
    public void hideTopBar() {
        if (getActionBar() != null) getActionBar().hide();
    }
}
