/*
 * Supplies an AnalyticsStorage by asking the AnalyticsModule it was given on each get call, and
 * throws if the module returns null.
 */
package com.calletro.di.provider;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsStorageFactory implements Factory<AnalyticsStorage> {
  private final AnalyticsModule module;

  public AnalyticsStorageFactory(AnalyticsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AnalyticsStorage get() {
    // Each call goes back to the module, so whether the same instance comes back is up to
    // AnalyticsModule.
    return provideAnalyticsStorage();
  }

  public static Factory<AnalyticsStorage> create(AnalyticsModule module) {
    return new AnalyticsStorageFactory(module);
  }

  public AnalyticsStorage provideAnalyticsStorage() {  
    // checkNotNull throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(
        module.provideAnalyticsStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
