/*
 * Assembles the application-wide object graph: Application and Context from AppModule, then a
 * networking chain from NetworkModule that runs signer, signing interceptor, client, wrapper and
 * Retrofit, ending in API services. One Cache and one logging interceptor feed both OkHttp
 * clients, and one Gson converter feeds both Retrofit instances. initialize only wires providers
 * together; objects are created lazily when an accessor or inject method first pulls on a chain.
 * The Builder requires an AppModule and defaults the NetworkModule.
 */
package com.calletro.di.component;

import android.app.Application;
import android.content.Context;

import com.calletro.di.provider.AppModule;
import com.calletro.di.provider.ApplicationFactory;
import com.calletro.di.provider.ContextFactory;
import com.calletro.di.provider.GeneralOkHttpWrapperFactory;
import com.calletro.di.provider.GsonFactory;
import com.calletro.di.provider.LocalizationApiFactory;
import com.calletro.di.provider.LocalizationRetrofitFactory;
import com.calletro.di.provider.LoggingInterceptorFactory;
import com.calletro.di.provider.NetworkModule;
import com.calletro.di.provider.OkHttpCacheFactory;
import com.calletro.di.provider.OkHttpClientFactory;
import com.calletro.di.provider.OkHttpClientWithoutSigningFactory;
import com.calletro.di.provider.OkHttpWrapperFactory;
import com.calletro.di.provider.RequestSignerFactory;
import com.calletro.di.provider.RequestSigningInterceptorFactory;
import com.calletro.di.provider.RetrofitGsonConverterFactory;
import com.calletro.di.provider.SocialAPIServiceFactory;
import com.calletro.di.provider.SocialRetrofitFactory;
import com.calletro.util.instagram.SocialRepository;
import com.calletro.util.instagram.SocialRepository_MembersInjector;
import com.calletro.util.instagram.interfaces.SocialAPIService;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.util.server.RequestSigner;
import com.calletro.zapp.loader.LocalizationAPI;
import com.calletro.zapp.loader.LocalizationApiClient;
import com.calletro.zapp.loader.LocalizationApiClientMembersInjector;
import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every binding below is wrapped in DoubleCheck, giving one instance per component. There are two
 * OkHttp clients: the signed one serves the Calletro 2 wrapper and localization. The unsigned
 * one serves the general wrapper and social calls.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Besides application(), this is read by cacheProvider, so the Application is resolved when the
   * cache is first built.
   */
  private Provider<Application> applicationProvider;
  private Provider<Context> contextProvider;
  /**
   * Consumed only by the signing interceptor, so it is created the first time the signed client is
   * needed.
   */
  private Provider<RequestSigner> requestSignerProvider;
  private Provider<Interceptor> requestSigningInterceptorProvider;
  /**
   * One Cache instance per component, shared by the signed and unsigned clients.
   */
  private Provider<Cache> cacheProvider;
  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<OkHttpWrapper> okHttpWrapperProvider;
  /**
   * Built from the same cache and logging interceptor as okHttpClientProvider but without the
   * signing interceptor.
   */
  private Provider<OkHttpClient> okHttpClientWithoutSigningProvider;
  private Provider<GeneralOkHttpWrapper> generalOkHttpWrapperProvider;
  private Provider<Gson> gsonProvider;
  /**
   * A single converter instance shared by both Retrofit providers.
   */
  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;
  private Provider<Retrofit> localizationRetrofitProvider;
  private Provider<LocalizationAPI> localizationApiProvider;
  private MembersInjector<LocalizationApiClient>
      localizationApiMembersInjector;
  private Provider<Retrofit> socialRetrofitProvider;
  private Provider<SocialAPIService> socialAPIServiceProvider;
  private MembersInjector<SocialRepository> socialRepositoryMembersInjector;

  /**
   * Called only from Builder.build, which has already rejected a missing appModule and filled in
   * networkModule.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each assignment reads provider fields set above it, so the order is a dependency order. If
   * okHttpClientProvider moved above cacheProvider, the client factory would capture null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.applicationProvider =
        DoubleCheck.provider(
            ApplicationFactory.create(builder.appModule));

    this.contextProvider =
        DoubleCheck.provider(
            ContextFactory.create(builder.appModule));

    this.requestSignerProvider =
        DoubleCheck.provider(
            RequestSignerFactory.create(builder.networkModule));

    this.requestSigningInterceptorProvider =
        DoubleCheck.provider(
            RequestSigningInterceptorFactory.create(builder.networkModule, requestSignerProvider));

    this.cacheProvider =
        DoubleCheck.provider(
            OkHttpCacheFactory.create(builder.networkModule, applicationProvider));

    this.loggingInterceptorProvider =
        DoubleCheck.provider(
            LoggingInterceptorFactory.create(builder.networkModule));

    // The signed client: the only one given the signing interceptor, so requests through
    // okHttpWrapperProvider and localizationRetrofitProvider carry signatures.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.networkModule,
                requestSigningInterceptorProvider,
                cacheProvider,
                loggingInterceptorProvider));

    this.okHttpWrapperProvider =
        DoubleCheck.provider(
            OkHttpWrapperFactory.create(builder.networkModule, okHttpClientProvider));

    this.okHttpClientWithoutSigningProvider =
        DoubleCheck.provider(
            OkHttpClientWithoutSigningFactory.create(
                builder.networkModule, cacheProvider, loggingInterceptorProvider));

    this.generalOkHttpWrapperProvider =
        DoubleCheck.provider(
            GeneralOkHttpWrapperFactory.create(
                builder.networkModule, okHttpClientWithoutSigningProvider));

    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    this.gsonConverterFactoryProvider =
        DoubleCheck.provider(
            RetrofitGsonConverterFactory.create(builder.networkModule, gsonProvider));

    // On first get(), LocalizationRetrofitFactory pulls the signed client and the shared
    // converter, then calls provideZappRetrofit; a null result throws NullPointerException with
    // the non-@Nullable message, and a non-null one is cached.
    this.localizationRetrofitProvider =
        DoubleCheck.provider(
            LocalizationRetrofitFactory.create(
                builder.networkModule, okHttpClientProvider, gsonConverterFactoryProvider));

    this.localizationApiProvider =
        DoubleCheck.provider(
            LocalizationApiFactory.create(builder.networkModule, localizationRetrofitProvider));

    // Plain injector, not cached: each inject call asks localizationApiProvider, which returns the
    // same cached LocalizationAPI.
    this.localizationApiMembersInjector = LocalizationApiClientMembersInjector.create(localizationApiProvider);

    // Traced: the first socialAPIServiceProvider.get() calls this provider, which calls
    // okHttpClientWithoutSigningProvider.get() and gsonConverterFactoryProvider.get(). It then
    // passes both to provideAssetsRetrofit and caches the Retrofit it gets back.
    this.socialRetrofitProvider =
        DoubleCheck.provider(
            SocialRetrofitFactory.create(
                builder.networkModule, okHttpClientWithoutSigningProvider, gsonConverterFactoryProvider));

    // SocialAPIServiceFactory hands the cached social Retrofit to provideSocialApi and rejects a
    // null result with NullPointerException.
    this.socialAPIServiceProvider =
        DoubleCheck.provider(
            SocialAPIServiceFactory.create(builder.networkModule, socialRetrofitProvider));

    this.socialRepositoryMembersInjector = SocialRepository_MembersInjector.create(socialAPIServiceProvider);
  }

  /**
   * Each accessor returns the same cached instance on every call for this component.
   */
  @Override
  public Application application() {
    return applicationProvider.get();
  }

  @Override
  public Context context() {
    return contextProvider.get();
  }

  /**
   * The first call builds the signed chain: signer, interceptor, cache (and so Application),
   * logging interceptor, client, then the wrapper.
   */
  @Override
  public OkHttpWrapper getCalletro2Client() {
    return okHttpWrapperProvider.get();
  }

  @Override
  public GeneralOkHttpWrapper getGeneralHttpClient() {
    return generalOkHttpWrapperProvider.get();
  }

  /**
   * Fills the repository's fields from the cached SocialAPIService, building the unsigned client
   * and social Retrofit if nothing has needed them yet.
   */
  @Override
  public void inject(SocialRepository fbCommentRepository) {
    socialRepositoryMembersInjector.injectMembers(fbCommentRepository);
  }

  @Override
  public void inject(LocalizationApiClient localizationApiClient) {
    localizationApiMembersInjector.injectMembers(localizationApiClient);
  }

  /**
   * There is no setter for networkModule, so it is always the default NetworkModule created in
   * build.
   */
  public static final class Builder {
    private AppModule appModule;
    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Throws IllegalStateException naming AppModule's canonical class name when appModule was
     * never set; nothing is built in that case.
     */
    public ApplicationComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull and returns this so build() can
     * follow in the same chain.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
