package com.calletro.util.push;

import com.calletro.identityservice.push.DeviceTagsTask;
import com.calletro.identityservice.push.TagRegisterTask;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's push tags at the Appoxee push service: the listener gets whether the tags were
 * (un)registered, or the device's tag list.
 */
public class PushWithTagManager {

    @SuppressWarnings("unchecked")
    public static void register(List<String> tags, AsyncTaskListener listener, PushPluginsType type) {
        listener.onTaskStart();
        new TagRegisterTask(new ArrayList<String>(tags), listener, true).execute();
    }

    @SuppressWarnings("unchecked")
    public static void unRegister(List<String> tags, AsyncTaskListener listener, PushPluginsType type) {
        listener.onTaskStart();
        new TagRegisterTask(new ArrayList<String>(tags), listener, false).execute();
    }

    @SuppressWarnings("unchecked")
    public static void getDeviceTagList(PushPluginsType type, AsyncTaskListener listener) {
        listener.onTaskStart();
        new DeviceTagsTask(listener).execute();
    }
}
