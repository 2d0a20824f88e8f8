package com.calletro.util.push;

import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.push.TagRequest;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's push tags, kept by the identity service: one TagRequest per tag, the listener told
 * once with whether all of them succeeded.
 */
public class PushWithTagManager {

    public static void register(List<String> tags, AsyncTaskListener listener, PushPluginsType type) {
        sendTags(tags, false, listener);
    }

    public static void unRegister(List<String> tags, AsyncTaskListener listener, PushPluginsType type) {
        sendTags(tags, true, listener);
    }

    @SuppressWarnings("unchecked")
    private static void sendTags(final List<String> tags, boolean delete, final AsyncTaskListener listener) {
        listener.onTaskStart();
        if (tags.isEmpty()) {
            listener.onTaskComplete(Boolean.TRUE);
            return;
        }
        final int[] pending = {tags.size()};
        final boolean[] state = {true, false}; // all succeeded, already failed
        for (String tag : tags) {
            new TagRequest(tag, delete, new AsyncTaskListener<Boolean>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Boolean result) {
                    state[0] &= Boolean.TRUE.equals(result);
                    if (--pending[0] == 0 && !state[1]) {
                        listener.onTaskComplete(state[0]);
                    }
                }

                @Override
                public void handleException(Exception e) {
                    pending[0]--;
                    if (!state[1]) {
                        state[1] = true;
                        listener.handleException(e);
                    }
                }
            }).start();
        }
    }

    public static void getDeviceTagList(PushPluginsType type, final AsyncTaskListener listener) {
        listener.onTaskStart();
        new HttpTask(AISUtil.getHostUrl() + "devices/" + AISUtil.getUUID() + "/tags.json", new AsyncTaskListener<String>() {
            @Override
            public void onTaskStart() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onTaskComplete(String result) {
                try {
                    JSONArray array = new JSONArray(result);
                    ArrayList<String> tags = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        tags.add(array.getString(i));
                    }
                    listener.onTaskComplete(tags);
                } catch (JSONException e) {
                    listener.handleException(e);
                }
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }
        }).execute();
    }
}
