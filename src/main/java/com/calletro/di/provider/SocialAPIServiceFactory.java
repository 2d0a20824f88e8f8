package com.calletro.di.provider;

import com.calletro.util.instagram.interfaces.SocialAPIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * {@link Factory} to create {@link SocialAPIService} instances
 */
public final class SocialAPIServiceFactory implements Factory<SocialAPIService> {
    private final NetworkModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * Asserts run only with assertions enabled. Otherwise a null module or retrofitProvider is
     * caught only when get() is called.
     */
    public SocialAPIServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public SocialAPIService get() {
        return provideSocialAPIService();
    }

    public static Factory<SocialAPIService> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new SocialAPIServiceFactory(module, retrofitProvider);
    }

    /**
     * Proxies of NetworkModule.provideSocialApi
     *
     * @param instance       NetworkModule instance
     * @param socialRetrofit {@link Retrofit} to serve the social API
     * @return {@link SocialAPIService} instance
     */
    public static SocialAPIService proxyProvideSocialAPI(NetworkModule instance, Retrofit socialRetrofit) {
        // This passes the given Retrofit straight to provideSocialApi with no null check on the
        // result.
        return instance.provideSocialApi(socialRetrofit);
    }


    /**
     * Provides the {@link SocialAPIService}.
     *
     * @return {@link SocialAPIService} instance
     */
    public SocialAPIService provideSocialAPIService() {
        // A Retrofit is fetched on every call. A null service from the module throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.provideSocialApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
