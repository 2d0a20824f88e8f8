package com.calletro.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * {@link Factory} to create {@link Retrofit} instances for Zapp
 */

public final class LocalizationRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    /**
     * With assertions disabled, null arguments are accepted here and fail only on the first get().
     */
    public LocalizationRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert gsonConverterFactoryProvider != null;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    }

    @Override
    public Retrofit get() {
        return provideLocalizationRetrofit();
    }

    public static Factory<Retrofit> create(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
        return new LocalizationRetrofitFactory(module, clientProvider, gsonConverterFactoryProvider);
    }

    /**
     * Proxies {@link NetworkModule#provideZappRetrofit(OkHttpClient, GsonConverterFactory)}  to inject
     * {@link OkHttpClient} and {@link GsonConverterFactory} as parameters instead of fields.
     *
     * @param instance             {@link NetworkModule} instance
     * @param okHttpClient         {@link OkHttpClient} instance
     * @param gsonConverterFactory {@link GsonConverterFactory} instance
     * @return {@link Retrofit} instance
     */
    public static Retrofit proxyProvideRetrofitForLocalizationAPI(NetworkModule instance, OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory) {
        // This delegates to provideZappRetrofit, the same module method used by
        // provideLocalizationRetrofit(), so both paths build the Retrofit the same way. The result
        // is not null-checked.
        return instance.provideZappRetrofit(okHttpClient, gsonConverterFactory);
    }

    /**
     * Provides {@link Retrofit} instance for Localization API Service.
     *
     * @return {@link Retrofit} instance
     */
    public Retrofit provideLocalizationRetrofit() {
        // Both dependencies are pulled on every call, the client first and then the converter
        // factory. A null Retrofit from the module throws a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(
                module.provideZappRetrofit(clientProvider.get(), gsonConverterFactoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
