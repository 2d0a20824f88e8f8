/*
 * Fills a ListView with mixed feed rows: plain feed entries, Facebook posts, tweets, Instagram
 * media, timed inline questions, a social-connect prompt, ad banners and broadcaster banners. Each
 * row's kind comes from the "feed_entry_type" extension of its ImageHolder. getView picks the
 * kind, sets mIdMapper to that kind's Mapper, calls super.getView, and then runs a bind method
 * that fills the row's view holder and click listeners. While any question is alive, a Handler
 * reruns pollRunnable every second to recompute question scores into questionScores and redraw the
 * visible timers. Like, retweet and post-count changes are written back into holder extensions and
 * fbPosts, and then the list is rebound.
 */
package com.calletro.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.analytics.FeedAnalytics;
import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.feed.score.AnswerScoreStore;
import com.calletro.feed.handlers.StarsFeedHandler;
import com.calletro.feed.interfaces.ChallengeModeI;
import com.calletro.feed.interfaces.PlayerObserverI;
import com.calletro.feed.interfaces.PlayersDataI;
import com.calletro.feed.ui.ProgressButton;
import com.calletro.feed.ui.ShareStrip;
import com.calletro.feed.util.AudioPlayerView;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedUiUtil;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.CombinedFeedUtil.InlinePlayerData;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.feed.util.InlineVideoPlayer;
import com.calletro.feed.util.listeners.PostEntryClickListener;
import com.calletro.feed.util.listeners.ThumbnailLoaderListener;
import com.calletro.feed.util.viewholders.ConnectViewHolder;
import com.calletro.feed.util.viewholders.FbViewHolder;
import com.calletro.feed.util.viewholders.FeedViewHolder;
import com.calletro.feed.util.viewholders.InlineQuestionViewHolder;
import com.calletro.feed.util.viewholders.InstagramViewHolder;
import com.calletro.feed.util.viewholders.TwitterViewHolder;
import com.calletro.feed.util.viewholders.ViewHolder;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APLink;
import com.calletro.model.APURLPlayable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.stars.commons.model.EntryImage;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.loader.TwitterRetweetAsyncTask;
import com.calletro.util.ui.CustomCharacterSpan;
import com.calletro.util.ui.Toaster;
import com.calletro.util.ui.banner.APBannerViewController;
import com.calletro.util.ui.banner.listener.APBannerListenerI;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on ImageBaseAdapter and uses its mContext, inflater, mIdMapper and getImageHolders(). The
 * holder list is the single source of row data, and most bind and update methods index it by
 * adapter position. setFeedView must be called before any plain-feed or question row is bound,
 * because setupShareStrip and the question refresh both go through feedView.
 */
public class CombinedFeedAdapter extends ImageBaseAdapter {
    public static final String POST = "post";
    /**
     * Log tag taken from the simple class name.
     */
    public static String TAG = CombinedFeedAdapter.class.getSimpleName();
    /**
     * One polling tick. It walks every holder, and for each question whose end time is still ahead
     * it recomputes the score, stores it, and redraws that row's timer if the row is on screen. It
     * then posts itself again one second later. It runs on the looper of the Handler created in
     * startPolling.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that was already running when stopPolling cleared the flag, so
            // a stopped loop never reposts itself.
            if (polling) {
                if (getImageHolders() != null) {
                    for (int i = 0; i < getImageHolders().size(); i++) {
                        ImageHolder holder = getImageHolders().get(i);
                        // FEED_WIDGET_QUESTION_ENDS_AT is compared against whole seconds below, so
                        // it holds an epoch time in seconds.
                        String maxQuestionScore = holder.getExtension("FEED_WIDGET_QUESTION_MAX_SCORE");
                        String endTime = holder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT");

                        if (!StringUtil.isEmpty(endTime)) {
                            // Despite the name, this value is in seconds since the epoch, so it
                            // can be compared directly with FEED_WIDGET_QUESTION_ENDS_AT.
                            long currentTimeInMilis = System.currentTimeMillis() / 1000;
                            // An expired question stops the loop only when no question in the list
                            // is alive. After stopPolling the for loop still finishes the
                            // remaining holders, but the handler is then null, so no further tick
                            // is posted.
                            if (currentTimeInMilis > Long.valueOf(endTime)) {
                                if (!hasAliveQuestion())
                                    stopPolling();
                            } else {

                                // This branch is entered only when now is at or before the end
                                // time, so the remaining time here is zero or more.
                                long timeLeftInSec = Long.valueOf(endTime) - currentTimeInMilis;
                                // Only holders that carry a max score get a score and a timer
                                // update. Other holders with an end time only take part in the
                                // expiry check above.
                                if (maxQuestionScore != null) {

                                    final long maxScore = Long.valueOf(holder.getExtension("FEED_WIDGET_QUESTION_MAX_SCORE"));
                                    final long invitationDuration = Long.valueOf(holder.getExtension("FEED_WIDGET_TOTAL_DURATION"));
                                    // Over the whole duration the score drops by 0.66 of the max.
                                    // For example, max 300 over 60 s loses 0.66 × 300 / 60 = 3.3
                                    // points per second.
                                    final double pointPerSec = 0.66 * maxScore / invitationDuration;
                                    // A time left longer than the total duration is capped at
                                    // the duration, which gives the full score: with max 300
                                    // and duration 60 that is 300 - 0 = 300.
                                    timeLeftInSec = timeLeftInSec > invitationDuration ? invitationDuration : timeLeftInSec;
                                    // The elapsed time is duration minus time left. With max 300,
                                    // duration 60 and 30 s left this gives 300 − 30 × 3.3 = 201.
                                    // At 0 s left it gives 300 − 198 = 102.
                                    int totalScore = (int) (maxScore - (invitationDuration - timeLeftInSec) * pointPerSec);
                                    // The score is floored at a third of the max using long
                                    // division, so for 300 the floor is 100. A lower linear value
                                    // is replaced by that floor.
                                    totalScore = totalScore > maxScore / 3 ? totalScore : (int) (maxScore / 3);
                                    // The score is kept as a string because both questionScores
                                    // and the timer label take text.
                                    String score = String.valueOf(totalScore);

                                    //update answer scores by question id
                                    questionScores.put(holder.getExtension("INLINE_QUESTION_ID"), score);

                                    //update question timer view.
                                    updateInlineQuestionTimer(i, timeLeftInSec, score, Boolean.parseBoolean(holder.getExtension("IS_POLL")));
                                }
                            }
                        }
                    }
                }
                // Reposts the tick only while a handler exists. stopPolling nulls the handler,
                // which also ends the loop.
                if (handler != null)
                    handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * The hosting fragment. It provides the shared share strip and reloads inline questions, and
     * setFeedView sets it.
     */
    protected CombinedFeedFragment feedView;
    /**
     * Holder of the most recently built connect row. The connect listeners and login callbacks
     * work on this field.
     */
    protected ConnectViewHolder connectViewHolder;
    /**
     * Captured from the parent on every getView call, so updateInlineQuestionTimer can turn
     * adapter positions into visible child views.
     */
    protected ListView listView;
    /**
     * Facebook posts indexed by each holder's POST_POSITION extension. Like changes and the
     * comment screen read this list.
     */
    protected List<FBPost> fbPosts;
    protected APEpisode episode;
    /**
     * Filled by InlinePlayerObserver with the last inline player that started and the row index it
     * belongs to.
     */
    private InlinePlayerData inlinePlayerData = new InlinePlayerData();
    /**
     * Current answer score per INLINE_QUESTION_ID. pollRunnable rewrites it every second while
     * polling.
     */
    private AnswerScoreStore questionScores = new AnswerScoreStore();
    /**
     * Each Mapper names one row layout and the shared "thumbnail" id. getView assigns the matching
     * one to mIdMapper before calling the base getView.
     */
    protected Mapper facebookMapper;
    protected Mapper twitterMapper;
    protected Mapper instagramMapper;
    protected Mapper inlineQuestionMapper;
    protected Mapper feedMapper;
    protected Mapper bannerMapper;
    protected Mapper broadcasterBannerMapper;
    /**
     * Ids of entries already counted as retweeted during this adapter's life. bindTwitterItem uses
     * it so a retweet bumps retweet_count only once however often the row is rebound.
     */
    protected List<String> retweetedEntryIds = new ArrayList<String>();
    protected String timelineId;
    /**
     * Non-null only between startPolling and stopPolling. bindInlineQuestion also treats it as the
     * sign that the polling loop is running.
     */
    private Handler handler;
    /**
     * connectVisible turns false when the connect row's close button is tapped, and from then on
     * getView returns an empty view for that row. polling is the loop flag read by pollRunnable.
     */
    private boolean connectVisible = true, polling;
    protected boolean tablet = false;
    private boolean shareEnabled = false;

