/*
 * Dagger members injector that sets the storage field of BaseAnalyticsAgent from a provider:
 * create builds one per provider, injectMembers fills a given instance and rejects null, and the
 * static injectStorage makes the same assignment without the null check.
 */
package com.calletro.analytics;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

public final class BaseAnalyticsAgent_MembersInjector implements MembersInjector<BaseAnalyticsAgent> {
  private final Provider<AnalyticsStorage> storageProvider;

  public BaseAnalyticsAgent_MembersInjector(Provider<AnalyticsStorage> storageProvider) {  
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static MembersInjector<BaseAnalyticsAgent> create(Provider<AnalyticsStorage> storageProvider) {  
    return new BaseAnalyticsAgent_MembersInjector(storageProvider);
  }

  @Override
  public void injectMembers(BaseAnalyticsAgent instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per injection, so each agent receives whatever the provider returns at
    // that moment.
    instance.storage = storageProvider.get();
  }

  public static void injectStorage(BaseAnalyticsAgent instance, Provider<AnalyticsStorage> storageProvider) {
    instance.storage = storageProvider.get();
  }
}
