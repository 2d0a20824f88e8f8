package com.calletro.util.epg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.loader.json.APChannelLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.player.VideoAdsUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.Date;

/**
 * EPG screen of a channel: its programs as the CMS gives them, with Watch for the one on air and
 * a reminder for one to come. channelId -1 means no channel was chosen, so nothing is listed.
 */
public class APEpgMainFragment extends Fragment {

    private int channelId;
    private APChannel channel;
    private ArrayAdapter<APProgram> adapter;
    private TextView header;

    public APEpgMainFragment() {
        this(-1);
    }

    public APEpgMainFragment(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getInt("channelId", channelId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("channelId", channelId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(OSUtil.getLayoutResourceIdentifier("epg_fragment_layout"), container, false);
        header = new TextView(getActivity());
        header.setPadding(16, 16, 16, 16);
        header.setText(StringUtil.getTextFromKey("epg_no_programs_text"));
        list.addHeaderView(header, null, false);
        adapter = new ArrayAdapter<APProgram>(getActivity(), 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(OSUtil.getLayoutResourceIdentifier("epg_program_cell"), parent, false);
                }
                bindProgram(view, getItem(position));
                return view;
            }
        };
        list.setAdapter(adapter);
        if (channelId != -1) {
            loadChannel();
        }
        return list;
    }

    private void loadChannel() {
        new APChannelLoader(new AsyncTaskListener<APChannel>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APChannel result) {
                channel = result;
                if (channel == null || adapter == null) {
                    return;
                }
                APProgram program = channel.getNext_program();
                header.setText(channel.getName());
                if (program != null && !DateUtil.isProgramOver(program)) {
                    adapter.add(program);
                }
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error("APEpgMainFragment", "channel " + channelId + " not loaded", e);
            }
        }, String.valueOf(channelId), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
    }

    private void bindProgram(View cell, final APProgram program) {
        ((TextView) cell.findViewById(OSUtil.getResourceId("epg_program_name"))).setText(program.getName());
        long start = DateUtil.getServerDateAsLong(program.getStarts_at());
        long end = DateUtil.getServerDateAsLong(program.getEnds_at());
        ((TextView) cell.findViewById(OSUtil.getResourceId("epg_program_time"))).setText(start < 0 || end < 0 ? ""
                : DateUtil.timeDF.format(new Date(start)) + " - " + DateUtil.timeDF.format(new Date(end)));
        final Button action = (Button) cell.findViewById(OSUtil.getResourceId("epg_program_action"));
        if (DateUtil.getProgramState(program) == DateUtil.ProgramState.ON_AIR) {
            action.setText(StringUtil.getTextFromKey("epg_on_air_text"));
            action.setEnabled(true);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoAdsUtil.launchPlayerActivity(getActivity(), channel);
                }
            });
        } else {
            action.setText(StringUtil.getTextFromKey("epg_remind_me_text"));
            action.setEnabled(!APEpgReminderReceiver.hasReminder(getActivity(), program));
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    APEpgReminderReceiver.setReminder(getActivity(), channel, program);
                    action.setEnabled(false);
                }
            });
        }
    }
}