    /**
     * Passes the holder list and the user-picture placeholder name to the base adapter. It then
     * builds one Mapper per row kind, all sharing the resource id named "thumbnail".
     */
    public CombinedFeedAdapter(Context context, List<ImageHolder> entries, List<FBPost> posts, APEpisode episode, String timelineId, boolean shareEnabled) {
        super(context, entries, null, "combined_feed_user_pic_placeholder");
        fbPosts = posts;
        this.episode = episode;
        // Computed once here and passed to the icon and like-icon helpers. Several bind paths call
        // OSUtil.isTablet() again instead of reading this field.
        tablet = OSUtil.isTablet(mContext);

        int defId = OSUtil.getResourceId("thumbnail");

        facebookMapper = new Mapper("combined_feed_facebook_entry", defId);
        twitterMapper = new Mapper("combined_feed_twitter_entry", defId);
        instagramMapper = new Mapper("combined_feed_instagram_media_entry", defId);
        inlineQuestionMapper = new Mapper("combined_feed_inline_question_entry", defId);
        feedMapper = new Mapper("combined_feed_entry", defId);
        bannerMapper = new Mapper("combined_feed_inline_banner", defId);
        broadcasterBannerMapper = new Mapper("combined_feed_broadcaster_banner", defId);

        this.timelineId = timelineId;
        this.shareEnabled = shareEnabled;
    }

    /**
     * Redraws one question's progress bar and score label in place, without a full rebind. It
     * turns the adapter position into a child index relative to the first visible row. For
     * example, position 12 with first visible 10 gives child 2. Rows that are off screen are
     * skipped.
     */
    private void updateInlineQuestionTimer(int position, long seconds, String score, boolean isPoll) {
        StringUtil.parseDuration((String.valueOf(seconds)), false);
        int wantedPosition = position - listView.getFirstVisiblePosition();

        // Children only exist for visible rows, so any index outside 0..childCount−1 means the
        // question is not on screen and there is nothing to redraw.
        if (wantedPosition < 0 || wantedPosition >= listView.getChildCount())
            return;

        View wantedView = listView.getChildAt(wantedPosition);
        // The progress bar is looked up by resource name and may be missing from a row, hence the
        // null check.
        ProgressButton timeProgressBar = (ProgressButton) wantedView.findViewById(OSUtil.getResourceId("time_progressbar"));
        if (timeProgressBar != null) {
            // The bar's max comes from the holder's FEED_WIDGET_QUESTION_DURATION_LEFT_IN_SEC
            // extension and its progress is the remaining seconds, so the bar empties as time runs
            // out.
            timeProgressBar.setMax(Integer.valueOf(getImageHolders().get(position).getExtension("FEED_WIDGET_QUESTION_DURATION_LEFT_IN_SEC")));
            timeProgressBar.setProgress((int) seconds);
        }

        TextView duration = (TextView) wantedView.findViewById(OSUtil.getResourceId("duration"));
        // When time reaches zero, the whole list is rebound so this question goes through
        // bindInlineQuestion again and is drawn as timed out.
        if (seconds == 0)
            notifyDataSetChanged();
        if (duration != null) {
            String questionScore = "+" + score;

            // The label is "+" followed by the score. For score "201" the text is "+201".
            SpannableString s = new SpannableString(questionScore);
            // Only the "+" at index 0 is shrunk to half size and given the custom character span.
            // The digits, spanning 1 to score.length()+1, keep full size.
            s.setSpan(new RelativeSizeSpan(0.5F), 0, 1, 0);
            s.setSpan(new CustomCharacterSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new RelativeSizeSpan(1), 1, score.length() + 1, 0);

            // At zero the label shows the timed-out text. Otherwise it shows the score only for
            // non-poll questions while the activity is in challenge mode, and is cleared in every
            // other case. The cast requires mContext to be a CombinedFeedActivity.
            duration.setText(seconds == 0 ? StringUtil.getTextFromKey("combined_feed_timed_out") : !isPoll && ((CombinedFeedActivity)mContext).isChallengeMode() ? s : null);
            if (seconds == 0) {
                // The timed-out label gets top padding and a text size chosen by tablet or phone,
                // and then a 500 ms pulse animation to draw attention to it.
                duration.setPadding(0, !OSUtil.isTablet() ? OSUtil.convertDPToPixels(2) : OSUtil.convertDPToPixels(25), 0, 0);
                duration.setTextSize(!OSUtil.isTablet() ? OSUtil.convertDPToPixels(10) : OSUtil.convertDPToPixels(25));
                YoYo.with(Techniques.Pulse).duration(500).playOn(duration);
            }
        }
    }

    /**
     * Sizes the media thumbnail area from the entry's reported width and height strings. The
     * container's height is first reset to wrap_content so a recycled row does not keep the last
     * entry's height.
     */
    private void adjustVideoImageSize(View content, View convertedView, int position, int type, String widthStr, String heightStr, boolean tablet) {
        // Any exception falls through to the fallback sizing below. This covers a null or
        // non-numeric width or height, and also a missing container view.
        try {
            View mediaThumbnailContainer = convertedView.findViewById(OSUtil.getResourceId("media_thumbnail_container"));
            mediaThumbnailContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            int width = Integer.parseInt(widthStr);
            int height = Integer.parseInt(heightStr);

            // A zero or negative dimension skips resizing entirely, leaving the container at
            // wrap_content.
            if (width > 0 && height > 0) {
                CombinedFeedUiUtil.adjustVideoImageSizes(mContext, convertedView, type, width, height, true, tablet);
            }
        } catch (Exception exception) {
            APLogger.error(TAG, "Failed to parse image height and width");
            // Fallback sizing call with 0 × 0 and false in place of the measured values.
            CombinedFeedUiUtil.adjustVideoImageSizes(mContext, convertedView, type, 0, 0, false, tablet);
        }
    }

    /**
     * Binds a timed question row in a fixed order. It reuses or creates the holder, styles the
     * row, clears leftovers, sets base data, and starts polling if needed. It then picks the timer
     * state, wires sharing, the thumbnail, video and audio, builds the answers, and finally
     * refreshes stale question data from the server.
     */
    private void bindInlineQuestion(View content, View convertedView, ImageHolder holder, int position) {
        InlineQuestionViewHolder viewHolder = (InlineQuestionViewHolder) convertedView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
        if (viewHolder == null) {
            viewHolder = new InlineQuestionViewHolder(convertedView);
            convertedView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);
        }

        // Rows carrying converted_view_custom_tag are left as styled and skip the default colors.
        if (convertedView.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null)
            applyColors(FeedItemType.InlineQuestion.ordinal(), viewHolder);

        // A recycled row may still show another question's play icon, player, content click
        // listener or progress bar, so those are hidden or cleared before this entry is bound.
        resetInlineQuestionViews(viewHolder);
        final InlineQuestionViewHolder finalViewHolder = viewHolder;

        // set base data
        CombinedFeedUtil.setBaseData(finalViewHolder, holder);

        // start polling
        if (handler == null && hasAliveQuestion()) {
            // A null handler means no polling loop is running. The first bound row that finds any
            // alive question in the list starts it, and later binds see the handler and skip this.
            startPolling();
        }

