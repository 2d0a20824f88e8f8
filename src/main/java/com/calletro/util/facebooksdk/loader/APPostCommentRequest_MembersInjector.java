package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APPostCommentRequest_MembersInjector implements MembersInjector<APPostCommentRequest> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APPostCommentRequest_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  @Override
  public void injectMembers(APPostCommentRequest instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static MembersInjector<APPostCommentRequest> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APPostCommentRequest_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(APPostCommentRequest instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
