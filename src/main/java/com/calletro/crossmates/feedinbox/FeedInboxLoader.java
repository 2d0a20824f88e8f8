/*
 * Shows one feed's conversation as a list: it reads entries from the local database, builds a
 * cursor adapter and hands it to the hosting fragment. It also pulls new entries from the server.
 * syncFromServer works out a "since" timestamp from the newest stored entry and the feed
 * registration time, then fetches entries. It stores them only when updateUI is true, and it
 * always ends by calling loadCursor. loadCursor queries in a background AsyncTask, keeps the
 * resulting cursor and passes a new FeedInboxAdapter to the fragment. The adapter picks a layout
 * per entry (user text, message, media, question), and its bindView resets each recycled row
 * before binding. Answering a question writes the answer and any feedback as new local entries,
 * reloads the list and schedules another reload three seconds later on the shared refreshTimer;
 * close() releases the timer, cursor and database handler.
 */
package com.calletro.crossmates.feedinbox;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.crossmates.activities.CrossmatesFullScreenImageActivity;
import com.calletro.crossmates.activities.CrossmatesVideoPlayer;
import com.calletro.crossmates.inbox.FeedDetailedInboxFragment;
import com.calletro.crossmates.interfaces.CrossmatesNextActivityI;
import com.calletro.crossmates.utils.CrossmatesTextUtil;
import com.calletro.crossmates.utils.CrossmatesUiUtil;
import com.calletro.crossmates.utils.CrossmatesUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.AnswerEntry;
import com.calletro.stars.commons.model.PromotionLink;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.database.APFeedDBHandler;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.model.FBProfilePic;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.CrossMatesFBPermissions;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FeedInboxLoader {

    /**
     * Suffixes appended to a question entry's id to build the ids of the locally created answer
     * entry and feedback entry.
     */
    protected static final String USER_ANSWER = "userAnswer";
    protected static final String ANSWER_FEEDBACK = "feedBack";
    /**
     * Resource name of the text view inside each inflated answer row; it is looked up both when
     * rows are built and when they are disabled.
     */
    public static final String ANSWER_TAG = "feed_question_answer_text";
    public static final String TAG = "CrossmatesFeedInboxLoader";
    /**
     * Stamped onto entries stored by this loader and passed on to sharing, video playback and the
     * full-screen image screen.
     */
    protected String timelineId;
    /**
     * Result of the most recent query; each load replaces it, and createAdapter and close() use
     * whatever it currently holds.
     */
    protected Cursor cursor;
    protected Context context;
    /**
     * Holds the single feed id given to the constructor; every lookup in this class reads index 0.
     */
    protected ArrayList<String> feedIds;
    protected Fragment fragment;
    /**
     * Shared handler used for queries and sync; storeUserAnswer and storeFeedback open and close
     * their own local handler instead.
     */
    protected APFeedDBHandler dbHandler;
    /**
     * Read once at construction; when true, newView loads the "_rtl" variant of every row layout.
     */
    protected boolean isRtl = AppData.isRTL();
    /**
     * Created lazily on the first answer and reused by later answers; close() cancels it so a
     * pending refresh cannot run afterwards.
     */
    private Timer refreshTimer;

    public FeedInboxLoader(Fragment fragment, String feedId, String newTimelineId) {
        // The fragment must already be attached, because context comes from getActivity(). Later
        // code casts it to Activity and CrossmatesNextActivityI.
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.feedIds = new ArrayList<String>();
        this.feedIds.add(feedId);
        this.dbHandler = APFeedDBHandler.init(context);
        this.timelineId = newTimelineId;
    }

    /**
     * Binds an incoming text message row: the feed thumbnail as avatar, time, text and an optional
     * promotion link.
     */
    private void bindMessageEntry(Context context, View view, final APFeedEntry entry, final APFeed feed) {

        view.setTag(entry);
        loadFeedThumbnail(view, entry, feed);

        TextView time = (TextView) view.findViewById(OSUtil.getResourceId("eventTime"));
        CrossmatesTextUtil.setCrossmatesTypeface(time, CrossmatesTextUtil.TextType.REGULAR);
        // Entry timestamps are stored in seconds, while formatTimestamp expects milliseconds,
        // hence the multiplication by 1000.
        time.setText(formatTimestamp(entry.getTimestamp() * 1000));

        TextView message = (TextView) view.findViewById(OSUtil.getResourceId("messageText"));
        CrossmatesTextUtil.setCrossmatesTypeface(message, CrossmatesTextUtil.TextType.MEDIUM);
        message.setVisibility(View.VISIBLE);
        message.setText(entry.getText());

        bindPromotionLink(view, entry);
    }

    /**
     * Rows are recycled across entry types, so bindView calls this first to clear text and hide
     * every optional piece. Each view is null-checked because the user, message, media and
     * question layouts do not all contain the same children.
     */
    private void resetViews(View view) {
        TextView time = (TextView) view.findViewById(OSUtil.getResourceId("eventTime"));
        if (time != null) {
            time.setText("");
        }

        TextView message = (TextView) view.findViewById(OSUtil.getResourceId("messageText"));
        if (message != null) {
            message.setText("");
        }

        View shareStrip = view.findViewById(OSUtil.getResourceId("share_strip"));
        if (shareStrip != null) {
            shareStrip.setVisibility(View.GONE);
        }

        ImageView playIcon = (ImageView) view.findViewById(OSUtil.getResourceId("feed_inbox_video_small_play_icon"));
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }

        ImageView zoomImage = (ImageView) view.findViewById(OSUtil.getResourceId("zoom_image"));
        if (zoomImage != null) {
            zoomImage.setVisibility(View.GONE);
        }

        TextView promotionLabel = (TextView) view.findViewById(OSUtil.getResourceId("messagePromotionLink"));
        if (promotionLabel != null) {
            promotionLabel.setVisibility(View.GONE);
        }

        ViewGroup answerContainer = (ViewGroup) view.findViewById(OSUtil.getResourceId("answers_container"));
        if (answerContainer != null && answerContainer.getChildCount() > 0) {
            // Removing old answer rows matters: bindQuestionEntry only inflates rows while the
            // container has fewer children than the entry has answers.
            answerContainer.removeAllViews();
        }
    }

    /**
     * The link is shown only when it has both a non-empty url and a non-empty label; otherwise it
     * stays hidden from resetViews.
     */
    private void bindPromotionLink(View view, final APFeedEntry entry) {
        PromotionLink promotionLink = entry.getPromotion_link();
        if (promotionLink != null && !StringUtil.isEmpty(promotionLink.getUrl()) && !StringUtil.isEmpty(promotionLink.getLabel())) {

            TextView promotionLabel = (TextView) view.findViewById(OSUtil.getResourceId("messagePromotionLink"));
            CrossmatesTextUtil.setCrossmatesTypeface(promotionLabel,
                    CrossmatesTextUtil.TextType.REGULAR);

            SpannableString content = new SpannableString(promotionLink.getLabel());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            promotionLabel.setText(content);
            promotionLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The url is read from the entry at click time, not captured when the row was
                    // bound.
                    OSUtil.launchBrowser(context, entry.getPromotion_link().getUrl());
                }
            });
            promotionLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the feed's thumbnail into the avatar view, using an empty path when the feed has no
     * image. Unlike loadFeedThumbnail, it needs a non-null feed.
     */
    private void loadFeedImage(View view, APFeedEntry entry, APFeed feed) {
        final ImageView image = (ImageView) view.findViewById(OSUtil.getResourceId("feedImage"));
        ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(feed.getImage() != null ? feed.getImage().getThumb() : ""), new ImageLoader.APImageListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object o) {
                showImages((ImageLoader.ImageHolder[]) o);
            }

            @Override
            public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

            }

            public void showImages(ImageLoader.ImageHolder[] result) {
                // Only the first holder is used, matching the single holder passed to the loader.
                ImageLoader.ImageHolder holder = result[0];
                image.setImageDrawable(holder.getDrawable());
            }

            @Override
            public void handleException(Exception e) {

            }
        });
        imageLoader.loadImages();
    }

    /**
     * Handles a tap on an answer in three steps. It logs the answer, saves it as a new local entry
     * and reloads the list. Then it locks every answer row in the tapped entry's view straight
     * away, without waiting for the reload.
     */
    private void onAnswerSelected(final View view, final AnswerEntry answer, final APFeedEntry entry) {

        //store analytics agent event
        Map<String, String> map = new HashMap<String, String>();
        map.put("event_id", entry.getId());//event Id
        map.put("answer", answer.getWording());//answer wording
        AnalyticsAgentUtil.logEvent("Stars - Question Answered", map);

        //store answer
        storeUserAnswer(entry, answer);

        // The listener runs only if the reload yields a cursor and the fragment update does not
        // throw. If the query fails or returns null, no feedback is stored and no refresh is
        // scheduled.
        loadCursorAsync(feedIds, new AsyncTaskListener<Boolean>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Boolean aBoolean) {
                onSaved(aBoolean);
            }

            @Override
            public void handleException(Exception e) {

            }

            // Feedback is stored only after the first reload, and the delayed second reload makes
            // it appear a few seconds after the user's own answer.
            public void onSaved(Boolean isSaved) {
                //save feedback
                if (!StringUtil.isEmpty(answer.getFeedback())) {
                    storeFeedback(entry, answer);
                }

                //refresh after 3 seconds
                if (refreshTimer == null) {
                    refreshTimer = new Timer();
                }
                // Each answer schedules a separate one-shot task on the same timer. Timer tasks
                // run on a background thread, so the reload is posted back to the UI thread, where
                // the AsyncTask in loadCursorAsync is started.
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadCursor(feedIds);
                            }
                        });
                    }
                }, 3000);
            }
        });

        // Clearing each row's listener and disabling it stops a second answer while the reload is
        // still pending. The cast assumes every answer row's root is a RelativeLayout.
        if (entry.getAnswers() != null) {
            ViewGroup container = (ViewGroup) view.findViewById(OSUtil.getResourceId("answers_container"));
            for (int i = 0; i < container.getChildCount(); i++) {
                RelativeLayout answersContainer = (RelativeLayout) container.getChildAt(i);
                answersContainer.setOnClickListener(null);

                TextView answerText = (TextView) answersContainer.findViewById(OSUtil.getResourceId(ANSWER_TAG));
                CrossmatesTextUtil.setCrossmatesTypeface(answerText, CrossmatesTextUtil.TextType.MEDIUM);

                disableAnswer(answerText, answersContainer);
            }
        }
    }

    private void walkAnswerViews(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
        }
    }

    /**
     * Two-step load: a profile request for "me/" at large size returns a picture model, and its
     * url is then fetched through ImageLoader into the given view.
     */
    private void loadUserPicture(final ImageView image) {
        APUserProfileRequest request = new APUserProfileRequest("me/", APUserProfileRequest.UserPictureSize.large, new AsyncTaskListener() {

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(final Object o) {
                onPictureLoaded((FBModel) o);
            }

            public void onPictureLoaded(FBModel resource) {
                // Assumes the request's result is a profile picture model, as the cast requires.
                FBProfilePic profilePic = (FBProfilePic) resource;
                ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(profilePic.getUrl()), new ImageLoader.APImageListener() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object o) {
                        showImages((ImageLoader.ImageHolder[]) o);
                    }

                    @Override
                    public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

                    }

                    public void showImages(ImageLoader.ImageHolder[] result) {
                        ImageLoader.ImageHolder holder = result[0];
                        image.setImageDrawable(holder.getDrawable());
                    }

                    @Override
                    public void handleException(Exception e) {

                    }
                });
                imageLoader.loadImages();
            }

            @Override
            public void handleException(Exception e) {
                // Failures are only logged, so the view keeps whatever image it already had.
                APLogger.debug(TAG, "failed to load user image : " + e.getLocalizedMessage());
            }

        });
        request.doQuery();
    }

    /**
     * Locks an answer row and shows it greyed, using the disabled-answer background and faded text
     * colors.
     */
    private void disableAnswer(TextView answerText, View container) {
        container.setEnabled(false);
        answerText.setBackgroundColor(context.getResources().getColor(OSUtil.getColorResourceIdentifier("crossmates_disabled_answer")));
        answerText.setTextColor(context.getResources().getColor(OSUtil.getColorResourceIdentifier("faded_black")));
    }

    /**
     * Shows the entry's image or video preview along with its share strip. A placeholder is set
     * first and then replaced by the loaded thumbnail. The entry's image object must be non-null
     * here.
     */
    private void bindPreviewImage(final APFeedEntry entry, final View view, final APFeed feed) {
        final ImageView previewImage = (ImageView) view.findViewById(OSUtil.getResourceId("previewImage"));
        // A non-zero identifier means a local placeholder drawable exists, and it takes priority
        // over the default one.
        if (OSUtil.getDrawableResourceIdentifier("local_crossmates_placeholder") != 0) {
            previewImage.setImageResource(OSUtil.getDrawableResourceIdentifier("local_crossmates_placeholder"));
        } else {
            previewImage.setImageResource(OSUtil.getDrawableResourceIdentifier("crossmates_placeholder"));
        }

        View shareStrip = view.findViewById(OSUtil.getResourceId("share_strip"));
        shareStrip.setVisibility(View.VISIBLE);

        //share fields
        CrossmatesUtil.handleShareStrip(context, shareStrip, entry, feed, timelineId);
        ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(entry.getImage().getThumb() != null ? entry.getImage().getThumb() : ""),
                new ImageLoader.APImageListener() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(final Object o) {
                        showImages((ImageLoader.ImageHolder[]) o);
                    }

                    @Override
                    public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

                    }

                    // The click handler is attached only once the thumbnail has loaded, so tapping
                    // the placeholder before then does nothing.
                    public void showImages(ImageLoader.ImageHolder[] result) {
                        ImageLoader.ImageHolder holder = result[0];
                        previewImage.setImageDrawable(holder.getDrawable());
                        if (APFeedEntry.EntryType.video.equals(entry.getType())) {
                            ImageView videoPlayIcon = (ImageView) view.findViewById(OSUtil.getResourceId("feed_inbox_video_small_play_icon"));
                            videoPlayIcon.setVisibility(View.VISIBLE);
                        }
                        previewImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Videos open in the player. Images open full screen, and the
                                // context must implement CrossmatesNextActivityI, which supplies
                                // the follow-up screen: getForthNextActivity on large and
                                // extra-large screens, getNextActivity otherwise.
                                if (APFeedEntry.EntryType.video.equals(entry.getType())) {
                                    CrossmatesVideoPlayer.playVideo(context, entry.getVideo(), feed, entry, timelineId);
                                } else {
                                    if (OSUtil.isXLargeScreen(context) || OSUtil.isLargeScreen(context)) {
                                        CrossmatesFullScreenImageActivity.launchActivity(context, feed, entry, ((CrossmatesNextActivityI) context).getForthNextActivity(), timelineId);
                                    } else {
                                        CrossmatesFullScreenImageActivity.launchActivity(context, feed, entry, ((CrossmatesNextActivityI) context).getNextActivity(), timelineId);
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void handleException(Exception e) {
                        APLogger.debug(TAG, "failed to preview image : " + e.getMessage());
                    }
                });
        imageLoader.loadImages();
    }

    /**
     * Records the chosen answer twice: on the question entry, so it renders as answered, and as a
     * new user-generated message entry in the same feed. The newest stored entry is read first so
     * the new entry can be ordered after it.
     */
    private void storeUserAnswer(APFeedEntry entry, AnswerEntry answer) {
        APFeedDBHandler dbHandler = APFeedDBHandler.init(context);
        String baseId = entry.getId();
        String feedId = feedIds.get(0);

        Cursor c = dbHandler.getLastEntryQuery(feedId);
        APFeedEntry lastEntry = APFeedEntry.getFeedEntryFromDBEntry(c);
        c.close();

        //update question entry to store the answer
        entry.setUserAnswer(answer);
        dbHandler.update(entry);

        //add user answer entry
        APFeedEntry userAnswerEntry = new APFeedEntry();
        // The id is derived from the question's id, giving one fixed answer entry id per question.
        userAnswerEntry.setId(baseId + USER_ANSWER);
        userAnswerEntry.setFeed_id(feedIds.get(0));
        userAnswerEntry.setFeed_ids(feedIds);
        userAnswerEntry.setTimeline_id(timelineId);
        entry.setTimeline_id(timelineId);
        userAnswerEntry.setType(APFeedEntry.EntryType.message);
        userAnswerEntry.setText(answer.getWording());

        // Timestamps are in seconds. If the newest stored entry lies in the future, the answer
        // goes one second after it; otherwise it gets the current time. With now = 1000, a last
        // entry at 1005 gives 1006, and one at 990 gives 1000.
        if (lastEntry.getTimestamp() > (System.currentTimeMillis() / 1000)) {
            userAnswerEntry.setTimestamp(lastEntry.getTimestamp() + 1);
        } else {
            userAnswerEntry.setTimestamp(System.currentTimeMillis() / 1000);
        }
        userAnswerEntry.setUserGenerated(true);
        dbHandler.insertQuery(userAnswerEntry);
        dbHandler.close();
    }

    /**
     * Expects milliseconds and compares against 86,400,000 ms. A timestamp in the future gives a
     * negative difference, so it also counts as within a day.
     */
    private boolean isWithinDay(long timestamp) {
        return System.currentTimeMillis() - timestamp < 24 * 60 * 60 * 1000;
    }

    private String formatTimestamp(long timestamp) {

        // if time < 24hours use recent format, else use impersonal format
        if (!isWithinDay(timestamp)) {
            // impersonal format
            return DateFormat.getDateTimeInstance(DateFormat.LONG,
                    DateFormat.SHORT,
                    CustomApplication.getApplicationLocale()).format(new Date(timestamp));
        } else {
            // recent format
            return StringUtil.parseDateTime(new Date(timestamp), false);
        }
    }

    /**
     * Binds an incoming image or video row. For videos, the play icon is already made visible by
     * bindView and is shown again in bindPreviewImage after the thumbnail loads.
     */
    private void bindMediaEntry(Context context, View view, final APFeedEntry entry, final APFeed feed) {
        view.setTag(entry);
        loadFeedImage(view, entry, feed);

        TextView time = (TextView) view.findViewById(OSUtil.getResourceId("eventTime"));
        time.setText(formatTimestamp(entry.getTimestamp() * 1000));
        CrossmatesTextUtil.setCrossmatesTypeface(time, CrossmatesTextUtil.TextType.REGULAR);

        TextView message = (TextView) view.findViewById(OSUtil.getResourceId("messageText"));
        message.setVisibility(View.VISIBLE);
        message.setText(entry.getText());
        CrossmatesTextUtil.setCrossmatesTypeface(message, CrossmatesTextUtil.TextType.MEDIUM);

        bindPromotionLink(view, entry);

        ImageView previewImage = (ImageView) view.findViewById(OSUtil.getResourceId("previewImage"));
        previewImage.setVisibility(View.VISIBLE);
        // Only images get the zoom hint; videos show the play icon instead.
        if (entry.getType().equals(APFeedEntry.EntryType.image)) {
            view.findViewById(OSUtil.getResourceId("zoom_image")).setVisibility(View.VISIBLE);
        }
        bindPreviewImage(entry, view, feed);
    }

    /**
     * Uses the Facebook profile picture as the avatar on user-generated rows. Without a valid
     * token, the avatar becomes tappable: a tap asks for authorization and loads the picture on
     * success. Errors and cancellation leave the image unchanged.
     */
    private void bindUserPicture(View view) {
        final ImageView image = (ImageView) view.findViewById(OSUtil.getResourceId("feedImage"));
        if (FacebookUtil.isTokenValid(CrossMatesFBPermissions.getInstance())) {
            loadUserPicture(image);
        } else {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FacebookUtil.updateTokenIfNeeded((Activity) context, APPermissionsType.Crossmates, new FBAuthoriziationListener() {
                        @Override
                        public void onSuccess() {
                            loadUserPicture(image);
                        }

                        @Override
                        public void onError(Exception error) {

                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                }
            });
        }
    }

    /**
     * Same as loadFeedImage but tolerates a null feed, falling back to an empty path.
     */
    private void loadFeedThumbnail(View view, APFeedEntry entry, APFeed feed) {
        final ImageView image = (ImageView) view.findViewById(OSUtil.getResourceId("feedImage"));
        ImageLoader imageLoader = new ImageLoader(
                new ImageLoader.ImageHolder(feed != null && feed.getImage() != null ? feed.getImage().getThumb() : ""),
                new ImageLoader.APImageListener() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object o) {
                        showImages((ImageLoader.ImageHolder[]) o);
                    }

                    @Override
                    public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

                    }

                    public void showImages(ImageLoader.ImageHolder[] result) {
                        ImageLoader.ImageHolder holder = result[0];
                        image.setImageDrawable(holder.getDrawable());
                    }

                    @Override
                    public void handleException(Exception e) {
                        Log.d(TAG, "failed to load feed image : " + e.getMessage());
                    }
                });
        imageLoader.loadImages();
    }

    /**
     * Holds the whole entry row rather than the single answer row, so onAnswerSelected can find
     * the answers container and lock every sibling answer.
     */
    private class AnswerClickListener implements View.OnClickListener {

        private View answerView;
        private AnswerEntry answer;
        private APFeedEntry entry;

        public AnswerClickListener(View answerView, AnswerEntry answer, APFeedEntry entry) {
            this.answerView = answerView;
            this.answer = answer;
            this.entry = entry;
        }

        @Override
        public void onClick(View view) {
            // Saving and reloading happen before the second analytics event is logged. That event
            // uses the answer's name, while the first event in onAnswerSelected uses its wording.
            onAnswerSelected(answerView, answer, entry);

            //crossmates custom event
            Map<String, String> myMap = new HashMap<String, String>();
            myMap.put("cm_question_id", entry.getId());
            myMap.put("cm_question_text", entry.getName());
            myMap.put("answer_text", answer.getName());
            AnalyticsAgentUtil.logEvent("Answer Question", myMap);
        }
    }

    /**
     * Only re-enables the row. Colors are not restored, which relies on rows being freshly
     * inflated after resetViews removed the old ones.
     */
    private void enableAnswer(TextView answerText, View container) {
        container.setEnabled(true);
    }

    /**
     * Adds the answer's feedback as an incoming message entry. It copies the question's character
     * id so the reply appears to come from the same character, and marks it as not user-generated
     * so the adapter renders it as an incoming message.
     */
    private void storeFeedback(APFeedEntry entry, AnswerEntry answer) {
        APFeedDBHandler dbHandler = APFeedDBHandler.init(context);
        String baseId = entry.getId();
        String feedId = feedIds.get(0);

        Cursor c = dbHandler.getLastEntryQuery(feedId);
        APFeedEntry lastEntry = APFeedEntry.getFeedEntryFromDBEntry(c);
        c.close();

        //add feedback entry
        APFeedEntry feedBackEntry = new APFeedEntry();
        feedBackEntry.setId(baseId + ANSWER_FEEDBACK);
        feedBackEntry.setFeed_id(feedIds.get(0));
        feedBackEntry.setFeed_ids(feedIds);
        feedBackEntry.setTimeline_id(timelineId);
        feedBackEntry.setType(APFeedEntry.EntryType.message);
        feedBackEntry.setText(answer.getFeedback());
        feedBackEntry.setCharacter_id(entry.getCharacter_id());

        // The offsets are larger than the answer's (+3 versus +1, and now+1 versus now), keeping
        // feedback after the answer in each branch. For example, with now = 1000 and no future
        // entry, the answer gets 1000 and the feedback 1001.
        if (lastEntry.getTimestamp() > (System.currentTimeMillis() / 1000)) {
            feedBackEntry.setTimestamp(lastEntry.getTimestamp() + 3);
        } else {
            feedBackEntry.setTimestamp((System.currentTimeMillis() / 1000) + 1);
        }
        feedBackEntry.setUserGenerated(false);
        dbHandler.insertQuery(feedBackEntry);
        dbHandler.close();
    }

    /**
     * Binds the user's own message bubble, with the profile picture as avatar and no promotion
     * link.
     */
    private void bindUserTextEntry(Context context, View view, final APFeedEntry entry, final APFeed feed) {
        view.setTag(entry);

        bindUserPicture(view);

        TextView time = (TextView) view.findViewById(OSUtil.getResourceId("eventTime"));
        time.setText(formatTimestamp(entry.getTimestamp() * 1000));

        TextView message = (TextView) view.findViewById(OSUtil.getResourceId("messageText"));
        CrossmatesTextUtil.setCrossmatesTypeface(time, CrossmatesTextUtil.TextType.REGULAR);
        CrossmatesTextUtil.setCrossmatesTypeface(message, CrossmatesTextUtil.TextType.MEDIUM);
        message.setVisibility(View.VISIBLE);
        message.setText(entry.getText());
    }

    /**
     * Binds a question: text, avatar, optional preview image, promotion link and one tappable row
     * per answer. Rows are locked when the entry already holds a user answer.
     */
    private void bindQuestionEntry(Context context, View view, final APFeedEntry entry, final APFeed feed) {
        view.setTag(entry);

        ((TextView) view.findViewById(OSUtil.getResourceId("eventTime"))).setText(formatTimestamp(entry.getTimestamp() * 1000));

        TextView message = (TextView) view.findViewById(OSUtil.getResourceId("messageText"));
        message.setText(entry.getText());
        CrossmatesTextUtil.setCrossmatesTypeface(message, CrossmatesTextUtil.TextType.MEDIUM);
        loadFeedThumbnail(view, entry, feed);

        // The preview is shown only when a default image path is non-empty; otherwise the preview
        // view is hidden.
        if (!StringUtil.isEmpty(entry.getImage().getDefault_image())) {
            bindPreviewImage(entry, view, feed);
            View zoomView = view.findViewById(OSUtil.getResourceId("zoom_image"));
            zoomView.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(OSUtil.getResourceId("previewImage")).setVisibility(View.GONE);
        }

        bindPromotionLink(view, entry);

        AnswerEntry userAnswer = entry.getUserAnswer();
        List<AnswerEntry> answers = entry.getAnswers();
        LayoutInflater inflater = OSUtil.getLayoutInflater(context);
        ViewGroup container = (ViewGroup) view.findViewById(OSUtil.getResourceId("answers_container"));
        RelativeLayout.LayoutParams lp = null;

        // On large and extra-large screens, the answers block is sized to match the image: 507dp
        // wide for landscape, 387dp for any other orientation value. It is placed below
        // messageContainer with a 10dp top margin.
        if (entry.getImage_orientation() != null) {
            if (OSUtil.isXLargeScreen(this.context) || OSUtil.isLargeScreen(this.context)) {
                if ("landscape".equals(entry.getImage_orientation())) {
                    lp = new RelativeLayout.LayoutParams(OSUtil.convertDPToPixels(507), ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    lp = new RelativeLayout.LayoutParams(OSUtil.convertDPToPixels(387), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                lp.addRule(RelativeLayout.BELOW, OSUtil.getResourceId("messageContainer"));
                container.setLayoutParams(lp);
                lp.topMargin = OSUtil.convertDPToPixels(10);
            }
        }

        // Because resetViews emptied the container, the size check lets every answer get a row on
        // each bind. With three answers, children go from 0 to 3 and the loop adds three rows.
        if (answers != null) {

            for (int i = 0; i < answers.size(); i++) {
                AnswerEntry answer = answers.get(i);
                if (container.getChildCount() < answers.size()) {
                    ViewGroup answersContainer = (ViewGroup) inflater.inflate(OSUtil.getLayoutResourceIdentifier("crossmates_feed_entry_answer"), container, false);

                    container.addView(answersContainer, container.getChildCount());

                    TextView answerText = (TextView) answersContainer.findViewById(OSUtil.getResourceId(ANSWER_TAG));
                    answerText.setText(answer.getWording());
                    CrossmatesTextUtil.setCrossmatesTypeface(answerText, CrossmatesTextUtil.TextType.MEDIUM);
                    answersContainer.setVisibility(View.VISIBLE);

                    // An unanswered question gets live rows that save the answer on tap; an
                    // answered one shows all rows greyed, with no listeners.
                    if (userAnswer == null) {
                        enableAnswer(answerText, answersContainer);
                        answersContainer.setOnClickListener(new AnswerClickListener(view, answer, entry));
                    } else {
                        disableAnswer(answerText, answersContainer);
                    }
                }

                if (userAnswer != null) {
                    walkAnswerViews(container);
                }
            }
        }
    }

    /**
     * Passes false, so fetched entries are not written to the database; the list is reloaded from
     * what is already stored.
     */
    public void reload() {
        syncFromServer(false);
    }

    /**
     * Reload with no completion callback.
     */
    public void loadCursor(ArrayList<String> feedIds) {

        loadCursorAsync(feedIds, null);
    }

    public void loadCursorAsync(ArrayList<String> feedIds, final AsyncTaskListener<Boolean> listener) {
        // Feed ids are joined with commas; an empty result makes queryCursor load every entry
        // instead of one feed's.
        final String ids = StringUtil.fromArrayList(feedIds, ",");
        new AsyncTask() {
            @Override
            protected void onPostExecute(Object o) {
                showCursor((Cursor) o);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                return queryCursor((Void[]) objects);
            }

            // Runs on the UI thread. A null cursor is ignored silently, and the listener is not
            // called. The fragment must be a FeedDetailedInboxFragment and receives a new adapter
            // together with the row count.
            protected void showCursor(Cursor cursor) {
                if (cursor != null) {
                    FeedInboxLoader.this.cursor = cursor;
                    try {

                        ((FeedDetailedInboxFragment) fragment).onDataLoaded(createAdapter(), cursor.getCount());

                        if (listener != null) {
                            listener.onTaskComplete(true);
                        }

                    } catch (Throwable e) {
                        APLogger.error(TAG, e.getMessage());
                    }
                }
            }

            protected Cursor queryCursor(Void... voids) {
                Cursor cursor = null;
                try {
                    if (StringUtil.isEmpty(ids)) {
                        cursor = dbHandler.getAll();
                    } else {
                        // Entries are filtered to the feed(s) and limited by the feed's first
                        // registration time.
                        cursor = dbHandler.getByfeedIdAccordingToTimestamp(ids, FeedPersistentUtil.getFeedFirstRegisterdTime(ids));
                        FeedInboxLoader.this.cursor = cursor;
                    }

                } catch (Throwable e) {
                    APLogger.error(TAG, e.getMessage());
                }
                return cursor;
            }
        }.execute(new Void[0]);
    }

    /**
     * Asks the server for entries newer than a "since" time in milliseconds. That time is the
     * newest stored entry's timestamp if it is later than the feed registration time, otherwise
     * the registration time. The list is reloaded from the database in every outcome, including a
     * fetch error.
     */
    public void syncFromServer(final boolean updateUI) {


        final AsyncTaskListener entriesUpdateListener = new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object o) {
                onEntriesFetched((List<APFeedEntry>) o);
            }

            @Override
            public void handleException(Exception e) {
                loadCursor(feedIds);
            }

            public void onEntriesFetched(List<APFeedEntry> entries) {
                // When updateUI is true, each fetched entry is stored with this timeline id, and
                // the last-update time is saved in milliseconds. That time comes from the newest
                // stored entry, or is the current time if the table is empty.
                if (updateUI) {
                    for (APFeedEntry entry : entries) {
                        entry.setTimeline_id(timelineId);
                        dbHandler.insertQuery(entry);
                    }
                    Cursor cursor = dbHandler.getLastEntry();
                    long lastUpdateTimestamp = System.currentTimeMillis();

                    if (cursor.getCount() > 0) {

                        Cursor cc = dbHandler.getLastEntry();
                        APFeedEntry lastEntry = APFeedEntry.getFeedEntryFromDBEntry(cc);
                        cc.close();
                        lastUpdateTimestamp = lastEntry.getTimestamp() * 1000;
                    }

                    cursor.close();
                    FeedPersistentUtil.setLastUpdateTime("timeline_general_info", lastUpdateTimestamp);
                }

                loadCursor(feedIds);

            }
        };

        Cursor cursor = dbHandler.getLastEntryQuery(feedIds.get(0));
        Cursor cursorAll = dbHandler.getAll();

        int timeStampFieldIndex = cursor.getColumnIndex("timestamp");
        // Defaults to now, in seconds, when no registration time is stored; a stored value is
        // parsed from its string form.
        long registeredToFeedTime = System.currentTimeMillis() / 1000;

        if(!(FeedPersistentUtil.getFeedRegisterdTime(feedIds.get(0)) == null)){
            registeredToFeedTime = Long.valueOf(FeedPersistentUtil.getFeedRegisterdTime(feedIds.get(0)));
            Log.d("eventsLoader", "registeredToFeedTime: " + registeredToFeedTime);
        }

        // Seconds, converted to milliseconds. With registration 500 and a newest entry at 600, the
        // result is 600000; with the newest at 400, or no entries, it is 500000.
        long lastMessageRecievedTimestamp = (cursor.getCount() > 0  && cursor.getLong(timeStampFieldIndex) > registeredToFeedTime)
                                            ? cursor.getLong(timeStampFieldIndex)*1000 : registeredToFeedTime*1000;

        Log.d("eventsLoader", "dbTimestamp: " + (cursor.getCount() > 0 ? cursor.getLong(timeStampFieldIndex) : 0));
        Log.d("eventsLoader", "lastMessageRecievedTimestamp: " + lastMessageRecievedTimestamp);

        cursor.close();
        cursorAll.close();

        new EntriesFetcher(timelineId, feedIds, lastMessageRecievedTimestamp, entriesUpdateListener).fetch();
    }

    /**
     * Wraps whatever cursor loadCursorAsync stored last.
     */
    public CursorAdapter createAdapter() {
        return new FeedInboxAdapter(context, cursor);
    }

    /**
     * Cancelling the timer stops any refresh still scheduled from an answer before the cursor and
     * database are released.
     */
    public void close() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        dbHandler.close();
    }

    /**
     * Maps each cursor row to one of six view types and delegates binding to the outer loader's
     * bind methods.
     */
    public class FeedInboxAdapter extends CursorAdapter {
        public FeedInboxAdapter(Context context, Cursor c) {
            super(context, c);
        }

        /**
         * 0 is a user-generated entry, 1 a message, 2 an image or video. A question is 3 if it has
         * a default image, otherwise 4 if already answered or 5 if not. Keeping answered and
         * unanswered questions apart prevents recycling between them.
         */
        private int viewTypeOf(Cursor cursor) {
            int viewType = -1;
            APFeedEntry entry = APFeedEntry.getFeedEntryFromDBEntry(cursor);
            if (entry.isUserGenerated()) {
                viewType = 0;
            } else {
                switch (entry.getType()) {
                    case message:
                        viewType = 1;
                        break;
                    case video:
                    case image:
                        viewType = 2;
                        break;
                    case question:
                        viewType = (entry.getImage().getDefault_image() != null ? 3 : (entry.getUserAnswer() != null ? 4 : 5));
                        break;
                }
            }
            return viewType;
        }


        @Override
        public int getViewTypeCount() {
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            Cursor cursor = (Cursor) getItem(position);
            return viewTypeOf(cursor);
        }

        /**
         * Rows never act as list items; taps are handled by child views such as answers, previews
         * and links.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = null;
            APFeedEntry entry = APFeedEntry.getFeedEntryFromDBEntry(cursor);
            LayoutInflater inflater = OSUtil.getLayoutInflater(context);
            // For RTL locales, "_rtl" is appended to every layout name, for example
            // "crossmates_feed_entry_incoming_message_rtl".
            String suffix = "";

            if (isRtl) {
                suffix = "_" + "rtl";
            }

            if (entry.isUserGenerated()) {
                view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("crossmates_feed_entry_user_text_bubble" + suffix), null);
            } else {
                switch (entry.getType()) {
                    case message:
                        view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("crossmates_feed_entry_incoming_message" + suffix), null);
                        break;
                    case video:
                    case image:
                        view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("crossmates_feed_entry_incoming_media" + suffix), null);
                        break;
                    case question:
                        view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("crossmates_feed_entry_incoming_question" + suffix), null);
                }
            }
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            APFeedEntry entry = APFeedEntry.getFeedEntryFromDBEntry(cursor);

            // Resetting first clears state left by the previous entry this recycled view showed.
            resetViews(view);

            // Every row uses the same feed, looked up by the single feed id.
            final APFeed feed = FeedUtil.getFeedById(feedIds.get(0));

            if (entry.isUserGenerated()) {
                bindUserTextEntry(FeedInboxLoader.this.context, view, entry, feed);
            } else {
                switch (entry.getType()) {
                    case message:
                        bindMessageEntry(FeedInboxLoader.this.context, view, entry, feed);
                        return;
                    case video:
                        // Video falls through into the image case after showing the play icon, so
                        // both kinds are bound as media and sized by orientation.
                        view.findViewById(OSUtil.getResourceId("feed_inbox_video_small_play_icon")).setVisibility(View.VISIBLE);
                    case image:
                        bindMediaEntry(FeedInboxLoader.this.context, view, entry, feed);
                        adjustImageSizes(entry, view);
                        break;
                    case question:
                        bindQuestionEntry(FeedInboxLoader.this.context, view, entry, feed);
                        adjustImageSizes(entry, view);
                        return;
                }
            }
        }

        /**
         * Resizes the row's images for the entry's orientation; an entry with no orientation is
         * treated as landscape.
         */
        private void adjustImageSizes(APFeedEntry entry, View view) {
            if (entry.getImage_orientation() != null) {
                CrossmatesUiUtil.adjustInboxImageViewSizes(context, view, "landscape".equals(entry.getImage_orientation()));
            } else {
                CrossmatesUiUtil.adjustInboxImageViewSizes(context, view, true);
            }
        }
    }
}
