package com.calletro.plugin_manager.ultimate_question;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

/**
 * Finds the general plugin that stores ultimate-question answers; without one, the answers are kept
 * on the device.
 */
public class UQPluginManager {

    public static UltimateQuestionsDbPluginI getUltimateQuestionsDbPlugin() {
        List<PluginManager.InitiatedPlugin> plugins = PluginManager.getInstance().getInitiatedPlugins(Plugin.Type.GENERAL);
        if (plugins != null) {
            for (PluginManager.InitiatedPlugin plugin : plugins) {
                if (plugin != null && plugin.instance instanceof UltimateQuestionsDbPluginI) {
                    return (UltimateQuestionsDbPluginI) plugin.instance;
                }
            }
        }
        return new LocalQuestionsDb();
    }

    static class LocalQuestionsDb implements UltimateQuestionsDbPluginI {

        private static String key(String uuid, String questionId) {
            return "uq_answer_" + uuid + "_" + questionId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void checkIfUserAnsweredTheQuestion(String uuid, String questionId, AsyncTaskListener listener) {
            listener.onTaskComplete(PreferenceUtil.getInstance().getStringPref(key(uuid, questionId), ""));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void addQuestionToUser(String uuid, String questionId, String answerValue, AsyncTaskListener listener) {
            boolean added = StringUtil.isNotEmpty(answerValue)
                    && StringUtil.isEmpty(PreferenceUtil.getInstance().getStringPref(key(uuid, questionId), null));
            if (added) {
                PreferenceUtil.getInstance().setStringPref(key(uuid, questionId), answerValue);
            }
            listener.onTaskComplete(String.valueOf(added));
        }
    }
}
