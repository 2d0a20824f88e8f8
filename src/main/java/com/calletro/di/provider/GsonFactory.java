/*
 * Supplies the app's Gson through NetworkModule on each get, and throws if the module returns
 * null.
 */
package com.calletro.di.provider;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson();
  }

  public static Factory<Gson> create(NetworkModule module) {
    return new GsonFactory(module);
  }

  public static Gson proxyProvideGson(NetworkModule instance) {
    return instance.provideGson();
  }

  public Gson provideGson() {  
    // The module builds a new Gson with the serialization adapters registered each time, so each
    // get returns a separate instance.
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
