/*
 * Builds one AnalyticsStorage per component and hands it to thirteen kinds of objects by filling
 * their fields. A caller gets a component from builder().build() or create(); the Builder supplies
 * a default AnalyticsModule, and the constructor runs initialize. initialize wraps the storage
 * factory in a caching provider and builds one MembersInjector per type around that same provider.
 * Each inject overload only forwards to the matching injector, so all objects injected through one
 * component see the same storage instance.
 */
package com.calletro.di.component;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.analytics.AnalyticsAgentUtil_MembersInjector;
import com.calletro.analytics.BaseAnalyticsAgent;
import com.calletro.analytics.BaseAnalyticsAgent_MembersInjector;
import com.calletro.bridge.BridgeCommands;
import com.calletro.bridge.BridgeCommandsMembersInjector;
import com.calletro.di.provider.AnalyticsModule;
import com.calletro.di.provider.AnalyticsStorageFactory;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.loader.json.APAccountLoader_MembersInjector;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.facebooksdk.loader.APCommentsRequest;
import com.calletro.util.facebooksdk.loader.APCommentsRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APFeedRequest;
import com.calletro.util.facebooksdk.loader.APFeedRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APFriendsLoader;
import com.calletro.util.facebooksdk.loader.APFriendsLoader_MembersInjector;
import com.calletro.util.facebooksdk.loader.APLikeRequest;
import com.calletro.util.facebooksdk.loader.APLikeRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest;
import com.calletro.util.facebooksdk.loader.APUserProfileRequest_MembersInjector;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader_MembersInjector;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.javascript.JSInterface_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class DaggerAnalyticsStorageComponent implements AnalyticsStorageComponent {
  /**
   * Caching provider shared by every injector below; DoubleCheck calls the factory on the first
   * get() and returns that same instance afterwards, also across threads.
   */
  private Provider<AnalyticsStorage> analyticsStorageProvider;
  /**
   * Per-type injectors are built once in initialize and reused by every inject call; they stay
   * null until initialize has run.
   */
  private MembersInjector<APAccountLoader> apAccountLoaderMembersInjector;
  private MembersInjector<BridgeCommands> bridgeCommandsMembersInjector;
  private MembersInjector<JSInterface> jSInterfaceMembersInjector;
  private MembersInjector<APCommentsRequest> apCommentsRequestMembersInjector;
  private MembersInjector<APFeedRequest> apFeedRequestMembersInjector;
  private MembersInjector<APFriendsLoader> apFriendsLoaderMembersInjector;
  private MembersInjector<APLikeRequest> apLikeRequestMembersInjector;
  private MembersInjector<APPostCommentRequest> apPostCommentRequestMembersInjector;
  private MembersInjector<APPostToFeedRequest> apPostToFeedRequestMembersInjector;
  private MembersInjector<APUserProfileRequest> apUserProfileRequestMembersInjector;
  private MembersInjector<AnalyticsAgentUtil> analyticsAgentUtilMembersInjector;
  private MembersInjector<FacebookPhotoLoader> facebookPhotoLoaderMembersInjector;
  private MembersInjector<BaseAnalyticsAgent> baseAnalyticsAgentMembersInjector;

  /**
   * Reachable only through Builder.build, which makes sure analyticsModule is non-null before
   * initialize reads it; the assert only fires when assertions are enabled.
   */
  private DaggerAnalyticsStorageComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(); each call yields a new component with its own storage provider, so
   * storage is not shared between two create() results.
   */
  public static AnalyticsStorageComponent create() {
    return builder().build();
  }

  /**
   * analyticsStorageProvider must be assigned first: every injector creation below takes that
   * field's current value, so moving it later would hand each injector a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Nothing is built here yet; the module's storage is made lazily on the first get(), for
    // example during the first inject call that needs it.
    this.analyticsStorageProvider =
        DoubleCheck.provider(
            AnalyticsStorageFactory.create(builder.analyticsModule));

    this.apAccountLoaderMembersInjector =
        APAccountLoader_MembersInjector.create(analyticsStorageProvider);

    this.bridgeCommandsMembersInjector =
        BridgeCommandsMembersInjector.create(analyticsStorageProvider);

    this.jSInterfaceMembersInjector =
        JSInterface_MembersInjector.create(analyticsStorageProvider);

    this.apCommentsRequestMembersInjector =
        APCommentsRequest_MembersInjector.create(analyticsStorageProvider);

    this.apFeedRequestMembersInjector =
        APFeedRequest_MembersInjector.create(analyticsStorageProvider);

    this.apFriendsLoaderMembersInjector =
        APFriendsLoader_MembersInjector.create(analyticsStorageProvider);

    this.apLikeRequestMembersInjector =
        APLikeRequest_MembersInjector.create(analyticsStorageProvider);

    this.apPostCommentRequestMembersInjector =
        APPostCommentRequest_MembersInjector.create(analyticsStorageProvider);

    this.apPostToFeedRequestMembersInjector =
        APPostToFeedRequest_MembersInjector.create(analyticsStorageProvider);

    this.apUserProfileRequestMembersInjector =
        APUserProfileRequest_MembersInjector.create(analyticsStorageProvider);

    this.analyticsAgentUtilMembersInjector =
        AnalyticsAgentUtil_MembersInjector.create(analyticsStorageProvider);

    this.facebookPhotoLoaderMembersInjector =
        FacebookPhotoLoader_MembersInjector.create(analyticsStorageProvider);

    this.baseAnalyticsAgentMembersInjector =
        BaseAnalyticsAgent_MembersInjector.create(analyticsStorageProvider);
  }

  /**
   * Sets the injectable members on the caller's own object in place rather than creating a new
   * one; the other overloads follow the same pattern for their types.
   */
  @Override
  public void inject(AnalyticsAgentUtil analyticsAgentUtil) {
    analyticsAgentUtilMembersInjector.injectMembers(analyticsAgentUtil);
  }

  @Override
  public void inject(BaseAnalyticsAgent baseAnalyticsAgent) {
    baseAnalyticsAgentMembersInjector.injectMembers(baseAnalyticsAgent);
  }

  @Override
  public void inject(BridgeCommands bridgeCommands) {
    bridgeCommandsMembersInjector.injectMembers(bridgeCommands);
  }

  @Override
  public void inject(APAccountLoader account) {
    apAccountLoaderMembersInjector.injectMembers(account);
  }

  @Override
  public void inject(APCommentsRequest apCommentsRequest) {
    apCommentsRequestMembersInjector.injectMembers(apCommentsRequest);
  }

  @Override
  public void inject(APFeedRequest apFeedRequest) {
    apFeedRequestMembersInjector.injectMembers(apFeedRequest);
  }

  @Override
  public void inject(APFriendsLoader apFriendsLoader) {
    apFriendsLoaderMembersInjector.injectMembers(apFriendsLoader);
  }

  @Override
  public void inject(APLikeRequest apLikeRequest) {
    apLikeRequestMembersInjector.injectMembers(apLikeRequest);
  }

  @Override
  public void inject(APPostCommentRequest apPostCommentRequest) {
    apPostCommentRequestMembersInjector.injectMembers(apPostCommentRequest);
  }

  @Override
  public void inject(APPostToFeedRequest apPostToFeedRequest) {
    apPostToFeedRequestMembersInjector.injectMembers(apPostToFeedRequest);
  }

  @Override
  public void inject(APUserProfileRequest apUserProfileRequest) {
    apUserProfileRequestMembersInjector.injectMembers(apUserProfileRequest);
  }

  @Override
  public void inject(FacebookPhotoLoader facebookPhotoLoader) {
    facebookPhotoLoaderMembersInjector.injectMembers(facebookPhotoLoader);
  }

  @Override
  public void inject(JSInterface jSInterface) {
    jSInterfaceMembersInjector.injectMembers(jSInterface);
  }

  /**
   * Holds only the module slot and has no setter for it, so every component built here uses a
   * fresh default AnalyticsModule.
   */
  public static final class Builder {
    private AnalyticsModule analyticsModule;

    private Builder() {}

    /**
     * Calling build twice on one Builder reuses the same module object, but each component still
     * wraps it in its own DoubleCheck provider.
     */
    public AnalyticsStorageComponent build() {
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      return new DaggerAnalyticsStorageComponent(this);
    }
  }
}
