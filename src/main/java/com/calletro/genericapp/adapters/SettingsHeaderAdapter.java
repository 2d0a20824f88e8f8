package com.calletro.genericapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.helpers.HeaderTemplate;

import java.util.List;

/**
 * The settings list: headings and entries; each entry's view carries its SettingsCategory as tag.
 */
public class SettingsHeaderAdapter extends ArrayAdapter<HeaderTemplate> {

    private int selectedIndex = -1;

    public SettingsHeaderAdapter(Context context, List<HeaderTemplate> templates) {
        super(context, 0, templates);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isCategoty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.settings_header_row, parent, false));
        HeaderTemplate template = getItem(position);
        view.setText(template.getTitle());
        view.setTypeface(null, template.isCategoty() ? Typeface.BOLD : Typeface.NORMAL);
        view.setActivated(position == selectedIndex);
        view.setTag(template.getTag());
        return view;
    }
}
