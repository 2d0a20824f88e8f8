package com.calletro.feed.score;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The score an inline question is worth right now, by question id. The feed list and the question
 * screen count the same question down, so all stores share one table.
 */
public class AnswerScoreStore {

    private static final Map<String, String> scores = new ConcurrentHashMap<>();

    public void put(String questionId, String score) {
        if (questionId != null && score != null) {
            scores.put(questionId, score);
        }
    }

    public static String get(String questionId) {
        return questionId == null ? null : scores.get(questionId);
    }
}
