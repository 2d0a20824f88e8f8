/*
 * Supplies a Context from AppModule, asking the module on each get and throwing if it returns
 * null.
 */
package com.calletro.di.provider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextFactory(module);
  }

  /**
   * Goes straight to the module and skips the null check done in provideContext.
   */
  public static Context proxyProvideContext(AppModule instance) {
    return instance.provideContext();
  }

  public Context provideContext() {  
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
