/*
 * Fetches Instagram media through SocialRepository and turns each item not seen before into an
 * ImageHolder for the combined feed fragment. load() reads the post count from the poll policy and
 * builds a MediaRequest from the timeline id and an account id taken from AppData. The anonymous
 * callback passes a non-empty result to addMediaEntries, which fills extension keys by media type
 * and ends in onEntriesLoaded. A non-empty batch goes to onInstagramLoaded. An empty response, a
 * failed request or a batch made only of already seen items calls markInstagramLoaded instead.
 */
package com.calletro.feed.handlers;

import android.content.Context;

import com.calletro.feed.combined.CombinedFeedFragment;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.model.FeedMetaData;
import com.calletro.util.AppData;
import com.calletro.util.facebook.model.FBFeed;
import com.calletro.util.instagram.SocialRepository;
import com.calletro.util.instagram.exceptions.InstagramException;
import com.calletro.util.instagram.interfaces.InstagramAPIResponseCallback;
import com.calletro.util.instagram.objects.IGCaption;
import com.calletro.util.instagram.objects.IGMedia;
import com.calletro.util.instagram.objects.IGPagInfo;
import com.calletro.util.instagram.request.MediaRequest;

import java.util.ArrayList;
import java.util.List;

public class InstagramFeedHandler extends BaseFeedHandler {

    /**
     * Receives the SocialRepository result and routes it to addMediaEntries or to
     * markInstagramLoaded.
     */
    private InstagramAPIResponseCallback<ArrayList<IGMedia>> mediaCallback = new InstagramAPIResponseCallback<ArrayList<IGMedia>>() {

        @Override
        public void onResponse(ArrayList<IGMedia> igMedia, IGPagInfo pagInfo) {
            onMediaLoaded(igMedia, pagInfo);
        }

        public void onMediaLoaded(ArrayList<IGMedia> arrayList, IGPagInfo pagInfo) {
            // A null or empty response adds nothing and marks Instagram as loaded.
            if (arrayList != null && !arrayList.isEmpty()) {
                addMediaEntries(arrayList, true);
            } else {
                fragment.markInstagramLoaded();
            }
        }

        @Override
        public void onFailure(InstagramException ex) {
            // Marking Instagram as loaded on failure reports the source as finished even though no
            // entries arrive.
            ex.printStackTrace();
            fragment.markInstagramLoaded();
        }
    };

    /**
     * Ids of every media item this handler has already turned into an entry. The list lives as
     * long as the handler, so a later response that repeats items yields only the new ones.
     */
    private List<String> seenMediaIds = new ArrayList<>();

    public InstagramFeedHandler(Context context, CombinedFeedFragment fragment, FeedMetaData metaData) {
        super(context, fragment, metaData);
        setLastId(-1);
    }

    private void loadMedia(int count) {
        // The timeline id from the feed metadata is used as the token of the request. The account
        // id comes from the crossDomainAccountsId property.
        String token = feedMetaData.getTimelineId();
        String instagramId = AppData.getProperty("crossDomainAccountsId");

        MediaRequest mediaRequest = new MediaRequest(instagramId, token);

        SocialRepository.instance().getUpdatedMediaGroup(mediaRequest, mediaCallback);
    }

    private void addMediaEntries(List<IGMedia> mediaGroup, boolean loadComments) {
        ArrayList<ImageHolder> entries = new ArrayList<>();
        for (IGMedia entry : mediaGroup) {

            // An id already in the list, whether from an earlier load or earlier in this response,
            // is skipped. Recording the id here also drops repeats within the same response.
            if (!seenMediaIds.contains(entry.getId())) {
                seenMediaIds.add(entry.getId());
                // The holder's URL is the poster's profile picture. The media itself goes into the
                // FEED_ENTRY_IMAGE_THUMB extension.
                ImageHolder holder = new ImageHolder("");
                holder.setExtension("feed_entry_type", "feed_type_instagram_media");
                holder.setExtension("feed_entry_id", entry.getId());
                holder.setExtension("ACTOR_NAME", entry.getUser().getUsername());
                holder.setUrl(entry.getUser().getProfilePictureURL());
                IGCaption caption = entry.getCaption();
                if (caption != null) {
                    holder.setExtension("MESSAGE", caption.getText());
                }
                // Counts are stored as decimal strings; for example, 12 comments become "12".
                holder.setExtension("COMMENT_COUNT", Integer.toString(entry.getComments().getCommentCount()));
                // Only the types "image" and "video" get thumbnail extensions; any other type
                // keeps just the common fields. A video stores its standard-resolution still as
                // the thumbnail plus the video URL.
                if ("image".equals(entry.getType())) {
                    if (entry.getImages() != null) {
                        holder.setExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH", Integer.toString(entry.getImages().getStandardResolution().getWidth()));
                        holder.setExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT", Integer.toString(entry.getImages().getStandardResolution().getHeight()));
                        holder.setExtension("FEED_ENTRY_IMAGE_THUMB", entry.getImages().getStandardResolution().getUrl());
                    }
                } else if ("video".equals(entry.getType())) {
                    holder.setExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH",
                            Integer.toString(entry.getImages().getStandardResolution().getWidth()));
                    holder.setExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT",
                            Integer.toString(entry.getImages().getStandardResolution().getHeight()));
                    holder.setExtension("FEED_ENTRY_IMAGE_THUMB", entry.getImages().getStandardResolution().getUrl());
                    holder.setExtension("FEED_ENTRY_VIDEO", entry.getVideos().getStandardResolution().getUrl());
                }
                holder.setExtension("LIKE_COUNT", Integer.toString(entry.getLikes().getLikesCount()));
                // The created time is stored as given, with no unit conversion.
                holder.setExtension("CREATION_TIME", Long.toString(entry.getCreatedTime()));

                entries.add(holder);
            }
        }
        onEntriesLoaded(entries, null);
    }

    private void loadPosts() {
        int twitterTweetsCount = feedMetaData.getPollPolicy().getInstagramPostsCount();
        loadMedia(twitterTweetsCount);
    }

    @Override
    protected void onEntriesLoaded(List<ImageHolder> entries, FBFeed fbFeed) {
        // An empty batch, for example one where every item was a duplicate, still reports
        // Instagram as loaded.
        if (!entries.isEmpty()) {
            fragment.onInstagramLoaded(entries);
        } else {
            fragment.markInstagramLoaded();
        }
    }

    public void load() {
        loadPosts();
    }

}
