package com.calletro.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * {@link Factory} to create {@link Retrofit} instances for Social Networks
 */

public final class SocialRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    /**
     * Null checks here are asserts only, so with assertions off any null argument is stored. It
     * then fails on the first get() rather than at construction.
     */
    public SocialRetrofitFactory(NetworkModule module,
                                 Provider<OkHttpClient> clientProvider,
                                 Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert gsonConverterFactoryProvider != null;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    }

    @Override
    public Retrofit get() {
        return provideSocialRetrofit();
    }

    public static Factory<Retrofit> create(NetworkModule module,
                                           Provider<OkHttpClient> clientProvider,
                                           Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
        return new SocialRetrofitFactory(module, clientProvider, gsonConverterFactoryProvider);
    }

    /**
     * Proxies {@link NetworkModule#provideAssetsRetrofit(OkHttpClient, GsonConverterFactory)}  to inject
     * {@link OkHttpClient} and {@link GsonConverterFactory} as parameters instead of fields.
     *
     * @param instance             {@link NetworkModule} instance
     * @param okHttpClient         {@link OkHttpClient} instance
     * @param gsonConverterFactory {@link GsonConverterFactory} instance
     * @return {@link Retrofit} instance
     */
    public static Retrofit proxyProvideRetrofitForSocialAPI(NetworkModule instance,
                                                            OkHttpClient okHttpClient,
                                                            GsonConverterFactory gsonConverterFactory) {
        // This delegates to provideAssetsRetrofit, the same module method provideSocialRetrofit()
        // calls. Unlike that method, it returns null unchanged.
        return instance.provideAssetsRetrofit(okHttpClient, gsonConverterFactory);
    }

    /**
     * Provides {@link Retrofit} instance for Social Retrofit.
     *
     * @return {@link Retrofit} instance
     */
    public Retrofit provideSocialRetrofit() {
        // Each call asks both providers for an instance, so reuse depends on how they are wrapped
        // by the caller. A null Retrofit throws a NullPointerException.
        return Preconditions.checkNotNull(
                module.provideAssetsRetrofit(clientProvider.get(), gsonConverterFactoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
