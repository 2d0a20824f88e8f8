package com.calletro.util.push;

import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a page's push command: success, or an error message, and the tags asked for.
 */
public class PushCallbackArgument {

    private boolean success = true;
    private String error_message;
    private List<String> tags;

    public void setErrorMessage(String errorMessage) {
        this.success = false;
        this.error_message = errorMessage;
    }

    public void addTags(ArrayList<String> newTags) {
        if (tags == null) {
            tags = new ArrayList<String>();
        }
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public String toJson() {
        return SerializationUtils.toJson(this);
    }
}
