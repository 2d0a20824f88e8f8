package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APCommentsRequest_MembersInjector implements MembersInjector<APCommentsRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APCommentsRequest_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  @Override
  public void injectMembers(APCommentsRequest instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static MembersInjector<APCommentsRequest> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APCommentsRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(APCommentsRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