        // handle if question is dead
        if (!CombinedFeedUtil.isQuestionAlive(holder)) {
            // A dead question shows only the timed-out text. On phones the size is 10 dp in pixels
            // capped at 30; for example, density 3 gives 30 and density 4 gives 40, capped to 30.
            // Tablets use 20 dp in pixels.
            viewHolder.duration.setVisibility(View.VISIBLE);
            int textSize = 0;
            if (!OSUtil.isTablet())
                textSize = OSUtil.convertDPToPixels(10) >= 30 ? 30 : OSUtil.convertDPToPixels(10);
            else
                textSize = OSUtil.convertDPToPixels(20);
            finalViewHolder.duration.setTextSize(textSize);
            finalViewHolder.duration.setText(StringUtil.getTextFromKey("combined_feed_timed_out"));

        }
        // handle if user already answered
        else if (FeedPersistentUtil.getAnswerQuestionAnswered(episode.getId(), holder.getExtension("feed_entry_id")) != null) {
            // An answer stored for this episode and entry id hides the timer and bar, even while
            // the question is still running.
            finalViewHolder.duration.setVisibility(View.GONE);
            finalViewHolder.timeProgressBar.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(holder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT"))) {
            // show the timer while time is left
            long endTime = Long.valueOf(holder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT"));
            long currentTime = System.currentTimeMillis() / 1000;
            // Timer views are shown only while the end time is still ahead. Once it has passed,
            // the bar stays hidden from resetInlineQuestionViews.
            if (endTime - currentTime > 0) {
                finalViewHolder.duration.setVisibility(View.VISIBLE);
                finalViewHolder.timeProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // A question with no end time has no countdown, so both timer views are hidden.
            finalViewHolder.duration.setVisibility(View.GONE);
            finalViewHolder.timeProgressBar.setVisibility(View.GONE);
        }

        // share button
        final APFeedEntry entry = CombinedFeedUtil.createFeedEntry(holder);
        // The share button opens or closes the fragment's share strip for this entry.
        setupShareStrip(finalViewHolder.shareButton, entry);

        // thumbnail
        if (hasThumbnail(position)) {

            // The thumbnail's reported size decides the media area's dimensions before the image
            // loads.
            String imageThumbWidthStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
            String imageThumbHeightStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");

            adjustVideoImageSize(content, convertedView, position, FeedItemType.InlineQuestion.ordinal(), imageThumbWidthStr, imageThumbHeightStr, OSUtil.isTablet());
            showThumbnail(viewHolder);
            ImageHolder mediaThumbnailHolder = new ImageHolder(
                    holder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
            viewHolder.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), position + "");


            CombinedFeedUiUtil.loadImage(mContext, viewHolder.mediaThumbnail, mediaThumbnailHolder, new ThumbnailLoaderListener(viewHolder.mediaThumbnail,
                    false, true, holder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
        } else {
            hideThumbnail(viewHolder);
        }

        // video question
        if (CombinedFeedUtil.isVideoQuestion(holder)) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);

            // The video view is inflated from its stub only once per row and only on API 14 or
            // newer. Later binds reuse the inflated player.
            if (Build.VERSION.SDK_INT >= 14 && viewHolder.video == null && viewHolder.videoStub != null) {
                viewHolder.video = (InlineVideoPlayer) viewHolder.videoStub.inflate();
            }
            if (viewHolder.video != null) {

                viewHolder.video.setPlayIconView(viewHolder.playIcon);
                viewHolder.video.setQuestionTextView(viewHolder.bodyTextView);
                // The observer records this row's position into inlinePlayerData when playback
                // starts.
                InlinePlayerObserver observer = new InlinePlayerObserver(position);
                viewHolder.video.setObserver(observer);
                viewHolder.video.hideProgress();
                viewHolder.video.resetPlayer();
                viewHolder.video.setVideo(holder.getExtension("FEED_ENTRY_VIDEO"));

                // Tapping the content area is handled by the video player itself, which is
                // registered as the listener.
                viewHolder.contentContainer.setOnClickListener(viewHolder.video);
            } else {
                // Without an inline player, both the content area and the whole row open the full
                // item screen instead.
                viewHolder.contentContainer.setOnClickListener(new FeedItemClickListener(holder));
                convertedView.setOnClickListener(new FeedItemClickListener(holder));
            }
        }

        // audio question
        if (CombinedFeedUtil.isAudioQuestion(holder)) {
            // As with video, the audio player is inflated once from its stub and then reset and
            // pointed at the new URL on every bind.
            if (viewHolder.audioPlayer == null && viewHolder.audioStub != null) {
                viewHolder.audioPlayer = (AudioPlayerView) viewHolder.audioStub.inflate();
            }
            if (viewHolder.audioPlayer != null) {
                InlinePlayerObserver observer = new InlinePlayerObserver(position);
                finalViewHolder.audioPlayer.setObserver(observer);
                viewHolder.audioPlayer.resetPlayer();
                viewHolder.audioPlayer.setUrl(holder.getExtension("FEED_ENTRY_AUDIO"));
                viewHolder.audioPlayer.setVisibility(View.VISIBLE);
            }
        }


        // answers
        final ViewGroup answers = viewHolder.answersContainer;


        // Building the answers is posted to run after this bind returns rather than inline. It
        // uses the polling handler when one exists, and otherwise a new Handler on the current
        // thread's looper.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The answer UI is rebuilt from the holder's extensions, so answers written by
                // updateInlineQuestionAnswers show up on the next bind.
                CombinedFeedViewsUtil.setInlineQuestionUi(mContext, answers, holder, episode.getId(), false, timelineId);
            }
        };
        // the polling handler only exists while some question is still alive
        if (handler != null)
            handler.post(runnable);
        else
            new Handler().post(runnable);

