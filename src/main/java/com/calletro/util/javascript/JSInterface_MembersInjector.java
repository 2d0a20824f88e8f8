/*
 * Sets the analyticsStorage field of JSInterface by calling the Provider's get once per injection,
 * so whether instances share one object depends on how the provider is bound.
 */
package com.calletro.util.javascript;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

public final class JSInterface_MembersInjector implements MembersInjector<JSInterface> {
  private final javax.inject.Provider<AnalyticsStorage> analyticsStorageProvider;

  public JSInterface_MembersInjector(javax.inject.Provider<AnalyticsStorage> analyticsStorageProvider) {  
    // This check runs only when Java assertions are enabled.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<JSInterface> create(javax.inject.Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new JSInterface_MembersInjector(analyticsStorageProvider);
  }

  /**
   * Makes the same assignment as injectMembers, but without the null check on instance.
   */
  public static void injectAnalyticsStorage(JSInterface instance, javax.inject.Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  @Override
  public void injectMembers(JSInterface instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
