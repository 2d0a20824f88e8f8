/*
 * Gives out a RequestSigner from NetworkModule, which creates a new RequestSignerImpl on each
 * call, and throws if the result is null.
 */
package com.calletro.di.provider;

import com.calletro.util.server.RequestSigner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestSignerFactory implements Factory<RequestSigner> {
  private final NetworkModule module;

  public RequestSignerFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestSigner get() {
    return provideRequestSigner();
  }

  public static Factory<RequestSigner> create(NetworkModule module) {
    return new RequestSignerFactory(module);
  }

  /**
   * Calls provideRequestSigner on the given module directly, without the null check.
   */
  public static RequestSigner proxyProvideOKHttpRequestSigner(NetworkModule instance) {
    return instance.provideRequestSigner();
  }

  public RequestSigner provideRequestSigner() {  
    // Since the module always constructs a new signer, every get returns a separate instance.
    return Preconditions.checkNotNull(
        module.provideRequestSigner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
