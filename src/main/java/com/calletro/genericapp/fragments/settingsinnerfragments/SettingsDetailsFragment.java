package com.calletro.genericapp.fragments.settingsinnerfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calletro.genericapp.R;

/**
 * The detail of a settings entry: a text, and a button when the entry has an action.
 */
public abstract class SettingsDetailsFragment extends Fragment {

    private TextView text;
    private Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_details_fragment, container, false);
        text = (TextView) view.findViewById(R.id.settings_details_text);
        button = (Button) view.findViewById(R.id.settings_details_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the text and the button's label (none hides the button). */
    protected void show(CharSequence message, CharSequence action) {
        text.setText(message);
        button.setText(action);
        button.setVisibility(action == null ? View.GONE : View.VISIBLE);
    }

    protected abstract void refresh();

    protected void onAction() {
    }
}
