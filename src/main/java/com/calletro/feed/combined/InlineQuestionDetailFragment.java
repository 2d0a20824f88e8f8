/*
 * Shows one inline feed question full-screen, with its image, audio or video and an answer area,
 * plus a countdown of the points a correct answer still earns. onCreate rebuilds the entry,
 * episode, question and timeline id from the JSON arguments written by newInstance. onCreateView
 * inflates the layout and finds the views, and onActivityCreated then wires the media, hides the
 * host bars and builds the answer UI through CombinedFeedViewsUtil from the extensions built by
 * buildImageHolder. While the question is alive and unanswered, a Handler runnable ticks once a
 * second, stores the current score in answerScoreStore and drives the progress bar. stopTimer ends
 * the loop by nulling the handler, and onStart recreates it.
 */
package com.calletro.feed.combined;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.feed.analytics.FeedAnalytics;
import com.calletro.feed.score.AnswerScoreStore;
import com.calletro.feed.handlers.StarsFeedHandler;
import com.calletro.feed.ui.ProgressButton;
import com.calletro.feed.util.AudioPlayerView;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.loader.InlineQuestionsLoadingTask;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InlineQuestionDetailFragment extends Fragment {

    /**
     * The key reads "comments_data" but carries the serialized feed entry; newInstance and
     * onCreate must use the same keys, including the literal "episode" and "timeline_id".
     */
    public static final String ENTRY_DATA = "comments_data";
    public final static String QUESTION = "question";
    public final static String TAG = "CombinedFeed";

    private ViewGroup titleBar;
    private ViewGroup buttonsBar;
    CustomTextView questionText;
    CustomTextView durationText;
    ViewGroup contentContainer;
    ViewGroup answerContainer;
    ViewGroup bottomContainer;
    ProgressBar progressBar;
    VideoView videoView;
    AudioPlayerView audioPlayer;
    View closeButton;
    ImageView playIcon;

    View rootView;
    APFeedEntry entry;
    String timelineId;
    APInlineQuestion question;
    APEpisode episode;
    /**
     * Created in onCreateView and again in onStart when null; stopTimer sets it to null, which
     * also stops the timer runnable from reposting itself.
     */
    Handler handler;
    Runnable timerRunnable;
    private ViewGroup parentContainer;
    ProgressButton timeProgressBar;
    /**
     * Holds one score string per question id, overwritten on every timer tick, so it keeps the
     * latest value; other code reads it through getAnswerScoreStore.
     */
    private AnswerScoreStore answerScoreStore = new AnswerScoreStore();


    /**
     * Packs entry and question fields into string extensions on an ImageHolder with an empty image
     * url; optional parts (video, image, links, widget question) are added only when present.
     */
    private ImageLoader.ImageHolder buildImageHolder(APFeedEntry localEntry, APInlineQuestion localQuestion) {
        ImageLoader.ImageHolder item = new ImageLoader.ImageHolder("");
        item.setExtension("feed_entry_type", localEntry.getType().toString());
        item.setExtension("feed_entry_id", localEntry.getId());
        item.setExtension("feed_id", localEntry.getFeed_id());
        item.setExtension("MESSAGE", localEntry.getText());
        // Timestamp seconds become milliseconds; the 1000L operand makes the product a long.
        item.setExtension("CREATION_TIME", String.valueOf(localEntry.getTimestamp()*1000L));
        if (localEntry.getVideo() != null) {
            item.setExtension("FEED_ENTRY_VIDEO", localEntry.getVideo());
        }
        if (localEntry.getImage() != null) {
            item.setExtension("FEED_ENTRY_IMAGE_THUMB", localEntry.getImage().getThumb());
            item.setExtension("FEED_ENTRY_IMAGE", localEntry.getImage().getDefault_image());
        }
        item.setExtension("FEED_ENTRY_QUESTION", localEntry.getQuestion());
        if (localEntry.getPromotion_link() != null) {
            item.setExtension("FEED_ENTRY_PROMOTION_LINK", localEntry.getPromotion_link().getUrl());
            item.setExtension("FEED_ENTRY_PROMOTION_LINK_LABEL", localEntry.getPromotion_link().getLabel());
        }
        if (localEntry.getLink() != null) {
            item.setExtension("FEED_ENTRY_LINK", localEntry.getLink().getUrl());
            item.setExtension("FEED_ENTRY_LINK_IS_FULLSCREEN", String.valueOf(localEntry.getLink().isFull_screen()));
            item.setExtension("FEED_ENTRY_LINK_ORIENTATION", String.valueOf(localEntry.getLink().getOrientation()));
        }
        item.setExtension("IS_POLL", String.valueOf(CombinedFeedUtil.isPoll(localQuestion)));
        if (localEntry.getWidgets_question() != null) {
            item.setExtension("FEED_WIDGET_QUESTION_URL", localEntry.getWidgets_question().getUrl());

            String endsAt = localEntry.getWidgets_question().getEnds_at();
            item.setExtension("FEED_WIDGET_QUESTION_ENDS_AT", endsAt);

            if(endsAt != null) {
                // Seconds left = ends_at in epoch seconds minus the current epoch seconds, e.g.
                // ends_at 1060 at 1000 gives "60"; it goes negative once the deadline has passed,
                // and Long.valueOf throws NumberFormatException on non-numeric text.
                item.setExtension("FEED_WIDGET_QUESTION_DURATION_LEFT_IN_SEC", String.valueOf(Long.valueOf(endsAt) - System.currentTimeMillis() / 1000));
            }
            item.setExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER", localEntry.getWidgets_question().getIs_take_over());
        }

        item.setExtension("INLINE_QUESTION_ID", localQuestion.getId());
        item.setExtension("INLINE_QUESTION_TEXT", localQuestion.getText());
        item.setExtension("INLINE_QUESTION_ANSWERS", new Gson().toJson(localQuestion.getAnswers()));
        // FeedUtil.getTimeline(timelineId) must resolve a timeline here, because its arn selects
        // the default correct-answer score.
        item.setExtension("FEED_WIDGET_QUESTION_CURRENT_POINTS", AchievementCenterInterface.getAnswerCorrectDefaultScore(FeedUtil.getTimeline(timelineId).getArn()));


        return item;
    }

    /**
     * Audio takes precedence over video: with audio the play icon is hidden and the audio player
     * gets its icons and url; with video, taps on the content toggle playback.
     */
    private void setupContent(View rootView) {
        loadImage(rootView);
        questionText.setText(question.getText());
        if (entry.getAudio() != null) {
            playIcon.setVisibility(View.GONE);
            audioPlayer.setmPauseIcon(getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("combined_feed_pause_audio_button")));
            audioPlayer.setmPlayIcon(getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("combined_feed_play_audio_button")));
            audioPlayer.setUrl(entry.getAudio());
            audioPlayer.setVisibility(View.VISIBLE);
        } else if (entry.getVideo() != null) {
            playIcon.setVisibility(View.VISIBLE);
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.setVisibility(View.VISIBLE);
                    togglePlayback();
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.setZOrderMediaOverlay(false);
                    // The spinner shown by togglePlayback while the source loads is hidden once
                    // the player is prepared.
                    progressBar.setVisibility(View.GONE);
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.setVisibility(View.GONE);
                }
            });
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the entry's default image scaled to the screen size; onTaskComplete casts the result
     * to a holder array and shows the first drawable in the "media" view.
     */
    private void loadImage(View convertView) {
        final ImageView imageView = (ImageView) convertView.findViewById(OSUtil.getResourceId("media"));
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder(entry.getImage().getDefault_image());

        ImageLoader imageLoader = new ImageLoader(imageHolder, new ImageLoader.APImageListener() {
            @Override
            public void onRequestSent(ImageLoader.ImageHolder imageHolder) {
            }

            public void onImagesLoaded(ImageLoader.ImageHolder[] imageHolders) {
                ImageLoader.ImageHolder imageHolder = imageHolders[0];
                imageView.setImageDrawable(imageHolder.getDrawable());
            }

            @Override
            public void handleException(Exception e) {
            }

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object o) {
                onImagesLoaded((ImageLoader.ImageHolder[]) o);
            }
        });
        imageLoader.loadScaledImages(OSUtil.getScreenWidth(getActivity()), OSUtil.getScreenHeight(getActivity()));
    }

    private void findViews(View convertView) {
        contentContainer = (ViewGroup) convertView.findViewById(OSUtil.getResourceId("content"));
        progressBar = (ProgressBar) convertView.findViewById(OSUtil.getResourceId("progress_bar"));
        answerContainer = (ViewGroup) convertView.findViewById(OSUtil.getResourceId("answer_container"));
        bottomContainer = (ViewGroup) convertView.findViewById(OSUtil.getResourceId("bottom"));
        videoView = (VideoView) convertView.findViewById(OSUtil.getResourceId("video_view"));

        // Aligning all four edges with MATCH_PARENT stretches the video over its parent;
        // RelativeLayout params assume the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoView.setLayoutParams(params);
        closeButton = convertView.findViewById(OSUtil.getResourceId("close_button"));
        playIcon = (ImageView) convertView.findViewById(OSUtil.getResourceId("play_icon"));


        questionText = (CustomTextView) convertView.findViewById(OSUtil.getResourceId("question_text_view"));
        durationText = (CustomTextView) convertView.findViewById(OSUtil.getResourceId("duration_text_view"));
        audioPlayer = (AudioPlayerView) convertView.findViewById(OSUtil.getResourceId("audio_player"));
        timeProgressBar = (ProgressButton) convertView.findViewById(OSUtil.getResourceId("time_progressbar"));
    }

    /**
     * Swaps the icon of the audio player's inner play_btn view; onActivityCreated calls it after
     * setupContent and only for audio entries.
     */
    private void setPlayButtonIcon() {
        ImageView playButton = (ImageView) audioPlayer.findViewById(OSUtil.getResourceId("play_btn"));
        playButton.setImageDrawable(getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("combined_feed_play_audio_button")));
    }

    /**
     * A duration of zero or less means no source has been prepared yet, so the URI is set and the
     * spinner shown; later taps resume without reloading. Playing hides the question text and
     * icon, pausing shows them again.
     */
    private void togglePlayback() {
        if (!videoView.isPlaying()) {
            videoView.setVisibility(View.VISIBLE);
            if (videoView.getDuration() <= 0) {
                videoView.setVideoURI(Uri.parse(entry.getVideo()));
                progressBar.setVisibility(View.VISIBLE);
            }
            videoView.start();
            hideControls();
        } else {
            videoView.pause();
            showControls();
        }
    }

    private void showControls() {
        questionText.setVisibility(View.VISIBLE);

        // The play icon comes back only when there is video to play; audio uses its own controls.
        if (entry.getVideo() != null && entry.getAudio() == null) {
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    private void hideControls() {
        questionText.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
    }

    /**
     * Must run before startTimer, since startTimer posts timerRunnable. Each run recomputes
     * everything from the clock, so a missed tick never leaves stale state.
     */
    private void createTimerRunnable() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                long timeLeft = 0;
                if (timeProgressBar != null)
                    timeProgressBar.setVisibility(View.VISIBLE);
                if (CombinedFeedUtil.isQuestionAlive(entry) && CombinedFeedUtil.isDurationQuestionAlive(entry)) {
                    //ends_at is in seconds and not ms, hence we need to subtract 1
                    long correctPoints = entry.getMaxScore();
                    // Example: ends_at 1060 at now 1000 gives 1060 - 1 - 1000 = 59 seconds left.
                    timeLeft = Long.valueOf(entry.getWidgets_question().getEnds_at()) - 1 - System.currentTimeMillis() / 1000;
                    // Length of the whole answer window in seconds, from the entry timestamp
                    // up to ends_at. It is the progress bar maximum and the divisor in the score.
                    long maxTime = Long.valueOf(entry.getWidgets_question().getEnds_at()) - entry.getTimestamp();
                    // A time left larger than the whole window is capped at the window, which
                    // keeps maxTime - timeLeft from going negative.
                    if (timeLeft > maxTime)
                        timeLeft = maxTime;

                    // Polls and entries with no positive max score hide the score text; only the
                    // progress bar is updated for them.
                    if (!CombinedFeedUtil.isPoll(question) && correctPoints > 0) {
                        // A third of the max score, using long division: 100 gives 33.
                        int minPoints = (int) (correctPoints / 3);

                        // The score falls linearly from the max by 0.66 of it over the whole
                        // window. Example with max 300, window 60 and 30 seconds left: 300 -
                        // 0.66*300/60*30 = 300 - 99 = 201, shown as "+201"; results at or below
                        // minPoints are replaced by minPoints.
                        int score = (int) (correctPoints - 0.66 * correctPoints / maxTime * (maxTime - timeLeft));
                        String scoreToInsert = "";
                        if (score <= minPoints) {
                            scoreToInsert = String.valueOf(minPoints);
                        } else {
                            scoreToInsert = String.valueOf(score);
                        }

                        answerScoreStore.put(question.getId(), scoreToInsert);
                        durationText.setText("+" + scoreToInsert);
                    } else {
                        durationText.setVisibility(View.GONE);
                    }


                    if (timeProgressBar != null) {
                        // The bar's max is the window length and its progress the seconds left
                        // clamped at zero, so it drains as the deadline approaches.
                        timeProgressBar.setMax((int) maxTime);
                        timeProgressBar.setProgress((int) (timeLeft > 0 ? timeLeft : 0));
                    }
                } else {
                    // Once the question is no longer alive, a zero duration is shown and stopTimer
                    // nulls the handler, so the repost below is skipped and the loop ends.
                    durationText.setText(StringUtil.parseDuration("0", false));
                    stopTimer();
                }

                // Reposting only while the handler exists is what makes stopTimer able to end the
                // loop.
                if (handler != null) {
                    handler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * Entry and episode are serialized here, while the question arrives as a JSON string and is
     * stored as it is; onCreate parses it as APInlineQuestion.
     */
    public static InlineQuestionDetailFragment newInstance(APFeedEntry entry, APEpisode episode, String question, String timelineId) {
        final InlineQuestionDetailFragment f = new InlineQuestionDetailFragment();
        final Bundle args = new Bundle();
        Gson gson = new Gson();
        String json = gson.toJson(entry);
        args.putString(ENTRY_DATA, json);
        args.putString(QUESTION, question);
        String jsonEpisode = gson.toJson(episode);
        args.putString("episode", jsonEpisode);
        args.putString("timeline_id", timelineId);
        f.setArguments(args);
        return f;
    }

    /**
     * Content and bottom areas take the timeline's main color; parentContainer must already be set
     * by onCreateView.
     */
    private void applyColors() {
        contentContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(getActivity(), CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
        questionText.setTextColor(Color.WHITE);
        durationText.setTextColor(Color.WHITE);
        bottomContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(getActivity(), CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
        CombinedFeedCustomizationUtil.setBgColor(getActivity(), parentContainer, timelineId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(
                OSUtil.getLayoutResourceIdentifier("combined_feed_inline_question_detailed_view"), container, false);
        // The parent of the container gets the background colour in applyColors; container must be
        // non-null for this call.
        parentContainer = (ViewGroup) container.getParent();
        handler = new Handler();
        rootView = v;
        findViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupContent needs the views from findViews and the entry parsed in onCreate, both of
        // which are ready by this callback.
        setupContent(rootView);
        titleBar = (ViewGroup) getActivity().findViewById(OSUtil.getResourceId("title_bar"));
        buttonsBar = (ViewGroup) getActivity().findViewById(OSUtil.getResourceId("buttons_bar"));
        hideBars();
        if (entry.getAudio() != null)
            setPlayButtonIcon();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        // The runnable is created before startTimer; onStart may start it again later, but
        // startTimer first removes pending callbacks, so only one loop runs.
        createTimerRunnable();

        if (shouldShowQuestion())
            startTimer();
        else {
            durationText.setVisibility(View.GONE);
            timeProgressBar.setVisibility(View.GONE);
        }

        // The answer UI is built once here whether or not the timer runs; stopTimer and
        // loadInlineQuestion rebuild it later.
        CombinedFeedViewsUtil.setInlineQuestionUi(getActivity(), answerContainer, buildImageHolder(entry, question), episode.getId(), true, timelineId);

        applyColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        entry = gson.fromJson(getArguments().getString(
                ENTRY_DATA), APFeedEntry.class);
        episode = gson.fromJson(getArguments().getString("episode"), APEpisode.class);
        question = gson.fromJson(getArguments().getString(QUESTION), APInlineQuestion.class);
        timelineId = getArguments().getString("timeline_id");
        // Takeover analytics are sent on every onCreate, including recreation of the fragment.
        FeedAnalytics.sendTakeoverAnalytics(timelineId, entry);
    }


    private boolean shouldShowQuestion() {
        // The question counts as open only while alive and with no stored answer for this episode
        // and entry pair.
        return (CombinedFeedUtil.isQuestionAlive(entry) && FeedPersistentUtil.getAnswerQuestionAnswered(episode.getId(), entry.getId()) == null);
    }

    private void hideBars() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
            ((View) titleBar.getParent()).setVisibility(View.GONE);
        }
        if (buttonsBar != null)
            buttonsBar.setVisibility(View.GONE);
    }

    /**
     * For audio, the audio player's playOrPause is called; for video, playback is stopped.
     * showControls then brings back the question text and, for video, the play icon.
     */
    private void pauseMedia(){
        if(entry.getAudio()!=null && audioPlayer!=null){
            audioPlayer.playOrPause();
        }else if(entry.getVideo()!=null && videoView!=null){
            videoView.stopPlayback();
        }
        showControls();
    }


    public AnswerScoreStore getAnswerScoreStore() {
        return answerScoreStore;
    }

    /**
     * Runs InlineQuestionsLoadingTask on the thread pool for a one-element list built from the
     * current entry and question. On completion, if the fragment is still added, the answer UI is
     * rebuilt from the first returned question and the given progress bar hidden.
     */
    public void loadInlineQuestion(final ProgressBar progressBar) {
        ArrayList<ImageLoader.ImageHolder> entriesForQuestionLoading = new ArrayList<>();
        entriesForQuestionLoading.add(buildImageHolder(entry, question));

        InlineQuestionsLoadingTask questionsLoadingTask = new InlineQuestionsLoadingTask(new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object o) {
                onQuestionsLoaded((List<APInlineQuestion>) o);
            }

            @Override
            public void handleException(Exception e) {

            }

            public void onQuestionsLoaded(List<APInlineQuestion> apInlineQuestions) {
                Log.d("check", "updateResults task complete");
                if (isAdded()) {
                    CombinedFeedViewsUtil.setInlineQuestionUi(getActivity(), answerContainer, buildImageHolder(entry, apInlineQuestions.get(0)), episode.getId(), true, timelineId);
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }
            }

        });
        questionsLoadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, StarsFeedHandler.createEntryIdToQuestionArray(entriesForQuestionLoading));
    }

    /**
     * Removing pending callbacks before posting keeps repeated calls from starting a second loop;
     * without a handler nothing happens.
     */
    public void startTimer() {
        if (handler != null) {
            handler.removeCallbacks(timerRunnable);
            handler.post(timerRunnable);
            durationText.setVisibility(View.VISIBLE);
        }
    }

    public void stopTimer() {
        if (handler != null)
            handler.removeCallbacks(timerRunnable);
        if (durationText != null) {
            // The same minus-one rule as the timer: the text is hidden when ends_at is empty or
            // still ahead, otherwise the timed-out text is shown, e.g. ends_at 1000 at now 1000
            // gives -1, so it counts as timed out.
            if (StringUtil.isEmpty(entry.getWidgets_question().getEnds_at()) || Long.valueOf(entry.getWidgets_question().getEnds_at()) - 1 - System.currentTimeMillis() / 1000 > 0) {
                durationText.setVisibility(View.GONE);
            } else {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(StringUtil.getTextFromKey("combined_feed_timed_out"));
            }
        }
        if (timeProgressBar != null)
            timeProgressBar.setVisibility(View.GONE);
        // With the handler null, startTimer does nothing until onStart creates a new one.
        handler = null;
        if (isAdded()) {
            // The answer UI is rebuilt so it reflects the stopped timer; this is skipped when the
            // fragment is no longer attached.
            CombinedFeedViewsUtil.setInlineQuestionUi(getActivity(), answerContainer, buildImageHolder(entry, question), episode.getId(), true, timelineId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // stopTimer nulls the handler in onStop, so a restart needs a fresh one before startTimer
        // can post.
        if (handler == null) {
            handler = new Handler();
        }
        if (shouldShowQuestion())
            startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here means no ticks run and no views update while the fragment is not visible.
        stopTimer();
    }

    /**
     * Lets the host halt the countdown and any audio or video together.
     */
    public void stopTimerAndMedia() {
        stopTimer();
        pauseMedia();
    }
}
