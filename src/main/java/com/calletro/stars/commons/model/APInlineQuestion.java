package com.calletro.stars.commons.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question loaded from a widget question url, tied to the feed entry that named it.
 */
public class APInlineQuestion implements Serializable {

    private String id;
    private String text;
    private List<AnswerEntry> answers;
    private String entryId;
    private boolean poll;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<AnswerEntry> getAnswers() {
        return answers;
    }

    public boolean isPoll() {
        return poll;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }
}
