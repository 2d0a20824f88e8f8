/*
 * Dagger member injector for APAccountLoader: each injection takes an AnalyticsStorage from the
 * provider and writes it into the loader's package-private field.
 */
package com.calletro.loader.json;

import dagger.MembersInjector;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import javax.inject.Provider;

public final class APAccountLoader_MembersInjector implements MembersInjector<APAccountLoader> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public APAccountLoader_MembersInjector(Provider<AnalyticsStorage> analyticsStorageProvider) {  
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<APAccountLoader> create(Provider<AnalyticsStorage> analyticsStorageProvider) {  
      return new APAccountLoader_MembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(APAccountLoader instance) {  
    // Rejects a null loader with a NullPointerException before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  /**
   * Static variant used without an injector instance. Unlike injectMembers, it does not check the
   * loader for null.
   */
  public static void injectAnalyticsStorage(APAccountLoader instance, Provider<AnalyticsStorage> analyticsStorageProvider) {  
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
