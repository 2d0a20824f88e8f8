package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class UsernameValidateKeyListener implements View.OnKeyListener {
    private UsernameValidateActivity activity;

    UsernameValidateKeyListener(UsernameValidateActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Acts only on key-down; key-up events always return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // delete key: clear the field and move focus to the previous one
                case KeyEvent.KEYCODE_DEL:
                    ((EditText) view).setText("");
                    // At the first field nothing is found and focus stays put.
                    View previousView = view.focusSearch(View.FOCUS_LEFT);
                    if (previousView != null) {
                        previousView.requestFocus();
                    }
                    // Consumed so the field does not also process the delete key.
                    handled = true;
                    break;
                // digit keys 0-9: clear the field and move focus to the next one
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    ((EditText) view).setText("");
                    // handled stays false, so the cleared field still takes the typed digit and
                    // each box holds one digit.
                    View nextView = this.activity.getCurrentFocus().focusSearch(View.FOCUS_RIGHT);
                    if (nextView != null) {
                        nextView.requestFocus();
                        break;
                    }
                    break;
            }
        }
        return handled;
    }
}