        // refresh question if needed
        if (needsRefresh(holder)) {
            // Reloads only this one question. Its id is wrapped as a single-element list for the
            // fragment's loader, with null as the second argument.
            ArrayList<ImageHolder> list = new ArrayList<ImageHolder>();
            list.add(holder);
            feedView.loadInlineQuestions(StarsFeedHandler.createEntryIdToQuestionArray(list), null);
            // Stamps the refresh time in milliseconds so needsRefresh holds off for another 60
            // seconds. position indexes the same holder object passed in.
            getImageHolders().get(position).setExtension("INLINE_QUESTION_LAST_UPDATED", String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * The share strip is a single view looked up in the fragment's layout. Every bind overwrites
     * its data with this row's entry, and a tap on the row's button either shows the strip for
     * this entry or hides it if it is already open.
     */
    private void setupShareStrip(View layoutView, APFeedEntry entry) {
        ShareStrip shareStrip = (ShareStrip) feedView.getView().findViewById(OSUtil.getResourceId("share_strip_container"));
        shareStrip.setData(timelineId, episode, entry, shareEnabled);
        // A row without a share button still updates the strip's data but gets no listener.
        if (layoutView != null) {
            layoutView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!shareStrip.isOpen()) {
                        shareStrip.show(entry);
                    } else {
                        shareStrip.hide();
                    }
                }
            });
        }
    }

    /**
     * Hides the button of each network that is already connected and switches the prompt to the
     * other network. If both are connected, the Facebook check runs last, so its text wins. If
     * neither is, the text is left unchanged.
     */
    private void updateConnectButtons(ConnectViewHolder viewHolder) {
        if (TwitterUtil.isAuthenticated()) {
            viewHolder.twConnectButton.setVisibility(View.GONE);
            viewHolder.connectText.setText(StringUtil.getTextFromKey("connect_to_facebook"));
        } else
            viewHolder.twConnectButton.setVisibility(View.VISIBLE);

        BasicFBPermissions.getInstance();
        // The Facebook token is checked against the basic permission set.
        if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
            viewHolder.fbConnectButton.setVisibility(View.GONE);
            viewHolder.connectText.setText(StringUtil.getTextFromKey("connect_to_twitter"));
        } else
            viewHolder.fbConnectButton.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the connect row's three buttons. Each login button is disabled on tap and re-enabled
     * only by a cancel or error callback; success triggers onSocialConnected. Close hides the
     * whole prompt.
     */
    private void setConnectListeners(ConnectViewHolder viewHolder, final Context context) {
        connectViewHolder.fbConnectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                connectFacebook(connectViewHolder, context);
            }
        });

        connectViewHolder.twConnectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                connectTwitter(connectViewHolder, context);
                v.setEnabled(false);
            }
        });

        connectViewHolder.closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the flag makes getView return an empty view for the connect row from
                // now on. The fade below hides the current row right away.
                connectVisible = false;
                setViewVisible((View) v.getParent(), false);
            }
        });
    }

    /**
     * After a successful login it refreshes the button states, asks the fragment to reload,
     * rebinds the list, and reports the success. For Facebook it also notifies the activity, when
     * mContext is a CombinedFeedActivity, and fires the "facebook_login" challenge action for this
     * timeline.
     */
    private void onSocialConnected(ConnectViewHolder viewHolder, boolean isFacebook, Context context) {
        updateConnectButtons(viewHolder);
        feedView.refreshAfterLogin();
        notifyDataSetChanged();
        FeedAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, isFacebook ? "facebook" : "twitter", "feed", true);
        if (isFacebook) {
            if (mContext instanceof CombinedFeedActivity) {
                CombinedFeedActivity activity = (CombinedFeedActivity) mContext;
                activity.onFacebookConnected();
            }

            AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId).getArn(), "facebook_login", null, context, true);
        }
    }

    /**
     * Brings a recycled question row back to a neutral state. Every view is null-checked because
     * the players exist only once their stubs have been inflated.
     */
    private void resetInlineQuestionViews(InlineQuestionViewHolder viewHolder) {
        if (viewHolder.playIcon != null)
            viewHolder.playIcon.setVisibility(View.GONE);
        if (viewHolder.audioPlayer != null) {
            viewHolder.audioPlayer.setVisibility(View.GONE);
        }
        if (viewHolder.contentContainer != null)
            viewHolder.contentContainer.setOnClickListener(null);
        if (viewHolder.video != null) {
            viewHolder.video.setVisibility(View.GONE);
        }

        if (viewHolder.timeProgressBar != null)
            viewHolder.timeProgressBar.setVisibility(View.GONE);
    }

    /**
     * Opens the full item screen for a question entry. It passes the entry as JSON, the question
     * object built from the same holder, the timeline and the activity's challenge-mode flag.
     */
    private class FeedItemClickListener implements OnClickListener {
        ImageHolder holder;

        public FeedItemClickListener(ImageHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(
                    CombinedFeedUtil.createFeedEntry(holder)),
                    episode, CombinedFeedUtil.createFeedInlineQuestion(holder), 6, timelineId, ((CombinedFeedActivity)mContext).isChallengeMode());
        }
    }

    private void showThumbnail(ViewHolder viewHolder) {
        viewHolder.mediaThumbnail.setVisibility(View.VISIBLE);
        viewHolder.mediaThumbnailContainer.setVisibility(View.VISIBLE);
    }

    private boolean hasVideo(int position) {
        return getImageHolders().get(position).getExtension("FEED_ENTRY_VIDEO") != null;
    }

    /**
     * Only alive questions are refreshed, and only when the last refresh is more than 60000 ms
     * old. A missing INLINE_QUESTION_LAST_UPDATED counts as 0, so the first bind of an alive
     * question always refreshes.
     */
    private boolean needsRefresh(ImageHolder imageHolder) {
        if (CombinedFeedUtil.isQuestionAlive(imageHolder)) {
            long lastUpdated = imageHolder.getExtension("INLINE_QUESTION_LAST_UPDATED") != null ? Long.valueOf(imageHolder.getExtension("INLINE_QUESTION_LAST_UPDATED")) : 0;
            if (System.currentTimeMillis() - lastUpdated > 60000L)
                return true;
        }
        return false;
    }

    /**
     * A recycled row reuses the controller stored in its tag. A new controller is made only for a
     * row with no stored controller whose FEED_BANNER_KIND is the ad kind.
     */
    private void bindBanner(View convertedView, final ImageHolder holder) {

        // The controller is cached on the row under banner_controller_tag so a recycled banner row
        // keeps its loaded controller.
        APBannerViewController controller = (APBannerViewController) convertedView.getTag(OSUtil.getStringResourceIdentifier("banner_controller_tag"));
        if (controller == null) {
            if (APStarsBanner.BannerType.ad.toString().equals(holder.getExtension("FEED_BANNER_KIND"))) {
                // The replacement pattern comes from a string resource, and null is replaced by an
                // empty string before it reaches the controller.
                String adPattern = mContext.getString(OSUtil.getStringResourceIdentifier("combined_feed_banner_replacement_pattern"));

                if (adPattern == null) adPattern = "";

                controller = new APBannerViewController(mContext, (ViewGroup) convertedView,
                        null, null, holder.getUrl(), adPattern);

                convertedView.setTag(OSUtil.getStringResourceIdentifier("banner_controller_tag"), controller);
            }
        }
        // A row with no cached controller whose kind is not the ad kind is left unbound.
        if (controller == null)
            return;
        // The no-ad behaviour and the listener are set on every bind, so the listener always
        // captures the holder of the current row.
        controller.setNoAdBehaviour(APBannerViewController.NoAdBehaviour.ZeroSize);
        controller.setBannerListener(new APBannerListenerI() {
            @Override
            public void adLoaded() {
            }

            @Override
            public void adFailed() {
                // Removes this row's entry from the list, then rebinds the list.
                getImageHolders().remove(holder);
                notifyDataSetChanged();
            }
        });

        // Shows the banners after the no-ad behaviour and listener are in place.
        controller.displayBanners();
    }

    /**
     * Starts a Twitter login with mContext cast to Activity. Success runs onSocialConnected for
     * Twitter, cancel re-enables the button, and an error also reports a failed connection.
     */
    private void connectTwitter(ConnectViewHolder viewHolder, final Context context) {
        TwitterAuthenticationUtil.logIn((Activity) mContext, new TwitterAuthenticationUtil.TwitterLoginListener() {

            @Override
            public void onSuccess() {
                Log.d("CombinedFeedActivity", "Success Login to Twitter");
                onSocialConnected(connectViewHolder, false, context);
            }

            @Override
            public void onCancel() {
                viewHolder.twConnectButton.setEnabled(true);
            }

            @Override
            public void onError() {
                FeedAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, "twitter", "feed", false);
                viewHolder.twConnectButton.setEnabled(true);
            }
        });
    }

    private void hideThumbnail(ViewHolder viewHolder) {
        viewHolder.mediaThumbnail.setVisibility(View.GONE);
        viewHolder.mediaThumbnailContainer.setVisibility(View.GONE);
    }

    /**
     * A row has a thumbnail exactly when the FEED_ENTRY_IMAGE_THUMB extension is present, even if
     * it is empty.
     */
    private boolean hasThumbnail(int position) {
        if (getImageHolders().get(position).getExtension("FEED_ENTRY_IMAGE_THUMB") != null)
            return true;
        return false;
    }

    /**
     * Binds a broadcaster banner row. Its only behaviour is that tapping the row opens the item
     * screen for the entry, with no question and -1 as the type.
     */
    private void bindBroadcasterBanner(View content, View convertedView, final ImageHolder holder, final int position) {
        FeedViewHolder viewHolder = (FeedViewHolder) convertedView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
        if (viewHolder == null) {
            convertedView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);
            new ViewHolder(convertedView);
        }
        convertedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                APFeedEntry entry = CombinedFeedUtil.createFeedEntry(holder);
                FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(entry),
                        episode, null, -1 , timelineId, ((CombinedFeedActivity)mContext).isChallengeMode());
            }
        });

    }

    /**
     * Requests basic Facebook permissions with mContext cast to Activity. Success runs
     * onSocialConnected for Facebook, cancel re-enables the button, and an error logs the message,
     * re-enables the button and reports the failure.
     */
    private void connectFacebook(ConnectViewHolder viewHolder, final Context context) {
        FacebookUtil.updateTokenIfNeeded((Activity) mContext, APPermissionsType.Basic,
                new FBAuthoriziationListener() {

                    @Override
                    public void onSuccess() {
                        Log.d("CombinedFeedActivity", "Success Login to Facebook");
                        onSocialConnected(connectViewHolder, true, context);
                    }

                    @Override
                    public void onCancel() {
                        viewHolder.fbConnectButton.setEnabled(true);
                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.d("CombinedFeedActivity", "faild Login to Facebook "
                                + exception.getMessage());

                        viewHolder.fbConnectButton.setEnabled(true);
                        FeedAnalytics.sendConnectToSocialNetworksAnalytics(timelineId, "facebook", "feed", false);

                    }
                });
    }

    /**
     * The new Handler is bound to the calling thread's looper, so ticks run on the UI thread. The
     * first tick is posted at once and then reposts itself every second. Calling this while a loop
     * is running would start a second loop, which is why bindInlineQuestion checks that the
     * handler is null first.
     */
    private void startPolling() {
        handler = new Handler();
        polling = true;
        handler.post(pollRunnable);
    }

    /**
     * Binds a plain feed row. It sets base data, lays out an optional thumbnail and play icon, and
     * wires sharing. A tap handler is set that depends on the entry type, and welcome and end rows
     * have their decorations stripped.
     */
    private void bindFeedItem(View content, View convertedView, ImageHolder holder, int position) {
        FeedViewHolder viewHolder = (FeedViewHolder) convertedView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
        if (viewHolder == null) {
            convertedView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);


            viewHolder = new FeedViewHolder(convertedView);
        }

        // Rows carrying converted_view_custom_tag are left as styled and skip the default colors.
        if (convertedView.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null) {
            applyColors(FeedItemType.Feed.ordinal(), viewHolder);
        }

        CombinedFeedUtil.setBaseData(viewHolder, holder);

        // get type
        String type = holder.getExtension("feed_entry_type");

        // set thumbnail
        if (hasThumbnail(position)) {
            String widthStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
            String heightStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");

            adjustVideoImageSize(content, convertedView, position, FeedItemType.Feed.ordinal(), widthStr, heightStr, OSUtil.isTablet());
            // With a thumbnail, the body loses its right padding and minimum lines so the text
            // sits beside the image.
            viewHolder.bodyTextView.setPadding(viewHolder.bodyTextView.getPaddingLeft(), viewHolder.bodyTextView.getPaddingTop(), 0, viewHolder.bodyTextView.getPaddingBottom());
            viewHolder.bodyTextView.setMinLines(0);

            showThumbnail(viewHolder);
            ImageHolder mediaThumbnailHolder = new ImageHolder(
                    holder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
            viewHolder.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), position + "");


            CombinedFeedUiUtil.loadImage(mContext, viewHolder.mediaThumbnail, mediaThumbnailHolder,
                    new ThumbnailLoaderListener(viewHolder.mediaThumbnail, false, true, holder.getExtension("FEED_ENTRY_IMAGE_THUMB")));

            // The play icon marks thumbnails that have a FEED_ENTRY_VIDEO url.
            if (holder.getExtension("FEED_ENTRY_VIDEO") != null) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
            } else
                viewHolder.playIcon.setVisibility(View.GONE);
        } else {
            // Without a thumbnail, the body keeps at least three lines and 40 dp of right padding,
            // so the row keeps a steady height.
            viewHolder.bodyTextView.setMinLines(3);
            hideThumbnail(viewHolder);
            viewHolder.bodyTextView.setPadding(viewHolder.bodyTextView.getPaddingLeft(), viewHolder.bodyTextView.getPaddingTop(), OSUtil.convertDPToPixels(40), viewHolder.bodyTextView.getPaddingBottom());
        }

        // The share button is made visible on every bind because welcome and end rows hide it
        // further down.
        if (viewHolder.shareButton != null)
            viewHolder.shareButton.setVisibility(View.VISIBLE);
        setupShareStrip(viewHolder.shareButton, CombinedFeedUtil.createFeedEntry(holder));

        // Message and comment rows are never tappable and never show a thumbnail, even when one is
        // present. Their padding is set back to the no-thumbnail layout.
        if (APFeedEntry.EntryType.message.toString().equals(type) || "FEED_TYPE_COMMENT".equals(type)) {
            convertedView.setOnClickListener(null);
            hideThumbnail(viewHolder);
            viewHolder.bodyTextView.setPadding(viewHolder.bodyTextView.getPaddingLeft(), viewHolder.bodyTextView.getPaddingTop(), OSUtil.convertDPToPixels(40), viewHolder.bodyTextView.getPaddingBottom());
        } else if (!APFeedEntry.EntryType.message.toString().equals(type)
                && holder.getExtension("FEED_ENTRY_IMAGE_THUMB") != null) {

            // Only entries with a thumbnail are tappable. A link entry whose URL uses an internal
            // scheme is routed inside the app. Every other entry opens the item screen, passing 9
            // for video entries and -1 for all others.
            convertedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    APFeedEntry entry = CombinedFeedUtil.createFeedEntry(holder);

                    APLink link = entry.getLink();
                    if (APFeedEntry.EntryType.link.equals(entry.getType()) && null != link && UrlSchemeUtil.isUrlScheme(link.getUrl())) {
                        UrlSchemeUtil.handleInternalUrlScheme(mContext, link.getUrl());
                    } else {
                        int entryType = APFeedEntry.EntryType.video.equals(entry.getType()) ? 9 : -1;
                        FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(entry),
                                episode, null, entryType, timelineId, ((CombinedFeedActivity)mContext).isChallengeMode());
                    }
                }
            });
        } else {
            // Entries with no thumbnail get no tap handler, which clears any handler left on a
            // recycled row.
            convertedView.setOnClickListener(null);
        }


        // Welcome and end rows hide the time, play icon, title and share button. The user
        // thumbnail is made INVISIBLE so it keeps its space, and the body's top and right padding
        // go to 0.
        if (APFeedEntry.EntryType.welcome.toString().equals(type) || "FEED_TYPE_END".equals(type)) {
            viewHolder.creationTime.setVisibility(View.GONE);
            viewHolder.playIcon.setVisibility(View.GONE);
            viewHolder.titleContainer.setVisibility(View.GONE);
            viewHolder.userThumbnailContainer.setVisibility(View.INVISIBLE);

            if (viewHolder.shareButton != null)
                viewHolder.shareButton.setVisibility(View.GONE);

            viewHolder.bodyTextView.setPadding(viewHolder.bodyTextView.getPaddingLeft(), 0, 0, viewHolder.bodyTextView.getPaddingBottom());
        } else {
            // The title and user thumbnail are restored for every other type because a recycled
            // welcome row may have hidden them.
            viewHolder.titleContainer.setVisibility(View.VISIBLE);
            viewHolder.userThumbnailContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles a row by kind. It loads the icons and builds size-55 circle backgrounds, one
     * unpressed and one pressed. Plain feed and question rows take the main colors; Facebook,
     * Twitter and Instagram rows take the secondary colors. The holder must be the class that
     * matches type, or the casts throw. Other kinds only get their icons loaded.
     */
    protected void applyColors(int type, ViewHolder viewHolder) {
        CombinedFeedViewsUtil.loadIcons(viewHolder, tablet, timelineId);

        GradientDrawable grDrawableNoPressed = CombinedFeedViewsUtil
                .getCircleButtonsBackground(mContext, type, 55, true, false, timelineId);
        GradientDrawable grDrawablePressed = CombinedFeedViewsUtil
                .getCircleButtonsBackground(mContext, type, 55, true, true, timelineId);

        // type is used as an index into the enum, so it must be a valid FeedItemType ordinal; any
        // other value throws.
        FeedItemType feedItemType = FeedItemType.values()[type];

        switch (feedItemType) {
            // Plain feed rows use the main color for the header and media area and the text color
            // for name, body, links and time. The time is dimmed to half alpha.
            case Feed:
                ((FeedViewHolder) viewHolder).shareButton.setBackgroundDrawable(grDrawableNoPressed);
                ((FeedViewHolder) viewHolder).userThumbnailContainer.setBackgroundDrawable(grDrawablePressed);

                ((FeedViewHolder) viewHolder).topContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
                ((FeedViewHolder) viewHolder).mediaThumbnailContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));

                ((FeedViewHolder) viewHolder).nameTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((FeedViewHolder) viewHolder).bodyTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((FeedViewHolder) viewHolder).bodyTextView
                        .setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((FeedViewHolder) viewHolder).creationTime
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((FeedViewHolder) viewHolder).creationTime.setAlpha(0.5f);
                break;
            // The Facebook like and comment buttons both get the unpressed background, and the
            // user thumbnail gets the pressed one.
            case Facebook:
                ((FbViewHolder) viewHolder).doLikeContainer.setBackgroundDrawable(grDrawableNoPressed);
                ((FbViewHolder) viewHolder).userThumbnailContainer.setBackgroundDrawable(grDrawablePressed);
                ((FbViewHolder) viewHolder).doCommentContainer.setBackgroundDrawable(grDrawableNoPressed);

                ((FbViewHolder) viewHolder).topContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
                ((FbViewHolder) viewHolder).mediaThumbnailContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));

                ((FbViewHolder) viewHolder).nameTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((FbViewHolder) viewHolder).bodyTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((FbViewHolder) viewHolder).bodyTextView
                        .setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((FbViewHolder) viewHolder).creationTime
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((FbViewHolder) viewHolder).creationTime.setAlpha(0.5f);
                break;
            // For Twitter, only the retweet button and the user thumbnail get circle backgrounds.
            case Twitter:
                ((TwitterViewHolder) viewHolder).doRetweetContainer.setBackgroundDrawable(grDrawableNoPressed);
                ((TwitterViewHolder) viewHolder).userThumbnailContainer.setBackgroundDrawable(grDrawablePressed);

                ((TwitterViewHolder) viewHolder).topContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
                ((TwitterViewHolder) viewHolder).mediaThumbnailContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));

                ((TwitterViewHolder) viewHolder).nameTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((TwitterViewHolder) viewHolder).bodyTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((TwitterViewHolder) viewHolder).bodyTextView
                        .setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((TwitterViewHolder) viewHolder).creationTime
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((TwitterViewHolder) viewHolder).creationTime.setAlpha(0.5f);
                break;
            // For Instagram, only the comment button and the user thumbnail get circle
            // backgrounds.
            case Instagram:
                ((InstagramViewHolder) viewHolder).doCommentContainer.setBackgroundDrawable(grDrawableNoPressed);
                ((InstagramViewHolder) viewHolder).userThumbnailContainer.setBackgroundDrawable(grDrawablePressed);

                ((InstagramViewHolder) viewHolder).topContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));
                ((InstagramViewHolder) viewHolder).mediaThumbnailContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_color, timelineId));

                ((InstagramViewHolder) viewHolder).nameTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((InstagramViewHolder) viewHolder).bodyTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((InstagramViewHolder) viewHolder).bodyTextView
                        .setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((InstagramViewHolder) viewHolder).creationTime
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.secondary_text_color, timelineId));
                ((InstagramViewHolder) viewHolder).creationTime.setAlpha(0.5f);
                break;
            // Question rows use the main color scheme, but the body text is fixed to white. The
            // answers container's parent is filled with the main color as well.
            case InlineQuestion:
                ((InlineQuestionViewHolder) viewHolder).shareButton.setBackgroundDrawable(grDrawableNoPressed);
                ((FeedViewHolder) viewHolder).userThumbnailContainer.setBackgroundDrawable(grDrawablePressed);

                ((InlineQuestionViewHolder) viewHolder).topContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
                ((InlineQuestionViewHolder) viewHolder).mediaThumbnailContainer
                        .setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));

                ((InlineQuestionViewHolder) viewHolder).nameTextView
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((InlineQuestionViewHolder) viewHolder).bodyTextView
                        .setTextColor(Color.WHITE);
                ((InlineQuestionViewHolder) viewHolder).bodyTextView
                        .setLinkTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((InlineQuestionViewHolder) viewHolder).creationTime
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((InlineQuestionViewHolder) viewHolder).duration
                        .setTextColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.text_color, timelineId));
                ((View) ((InlineQuestionViewHolder) viewHolder).answersContainer.getParent()).setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(mContext, CombinedFeedCustomizationUtil.CustomizationArea.main_color, timelineId));
                ((InlineQuestionViewHolder) viewHolder).creationTime.setAlpha(0.5f);
                break;
            default:
                break;
        }
    }


    /**
     * bind a twitter item
     */
    private void bindTwitterItem(View content, View convertedView, ImageHolder holder, final int position) {
        // Binds a tweet row. It sets base data and colors, decides whether the tweet counts as
        // retweeted, wires the retweet button only when it does not, loads an optional thumbnail
        // that opens as an image, and makes the row open the item screen for a result.
        TwitterViewHolder viewHolder = (TwitterViewHolder) convertedView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
        if (viewHolder == null) {
            convertedView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);

            viewHolder = new TwitterViewHolder(convertedView);
        }

        // set base data
        CombinedFeedUtil.setBaseData(viewHolder, holder);

        if (convertedView.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null)
            applyColors(FeedItemType.Twitter.ordinal(), viewHolder);

        ((ViewGroup) viewHolder.retweets.getParent()).setVisibility(View.GONE);

        // A holder marked USER_RETWEET adds one to retweet_count the first time its id is seen,
        // for example "5" becomes "6", and the id is then recorded. An id recorded by a successful
        // retweet click also counts as retweeted on later binds.
        boolean retweeted = false;
        if ("true".equals(holder.getExtension("USER_RETWEET"))) {
            if (!retweetedEntryIds.contains(holder.getExtension("feed_entry_id"))) {
                int retweetCount = Integer.valueOf(holder.getExtension("retweet_count"));
                holder.setExtension("retweet_count", (retweetCount + 1) + "");
                retweetedEntryIds.add(holder.getExtension("feed_entry_id"));
            }
            retweeted = true;
        } else {
            if (retweetedEntryIds.contains(holder.getExtension("feed_entry_id")))
                retweeted = true;
        }
        // The icon shows the retweeted state every time, while the listener below is the only
        // thing that lets the user retweet.
        CombinedFeedViewsUtil.updateRetweetIconUI(mContext, retweeted, viewHolder.retweetIcon, timelineId);

        // Already retweeted tweets get no listener, which also clears the listener on a recycled
        // row.
        if (!retweeted)
            viewHolder.doRetweetContainer.setOnClickListener(new RetweetClickListener(mContext, holder.getExtension("feed_entry_id"), position));
        else
            viewHolder.doRetweetContainer.setOnClickListener(null);


        // set an thumbnail if exists
        if (hasThumbnail(position)) {
            String widthStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
            String heightStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");
            // Tweets always pass false for the tablet flag when sizing media.
            adjustVideoImageSize(content, convertedView, position, FeedItemType.Twitter.ordinal(), widthStr, heightStr, false);
            showThumbnail(viewHolder);
            ImageHolder mediaThumbnailHolder = new ImageHolder(
                    holder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
            viewHolder.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), position + "");

            // The thumbnail is loaded with a new ImageLoader on each bind, reported to the
            // thumbnail listener.
            ImageLoader imageLoader = new ImageLoader(mediaThumbnailHolder, new ThumbnailLoaderListener(viewHolder.mediaThumbnail,
                    false, true, holder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
            imageLoader.loadImages();

            // Tapping the image opens the item screen for an image entry that uses the thumbnail
            // URL as both image URLs and the tweet's MESSAGE as its text.
            viewHolder.mediaThumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    APFeedEntry entry = new APFeedEntry();
                    entry.setType(APFeedEntry.EntryType.image.toString());
                    entry.setImage(new EntryImage(holder.getExtension("FEED_ENTRY_IMAGE_THUMB"),
                            holder.getExtension("FEED_ENTRY_IMAGE_THUMB")));

                    entry.setText(holder.getExtension("MESSAGE"));

                    FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(
                            entry),
                            episode, null,-1, timelineId, ((CombinedFeedActivity)mContext).isChallengeMode());
                }
            });
        } else {
            hideThumbnail(viewHolder);
        }

        // Launch FeedItemActivity on convertedView click
        convertedView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FeedItemActivity.launchFeedItemActivityForResult(mContext, holder, episode, timelineId, ((CombinedFeedActivity)mContext).isChallengeMode());
            }
        });
    }

    /**
     * True as soon as any holder in the list is an alive question. The poll loop and
     * bindInlineQuestion use it to decide whether polling should run.
     */
    private boolean hasAliveQuestion() {
        for (ImageHolder holder : getImageHolders()) {
            if (CombinedFeedUtil.isQuestionAlive(holder)) return true;
        }
        return false;
    }

    /**
     * bind a facebook item
     */
    private void bindFacebookItem(View content, View convertedView, ImageHolder holder, int position) {
        // The like state is read before binding and captured by LikeClickListener, so a tap
        // toggles away from the state shown at bind time.
        boolean isUserLikes = "true".equals(holder.getExtension("USER_LIKES"));
        FbViewHolder viewHolder = (FbViewHolder) convertedView
                .getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));

        // the holder is always rebuilt, a recycled one is not reused
        viewHolder = new FbViewHolder(convertedView);

        // The entry type and post id are stored on the row view for code that reads these tags
        // later.
        convertedView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);
        convertedView.setTag(OSUtil.getStringResourceIdentifier("feed_entry_type_tag"), holder.getExtension("feed_entry_type"));
        convertedView.setTag(OSUtil.getStringResourceIdentifier("post_id"), holder.getExtension("POST_ID"));


        // set base data
        CombinedFeedUtil.setBaseData(viewHolder, holder);

        // The thumbnail starts hidden, and only the image branch below shows it again.
        hideThumbnail(viewHolder);
        if (convertedView.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null)
            applyColors(FeedItemType.Facebook.ordinal(), viewHolder);

        // The body is limited to six lines, and the read-more label appears once the bound text
        // reaches 400 characters.
        viewHolder.bodyTextView.setMaxLines(6);
        if (viewHolder.bodyTextView.getText().length() >= 400) {
            viewHolder.readMoreText.setVisibility(View.VISIBLE);
        } else
            viewHolder.readMoreText.setVisibility(View.GONE);

        ((ViewGroup) viewHolder.likes.getParent()).setVisibility(View.GONE);
        // The comment label is COMMENT_COUNT followed by the localized word, for example "3
        // comments".
        viewHolder.comments.setText(holder.getExtension("COMMENT_COUNT") + " " + StringUtil.getTextFromKey("comments"));

        // Media handling needs either a Facebook media id or an object type.
        String pid = CombinedFeedUtil.getFBMediaId(holder);
        // Links and videos have no inline thumbnail; tapping their body text opens MEDIA_SRC in
        // the browser. Image posts with a thumbnail show it instead.
        if (pid != null || holder.getExtension("FB_OBJECT_TYPE") != null) {
            if (CombinedFeedUtil.isFBLink(holder) || CombinedFeedUtil.isFBVideo(holder)) {
                hideThumbnail(viewHolder);
                viewHolder.bodyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OSUtil.launchBrowser(mContext, holder.getExtension("MEDIA_SRC"));
                    }
                });
            } else if (hasThumbnail(position)) {

                // An image post with no message text shows only the image.
                if (StringUtil.isEmpty(holder.getExtension("MESSAGE"))) {
                    viewHolder.bodyTextView.setVisibility(View.GONE);
                }

                String widthStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
                String heightStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");

                adjustVideoImageSize(content, convertedView, position, FeedItemType.Facebook.ordinal(), widthStr, heightStr, false);

                showThumbnail(viewHolder);
                viewHolder.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), position + "");
                // The image is loaded by the Facebook media id rather than by the thumbnail URL.
                CombinedFeedUtil.loadFBImage(pid, viewHolder.mediaThumbnail);

                viewHolder.mediaThumbnail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When MEDIA_SRC is set, the image opens in the browser. Otherwise the
                        // item screen opens with a larger variant of the image.
                        if (holder.getExtension("MEDIA_SRC") != null) {
                            OSUtil.launchBrowser(mContext, holder.getExtension("MEDIA_SRC"));
                        } else {
                            APFeedEntry entry = new APFeedEntry();
                            entry.setType(APFeedEntry.EntryType.image.toString());
                            String thumb = holder.getExtension("FEED_ENTRY_IMAGE_THUMB");
                            // replaceAll takes a regex, so the dot matches any character. For
                            // example "abc_s.jpg" becomes "abc_n.jpg" for the full-size URL, while
                            // the small URL stays the thumbnail.
                            thumb = thumb.replaceAll("_s.jpg", "_n.jpg");
                            entry.setImage(new EntryImage(holder.getExtension("FEED_ENTRY_IMAGE_THUMB"), thumb));
                            entry.setText(holder.getExtension("MESSAGE"));

                            FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(
                                    entry),
                                    episode, null, -1, timelineId, ((CombinedFeedActivity)mContext).isChallengeMode(), false, pid);
                        }
                    }
                });
            }
        }

        // Rows that are not links or videos clear the body listener a recycled link row may have
        // left behind.
        if (!CombinedFeedUtil.isFBLink(holder) && !CombinedFeedUtil.isFBVideo(holder)) {
            viewHolder.bodyTextView.setOnClickListener(null);
        }

        // set user like icon
        CombinedFeedViewsUtil.setLikeIcon(mContext, viewHolder.likeIcon, isUserLikes, tablet, timelineId);
        // The post id is stored on the like button because LikeClickListener reads it back from
        // the clicked view's tag.
        viewHolder.doLikeContainer.setTag(holder.getExtension("POST_ID"));
        viewHolder.doLikeContainer.setOnClickListener(new LikeClickListener(mContext,
                isUserLikes, position));

        // Opening comments looks up the post in fbPosts by POST_POSITION and passes it as JSON, so
        // this extension must hold a valid index into that list.
        viewHolder.doCommentContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FeedItemActivity
                        .launchFeedItemActivityForResult(
                                mContext,
                                null,
                                null,
                                new Gson().toJson(fbPosts.get(Integer.valueOf(holder
                                        .getExtension("POST_POSITION")))),
                                episode, 1, true, timelineId, ((CombinedFeedActivity)mContext).isChallengeMode(), false, null);
            }
        });

        // The row tap uses POST_POSITION when it is present and otherwise falls back to the
        // adapter position as the index into fbPosts.
        int postPosition = holder.getExtension("POST_POSITION") != null ? Integer.valueOf(holder
                .getExtension("POST_POSITION")) : position;
        convertedView.setOnClickListener(new PostEntryClickListener(mContext, fbPosts, episode, postPosition, timelineId));
    }

    /**
     * Binds an Instagram row. The comment button is hidden and an optional thumbnail is shown. The
     * thumbnail either plays the video full screen or opens the image screen.
     */
    private void bindInstagramItem(View content, View convertedView, ImageHolder holder, final int position) {

        InstagramViewHolder viewHolder = (InstagramViewHolder) convertedView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
        if (viewHolder == null) {
            viewHolder = new InstagramViewHolder(convertedView);
            convertedView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);
        }

        // set base data
        CombinedFeedUtil.setBaseData(viewHolder, holder);

        if (convertedView.getTag(OSUtil.getStringResourceIdentifier("converted_view_custom_tag")) == null)
            applyColors(FeedItemType.Instagram.ordinal(), viewHolder);

        // Instagram rows never show the comment button.
        viewHolder.doCommentContainer.setVisibility(View.GONE);

        // thumbnail
        if (hasThumbnail(position)) {
            String widthStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH");
            String heightStr = holder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT");

            adjustVideoImageSize(content, convertedView, position, FeedItemType.Instagram.ordinal(), widthStr, heightStr, false);
            showThumbnail(viewHolder);
            ImageHolder mediaThumbnailHolder = new ImageHolder(
                    holder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
            viewHolder.mediaThumbnail.setTag(OSUtil.getStringResourceIdentifier("converteg_manipulate_image_tag"), position + "");

            ImageLoader imageLoader = new ImageLoader(mediaThumbnailHolder, new ThumbnailLoaderListener(viewHolder.mediaThumbnail,
                    false, true, holder.getExtension("FEED_ENTRY_IMAGE_THUMB")));
            imageLoader.loadImages();

            // For a video, tapping the thumbnail creates a player for the FEED_ENTRY_VIDEO url
            // with fixed title and description strings and plays it full screen, with no request
            // code.
            if (hasVideo(position)) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.mediaThumbnail.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InstagramViewHolder clickedViewHolder = (InstagramViewHolder) convertedView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
                        String videoUrl = holder.getExtension("FEED_ENTRY_VIDEO");
                        APURLPlayable aPURLPlayable = new APURLPlayable(videoUrl, "Instagram Video Name", "Instagram Video Description");
                        PlayersManager.getInstance().createPlayer(aPURLPlayable, mContext).playInFullscreen(null, PlayerContract.NO_REQUEST_CODE, mContext);
                    }
                });
            } else {
                // For an image, the play icon is INVISIBLE so the layout keeps its space. Tapping
                // opens the image screen with the thumbnail URL and MESSAGE.
                viewHolder.playIcon.setVisibility(View.INVISIBLE);
                viewHolder.mediaThumbnail.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        APFeedEntry entry = new APFeedEntry();
                        entry.setType(APFeedEntry.EntryType.image.toString());
                        entry.setImage(new EntryImage(holder.getExtension("FEED_ENTRY_IMAGE_THUMB"),
                                holder.getExtension("FEED_ENTRY_IMAGE_THUMB")));

                        entry.setText(holder.getExtension("MESSAGE"));

                        FeedItemActivity.launchFeedItemActivity(mContext, new Gson().toJson(
                                entry),
                                episode, null, -1, timelineId, ((CombinedFeedActivity)mContext).isChallengeMode());
                    }
                });
            }
        } else {
            hideThumbnail(viewHolder);
        }
    }

    /**
     * Stops polling in three steps: it clears the flag, removes any queued tick and drops the
     * handler, so the next bind of an alive question can start a fresh loop. It then rebinds the
     * list so timers show their final state.
     */
    public void stopPolling() {
        polling = false;
        if (handler != null)
            handler.removeCallbacks(pollRunnable);
        handler = null;
        notifyDataSetChanged();
    }

    /**
     * Showing is immediate, with no animation. Hiding fades from full to zero opacity over 500 ms
     * and holds the end state, after which the listener sets the view to GONE and rebinds the
     * list.
     */
    public void setViewVisible(View view, boolean isVisible) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        if (isVisible) {
            view.setVisibility(View.VISIBLE);

        } else {
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new FadeAnimationListener(view, isVisible));
            view.setAnimation(animation);
            view.startAnimation(animation);

        }


    }

    /**
     * When the fade ends it applies the final visibility and rebinds. For the connect row,
     * connectVisible is then false, so getView returns an empty view.
     */
    private class FadeAnimationListener implements AnimationListener {
        View view;
        boolean visible;

        public FadeAnimationListener(View view, boolean visible) {
            this.view = view;
            this.visible = visible;
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {
        }


    }

    /**
     * Must be set before plain-feed or question rows are bound, since their binding goes through
     * the fragment.
     */
    public void setFeedView(CombinedFeedFragment feedView) {
        this.feedView = feedView;
    }

    /**
     * Runs a retweet request for one tweet id. Exceptions and a false result are ignored. On
     * success it updates the holder at the stored position, the shared id list and the icon, then
     * reports it.
     */
    public class RetweetClickListener implements OnClickListener {
        int position;
        String tweetId;

        RetweetClickListener(Context context, String tweetId, int position) {
            this.tweetId = tweetId;
            this.position = position;
        }

        @Override
        public void onClick(final View retweetView) {
            Log.d(TAG, "RetweetOnClickListener, tweetId: " + tweetId + ", position: " + position);
            TwitterRetweetAsyncTask twitterRetweetAsyncTask = new TwitterRetweetAsyncTask(tweetId,
                    new AsyncTaskListener() {
                        @Override
                        public void handleException(Exception e) {
                        }

                        @Override
                        public void onTaskStart() {
                        }

                        @Override
                        public void onTaskComplete(Object result) {
                            // The task's result is cast to Boolean, so it must deliver one.
                            onRetweetResult((Boolean) result);
                        }

                        public void onRetweetResult(Boolean result) {
                            if (result) {
                                // The icon is looked up inside the clicked retweet container, so
                                // only the tapped row changes right away.
                                ImageView retweetIcon = (ImageView) retweetView.findViewById(OSUtil.getResourceId("retweet_icon"));
                                // Adding the id makes later binds treat the tweet as retweeted
                                // without bumping the count a second time. USER_RETWEET is set
                                // below for the same reason.
                                retweetedEntryIds.add(tweetId);

                                int retweetCount = Integer.valueOf(getImageHolders().get(position).getExtension("retweet_count"));
                                getImageHolders().get(position).setExtension("retweet_count", (retweetCount + 1) + "");
                                getImageHolders().get(position).setExtension("USER_RETWEET", "true");

                                CombinedFeedViewsUtil.updateRetweetIconUI(mContext, true, retweetIcon, timelineId);
                                // The analytics call includes the episode's hashtags as a string.
                                FeedAnalytics.sendRetweetAnalytics(timelineId, tweetId, getImageHolders().get(position).getExtension("MESSAGE"), episode.getHashtags().toString());

                                // In challenge mode a successful retweet fires the
                                // "twitter_retweet" challenge action; otherwise it shows a toast.
                                // mContext must implement ChallengeModeI.
                                if (((ChallengeModeI)mContext).isChallengeMode()) {
                                    AchievementCenterInterface.fireChallengeAction(FeedUtil.getTimeline(timelineId)
                                            .getArn(), "twitter_retweet", null, mContext, true);

                                }else{
                                    Toaster.makeLightToast(mContext, StringUtil.getTextFromKey("retweeted"));
                                }
                            }
                        }
                    });
            twitterRetweetAsyncTask.execute(TwitterRetweetAsyncTask.RetweetAction.Retweet);
        }
    }

    /**
     * Likes or unlikes one Facebook post. liked is the state when the row was bound and decides
     * the request's direction. On success the local counts are flipped to match.
     */
    public class LikeClickListener implements OnClickListener {
        private boolean liked;
        private int index;
        Context context;

        public LikeClickListener(Context context, boolean liked, int index) {
            this.context = context;
            this.liked = liked;
            this.index = index;
        }

        /**
         * Mirrors a confirmed like change locally. LIKE_COUNT goes up or down by one when present;
         * for example "7" becomes "8" on a like. USER_LIKES is updated, the FBPost at
         * POST_POSITION gets the same change, and the list is rebound.
         */
        private void applyLikeChange(int position, boolean isLiked) {
            if (!StringUtil.isEmpty(getImageHolders().get(position).getExtension("LIKE_COUNT"))) {
                int numOfLikes = Integer.parseInt(getImageHolders().get(position).getExtension("LIKE_COUNT"));
                Log.d(TAG, "numOfLikes " + numOfLikes);
                String newText = isLiked ? Integer.toString(++numOfLikes) : Integer
                        .toString(--numOfLikes);

                getImageHolders().get(position).setExtension("LIKE_COUNT", newText);
            }
            getImageHolders().get(position).setExtension("USER_LIKES",
                    Boolean.toString(isLiked));
            // POST_POSITION must be present and numeric here, since both lookups parse it as an
            // index into fbPosts.
            int postPosition = Integer.valueOf(getImageHolders().get(position)
                    .getExtension("POST_POSITION"));
            FBPost post = fbPosts.get(Integer.valueOf(getImageHolders().get(position)
                    .getExtension("POST_POSITION")));
            post.setIsUserLike(isLiked);
            post.setLikeNumber(isLiked ? post.getLikeNumber() + 1
                    : post.getLikeNumber() - 1);

            notifyDataSetChanged();

        }

        @Override
        public void onClick(View v) {
            // The post id comes from the tag set on the like container in bindFacebookItem.
            final String postId = (String) v.getTag();
            FeedAnalytics.sendLikePostAnalytics(timelineId, postId, getImageHolders().get(index).getExtension("MESSAGE"));
            // The bound state is passed last, so the helper knows whether to like or unlike.
            FacebookUtil.createLike((Activity) mContext, APPermissionsType.Feed, postId,
                    new AsyncTaskListener() {
                        @Override
                        public void handleException(Exception e) {
                            Log.d(TAG, "failed to do likeRequest " + e.getMessage());
                        }

                        @Override
                        public void onTaskStart() {
                        }

                        @Override
                        public void onTaskComplete(Object result) {
                            onLikeResult((Boolean) result);
                        }

                        public void onLikeResult(Boolean result) {
                            if (result) {
                                Log.d(TAG, "onTaskComplete likeRequest " + result);
                                applyLikeChange(index, !liked);
                                // Only a new like, not an unlike, fires the "facebook_like"
                                // challenge action or shows the toast.
                                if (!liked) {
                                    if (((ChallengeModeI)mContext).isChallengeMode()) {
                                        AchievementCenterInterface.fireChallengeAction(FeedUtil
                                                .getTimeline(timelineId).getArn(),
                                                "facebook_like", null,
                                                context, true);

                                    }else{
                                        Toaster.makeLightToast(mContext, StringUtil.getTextFromKey("liked"));
                                    }
                                }
                            }
                        }
                    }, liked);
        }
    }

    /**
     * Copies the comment count, like count and user-like flag from a refreshed post onto the first
     * holder with the same POST_ID. A post with no comment list or no likes model writes "0". The
     * list is not rebound here.
     */
    public void updateFbPostCounts(FBPost post) {
        for (int i = 0; i < getImageHolders().size(); i++) {
            if (post.getId().equals(getImageHolders().get(i).getExtension("POST_ID"))) {

                String commentsCount = post.getComments() == null ? "0" : (post.getComments().size() + "");
                getImageHolders().get(i).setExtension("COMMENT_COUNT", commentsCount);

                String likesCount = post.getFBModelLikes() == null ? "0" : (post.getLikeNumber() + "");
                getImageHolders().get(i).setExtension("LIKE_COUNT", likesCount);

                boolean userLikes = post.isUserLike();
                getImageHolders().get(i).setExtension("USER_LIKES", String.valueOf(userLikes));

                break;
            }
        }
    }

    /**
     * For each holder, the first question whose id matches INLINE_QUESTION_ID has its answers
     * stored as JSON. Holders with no match keep their old answers, and the list is not rebound
     * here.
     */
    public void updateInlineQuestionAnswers(List<APInlineQuestion> questions) {
        for (int i = 0; i < getImageHolders().size(); i++) {
            for (APInlineQuestion question : questions) {
                if (question.getId().equals(getImageHolders().get(i).getExtension("INLINE_QUESTION_ID"))) {
                    getImageHolders().get(i).setExtension("INLINE_QUESTION_ANSWERS", new Gson().toJson(question.getAnswers()));
                    break;
                }
            }
        }
    }

    /**
     * Takes effect on the next getView of the connect row.
     */
    public void setConnectVisible(boolean visible) {
        this.connectVisible = visible;
    }

    public InlinePlayerData getInlinePlayerData() {
        return inlinePlayerData;
    }

    public void setFbPosts(List<FBPost> fbPosts) {
        this.fbPosts = fbPosts;
    }

    public AnswerScoreStore getQuestionScores() {
        return questionScores;
    }

    /**
     * Item ids are just positions, so they shift whenever holders are removed, as when an ad
     * banner fails.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps feed_entry_type to a view type. Any missing or unknown type falls back to the plain
     * feed kind.
     */
    @Override
    public int getItemViewType(int position) {
        if ("FEED_TYPE_CONNECT".equals(
                getImageHolders().get(position).getExtension("feed_entry_type")))
            return FeedItemType.Connect.ordinal();
        else if ("FEED_TYPE_POST"
                .equals(getImageHolders().get(position).getExtension("feed_entry_type")))
            return FeedItemType.Facebook.ordinal();
        else if ("FEED_TYPE_TWEET".equals(
                getImageHolders().get(position).getExtension("feed_entry_type")))
            return FeedItemType.Twitter.ordinal();
        else if ("feed_type_instagram_media"
                .equals(getImageHolders().get(position).getExtension("feed_entry_type")))
            return FeedItemType.Instagram.ordinal();
        else if ("widgets_question"
                .equals(getImageHolders().get(position).getExtension("feed_entry_type")))
            return FeedItemType.InlineQuestion.ordinal();
        else if ("banner"
                .equals(getImageHolders().get(position).getExtension("feed_entry_type")))
            return FeedItemType.adBanner.ordinal();
        else if ("broadcasterBanner"
                .equals(getImageHolders().get(position).getExtension("feed_entry_type")))
            return FeedItemType.broadcasterBanner.ordinal();
        else
            return FeedItemType.Feed.ordinal();
    }

    /**
     * Builds each row by kind. The connect row is inflated here directly. Every other kind sets
     * mIdMapper and then calls super.getView before its bind method. The parent must be a ListView
     * because it is kept for timer redraws.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        listView = (ListView) parent;
        int type = getItemViewType(position);

        final ImageHolder holder = getImageHolders().get(position);
        View contentView = null;


        if (type == FeedItemType.Connect.ordinal()) {
            // The connect row turns into an empty layout when both networks are connected or the
            // prompt was closed. && binds tighter than ||, so closing alone is enough.
            if (TwitterUtil.isAuthenticated() && FacebookUtil.isTokenValid(BasicFBPermissions.getInstance()) || !connectVisible)
                return new LinearLayout(mContext);

            // The connect row is inflated fresh each time rather than reusing convertView, and its
            // holder is then kept in connectViewHolder.
            contentView = inflater.inflate(
                    OSUtil.getLayoutResourceIdentifier("combined_feed_connect_title"), parent,
                    false);
            connectViewHolder = (ConnectViewHolder) contentView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
            if (connectViewHolder == null) {
                connectViewHolder = new ConnectViewHolder(contentView);
                contentView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), connectViewHolder);
            }

            updateConnectButtons(connectViewHolder);
            setConnectListeners(connectViewHolder, mContext);
        } else if (type == FeedItemType.Facebook.ordinal()) {
            // mIdMapper is set just before each super.getView call, so the base getView runs with
            // this kind's Mapper.
            mIdMapper = facebookMapper;
            contentView = super.getView(position, convertView, parent);
            // The bind methods take the recycled convertView as their content argument and the
            // view returned by the base adapter as the row to fill.
            bindFacebookItem(convertView, contentView, holder, position);

        } else if (type == FeedItemType.Twitter.ordinal()) {
            mIdMapper = twitterMapper;
            contentView = super.getView(position, convertView, parent);

            bindTwitterItem(convertView, contentView, holder, position);

        } else if (type == FeedItemType.Instagram.ordinal()) {
            mIdMapper = instagramMapper;
            contentView = super.getView(position, convertView, parent);

            bindInstagramItem(convertView, contentView, holder, position);

        } else if (type == FeedItemType.InlineQuestion.ordinal()) {
            mIdMapper = inlineQuestionMapper;
            contentView = super.getView(position, convertView, parent);

            bindInlineQuestion(convertView, contentView, holder, position);

        } else if (type == FeedItemType.adBanner.ordinal()) {
            mIdMapper = bannerMapper;
            contentView = super.getView(position, convertView, parent);

            // Banner binding works only on the returned row and the holder.
            bindBanner(contentView, holder);

        } else if (type == FeedItemType.broadcasterBanner.ordinal()) {
            mIdMapper = broadcasterBannerMapper;
            contentView = super.getView(position, convertView, parent);

            bindBroadcasterBanner(convertView, contentView, holder, position);

        } else {
            mIdMapper = feedMapper;
            contentView = super.getView(position, convertView, parent);

            bindFeedItem(convertView, contentView, holder, position);
        }
        return contentView;
    }

    /**
     * One view type per enum value, eight in all, which matches the ordinals getItemViewType
     * returns.
     */
    @Override
    public int getViewTypeCount() {
        return FeedItemType.values().length;
    }

    /**
     * Remembers which row's inline video or audio player started last, by writing the player and
     * this row index into the shared inlinePlayerData.
     */
    public class InlinePlayerObserver implements PlayerObserverI {
        int index = -1;

        public InlinePlayerObserver(int index) {
            this.index = index;
        }

        @Override
        public void onPlayerStarted(PlayersDataI player) {
            inlinePlayerData.player =  player;
            inlinePlayerData.index = index;
        }
    }

    /**
     * The ordinals serve as both the list view types and the index applyColors reads back, so
     * reordering or inserting values changes both mappings.
     */
    public enum FeedItemType {
        Feed,
        Facebook,
        Twitter,
        Instagram,
        InlineQuestion,
        Connect,
        adBanner,
        broadcasterBanner
    }
}
