package com.calletro.di.provider;

import com.calletro.util.server.OkHttpWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * {@link Factory} to create {@link OkHttpWrapper} instances for Calletro 2 services
 */

public final class OkHttpWrapperFactory implements Factory<OkHttpWrapper> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;

    /**
     * Java asserts run only when assertions are enabled, so with them off a null argument is
     * stored here and fails later inside get() with a NullPointerException.
     */
    public OkHttpWrapperFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public OkHttpWrapper get() {
        return provideOkHttpWrapper();
    }

    public static Factory<OkHttpWrapper> create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return new OkHttpWrapperFactory(module, clientProvider);
    }

    /**
     * Proxies {@link NetworkModule#provideOkHttpWrapper} to inject {@link OkHttpClient} as parameter
     * instead of fields.
     *
     * @param instance {@link NetworkModule} instance
     * @return {@link OkHttpWrapper} instance
     */
    public static OkHttpWrapper proxyProvideOkHttpWrapper(NetworkModule instance, OkHttpClient okHttpClient) {
        // Unlike provideOkHttpWrapper(), this has no null check, so a null wrapper from the module
        // is returned as is.
        return instance.provideOkHttpWrapper(okHttpClient);
    }

    /**
     * Provides an instance of {@link OkHttpWrapper}
     *
     * @return {@link OkHttpWrapper} instance
     */
    public OkHttpWrapper provideOkHttpWrapper() {
        // A client is fetched from clientProvider on every call. A null wrapper from the module
        // throws a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideOkHttpWrapper(clientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
