package com.calletro.achievement.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;

/**
 * The achievements screen: the badges the user has earned, each with its message.
 */
public class APAchievementsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(OSUtil.getLayoutResourceIdentifier("achievements_fragment_layout"), container, false);
        AchievementCenter center = AchievementCenter.getInstance((APBaseActivityI) getActivity());
        if (center.getAchieved().isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setPadding(16, 16, 16, 16);
            empty.setText(StringUtil.getTextFromKey("achievements_empty_text"));
            list.addHeaderView(empty, null, false);
        }
        list.setAdapter(new ArrayAdapter<Achievement>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, center.getAchieved()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                view = super.getView(position, view, parent);
                Achievement achievement = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(achievement.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(achievement.getOnAchiveMessage());
                return view;
            }
        });
        return list;
    }
}
