/*
 * Supplies the HTTP logging interceptor from NetworkModule on each get, and rejects a null result.
 */
package com.calletro.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public LoggingInterceptorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor();
  }

  public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
    return new LoggingInterceptorFactory(module);
  }

  /**
   * Reaches the module directly with no null check.
   */
  public static HttpLoggingInterceptor proxyProvideLogginInterceptor(NetworkModule instance) {
    return instance.provideLoggingInterceptor();
  }

  public HttpLoggingInterceptor provideLoggingInterceptor() {  
    // The module makes a new interceptor set to BASIC on each call, so every get returns a new
    // one.
    return Preconditions.checkNotNull(
        module.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
