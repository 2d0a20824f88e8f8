/*
 * Wraps the Gson from its provider in a Retrofit GsonConverterFactory through NetworkModule.
 * Retrofit instances using this converter parse bodies with the app's registered serialization
 * adapters.
 */
package com.calletro.di.provider;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitGsonConverterFactory implements Factory<GsonConverterFactory> {
  private final NetworkModule module;
  private final Provider<Gson> gsonProvider;

  public RetrofitGsonConverterFactory(NetworkModule module, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory();
  }

  public static Factory<GsonConverterFactory> create(NetworkModule module, Provider<Gson> gsonProvider) {
    return new RetrofitGsonConverterFactory(module, gsonProvider);
  }

  /**
   * Builds the converter from a given Gson, with no provider and no null check.
   */
  public static GsonConverterFactory proxyProvideGsonConverter(NetworkModule instance, Gson gson) {
    return instance.provideGsonConverterFactory(gson);
  }

  public GsonConverterFactory provideGsonConverterFactory() {  
    // The Gson is read from the provider on each call, so each converter uses whatever Gson that
    // provider returns at that moment.
    return Preconditions.checkNotNull(
        module.provideGsonConverterFactory(gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
