package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APPostToFeedRequest_MembersInjector implements MembersInjector<APPostToFeedRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APPostToFeedRequest_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  @Override
  public void injectMembers(APPostToFeedRequest instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static MembersInjector<APPostToFeedRequest> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APPostToFeedRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(APPostToFeedRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
