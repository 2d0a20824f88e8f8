package com.calletro.stars.commons.model;

import java.io.Serializable;

/**
 * One answer of a question: its id (name), wording and the feedback shown once chosen.
 */
public class AnswerEntry implements Serializable {

    private String name;
    private String wording;
    private String feedback;

    public String getName() {
        return name;
    }

    public String getWording() {
        return wording;
    }

    public String getFeedback() {
        return feedback;
    }
}
