package com.calletro.feed.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.calletro.feed.ui.ProgressButton;
import com.calletro.feed.util.AudioPlayerView;
import com.calletro.feed.util.InlineVideoPlayer;

public class InlineQuestionViewHolder extends FeedViewHolder {

    public TextView duration;
    public ProgressButton timeProgressBar;
    public ViewStub videoStub;
    public ViewStub audioStub;
    public InlineVideoPlayer video;
    public AudioPlayerView audioPlayer;
    public View contentContainer;
    public ViewGroup answersContainer;

    public InlineQuestionViewHolder(View view) {
        super(view);
        duration = (TextView) find(view, "duration");
        timeProgressBar = (ProgressButton) find(view, "time_progressbar");
        videoStub = (ViewStub) find(view, "video_stub");
        audioStub = (ViewStub) find(view, "audio_stub");
        contentContainer = find(view, "content_container");
        answersContainer = (ViewGroup) find(view, "answers_container");
    }
}
