package com.calletro.util.ui;

/**
 * The intro's view of the preloader: the intro video and the preloading that follows it.
 */
public interface PreloaderListener {

    void handlePreloaderException(Exception e);

    void onPreloaderStart();

    void onPreloaderFinish();

    void onIntroVideoFinished();
}
