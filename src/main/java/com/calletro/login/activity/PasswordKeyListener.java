package com.calletro.login.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Moves focus between one-character fields: delete clears and steps left, and a digit clears and
 * steps right.
 */
final class PasswordKeyListener implements View.OnKeyListener {
    private UpdatePasswordActivity activity;

    PasswordKeyListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean r = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    ((EditText) v).setText("");
                    v = v.focusSearch(View.FOCUS_LEFT);
                    if (v != null) {
                        v.requestFocus();
                    }
                    // Only delete is consumed, so the field's own key handling does not run for
                    // it.
                    r = true;
                    break;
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
                    ((EditText) v).setText("");
                    v = activity.getCurrentFocus().focusSearch(View.FOCUS_RIGHT);
                    if (v != null) {
                        // There is no field on the right of the last one, so focus stays put.
                        v.requestFocus();
                    }
                    break;
            }
        }

        return r;
    }


}
