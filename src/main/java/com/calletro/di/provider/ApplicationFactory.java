/*
 * Supplies the Application held by AppModule, asking the module on each get and rejecting a null
 * result.
 */
package com.calletro.di.provider;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails at the first
    // get call.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication();
  }

  public static Factory<Application> create(AppModule module) {
    return new ApplicationFactory(module);
  }

  /**
   * Calls the module directly, without the null check that provideApplication adds.
   */
  public static Application proxyProvideApplication(AppModule instance) {
    return instance.provideApplication();
  }

  public Application provideApplication() {  
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
