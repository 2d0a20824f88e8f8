package com.calletro.stars.commons.model;

/**
 * A widget question entry and the url its question is loaded from.
 */
public class EntryIdToQuestion {

    private final String entryId;
    private final String questionUrl;

    public EntryIdToQuestion(String entryId, String questionUrl) {
        this.entryId = entryId;
        this.questionUrl = questionUrl;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }
}
