/*
 * Produces the OkHttp disk cache by passing the Application from its provider to
 * NetworkModule.provideOkHttpCache. That method creates a 10 MiB cache in the application's cache
 * directory, and a null result is rejected here.
 */
package com.calletro.di.provider;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class OkHttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;
  private final Provider<Application> applicationProvider;

  public OkHttpCacheFactory(NetworkModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return provideOkHttpCache();
  }

  public static Factory<Cache> create(NetworkModule module, Provider<Application> applicationProvider) {
    return new OkHttpCacheFactory(module, applicationProvider);
  }

  /**
   * Builds the cache from a given Application, with no provider and no null check.
   */
  public static Cache proxyProvideOkHttpCache(NetworkModule instance, Application application) {
    return instance.provideOkHttpCache(application);
  }

  public Cache provideOkHttpCache() {  
    // The Application is fetched on each call, and the module constructs a new Cache object over
    // that directory each time.
    return Preconditions.checkNotNull(
        module.provideOkHttpCache(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
