/*
 * Dagger members injector that sets the analyticsStorage field of AnalyticsAgentUtil from a
 * provider: create builds one injector per provider, injectMembers fills a given instance and
 * rejects null, and the static injectAnalyticsStorage makes the same assignment without the null
 * check.
 */
package com.calletro.analytics;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

public final class AnalyticsAgentUtil_MembersInjector implements MembersInjector<AnalyticsAgentUtil> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public AnalyticsAgentUtil_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {  
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<AnalyticsAgentUtil> create(Provider<AnalyticsStorage> analyticsStorageProvider) {  
    return new AnalyticsAgentUtil_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(AnalyticsAgentUtil instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on every injection, so whether instances share one storage depends on
    // the provider's scope.
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static void injectAnalyticsStorage(AnalyticsAgentUtil instance, Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
