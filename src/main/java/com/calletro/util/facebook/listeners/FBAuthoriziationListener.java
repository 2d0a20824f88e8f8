package com.calletro.util.facebook.listeners;

public interface FBAuthoriziationListener {

    void onSuccess();

    void onCancel();

    void onError(Exception e);
}
