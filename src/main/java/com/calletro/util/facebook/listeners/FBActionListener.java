package com.calletro.util.facebook.listeners;

import com.calletro.util.facebook.model.FBModel;

public interface FBActionListener {

    void onSuccess(FBModel result);

    void onCancel();

    void onError(Exception e);
}
