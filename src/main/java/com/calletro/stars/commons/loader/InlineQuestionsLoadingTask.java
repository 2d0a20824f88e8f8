package com.calletro.stars.commons.loader;

import android.os.AsyncTask;

import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.EntryIdToQuestion;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the question behind each widget question entry and ties it to that entry. Questions that
 * fail to load are left out; the listener gets the failure only when none loaded.
 */
public class InlineQuestionsLoadingTask extends AsyncTask<EntryIdToQuestion, Void, List<APInlineQuestion>> {

    private final AsyncTaskListener<List<APInlineQuestion>> listener;
    private Exception exception;

    public InlineQuestionsLoadingTask(AsyncTaskListener<List<APInlineQuestion>> listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected List<APInlineQuestion> doInBackground(EntryIdToQuestion... entries) {
        List<APInlineQuestion> questions = new ArrayList<>();
        for (EntryIdToQuestion entry : entries) {
            try {
                APInlineQuestion question = SerializationUtils.fromJson(ConnectionManager.doGet(entry.getQuestionUrl(), null), APInlineQuestion.class);
                question.setEntryId(entry.getEntryId());
                questions.add(question);
            } catch (Exception e) {
                APLogger.error("InlineQuestionsLoadingTask", "question " + entry.getQuestionUrl() + ": " + e);
                exception = e;
            }
        }
        return questions;
    }

    @Override
    protected void onPostExecute(List<APInlineQuestion> questions) {
        if (questions.isEmpty() && exception != null) {
            listener.handleException(exception);
        } else {
            listener.onTaskComplete(questions);
        }
    }
}
