package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APLikeRequest_MembersInjector implements MembersInjector<APLikeRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APLikeRequest_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  @Override
  public void injectMembers(APLikeRequest instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static MembersInjector<APLikeRequest> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APLikeRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(APLikeRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
