package com.calletro.plugin_manager.ultimate_question;

import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Where the users' answers to the ultimate questions are kept. checkIfUserAnsweredTheQuestion
 * completes with the answer (empty when none); addQuestionToUser with "true" or "false".
 */
public interface UltimateQuestionsDbPluginI {

    void checkIfUserAnsweredTheQuestion(String uuid, String questionId, AsyncTaskListener listener);

    void addQuestionToUser(String uuid, String questionId, String answerValue, AsyncTaskListener listener);
}
