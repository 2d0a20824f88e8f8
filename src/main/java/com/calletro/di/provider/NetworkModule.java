/*
 * Builds the networking objects the factories hand out: a Gson with the app's adapters, OkHttp
 * pieces (logger, 10 MiB disk cache, signing interceptor and signer), two OkHttpClient variants
 * that differ only in the signing interceptor, two Retrofit instances aimed at AppData hosts, and
 * the APIs and wrappers built on them. Each method makes a new object from its arguments and keeps
 * no state. Which client or Retrofit reaches a method is therefore decided by how the factories
 * are wired.
 */
package com.calletro.di.provider;

import android.app.Application;

import com.calletro.util.AppData;
import com.calletro.util.instagram.interfaces.SocialAPIService;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OKHttpRequestInterceptor;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.util.server.RequestSigner;
import com.calletro.util.server.RequestSignerImpl;
import com.calletro.zapp.loader.LocalizationAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    public NetworkModule() {
    }

    Gson provideGson(){

        return SerializationUtils.registerSerializationAdapters(new GsonBuilder()).create();
    }

    HttpLoggingInterceptor provideLoggingInterceptor(){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs request and response lines with status and timing, but not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return logging;
    }

    Cache provideOkHttpCache(Application application){
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp may store in the application's
        // cache directory.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB

        return new Cache(application.getCacheDir(), cacheSize);
    }

    Interceptor provideSigningInterceptor(RequestSigner requestSigner){

        OKHttpRequestInterceptor signingInterceptor = new OKHttpRequestInterceptor();
        // The given signer is attached to a new interceptor; the module keeps no reference to it.
        signingInterceptor.setRequestSigner(requestSigner);

        return signingInterceptor;
    }

    RequestSigner provideRequestSigner(){
        return new RequestSignerImpl();
    }

    OkHttpClient provideOkHttpClientWithoutRequestSigning(Cache cache, HttpLoggingInterceptor logging){

        // Same cache and logger as provideOkHttpClient, but without the signing interceptor.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.cache(cache);
        okHttpClient.addInterceptor(logging);

        return okHttpClient.build();
    }

    OkHttpClient provideOkHttpClient(Interceptor signingInterceptor, Cache cache, HttpLoggingInterceptor logging){

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Interceptors run in the order added, so signing runs before logging and the logger sees
        // the request after it has been signed.
        okHttpClient.addInterceptor(signingInterceptor);
        okHttpClient.cache(cache);
        okHttpClient.addInterceptor(logging);

        return okHttpClient.build();
    }

    GsonConverterFactory provideGsonConverterFactory(Gson gson){

        return GsonConverterFactory.create(gson);
    }

    Retrofit provideZappRetrofit(OkHttpClient okHttpClient, GsonConverterFactory gson){

        Retrofit.Builder builder = new Retrofit.Builder();
        // The second argument is the base URL used when AppData has no zappHostUrl property.
        builder.baseUrl(AppData.getProperty("zappHostUrl", "http://content-server.example"));
        builder.addConverterFactory(gson);
        // Lets API interfaces built on this Retrofit return RxJava Observables as well as Call.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.client(okHttpClient);

        return builder.build();
    }

    Retrofit provideAssetsRetrofit(OkHttpClient okHttpClient, GsonConverterFactory gson){

        Retrofit.Builder builder = new Retrofit.Builder();
        // Same setup as provideZappRetrofit but aimed at the mediaHostUrl host, with its own
        // fallback.
        builder.baseUrl(AppData.getProperty("mediaHostUrl", "https://media-server.example"));
        builder.addConverterFactory(gson);
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.client(okHttpClient);

        return builder.build();
    }

    LocalizationAPI provideLocalizationApi(Retrofit assetsRetrofit){
        // Retrofit.create returns a proxy for the interface whose relative paths resolve against
        // the given Retrofit's base URL.
        return assetsRetrofit.create(LocalizationAPI.class);
    }

    SocialAPIService provideSocialApi(Retrofit zappRetrofit){
        // The parameter name says the zapp Retrofit is expected, but any Retrofit passed in is
        // used.
        return zappRetrofit.create(SocialAPIService.class);
    }

    GeneralOkHttpWrapper provideGeneralOkHttpWrapper(OkHttpClient okHttpClient) {
        return new GeneralOkHttpWrapper(okHttpClient);
    }

    OkHttpWrapper provideOkHttpWrapper(OkHttpClient okHttpClient) {
        return new OkHttpWrapper(okHttpClient);
    }
}
