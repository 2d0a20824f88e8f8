package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APFeedRequest_MembersInjector implements MembersInjector<APFeedRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APFeedRequest_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  @Override
  public void injectMembers(APFeedRequest instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static MembersInjector<APFeedRequest> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APFeedRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(APFeedRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
