package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APFriendsLoader_MembersInjector implements MembersInjector<APFriendsLoader> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APFriendsLoader_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  @Override
  public void injectMembers(APFriendsLoader instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static MembersInjector<APFriendsLoader> create(Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new APFriendsLoader_MembersInjector(analyticsStorageProvider);
  }

  public static void injectAnalyticsStorage(APFriendsLoader instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
