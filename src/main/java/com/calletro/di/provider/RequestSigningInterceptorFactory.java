package com.calletro.di.provider;

import com.calletro.util.server.RequestSigner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

/**
 * {@link Factory} to create request signing {@link Interceptor} instances
 */

public final class RequestSigningInterceptorFactory implements Factory<Interceptor> {
    private final NetworkModule module;
    private final Provider<RequestSigner> signerProvider;

    /**
     * These asserts are skipped unless assertions are enabled. A null module or signerProvider
     * then surfaces only when get() runs.
     */
    public RequestSigningInterceptorFactory(NetworkModule module, Provider<RequestSigner> signerProvider) {
        assert module != null;
        this.module = module;
        assert signerProvider != null;
        this.signerProvider = signerProvider;
    }

    @Override
    public Interceptor get() {
        return provideRequestSigningInterceptor();
    }

    public static Factory<Interceptor> create(NetworkModule module, Provider<RequestSigner> signerProvider) {
        return new RequestSigningInterceptorFactory(module, signerProvider);
    }

    /**
     * Proxies {@link NetworkModule#provideSigningInterceptor}  to inject {@link RequestSigner} as
     * parameter instead of fields.
     *
     * @param instance {@link NetworkModule} instance
     * @return {@link Interceptor} instance
     */
    public static Interceptor proxyProvideRequestSigningInterceptor(NetworkModule instance, RequestSigner requestSigner) {
        // No null check is applied here, so a null interceptor from the module passes straight
        // through.
        return instance.provideSigningInterceptor(requestSigner);
    }

    /**
     * Provides instance of request signing {@link Interceptor}
     *
     * @return {@link Interceptor} instance
     */
    public Interceptor provideRequestSigningInterceptor() {
        // The signer is fetched on every call. Any reuse of one signer comes from the provider
        // passed in, not from this factory. A null interceptor throws a NullPointerException.
        return Preconditions.checkNotNull(
                module.provideSigningInterceptor(signerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
