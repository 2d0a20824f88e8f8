/*
 * Builds a GeneralOkHttpWrapper through NetworkModule around an OkHttpClient taken from the client
 * provider. The client is fetched on each get, and a null wrapper is rejected.
 */
package com.calletro.di.provider;

import com.calletro.util.server.GeneralOkHttpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class GeneralOkHttpWrapperFactory implements Factory<GeneralOkHttpWrapper> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;

  public GeneralOkHttpWrapperFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public GeneralOkHttpWrapper get() {
    return provideGeneralOkHttpWrapper();
  }

  public static Factory<GeneralOkHttpWrapper> create(NetworkModule module,
      Provider<OkHttpClient> clientProvider) {
    return new GeneralOkHttpWrapperFactory(module, clientProvider);
  }

  /**
   * Builds the wrapper from a given client, with no provider and no null check.
   */
  public static GeneralOkHttpWrapper proxyProvideGeneralOkHttpWrapper(NetworkModule instance,
      OkHttpClient okHttpClient) {
    return instance.provideGeneralOkHttpWrapper(okHttpClient);
  }

  public GeneralOkHttpWrapper provideGeneralOkHttpWrapper() {  
    // clientProvider is read on each call, so each wrapper wraps whatever client that provider
    // returns at that moment. The module always constructs a new wrapper, so the null check never
    // fires for it.
    return Preconditions.checkNotNull(
        module.provideGeneralOkHttpWrapper(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
