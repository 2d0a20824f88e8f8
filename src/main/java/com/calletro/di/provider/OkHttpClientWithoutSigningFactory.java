/*
 * Assembles the OkHttpClient without request signing from a Cache provider and a
 * logging-interceptor provider, both read on each get. The parts go to
 * NetworkModule.provideOkHttpClientWithoutRequestSigning, which installs the cache and only the
 * logging interceptor. A null client is rejected.
 */
package com.calletro.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientWithoutSigningFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Cache> cacheProvider;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientWithoutSigningFactory(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClientWithoutRequestSigning();
  }

  public static Factory<OkHttpClient> create(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientWithoutSigningFactory(module, cacheProvider, loggingInterceptorProvider);
  }

  /**
   * Builds the unsigned client from given parts, with no providers and no null check.
   */
  public static OkHttpClient proxyProvideOKHttpClientWithoutRequestSigning(NetworkModule instance,
      Cache cache, HttpLoggingInterceptor logging) {
    return instance.provideOkHttpClientWithoutRequestSigning(cache, logging);
  }

  public OkHttpClient provideOkHttpClientWithoutRequestSigning() {  
    // The cache provider is read before the logger provider, and each get produces a new client
    // that shares whatever cache instance the provider returns.
    return Preconditions.checkNotNull(
        module.provideOkHttpClientWithoutRequestSigning(cacheProvider.get(), loggingInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
