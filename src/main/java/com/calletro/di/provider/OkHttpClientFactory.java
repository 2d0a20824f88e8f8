/*
 * Assembles the OkHttpClient that carries an extra interceptor. It reads an Interceptor, a Cache
 * and an HttpLoggingInterceptor from its three providers on each get and hands them to
 * NetworkModule.provideOkHttpClient. That method adds the Interceptor before the logger, so the
 * logger sees requests after that interceptor has run. A null client is rejected.
 */
package com.calletro.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  /**
   * Whatever this provider yields is added as the first interceptor, so its binding decides what
   * signing happens.
   */
  private final Provider<Interceptor> interceptorProvider;
  private final Provider<Cache> cacheProvider;
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<Interceptor> interceptorProvider,
      Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static Factory<OkHttpClient> create(NetworkModule module,
      Provider<Interceptor> interceptorProvider, Provider<Cache> cacheProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory(
        module, interceptorProvider, cacheProvider, loggingInterceptorProvider);
  }

  /**
   * Builds a client from given parts, with no providers and no null check.
   */
  public static OkHttpClient proxyProvideOKHttpClient(NetworkModule instance,
      Interceptor signingInterceptor, Cache cache, HttpLoggingInterceptor logging) {
    return instance.provideOkHttpClient(signingInterceptor, cache, logging);
  }

  public OkHttpClient provideOkHttpClient() {  
    // The providers are read in argument order (interceptor, cache, logger), and the module builds
    // a new client on every get.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            interceptorProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
