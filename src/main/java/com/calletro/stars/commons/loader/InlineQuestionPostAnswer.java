/*
 * Posts a user's answer to an inline question as form fields on a background HTTP task and relays
 * the reply or failure to the listener given at construction. Each postAnswer call sends a fresh
 * request.
 */
package com.calletro.stars.commons.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.calletro.identityservice.AISUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class InlineQuestionPostAnswer {

    /**
     * Taken from the runtime class, so subclasses log under their own name.
     */
    protected String TAG = this.getClass().getSimpleName();

    protected Context mContext;
    protected String mUrl;
    protected String mQuestionId;
    protected String mAnswerId;

    protected AsyncTaskListener<String> mListener;

    public InlineQuestionPostAnswer(Context context, String url, String questionId, String answerId, AsyncTaskListener<String> listener){
        mContext = context;
        mUrl = url;
        mQuestionId = questionId;
        mAnswerId = answerId;
        mListener = listener;
    }

    public void postAnswer(){

        HashMap<String, String> body = new HashMap<String, String>();

        // The user id comes from AISUtil, not from the constructor arguments.
        String userId = AISUtil.getUUID();

        // The bracketed keys group the three values under user_answer in the form body.
        body.put("user_answer[user_id]", userId);
        body.put("user_answer[question_id]", mQuestionId);
        body.put("user_answer[answer_id]", mAnswerId);

        HttpTask task = new HttpTask(mUrl, HttpTask.ActionType.POST, ServerUtil.EncodingFormat.Default, body, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
                APLogger.debug(TAG, "onTaskStart");
            }

            // Not an override: onTaskComplete casts the untyped result to String and routes it
            // here.
            public void handleResult(String s) {
                APLogger.debug(TAG, "result: " + s);
                mListener.onTaskComplete(s);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.debug(TAG, "failed to post answer " + e.getMessage());
                mListener.handleException(e);
            }

            @Override
            public void onTaskComplete(Object o) {
                handleResult((String)o);
            }
        });
        // The thread pool executor lets this post run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
