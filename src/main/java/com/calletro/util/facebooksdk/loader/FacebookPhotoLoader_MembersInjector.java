/*
 * Dagger members injector that sets the analyticsStorage field of a FacebookPhotoLoader from a
 * provider. Each injection calls the provider's get once, so whether loaders share one storage
 * object depends on how that provider is scoped. The field must stay non-private for this
 * same-package assignment to compile.
 */
package com.calletro.util.facebooksdk.loader;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class FacebookPhotoLoader_MembersInjector
    implements MembersInjector<FacebookPhotoLoader> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public FacebookPhotoLoader_MembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  @Override
  public void injectMembers(FacebookPhotoLoader instance) {
    // A null target is rejected with an exception instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static MembersInjector<FacebookPhotoLoader> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new FacebookPhotoLoader_MembersInjector(analyticsStorageProvider);
  }

  /**
   * Static form that injects without building an injector object; a null instance here fails with
   * a NullPointerException at the assignment.
   */
  public static void injectAnalyticsStorage(
      FacebookPhotoLoader instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
