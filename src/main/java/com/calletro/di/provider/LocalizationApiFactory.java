/*
 * Produces the LocalizationAPI by having NetworkModule call Retrofit.create on a Retrofit taken
 * from the provider. The API's requests therefore resolve against that Retrofit's base URL, which
 * in NetworkModule is the mediaHostUrl one.
 */
package com.calletro.di.provider;

import com.calletro.zapp.loader.LocalizationAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class LocalizationApiFactory implements Factory<LocalizationAPI> {
  private final NetworkModule module;
  private final Provider<Retrofit> retrofitProvider;

  public LocalizationApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocalizationAPI get() {
    return provideLocalizationApi();
  }

  public static Factory<LocalizationAPI> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new LocalizationApiFactory(module, retrofitProvider);
  }

  public static LocalizationAPI proxyProvideLocalizationAPI(NetworkModule instance, Retrofit assetsRetrofit) {
    return instance.provideLocalizationApi(assetsRetrofit);
  }

  public LocalizationAPI provideLocalizationApi() {  
    // The Retrofit is fetched from the provider first, then passed in; each call creates a new API
    // proxy.
    return Preconditions.checkNotNull(
        module.provideLocalizationApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
