package com.calletro.di.component;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.bridge.BridgeCommands;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.calletro.util.facebooksdk.loader.APFeedRequest;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;
import com.calletro.util.facebooksdk.loader.APLikeRequest;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;
import com.calletro.util.javascript.JSInterface;

/**
 * Hands the one AnalyticsStorage to the classes that report analytics.
 */
public interface AnalyticsStorageComponent {

    void inject(AnalyticsAgentUtil analyticsAgentUtil);

    void inject(BaseAnalyticsAgent baseAnalyticsAgent);

    void inject(BridgeCommands bridgeCommands);

    void inject(APAccountLoader account);

    void inject(APCommentsRequest apCommentsRequest);

    void inject(APFeedRequest apFeedRequest);

    void inject(APFriendsLoader apFriendsLoader);

    void inject(APLikeRequest apLikeRequest);

    void inject(APPostCommentRequest apPostCommentRequest);

    void inject(APPostToFeedRequest apPostToFeedRequest);

    void inject(APUserProfileRequest apUserProfileRequest);

    void inject(FacebookPhotoLoader facebookPhotoLoader);

    void inject(JSInterface jSInterface);
}
