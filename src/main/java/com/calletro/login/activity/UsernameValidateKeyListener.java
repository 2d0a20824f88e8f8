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
        // Acts only on key-down (action 0); key-up events always return false.
        if (event.getAction() == 0) {
            switch (keyCode) {
                // delete key: clear the field and move focus to the previous one
                case 67:
                    ((EditText) view).setText("");
                    // 17 is View.FOCUS_LEFT. At the first field nothing is found and focus stays
                    // put.
                    View previousView = view.focusSearch(17);
                    if (previousView != null) {
                        previousView.requestFocus();
                    }
                    // Consumed so the field does not also process the delete key.
                    handled = true;
                    break;
                // digit keys 0-9: clear the field and move focus to the next one
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    ((EditText) view).setText("");
                    // 66 is View.FOCUS_RIGHT. handled stays false, so the cleared field still
                    // takes the typed digit and each box holds one digit.
                    View nextView = this.activity.getCurrentFocus().focusSearch(66);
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
