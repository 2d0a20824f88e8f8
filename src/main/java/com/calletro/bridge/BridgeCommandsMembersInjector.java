/*
 * Dagger members injector that fills the analyticsStorage field of a BridgeCommands instance from
 * a provider. Each injection calls get() on the provider again, so whether instances share one
 * storage depends on the provider's scope.
 */
package com.calletro.bridge;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BridgeCommandsMembersInjector implements MembersInjector<BridgeCommands> {
  private final Provider<AnalyticsStorage> analyticsStorageProvider;

  public BridgeCommandsMembersInjector(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    // Java assertions run only when enabled, so a null provider can otherwise get through.
    assert analyticsStorageProvider != null;
    this.analyticsStorageProvider = analyticsStorageProvider;
  }

  public static MembersInjector<BridgeCommands> create(
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    return new BridgeCommandsMembersInjector(analyticsStorageProvider);
  }

  @Override
  public void injectMembers(BridgeCommands instance) {
    // Only this path rejects a null instance; the static helper below does not check it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsStorage = analyticsStorageProvider.get();
  }

  public static void injectAnalyticsStorage(
      BridgeCommands instance,
      Provider<AnalyticsStorage> analyticsStorageProvider) {
    instance.analyticsStorage = analyticsStorageProvider.get();
  }
}
