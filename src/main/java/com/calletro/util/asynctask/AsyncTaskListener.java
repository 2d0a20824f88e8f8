package com.calletro.util.asynctask;

/**
 * Callbacks of an asynchronous task: it started, it completed with a result, or it failed.
 */
public interface AsyncTaskListener<T> {

    void onTaskStart();

    void onTaskComplete(T result);

    void handleException(Exception e);
}
