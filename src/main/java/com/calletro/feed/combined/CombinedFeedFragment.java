/*
 * Merges feed items from several sources into one list that is sorted newest first: stars events
 * (or audio-synced events), Facebook posts, tweets and Instagram media. Loaders call the onXLoaded
 * callbacks, which add ImageHolders to the shared holders list, re-sort it with sortAndMarkHolders
 * and then call onSourceLoaded to build or refresh the adapter. Per-source Timers poll on
 * background threads and hop to the UI thread while the fragment is added. cancelTimers nulls
 * every timer, so restartTimers must recreate them before polling starts again. onCreate parses
 * arguments and creates the loaders, onCreateView inflates the list, and onActivityCreated
 * triggers the first loads and the polling.
 */
package com.calletro.feed.combined;

import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.feed.activities.CombinedFeedActivity;
import com.calletro.feed.activities.FeedItemActivity;
import com.calletro.feed.adapter.CombinedFeedAdapter;
import com.calletro.feed.handlers.AudioSyncedEventsLoader;
import com.calletro.feed.handlers.FacebookPostsLoader;
import com.calletro.feed.handlers.InstagramFeedHandler;
import com.calletro.feed.handlers.StarsFeedHandler;
import com.calletro.feed.handlers.TwitterFeedHandler;
import com.calletro.feed.ui.FeedButtonsBar;
import com.calletro.feed.ui.SocialLoginBar;
import com.calletro.feed.ui.VideoContainerView;
import com.calletro.feed.util.CombinedFeedCustomizationUtil;
import com.calletro.feed.util.CombinedFeedUtil;
import com.calletro.feed.util.CombinedFeedViewsUtil;
import com.calletro.feed.util.orientation.OrientationHandler;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.player.Player;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.stars.commons.loader.InlineQuestionsLoadingTask;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.stars.commons.model.EntryIdToQuestion;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.APLogger;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.facebook.model.FBPost;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CombinedFeedFragment extends Fragment implements IAPBrokerListener {

    /**
     * Log tag used for the holder count that sortAndMarkHolders writes.
     */
    public static final String TAG                  = "CombinedFeed";
    /**
     * Copied from metaData in onCreate; used for the inline channel lookup and for the background
     * and "new stories" colors.
     */
    private String timelineId;

    /**
     * Names the loader that just finished; onSourceLoaded sets the matching loaded flag, while
     * dontCare sets no flag but still refreshes the list.
     */
    private enum FeedSource {
        stars,
        fb,
        twitter,
        instagram,
        dontCare;
    }

    /**
     * Argument key under which newInstance stores the metadata as JSON and onCreate parses it
     * back.
     */
    public static final String FEED_METADATA                = "feed_metadata";
    // indicates if a new batch of feed events has arrived and
    // services the "New Stories" button visibility
    private boolean newStoriesShown                         = false;
    /**
     * Each loaded flag is set by its onXLoaded callback, by its markXLoaded method, or by refreshX
     * when that source is not polled; insertInlineBanners waits until all four are true.
     */
    private boolean facebookLoaded = false;
    private boolean starsLoaded = false;
    private boolean twitterLoaded = false;
    /**
     * Read from the "is_social" argument; when true, refreshEvents loads no events.
     */
    private boolean socialEnabled;
    private boolean instagramLoaded = false;

    /**
     * True between onStart and onStop; onStarsLoaded asks for the new-content sound only while
     * this is true.
     */
    boolean started;
    /**
     * Found in the activity layout by findProgressBar; its max is the question's total duration
     * and its progress is the number of seconds already elapsed.
     */
    ProgressBar circularSeekBar;
    // view representing new stories button
    private View newStories;

    // the listview containing the combined list of all the elements
    // activity entries, tweets, facebook posts, etc.
    private ListView entryList;

    // adapter for the above
    private CombinedFeedAdapter feedAdapter;

    // divides feed items into social / non social
    private boolean filtered = false;

    /**
     * Forwards raw sensor angles to orientationHandler; it is enabled only when the device can
     * detect orientation.
     */
    private OrientationEventListener orientationListener;
    /**
     * Last clamped orientation seen while the inline player was visible, so the full-screen player
     * launches only on a change of orientation.
     */
    private OrientationHandler.APOrientation currentOrientation;

    /**
     * These question-popup views come from the activity layout in onActivityCreated and stay null
     * when that layout lacks them.
     */
    View questionCloseButton;
    View newQuestionPopup;
    TextView secondsCounter;
    TextView secondsText;

    /**
     * Parsed from the arguments in onCreate; it supplies the timeline id, the poll policy and the
     * episode fields.
     */
    protected FeedMetaData metaData;

    // progress bar shown while data is loading
    private ProgressBar loadingProgressBar;

    // true until the first scheduled events refresh has run; takeover items are not launched meanwhile
    private boolean initialWait = true;

    // a flag indicating this feed instance is running on challenge mode or not
    private boolean challengeMode = true;

    /**
     * Parent of the container the fragment is inflated into; onActivityCreated paints its
     * background with the timeline color.
     */
    ViewGroup parentContainer;

    // for the filter feature - all items currently in the list
    ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<>();

    ArrayList<ImageLoader.ImageHolder> tempHolders = new ArrayList<>();
    ArrayList<ImageLoader.ImageHolder> pendingHolders  = new ArrayList<>();
    //  for the filter feature - only those items that are allowed by the filter
    ArrayList<ImageLoader.ImageHolder> socialHolders = new ArrayList<>();

    //  all fb posts, regardless of the filter state
    // (if we don't keep it somewhere, we will lose the fb posts when feed is filtered out)
    List<FBPost> facebookPosts              = null;

    /**
     * Filled from metaData in initLoaders and passed to the adapter and to launched item
     * activities; its id keys the persisted question answers.
     */
    private APEpisode episode               = new APEpisode();

    /**
     * Found in onCreateView; after the first layout it is placed above the top edge, and it slides
     * in once inline playback starts.
     */
    private VideoContainerView videoContainer;

    /**
     * Set when the episode ends with a non-empty end message; after that, onSourceLoaded stops
     * updating the list.
     */
    private boolean endReached = false;
    /**
     * True between onPause and onResume; the orientation callback also sets it after launching the
     * full-screen player, so one rotation causes only one launch.
     */
    private boolean paused = false;

    /**
     * True after showVideoContainer and false after slideVideoOut; it decides how FEED_LIVE_TOGGLE
     * acts and whether rotation opens the player.
     */
    private boolean inlinePlayerVisible = false;

    /**
     * Set by startLiveChannel and handed to the full-screen player when the device rotates to
     * landscape.
     */
    private APChannel channel;
    private OrientationHandler orientationHandler;

    // suppresses the new content sound for the first stars load
    private boolean firstLoad = true;
    /**
     * Taken from the "is_preview" argument, which newInstance fills from isCarousel; preview
     * disables polling, inline banners and the audio-synced loader.
     */
    private boolean preview = false;
    private boolean audioSynced = false;

    /**
     * initLoaders creates only one of eventsLoader and audioSyncedLoader; refreshEvents tests the
     * same condition to choose which one to call.
     */
    private StarsFeedHandler eventsLoader;
    private AudioSyncedEventsLoader audioSyncedLoader;
    private FacebookPostsLoader facebookPostsLoader;
    private TwitterFeedHandler twitterTweetsLoader;
    private InstagramFeedHandler instagramPostsLoader;
    /**
     * Looked up in the activity layout and may be null, so its users check it before use.
     */
    private FeedButtonsBar buttonsBar;
    /**
     * The inflated layout; the video container is inserted as child 0 and removed again when it
     * slides out.
     */
    View rootView;

    /**
     * Each Timer runs its tasks on its own background thread. A cancelled Timer cannot take new
     * tasks, and cancelTimers also nulls these fields, so restartTimers replaces them all.
     */
    private Timer eventsTimer = new Timer();
    private Timer facebookTimer = new Timer();
    private Timer twitterTimer = new Timer();
    private Timer instagramTimer = new Timer();
    private Timer bannerTimer = new Timer();
    private Timer questionTimer = new Timer();

    /**
     * False in preview; otherwise the per-timeline inline banner setting decides.
     */
    private boolean isInlineBannerActive() {
        return !preview && FeedUtil.isInlineBannerEnabled(metaData.getTimelineId());
    }

    /**
     * Orders holders newest first by CREATION_TIME, parsed as a long. For example, 2000 against
     * 1000 returns -1, so 2000 comes first, and the connect placeholder stamped Long.MAX_VALUE
     * stays on top.
     */
    Comparator<ImageLoader.ImageHolder> creationTimeComparator = new Comparator<ImageLoader.ImageHolder>() {

        public int compareHolders(ImageLoader.ImageHolder h1, ImageLoader.ImageHolder h2) {
            long time1 = Long.valueOf(h1.getExtension("CREATION_TIME"));
            long time2 = Long.valueOf(h2.getExtension("CREATION_TIME"));
            // Compares explicitly instead of subtracting, so Long.MAX_VALUE compared with a small
            // time cannot overflow.
            return time1 > time2 ? -1 : (time1 == time2 ? 0 : 1);
        }

        @Override
        public int compare(ImageLoader.ImageHolder lhs, ImageLoader.ImageHolder rhs) {
            return compareHolders(lhs, rhs);
        }
    };

    // sorts holders by creation time and updates post positions
    private synchronized ArrayList<ImageLoader.ImageHolder> sortAndMarkHolders() {
        // These flags limit each pass to one takeover launch and one duration popup; once a flag
        // is true, the ternaries below skip the handler for the remaining holders.
        boolean takeoverDemonstrated = false;
        boolean durationQuestionDemonstrated = false;
        // socialHolders is sorted only while the filter is on, because only then does the adapter
        // show it.
        Collections.sort(holders, creationTimeComparator);
        if (filtered) Collections.sort(socialHolders, creationTimeComparator);

        // Zero-based index counted among Facebook posts only, in newest-first order. For [tweet,
        // post, stars item, post], the posts get POST_POSITION 0 and 1.
        int postPosition = 0;
        for (int i = 0; i < holders.size(); i++) {
            // process takeover question (if not processed yet);
            takeoverDemonstrated = takeoverDemonstrated ? takeoverDemonstrated : handleTakeover(holders.get(i));

            // process duration question (if not processed yet);
            durationQuestionDemonstrated = durationQuestionDemonstrated ? durationQuestionDemonstrated : handleDurationQuestion(holders.get(i));

            if ("FEED_TYPE_POST".equals(holders.get(i).getExtension("feed_entry_type"))) {
                holders.get(i).setExtension("POST_POSITION", String.valueOf(postPosition));
                postPosition++;
            }
        }

        Log.d(TAG, "holders number is: " + holders.size());
        return holders;
    }

    /**
     * holds list of shown question ids for current activity instance to track.
     */
    private ArrayList<String> shownQuestionIds = new ArrayList<>();


    private ArrayList<String> getShownQuestionIds() {
        return shownQuestionIds;
    }


    /**
     * Set after the first full pass of insertInlineBanners, which makes that history pass run once
     * per fragment.
     */
    private boolean bannerInserted = false;

    /**
     * Runs only after all four sources have loaded. It walks adjacent pairs of the newest-first
     * list, starting at index 1, and appends a banner wherever the gap is at least the interval.
     * Example: the item at loop has time 100000 ms and the next item has 40000 ms; with an
     * interval of 30 s the gap of 60000 ms is at least 30000 ms, so a banner stamped 99000 ms is
     * added.
     */
    private void insertInlineBanners() {
        if (bannerInserted || !isInlineBannerActive()) return;
        if (starsLoaded && facebookLoaded && twitterLoaded && instagramLoaded) {
            APStarsBanner bannerToDisplay = FeedUtil.getInlineBanner(metaData.getTimelineId());
            boolean bannerInserted = false;
            // The loop stops at size minus 2 so that loop + 1 stays in range. Banners appended
            // during the loop sit at the tail, and the banner check below skips them.
            for (int loop = 1; loop < holders.size() - 1; loop++) {
                if (!"banner".equals(holders.get(loop + 1).getExtension("feed_entry_type"))
                        && !"broadcasterBanner".equals(holders.get(loop + 1).getExtension("feed_entry_type"))) {
                    long firstTime = Long.valueOf(holders.get(loop).getExtension("CREATION_TIME"));
                    long lastTime = Long.valueOf(holders.get(loop + 1).getExtension("CREATION_TIME"));
                    long interval = bannerToDisplay.getConfiguration().getInterval();
                    // CREATION_TIME is in milliseconds and the interval is in seconds, which is
                    // why the interval is multiplied by 1000.
                    if (firstTime - lastTime >= interval * 1000) {
                        ImageLoader.ImageHolder bannerImageHolder = CombinedFeedUtil.createBannerImageHolder(bannerToDisplay);
                        // Stamping the banner one second older than the newer item places it
                        // directly below that item after sorting.
                        bannerImageHolder.setExtension("CREATION_TIME", String.valueOf(firstTime - 1000));
                        holders.add(bannerImageHolder);
                        bannerInserted = true;
                    }
                }
            }

            // New banners were appended at the end, so re-sorting moves each one into place and
            // renumbers the post positions.
            if (bannerInserted) sortAndMarkHolders();
            // Marks the pass as done even when no gap was large enough.
            this.bannerInserted = true;
            Log.d("banner", "add banners to history");
        }
    }

    /*
        starts polling timers for the active inputs
         */
    private void startPolling() {

        // Event polling always starts; Facebook, Twitter and Instagram start only when their poll
        // policy is active, and banners only when inline banners are active.
        startEventsPolling();

        startFacebookPolling();

        startTwitterPolling();

        startInstagramPolling();

        scheduleBannerRefresh();
    }

    /**
     * Runs once right away and then every interval seconds, or every 30 seconds when the interval
     * is zero or less. Example: an interval of 45 gives a period of 45000 ms.
     */
    private void scheduleBannerRefresh() {
        if (isInlineBannerActive()) {
            APStarsBanner bannerToDisplay = FeedUtil.getInlineBanner(metaData.getTimelineId());
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // getActivity returns null once the fragment is detached, so each tick checks
                    // isAdded before it hops to the UI thread.
                    if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                insertBannerIfDue();
                            }
                        });
                    }
                }
            }, 0, bannerToDisplay.getConfiguration().getInterval() > 0 ?
                    bannerToDisplay.getConfiguration().getInterval() * 1000L : 30 * 1000L);
        }
    }

    /**
     * Cancels and nulls all six timers and swallows any Throwable. Scheduling on these fields
     * fails until restartTimers recreates them.
     */
    private void cancelTimers() {
        try {
            if (eventsTimer != null) {
                eventsTimer.cancel();
                eventsTimer = null;
            }
            if (facebookTimer != null) {
                facebookTimer.cancel();
                facebookTimer = null;
            }
            if (twitterTimer != null) {
                twitterTimer.cancel();
                twitterTimer = null;
            }
            if (instagramTimer != null) {
                instagramTimer.cancel();
                instagramTimer = null;
            }
            if (bannerTimer != null) {
                bannerTimer.cancel();
                bannerTimer = null;
            }
            if (questionTimer != null) {
                questionTimer.cancel();
                questionTimer = null;
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Called after the first layout, when the container height is known; it lifts the container
     * above the top edge by its own height and then tries to start the inline channel.
     */
    private void positionVideoOffscreen() {
        videoContainer.setY(-videoContainer.getHeight());
        loadInlineChannel();
    }

    /**
     * The channel id comes from the timeline, or else from the feed_live_id of the external link
     * when that link is a URL scheme; when neither gives a non-empty id, nothing starts.
     */
    private void loadInlineChannel() {
        // try and get channel ID from time line
        String channelId = FeedUtil.getTimeline(timelineId).getChannel_id();
        // if time line doesn't have channel ID, try and get it from external link ID
        // (which can be a URL scheme that points to channel ID)
        if (!StringUtil.isNotEmpty(channelId)) {
            // The external link was copied from the metadata into the episode in initLoaders.
            String extLinkId = episode.getExternal_link().getUrl();
            if (StringUtil.isNotEmpty(extLinkId) && UrlSchemeUtil.isUrlScheme(extLinkId)) {
                Uri extLinkUri = Uri.parse(extLinkId);
                channelId = UrlSchemeUtil.parseData(extLinkUri).feed_live_id;
            } else
                // if this is not a valid URL scheme, don't use channel ID
                channelId = null;
        }
        if (StringUtil.isNotEmpty(channelId)) startLiveChannel(channelId);
    }

    /**
     * Re-adds the container when slideVideoOut has removed it; the slide waits for the container's
     * layout callback so that its height is valid.
     */
    private void showVideoContainer() {
        this.inlinePlayerVisible = true;
        // make sure the video container is the first child of the root view
        if (((ViewGroup) rootView).getChildAt(0) != videoContainer)
            ((ViewGroup) rootView).addView(videoContainer, 0);

        videoContainer.setLayoutListener(new VideoContainerView.LayoutListener() {
            @Override
            public void onLayoutReady() {
                slideVideoIn();
            }
        });
    }

    /**
     * Over 400 ms, the list moves down by the container height while the container moves to offset
     * 0; isAnimating is true until the container's animation ends.
     */
    private void slideVideoIn() {
        entryList.animate().setDuration(400).translationY(videoContainer.getHeight());
        videoContainer.setIsAnimating(true);
        videoContainer.animate()
                .setDuration(400)
                .translationY(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setIsAnimating(false);
                    }
                });
    }

    /**
     * Reverses slideVideoIn and removes the container from the root when the animation ends, which
     * is why showVideoContainer re-adds it.
     */
    private void slideVideoOut() {
        this.inlinePlayerVisible = false;
        entryList.animate().setDuration(400).translationY(0f);
        videoContainer.setIsAnimating(true);
        videoContainer.animate()
                .setDuration(400)
                .translationY(-videoContainer.getHeight())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.setIsAnimating(false);
                        ((ViewGroup) rootView).removeView(videoContainer);
                    }
                });
    }

    /**
     * orientationHandler is created only when the sensor can detect orientation; otherwise the
     * listener stays disabled and never calls nextAngle.
     */
    private void setupOrientationListener() {
        orientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int angle) {
                orientationHandler.nextAngle(angle);
            }
        };

        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
            orientationHandler = new OrientationHandler(getContext(), orientationCallback);
        } else {
            orientationListener.disable();
        }
    }

    /**
     * The listener removes itself on its first call, so positionVideoOffscreen runs once, after
     * views have been measured.
     */
    private void observeLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // only the first layout pass is needed
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                positionVideoOffscreen();
            }
        });
    }

    /**
     * Records the source flag. Unless the episode has ended, it builds the adapter the first time
     * the list is empty and then refreshes the Facebook posts, banners and list on every call.
     */
    private synchronized void onSourceLoaded(FeedSource source) {
        switch (source) {
            case stars:
                starsLoaded = true;
                break;
            case fb:
                facebookLoaded = true;
                break;
            case twitter:
                twitterLoaded = true;
                break;
            case instagram:
                instagramLoaded = true;
                break;
            default:
                break;
        }
        if (!endReached) {
            // The adapter is built when it does not exist yet or when it has no holders.
            if (feedAdapter == null || feedAdapter.getImageHolders().isEmpty()) {
                ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder("");
                // A stamp of Long.MAX_VALUE keeps this connect row at index 0 through every later
                // sort.
                holder.setExtension("CREATION_TIME", Long.MAX_VALUE + "");
                holder.setExtension("feed_entry_type", "FEED_TYPE_CONNECT");
                holders.add(0, holder);
                // The adapter needs the activity, so when the fragment is not added only the
                // placeholder is added here.
                if (isAdded()) {
                    feedAdapter = new CombinedFeedAdapter(getActivity(), holders, facebookPosts, episode, metaData.getTimelineId(), challengeMode);
                    SwingBottomInAnimationAdapter swingBottomInAnimAdapter = new SwingBottomInAnimationAdapter(feedAdapter);
                    swingBottomInAnimAdapter.setAbsListView(entryList);
                    // The wrapped adapter animates rows in from the bottom after an initial delay
                    // of 800 ms.
                    swingBottomInAnimAdapter.getViewAnimator().setInitialDelayMillis(800);
                    // This returns at once unless all four sources have loaded; the same call is
                    // repeated below on each refresh.
                    insertInlineBanners();
                    entryList.setAdapter(swingBottomInAnimAdapter);
                    feedAdapter.setFeedView(this);
                    setupListeners();
                }
            }

            if (feedAdapter != null)    // null while the fragment is not added
            {
                feedAdapter.setFbPosts(facebookPosts);
                insertInlineBanners();
                feedAdapter.notifyDataSetChanged();
            }

            // When the top row is visible, the new items are already on screen, so the "new
            // stories" button is hidden.
            if (entryList.getFirstVisiblePosition() == 0)
                newStories.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the default player for the playable, attaches it inside the video container, starts
     * inline playback and then reveals the container.
     */
    private void playInline(Playable playable) {
        PlayerContract playerContract = PlayersManager.getInstance().createPlayerByType(playable, getActivity(), PlayerContract.PlayerType.Default);
        playerContract.init(playable, getActivity());
        playerContract.attachInline(videoContainer);
        playerContract.playInline();
        this.showVideoContainer();
    }

    /**
     * The first feed is stored as it is. Later feeds build a new list with the newest batch first
     * and the older posts after it.
     */
    private void appendFacebookFeed(FBFeed feed) {
        if (facebookPosts == null) {
            facebookPosts = feed.getPosts();
        } else {
            List<FBPost> allPosts = new ArrayList<>();
            allPosts.addAll(feed.getPosts());
            allPosts.addAll(facebookPosts);
            facebookPosts = allPosts;
        }
    }

    /**
     * Returns the first banner in list order, which is the newest after sorting. When there is
     * none, it returns a fresh holder instead of null.
     */
    private ImageLoader.ImageHolder findFirstBanner() {
        ImageLoader.ImageHolder firstBanner = new ImageLoader.ImageHolder("");
        for (ImageLoader.ImageHolder ih : holders) {
            if ("banner".equals(ih.getExtension("feed_entry_type")) || "broadcasterBanner".equals(ih.getExtension("feed_entry_type"))) {
                firstBanner = ih;
                break;
            }
        }
        return firstBanner;
    }

    /**
     * A banner is due when the holder at index 1 is not a banner and at least interval seconds
     * have passed since the newest banner. Example: a banner at 1000000 ms and now 1050000 ms give
     * 50 s, which is due for an interval of 30. With no banner found, timeElapsed stays 0, so a
     * banner is due only when the interval is zero or less.
     */
    private boolean isBannerDue(long interval) {
        boolean legalAmountOfHolders = false;
        boolean firstIsNotBanner = !"banner".equals(holders.get(1).getExtension("feed_entry_type")) && !"broadcasterBanner".equals(holders.get(1).getExtension("feed_entry_type"));
        String lastBannerTimeString = findFirstBanner().getExtension("CREATION_TIME");
        long currentTime = System.currentTimeMillis();
        long timeElapsed = 0L;
        if (!StringUtil.isEmpty(lastBannerTimeString)) {
            long lastBannerTime = Long.parseLong(lastBannerTimeString);
            timeElapsed = (currentTime - lastBannerTime) / 1000;
        }

        if (holders.size() > 1 && timeElapsed >= interval)
            legalAmountOfHolders = true;

        return firstIsNotBanner && legalAmountOfHolders;
    }

    /**
     * Synchronized like the loader callbacks, so holders is never sorted by two callers at once.
     * It appends one banner, re-sorts, and refreshes the list through onSourceLoaded without
     * marking any source.
     */
    private synchronized void insertBannerIfDue() {
        APStarsBanner bannerToDisplay = FeedUtil.getInlineBanner(metaData.getTimelineId());
        if (bannerToDisplay != null) {
            ImageLoader.ImageHolder bannerImageHolder = CombinedFeedUtil.createBannerImageHolder(bannerToDisplay);
            if (!holders.isEmpty() &&
                    holders.size() > 1 &&
                    isBannerDue(bannerToDisplay.getConfiguration().getInterval())) {
                Log.d("banner", "create banner");
                holders.add(bannerImageHolder);
                sortAndMarkHolders();
                onSourceLoaded(FeedSource.dontCare);
            }
        }
    }

    /**
     * a flag indicating we currently on Instagram poll time.
     *
     * @return whether we are currently on Instagram poll time.
     */
    private boolean isInstagramPollActive() {
        return metaData != null &&
                metaData.getPollPolicy() != null &&
                metaData.getPollPolicy().getInstagramPostsCount() > 0;
    }

    /**
     * Starts loads for every source. Sources that are not polled are marked loaded at once, so the
     * banner gate in insertInlineBanners is not blocked. This runs from onActivityCreated and
     * after a successful social login.
     */
    public void refreshAfterLogin() {

        refreshEvents();

        // if both FB & Twitter are not active, hide the progress bar
        if (!isFacebookPollActive() && !isTwitterPollActive()) {
            // With neither Facebook nor Twitter active, this builds the adapter with the connect
            // row right away instead of waiting for the events load.
            onSourceLoaded(FeedSource.dontCare);
            loadingProgressBar.setVisibility(View.GONE);
        }

        refreshFacebook();

        refreshTwitter();

        refreshInstagram();

        updateButtonsBar();

    }


    /**
     * shows and updates the countdown that is displayed on previously shown question.
     *
     * @param holder  the holder of current showing question with duration.
     */
    public void showQuestionCountdown(final ImageLoader.ImageHolder holder) {
        // The total duration is in seconds and becomes the progress max; endsAt is epoch seconds,
        // compared against System.currentTimeMillis() / 1000.
        final String totalDuration = holder.getExtension("FEED_WIDGET_TOTAL_DURATION");
        final String endsAt = holder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT");
        try {
            // Drops any countdown already running; a new Timer is needed because a cancelled one
            // cannot schedule tasks.
            questionTimer.cancel();
            questionTimer = null;
            questionTimer = new Timer();

            // A missing or non-numeric duration throws here, the catch below absorbs it, and no
            // countdown runs.
            circularSeekBar.setMax(Integer.valueOf(totalDuration));
            // Ticks every second starting now, each time on the UI thread. Example: endsAt 1000
            // and now 970 give 30 seconds left; once now passes endsAt, the timer stops and the
            // popup hides.
            questionTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (!StringUtil.isEmpty(endsAt)) {
                                long currentTime = System.currentTimeMillis() / 1000;
                                if (currentTime <= Long.valueOf(endsAt)) {
                                    long secondsLeft = Long.valueOf(endsAt) - currentTime;
                                    updateCountdown(secondsLeft);
                                } else {
                                    questionTimer.cancel();
                                    newQuestionPopup.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }, 0, 1000);

        } catch (Throwable ignored) {
        }
    }

    /**
     * raised when a single question has been answered by the user. refreshes the list and hides
     * the new question popup.
     *
     * @param entry the entry whose question has been answered.
     * @param answer the given answer.
     */
    public void onQuestionAnswered(APFeedEntry entry, APFeedAnswer answer) {

        // Redraws the list so the answer shows, hides the popup and stops its countdown.
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }

        newQuestionPopup.setVisibility(View.GONE);
        try {
            questionTimer.cancel();
        } catch (Throwable ignored) {}
    }

    /**
     * Tweets, Facebook posts and Instagram media count as social items; toggleFilter leaves them
     * out.
     */
    private boolean isTwitterOrPost(ImageLoader.ImageHolder holder) {
        return "FEED_TYPE_TWEET".equals(holder.getExtension("feed_entry_type")) ||
                "FEED_TYPE_POST".equals(holder.getExtension("feed_entry_type")) ||
                "feed_type_instagram_media".equals(holder.getExtension("feed_entry_type"));
    }

    private boolean isBanner(ImageLoader.ImageHolder holder) {
        return "banner".equals(holder.getExtension("feed_entry_type")) ||
                "broadcasterBanner".equals(holder.getExtension("feed_entry_type"));
    }

    /**
     * Stars items also go into socialHolders while the filter is on, so the filtered view keeps
     * growing. The sound flag is started && !firstLoad: false for the first batch, and true for
     * later batches while the fragment is started.
     */
    public synchronized void onStarsLoaded(List<ImageLoader.ImageHolder> starsItems) {
        loadingProgressBar.setVisibility(View.GONE);
        holders.addAll(starsItems);
        if (filtered) socialHolders.addAll(starsItems);
        sortAndMarkHolders();
        onSourceLoaded(FeedSource.stars);
        // no sound for the first load or while the fragment is stopped
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS, new FeedUpdateEvent(started && !firstLoad, starsItems.size()));
        if (firstLoad) firstLoad = false;
    }

    /**
     * The feed is merged before onSourceLoaded, so setFbPosts there receives the combined post
     * list. Facebook items are not added to socialHolders and never request a sound.
     */
    public synchronized void onFacebookLoaded(List<ImageLoader.ImageHolder> facebookItems, FBFeed feed) {
        loadingProgressBar.setVisibility(View.GONE);
        appendFacebookFeed(feed);
        holders.addAll(facebookItems);
        sortAndMarkHolders();
        onSourceLoaded(FeedSource.fb);
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS, new FeedUpdateEvent(false, facebookItems.size()));
    }

    /**
     * Marks only the first holder whose feed_entry_id matches. The adapter must already exist when
     * toMark is true.
     */
    public void markRetweeted(boolean toMark, String tweetId) {
        if (toMark && tweetId != null) {
            for (int i = 0; i < holders.size(); i++) {
                if (tweetId.equals(holders.get(i).getExtension("feed_entry_id"))) {
                    holders.get(i).setExtension("USER_RETWEET", "true");
                    break;
                }
            }
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * used for updating specific inline question with relevant data.
     *
     * @param questionToLoad - array of questions to load data for.
     */
    public void loadInlineQuestions(EntryIdToQuestion[] questionToLoad, final ProgressBar progressBar) {
        InlineQuestionsLoadingTask generalQuestionLoadingTask = new InlineQuestionsLoadingTask(new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                onQuestionsLoaded((List<APInlineQuestion>) result);

            }

            @Override
            public void handleException(Exception e) {

            }

            public void onQuestionsLoaded(List<APInlineQuestion> questions) {
                if (feedAdapter != null) {
                    feedAdapter.updateInlineQuestionAnswers(questions);
                    feedAdapter.notifyDataSetChanged();

                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                }
            }
        });

        generalQuestionLoadingTask.execute(questionToLoad);
    }

    /**
     * Sets the flag without touching the list; it still counts toward the gate that lets inline
     * banners in.
     */
    public void markFacebookLoaded() {
        this.facebookLoaded = true;
    }

    /**
     * Like onFacebookLoaded: the tweets join holders only, and no sound is requested.
     */
    public synchronized void onTwitterLoaded(List<ImageLoader.ImageHolder> twitterLoaded) {
        loadingProgressBar.setVisibility(View.GONE);
        holders.addAll(twitterLoaded);
        sortAndMarkHolders();
        onSourceLoaded(FeedSource.twitter);
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS, new FeedUpdateEvent(false, twitterLoaded.size()));
    }

    public void markTwitterLoaded() {
        this.twitterLoaded = true;
    }
    /**
     * Instagram items join holders only, and no sound is requested.
     */
    public synchronized void onInstagramLoaded(List<ImageLoader.ImageHolder> instagramLoaded) {

        loadingProgressBar.setVisibility(View.GONE);
        holders.addAll(instagramLoaded);
        sortAndMarkHolders();
        onSourceLoaded(FeedSource.instagram);
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FEED_NEW_EVENTS, new FeedUpdateEvent(false, instagramLoaded.size()));
    }

    public void markInstagramLoaded() {
        this.instagramLoaded = true;
    }

    /**
     * Updates the counts of a post the adapter already shows; the adapter must exist.
     */
    public void addFacebookPost(FBPost post) {
        if (post != null) {
            feedAdapter.updateFbPostCounts(post);
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * launches the holder as a takeover item (question or link) if it qualifies.
     *
     * @return whether a takeover item was launched.
     */
    private boolean handleTakeover(ImageLoader.ImageHolder holder) {
        // Returns true after launching, which stops sortAndMarkHolders from trying more holders in
        // that pass. Nothing launches while popups are blocked or before the first scheduled
        // events refresh. Shown ids are kept on the activity rather than on the fragment.
        if (isAdded()) {
            APInlineQuestion question = CombinedFeedUtil.createFeedInlineQuestion(holder);
            // takeover items are not launched while popups are blocked or during the initial wait
            if (!((CombinedFeedActivity) getActivity()).isPopupBlocked() && !initialWait) {

                if (holder.getExtension("feed_entry_type").equals(APFeedEntry.EntryType.widgets_question.toString())) {
                    // A null answer id means no answer is stored for this entry in the current
                    // episode.
                    String answerID = FeedPersistentUtil.getAnswerQuestionAnswered(episode.getId(), holder.getExtension("feed_entry_id"));
                    //Check for Question
                    if (answerID == null
                            && Boolean.valueOf(holder.getExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER"))
                            && CombinedFeedUtil.isQuestionAlive(holder)
                            && isTakeoverQuestionNew(question.getId())) {
                        ((CombinedFeedActivity) getActivity()).getShownTakeoverQuestionIds().add(question.getId());

                        FeedItemActivity.launchFeedItemActivity(getActivity(),
                                new Gson().toJson(CombinedFeedUtil.createFeedEntry(holder)), episode, question, 6, metaData.getTimelineId(), ((CombinedFeedActivity) getActivity()).isChallengeMode(), true);
                        return true;
                    }

                } else if (holder.getExtension("feed_entry_type").equals(APFeedEntry.EntryType.link.toString())) {
                    if (Boolean.valueOf(holder.getExtension("FEED_ENTRY_LINK_IS_TAKEOVER")) && CombinedFeedUtil.isLinkAlive(holder)) {
                        String id = holder.getExtension("feed_entry_id");
                        // Each takeover link launches at most once, tracked by entry id on the
                        // activity.
                        if (isLinkNotShown(id)) {
                            ((CombinedFeedActivity) getActivity()).getShownTakeoverLinkIds().add(id);
                            FeedItemActivity.launchFeedItemActivity(getActivity(),
                                    new Gson().toJson(CombinedFeedUtil.createFeedEntry(holder)), episode, null, -1, metaData.getTimelineId(), ((CombinedFeedActivity) getActivity()).isChallengeMode(), true);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Linear scan of the link ids the activity has already shown.
     */
    private boolean isLinkNotShown(String id) {
        List<String> shown = ((CombinedFeedActivity) getActivity()).getShownTakeoverLinkIds();
        for (String shownId : shown) {
            if (shownId.equals(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * shows the new question popup for an unanswered, live duration question.
     *
     * @return is there a new duration question item (Question).
     */
    private boolean handleDurationQuestion(ImageLoader.ImageHolder holder) {
        // Acts only when the list is scrolled away from the top, because the scroll listener hides
        // the popup when the first row is visible. Each question id pops up at most once per
        // fragment instance, tracked in shownQuestionIds.
        if (isAdded()) {
            APInlineQuestion question = CombinedFeedUtil.createFeedInlineQuestion(holder);
            if (!((CombinedFeedActivity) getActivity()).isPopupBlocked() && entryList.getFirstVisiblePosition() != 0
                    && holder.getExtension("feed_entry_type").equals(APFeedEntry.EntryType.widgets_question.toString())) {

                String answerId = FeedPersistentUtil.getAnswerQuestionAnswered(episode.getId(), holder.getExtension("feed_entry_id"));
                //check if question is answered and alive and not shown yet.
                if (answerId == null && CombinedFeedUtil.isDurationQuestionAlive(holder) && isDurationQuestionNew(question.getId())) {
                    shownQuestionIds.add(question.getId());
                    newQuestionPopup.setVisibility(View.VISIBLE);
                    showQuestionCountdown(holder);
                    // A click opens the question screen; the popup itself stays until time runs
                    // out, the question is answered or it is closed.
                    newQuestionPopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FeedItemActivity.launchFeedItemActivity(getActivity(),
                                    new Gson().toJson(CombinedFeedUtil.createFeedEntry(holder)), episode, question, 6, metaData.getTimelineId(), ((CombinedFeedActivity) getActivity()).isChallengeMode(), true);
                        }
                    });
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * a flag indicating this question was not shown yet.
     *
     * @param id  question id.
     *
     * @return whether this question was not shown yet.
     */
    private boolean isDurationQuestionNew(String id) {
        // Linear scan of the duration-question ids this fragment has shown.
        List<String> shownQuestions = getShownQuestionIds();
        for (String shownId : shownQuestions) {
            if (shownId.equals(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pulses the counter and sets progress to max minus the seconds left; with max 120 and 45
     * left, progress is 75. Above 60 seconds it shows a formatted duration, otherwise raw seconds.
     * At zero or less it hides the popup and stops the timer.
     */
    private void updateCountdown(long timeToEnd) {

        if (secondsCounter != null) {
            if (timeToEnd > 0) {
                YoYo.with(Techniques.Pulse).duration(500).playOn(secondsCounter);
                circularSeekBar.setProgress(circularSeekBar.getMax() - (int) timeToEnd);
                circularSeekBar.invalidate();

                // if the time is bigger than a minute - show a formatted duration, else, time is in seconds
                if (timeToEnd > 60) {
                    secondsCounter.setText(StringUtil.parseDuration(String.valueOf(timeToEnd), false));
                    secondsText.setText(StringUtil.getTextFromKey("combined_feed_left"));
                } else {
                    secondsCounter.setText(String.valueOf(timeToEnd));
                    secondsText.setText(StringUtil.getTextFromKey("combined_feed_sec_left"));
                }
            }
            // question time has ended
            else {
                newQuestionPopup.setVisibility(View.GONE);
                questionTimer.cancel();
            }
        }
    }

    /**
     * Requires a valid Facebook token, a page id and a positive posts count in the poll policy.
     */
    private boolean isFacebookPollActive() {
        return FacebookUtil.isTokenValid(BasicFBPermissions.getInstance()) &&
                metaData.getFacebookPageId() != null &&
                metaData.getPollPolicy() != null &&
                metaData.getPollPolicy().getFacebookPostsCount() > 0;
    }

    /**
     * Requires metadata with a poll policy, Twitter authentication and a positive tweets count.
     */
    private boolean isTwitterPollActive() {
        return metaData != null &&
                metaData.getPollPolicy() != null &&
                TwitterUtil.isAuthenticated() &&
                metaData.getPollPolicy().getTwitterTweetsCount() > 0;
    }

    /**
     * The bar lives in the activity layout, not in this fragment's view.
     */
    private void findProgressBar() {
        circularSeekBar = (ProgressBar) getActivity().findViewById(OSUtil.getResourceId("circular_seek_bar"));
    }

    /**
     * Turning the filter on rebuilds socialHolders from holders without social items and keeps
     * only one of each run of adjacent banners. Example: [A, banner, tweet, banner, B] becomes [A,
     * banner, B], because the second banner follows a kept banner once the tweet is gone.
     */
    private void toggleFilter() {
        filtered = !filtered;
        socialHolders = new ArrayList<>();
        if (filtered) {
            buttonsBar.socialButton.setText(StringUtil.getTextFromKey("combined_feed_social_off"));
            boolean bannersExists = false;
                for (int i = 0; i < holders.size(); i++) {
                    if (!isTwitterOrPost(holders.get(i))) {
                        if (isBanner(holders.get(i))) {
                            if (!bannersExists) {
                                socialHolders.add(holders.get(i));
                                bannersExists = true;
                            }
                        } else {
                            socialHolders.add(holders.get(i));
                            bannersExists = false;
                        }
                    }
                }

            // The adapter now shows socialHolders; while the filter stays on, only stars loads add
            // to it.
            feedAdapter.setImageHolders(socialHolders);
        } else {
            buttonsBar.socialButton.setText(StringUtil.getTextFromKey("combined_feed_social_on"));
            feedAdapter.setImageHolders(holders);
        }
    }

    /**
     * observes the list view, doactions depending to list view state
     */
    private void setupListeners() {

        entryList.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Starts at 0 and changes only when the scroll state changes, so direction is measured
            // between state changes.
            private int lastFirstVisiblePosition;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // mark "new stories" button as gone if the first item of the list is visible
                if (firstVisibleItem == 0) {
                    newStoriesShown = false;
                    newStories.setVisibility(View.GONE);
                    if (newQuestionPopup != null) {
                        newQuestionPopup.setVisibility(View.GONE);
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (inlinePlayerVisible) {
                        slideVideoOut();
                    }
                }
                // The inline player's row index is compared with the visible range, and a playing
                // player is reset once its row scrolls away.
                if (feedAdapter != null && feedAdapter.getInlinePlayerData().isInitialize() && feedAdapter.getInlinePlayerData().player != null) {
                    if (feedAdapter.getInlinePlayerData().index < entryList.getFirstVisiblePosition() || feedAdapter.getInlinePlayerData().index > entryList.getLastVisiblePosition()) {
                        if (feedAdapter.getInlinePlayerData().player.isPlaying()) {
                            feedAdapter.getInlinePlayerData().player.resetPlayer();
                        }
                    }
                }

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // when list item scrolling has stopped, make the "new stories"
                // button show/hide according to its previous setting
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (newStoriesShown) {
                        newStories.setVisibility(View.VISIBLE);
                    }
                }

                // check scroll direction to see if we need to hide/show the "New Stories" button
                if (view.getId() == entryList.getId()) {
                    final int currentFirstVisibleItem = entryList.getFirstVisiblePosition();

                    if (currentFirstVisibleItem > lastFirstVisiblePosition) {
                        // scrolling down
                        newStories.setVisibility(View.GONE);
                    } else if (currentFirstVisibleItem < lastFirstVisiblePosition) {
                        // scrolling up
                        if (newStoriesShown)
                            newStories.setVisibility(View.VISIBLE);
                    }

                    lastFirstVisiblePosition = currentFirstVisibleItem;
                }
            }
        });

        // Jumps to the top of the list, where the newest items are, and hides the button.
        newStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entryList.setSelection(0);
                newStories.setVisibility(View.GONE);
            }
        });

        // With any social source polled, the button toggles the filter; otherwise it shows the
        // connect row and scrolls to it.
        if (buttonsBar != null && buttonsBar.filterButton != null) {
            buttonsBar.filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFacebookPollActive() || isTwitterPollActive() || isInstagramPollActive()) {
                        toggleFilter();
                        feedAdapter.notifyDataSetChanged();
                    } else {
                        feedAdapter.setConnectVisible(true);
                        feedAdapter.notifyDataSetChanged();
                        entryList.setSelection(0);
                    }
                }
            });
        }

        if (questionCloseButton != null) {
            questionCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    newQuestionPopup.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Must run after metaData and preview are set in onCreate. The events loader follows the same
     * condition that refreshEvents tests, and the episode fields are copied from the metadata.
     */
    private void initLoaders() {
        audioSynced = metaData.isAudioSynced();
        if (audioSynced && !preview) {
            audioSyncedLoader = new AudioSyncedEventsLoader(getActivity(), this, metaData);
        } else {
            eventsLoader = new StarsFeedHandler(getActivity(), this, metaData, preview);
        }
        facebookPostsLoader = new FacebookPostsLoader(getActivity(), this, metaData);
        twitterTweetsLoader = new TwitterFeedHandler(getActivity(), this, metaData);
        instagramPostsLoader = new InstagramFeedHandler(getActivity(), this, metaData);

        episode.setId(metaData.getEpisodeId());
        episode.setName(metaData.getName());
        episode.setHashtags(metaData.getTwitterHashtags());
        episode.setFacebook_hashtags(metaData.getFacebookHashtags());
        episode.setTwitter_pull_query(metaData.getTwitterPullList());
        episode.setExternal_link(metaData.getExternalLink());
        episode.setFacebook_page(metaData.getFacebookPageId());
    }

    /**
     * This overload passes challengeMode as false.
     */
    public static CombinedFeedFragment newInstance(FeedMetaData dimension, boolean isSocialOnly, boolean isCarousel, boolean socialEnabled) {
        return newInstance(dimension, isSocialOnly, isCarousel, socialEnabled, false);
    }

    /**
     * The metadata travels as JSON in the arguments. isCarousel is stored as is_preview and
     * isSocialOnly as is_filtered, and onCreate reads both back.
     */
    public static CombinedFeedFragment newInstance(FeedMetaData dimension, boolean isSocialOnly, boolean isCarousel, boolean socialEnabled, boolean challengeMode) {
        CombinedFeedFragment frag = new CombinedFeedFragment();
        Bundle args = new Bundle();
        args.putString(FEED_METADATA, new Gson().toJson(dimension));
        args.putBoolean("is_preview", isCarousel);
        args.putBoolean("is_filtered", isSocialOnly);
        args.putBoolean("is_social", socialEnabled);
        args.putBoolean("is_challenge", challengeMode);
        frag.setArguments(args);
        return frag;
    }

    /**
     * register listeners for feed related messages.
     */
    private void registerBrokerListeners() {
        // "new entries available" notification broadcast to the fragment
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_NEW_EVENTS, this);

        // "episode has ended" notification
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_EPISODE_ENDED, this);

        // notification indicating that we are connected to social feeds
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_CONNECTED_TO_SOCIAL, this);

        // toggles the inline live player
        APMessageBroker.getInstance().addListener(APBrokerNotificationTypes.FEED_LIVE_TOGGLE, this);
    }

    /**
     * get screen width in DP units.
     * @return screen width in DP units
     */
    private int getScreenWidthDp() {
        // Converts pixels to dp by dividing by the density; for example, 1080 px at density 3.0
        // gives 360 dp.
        DisplayMetrics metrics = CustomApplication.getAppContext().getResources().getDisplayMetrics();
        return (int)(metrics.widthPixels / metrics.density);
    }

    /**
     * refreshes the feed events unless this is a social feed
     */
    private void refreshEvents() {
        // The branch matches initLoaders, so it calls the loader that was actually created.
        if (!socialEnabled) {
            if (audioSynced && !preview)
                audioSyncedLoader.load();
            else
                eventsLoader.load();
        }
    }

    /**
     * updates button bar with proper visibility according to feed data.
     */
    private void updateButtonsBar() {
        // The bar is shown when Facebook or Twitter is polled; Instagram does not affect it.
        if (buttonsBar != null) {
            if (!isFacebookPollActive() && !isTwitterPollActive()) {
                buttonsBar.setVisible(false);
            } else {
                buttonsBar.setVisible(true);
            }
        }
    }

    /**
     * When Facebook is not polled, the source is marked loaded at once so it cannot block the
     * inline banner gate; the other refresh methods do the same.
     */
    private void refreshFacebook() {
        if (isFacebookPollActive()) {
            facebookPostsLoader.load();
        } else {
            facebookLoaded = true;
        }
    }

    private void refreshTwitter() {
        if (isTwitterPollActive()) {
            twitterTweetsLoader.load();
        } else {
            twitterLoaded = true;
        }
    }

    private void refreshInstagram() {
        if (isInstagramPollActive()) {
            instagramPostsLoader.load();
        } else {
            instagramLoaded = true;
        }
    }

    /**
     * a flag indicating a new question is ready to be shown or not.
     *
     * @param questionId of a new question to display.
     *
     * @return whether or not we can show new question.
     */
    private boolean isTakeoverQuestionNew(String questionId) {
        // Linear scan of the takeover question ids the activity has already shown.
        List<String> interactedQuestions = (((CombinedFeedActivity) getActivity()).getShownTakeoverQuestionIds());
        for (String interactedId : interactedQuestions) {
            if (interactedId.equals(questionId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Activity-layout views are found first because refreshAfterLogin, the popups and the
        // countdown use them. The first loads start next, and polling starts only outside preview.
        super.onActivityCreated(savedInstanceState);

        buttonsBar = (FeedButtonsBar) getActivity().findViewById(OSUtil.getResourceId("buttons_bar"));
        questionCloseButton = getActivity().findViewById(OSUtil.getResourceId("question_x_button"));
        secondsCounter = (TextView) getActivity().findViewById(OSUtil.getResourceId("sec_counter"));
        secondsText = (TextView) getActivity().findViewById(OSUtil.getResourceId("sec_text"));
        newQuestionPopup = getActivity().findViewById(OSUtil.getResourceId("new_question_popup"));

        findProgressBar();

        if (isAdded()) {
            ((CombinedFeedActivity) getActivity()).onFeedFragmentReady();
            updateButtonsBar();
        }

        refreshAfterLogin();

        if (!preview) {
            startPolling();
        }

        if (parentContainer != null) {
            parentContainer.setBackgroundColor(
                    CombinedFeedCustomizationUtil.getAreaColor(getActivity(), CombinedFeedCustomizationUtil.CustomizationArea.background_color, timelineId)
            );
        }

        CombinedFeedViewsUtil.setNewStoriesColors(getActivity(), newStories, timelineId);
    }

    @Override
    public void onBrokerEventOccurred(Integer notificationType, Object returnedObject) {

        // Every loader fires this event, so the button appears after each batch, even an empty
        // one. The sound uses the raw feed_sound resource when it exists and is released when
        // playback completes; otherwise the default notification ringtone plays. Failures are
        // ignored.
        if (notificationType.intValue() == APBrokerNotificationTypes.FEED_NEW_EVENTS) {
            newStoriesShown = true;
            newStories.setVisibility(View.VISIBLE);

            try {
                FeedUpdateEvent feedUpdateEvent = (FeedUpdateEvent) returnedObject;
                if (feedUpdateEvent.playSound) {
                    int resId = OSUtil.getRawResourceIdentifier("feed_sound");
                    if (resId != 0) {
                        MediaPlayer mp = MediaPlayer.create(getActivity(), OSUtil.getRawResourceIdentifier("feed_sound"));
                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        });
                        mp.start();
                    } else {
                        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(getActivity(), soundUri);
                        r.play();
                    }
                }
            } catch (Exception ignored) {
            }

        } else if (notificationType.equals(APBrokerNotificationTypes.FEED_EPISODE_ENDED)) {

            // endReached is set only when an end message exists, but the timers are cancelled in
            // both cases.
            if (!StringUtil.isEmpty(metaData.getEndMessage())) {
                FeedPersistentUtil.setShowWelcomeMessage(false);
                endReached = true;
            }

            // episode has ended - turn off timers
            cancelTimers();
        } else if (notificationType.equals(APBrokerNotificationTypes.FEED_CONNECTED_TO_SOCIAL)) {
            // Redraws the rows so their social content reflects the new connection state.
            if (getFeedAdapter() != null) {
                getFeedAdapter().notifyDataSetChanged();
            }
        } else if (notificationType.equals(APBrokerNotificationTypes.FEED_LIVE_TOGGLE)) {
            // Toggles the inline player according to whether it is currently shown.
            if (inlinePlayerVisible) slideVideoOut();
            else showVideoContainer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parses the arguments into the fields that initLoaders depends on, then registers broker
        // listeners and orientation tracking.
        super.onCreate(savedInstanceState);

        // metadata, timeline id, filter - member variable initial values
        metaData = new Gson().fromJson(getArguments().getString(FEED_METADATA), FeedMetaData.class);
        timelineId = metaData.getTimelineId();
        filtered = getArguments().getBoolean("is_filtered");
        preview = getArguments().getBoolean("is_preview");
        socialEnabled = getArguments().getBoolean("is_social");
        challengeMode = getArguments().getBoolean("is_challenge");

        initLoaders();

        // set up broker listeners
        registerBrokerListeners();

        setupOrientationListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // observeLayout is attached right after inflation so that its first layout pass can
        // position the video container.
        View parentView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_list"), container, false);
        rootView = parentView;
        observeLayout(rootView);

        newStories = rootView.findViewById(OSUtil.getResourceId("new_stories"));
        newStories.setVisibility(View.GONE);

        videoContainer = (VideoContainerView) rootView.findViewById(OSUtil.getResourceId("video_container_view"));

        entryList = (ListView) rootView.findViewById(OSUtil.getResourceId("entry_list"));

        // side padding on phones wider than 320dp
        if (!OSUtil.isTablet() && getScreenWidthDp() > 320) {
            entryList.setPadding(OSUtil.convertDPToPixels(8), entryList.getPaddingTop(), OSUtil.convertDPToPixels(8), entryList.getPaddingBottom());
        }

        // side padding on tablets narrower than 720dp
        if (OSUtil.isTablet() && getScreenWidthDp() < 720) {
            entryList.setPadding(OSUtil.convertDPToPixels(8), entryList.getPaddingTop(), OSUtil.convertDPToPixels(8), entryList.getPaddingBottom());
        }

        // container is null when the fragment has no parent view, and then no background color is
        // applied.
        if (container != null)
            parentContainer = (ViewGroup) container.getParent();

        loadingProgressBar = (ProgressBar) rootView.findViewById(OSUtil.getResourceId("listProgressBar"));

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels the timers, stops the orientation sensor and removes the four broker listeners
        // registered in onCreate.
        super.onDestroy();
        cancelTimers();
        orientationListener.disable();
        APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.FEED_NEW_EVENTS, this);
        APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.FEED_EPISODE_ENDED, this);
        APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.FEED_CONNECTED_TO_SOCIAL, this);
        APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.FEED_LIVE_TOGGLE, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (buttonsBar!= null) {
            // The buttons bar is hidden while the filter is on.
            buttonsBar.setVisible(!filtered);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (feedAdapter != null)
            feedAdapter.notifyDataSetChanged();
        updateButtonsBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
        if (feedAdapter != null) {
        }
    }

    /**
     * While the inline player is visible and no welcome message is active, a change into landscape
     * left or right launches the full-screen player once. paused then blocks further launches
     * until onResume clears it. currentOrientation updates only while the player is visible.
     */
    private OrientationHandler.Listener orientationCallback = new OrientationHandler.Listener() {
        @Override
        public void onOrientationClamp(OrientationHandler.APOrientation orientation) {
            APLogger.debug("onOrientationClamp", "onOrientationClamp: " + orientation);
            if (inlinePlayerVisible && !FeedPersistentUtil.isWelcomeMessageActive()) {
                if (!orientation.equals(OrientationHandler.APOrientation.Portrait)) {
                    if (orientation.equals(OrientationHandler.APOrientation.LandscapeLeft)) {
                        if (!OrientationHandler.APOrientation.LandscapeLeft.equals(currentOrientation) && !paused) {
                            Player.startPlayerActivity(getContext(), channel, PlayerContract.NO_REQUEST_CODE);
                            paused = true;
                        }
                    } else if (orientation.equals(OrientationHandler.APOrientation.LandscapeRight)) {
                        if (!OrientationHandler.APOrientation.LandscapeRight.equals(currentOrientation) && !paused) {
                            Player.startPlayerActivity(getContext(), channel, PlayerContract.NO_REQUEST_CODE);
                            paused = true;
                        }
                    }
                }
                currentOrientation = orientation;
            }
        }

        @Override
        public void onOrientationHandleAngle(int angle) {
        }
    };


    /**
     * A successful login reloads all sources; cancel and error do nothing.
     */
    private SocialLoginBar.Listener socialLoginCallback = new SocialLoginBar.Listener() {
        @Override
        public void onCancel(SocialLoginBar.SocialNetwork network) {

        }

        @Override
        public void onError(SocialLoginBar.SocialNetwork network) {

        }

        @Override
        public void onSuccess(SocialLoginBar.SocialNetwork network) {
            refreshAfterLogin();
        }
    };

    /**
     * buttonsBar must be non-null here; the channel is kept for the full-screen launch on
     * rotation.
     */
    private void startLiveChannel(String channelId) {
        buttonsBar.setInlinePlayerEnabled(true);
        channel = new APChannel();
        channel.setId(channelId);
        playInline(channel);
    }

    /**
     * cancels and recreates the timers responsible for running jobs, then starts polling again.
     */
    public void restartTimers() {
        // cancelTimers leaves these fields null, so fresh Timers are created before polling starts
        // again.
        cancelTimers();
        eventsTimer = new Timer();
        facebookTimer = new Timer();
        twitterTimer = new Timer();
        instagramTimer = new Timer();
        bannerTimer = new Timer();
        questionTimer = new Timer();

        startPolling();
    }

    /**
     * The first run comes after one full period, not at once. Example: a rate of 10000 ms means
     * takeovers stay blocked by initialWait for the first 10 s. The flag is cleared right after
     * the load starts, before its results arrive.
     */
    public void startEventsPolling() {
        eventsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        refreshEvents();
                        initialWait = false;
                    }
                });
            }
        }, metaData.getPollPolicy().getEventsRateInMillisecond(), metaData.getPollPolicy().getEventsRateInMillisecond());
    }

    public void startFacebookPolling() {
        // if the facebook poll policy is active - create a timer
        if (isFacebookPollActive()) {
            // The delay and the period both equal the Facebook posts rate from the poll policy.
            facebookTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            refreshFacebook();
                        }
                    });
                }
            }, metaData.getPollPolicy().getFacebookPostsRateInMillisecond(), metaData.getPollPolicy().getFacebookPostsRateInMillisecond());
        }
    }

    public void startInstagramPolling() {
        // if the instagram poll policy is active - create a timer
        if (isInstagramPollActive()) {
            // Scheduled with the poll policy's Facebook posts rate for both the delay and the
            // period.
            instagramTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            refreshInstagram();
                        }
                    });
                }
            }, metaData.getPollPolicy().getFacebookPostsRateInMillisecond(), metaData.getPollPolicy().getFacebookPostsRateInMillisecond());
        }
    }

    public void startTwitterPolling() {
        // if the twitter poll policy is active - create a timer
        if (isTwitterPollActive()) {
            // The delay and the period both equal the tweets rate from the poll policy.
            twitterTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            refreshTwitter();
                        }
                    });
                }
            }, metaData.getPollPolicy().getTwitterTweetsRateInMillisecond(), metaData.getPollPolicy().getTwitterTweetsRateInMillisecond());
        }
    }
    /**
     * Null until onSourceLoaded first runs while the fragment is added.
     */
    public CombinedFeedAdapter getFeedAdapter() {
        return feedAdapter;
    }

    /**
     * Payload of FEED_NEW_EVENTS: playSound decides whether onBrokerEventOccurred plays a sound,
     * and count is the size of the batch.
     */
    public static class FeedUpdateEvent {
        public int count;
        public boolean playSound;

        public FeedUpdateEvent(boolean playSound, int count) {
            this.count = count;
            this.playSound = playSound;
        }
    }
}
