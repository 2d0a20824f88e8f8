package com.calletro.util.ui;

import android.os.Handler;
import android.os.Looper;

import com.calletro.loader.json.APChannelLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.DateUtil;
import com.calletro.util.DateUtil.ProgramState;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a channel's next program in the EPG: loads the channel, reports the program and its
 * state (a DateUtil.ProgramState ordinal), and loads it again when the program starts or ends.
 */
public class NextProgramHandler {

	private static final String TAG = NextProgramHandler.class.getSimpleName();

	public interface ProgramStateChangeListener {
		void onProgramStateChanged(int state, List<APProgram> programs, String channelId, boolean isOnAir);
	}

	private final String channelId;
	private final int maxPrograms;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgramStateChangeListener listener;
	private boolean stopped;

	public NextProgramHandler(String channelId, int maxPrograms) {
		this.channelId = channelId;
		this.maxPrograms = maxPrograms;
	}

	public void setStateChangeListener(ProgramStateChangeListener listener) {
		this.listener = listener;
	}

	public void start() {
		stopped = false;
		new APChannelLoader(new AsyncTaskListener<APChannel>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskComplete(APChannel channel) {
				onChannelLoaded(channel);
			}

			@Override
			public void handleException(Exception e) {
				APLogger.error(TAG, "channel " + channelId + " not loaded", e);
			}
		}, channelId, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
	}

	public void stop() {
		stopped = true;
		handler.removeCallbacksAndMessages(null);
	}

	private void onChannelLoaded(APChannel channel) {
		if (stopped) {
			return;
		}
		APProgram program = channel == null ? null : channel.getNext_program();
		List<APProgram> programs = new ArrayList<APProgram>();
		if (program != null && maxPrograms > 0) {
			programs.add(program);
		}
		ProgramState state = program == null ? ProgramState.ENDED : DateUtil.getProgramState(program);
		if (listener != null) {
			listener.onProgramStateChanged(state.ordinal(), programs, channelId, state == ProgramState.ON_AIR);
		}
		long delay = state == ProgramState.FUTURE ? DateUtil.getTimeToNextProgram(program)
				: state == ProgramState.ON_AIR ? DateUtil.getTimeToNextProgramEnd(program) : 0;
		if (delay > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start();
				}
			}, delay);
		}
	}
}
