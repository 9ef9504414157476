/*
 * Builds Retrofit service proxies that share one lazily created OkHttpClient, and runs their
 * Observables on an io thread with results delivered on the Android main thread. remoteService
 * resolves the base URL, adds the RxJava 2 call adapter and the Gson converters, then creates the
 * proxy. ContextManager must hold an application context before the first client() call, because
 * the HTTP cache lives in its cache directory.
 */
package com.ralmerex.SocialNetwork.library.http;

import com.ch.smp.datamodule.http.HttpConverterCallback;
import com.ralmerex.SocialNetwork.library.BuildConfig;
import com.ralmerex.SocialNetwork.library.core.ContextManager;
import com.ralmerex.SocialNetwork.library.utils.GsonFactory;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static OkHttpClient sClient;

    /**
     * Same as the three-argument form with no converter callback, so bodies go straight to Gson.
     */
    public static <T> T remoteService(String baseUrl, Class<T> service) {
        return remoteService(baseUrl, service, null);
    }

    /**
     * The system property api.host, when set (such as http://127.0.0.1:8089), replaces scheme,
     * host and port of baseUrl and keeps its path. A non-null converterCallback is handed each
     * response body's text before Gson parses it.
     */
    public static <T> T remoteService(String baseUrl, Class<T> service, final HttpConverterCallback converterCallback) {
        HttpUrl url = HttpUrl.get(baseUrl);
        String apiHost = System.getProperty("api.host");
        if (apiHost != null) {
            HttpUrl host = HttpUrl.get(apiHost);
            // Only scheme, host and port come from api.host; any path it has is dropped, and
            // baseUrl's path, such as /interfaces/, stays.
            url = url.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
        }
        final GsonConverterFactory gsonFactory = GsonConverterFactory.create(GsonFactory.create());
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url).client(client())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (converterCallback != null) {
            // Added before gsonFactory: Retrofit asks factories in order and takes the first
            // non-null converter, so this wrapper handles every response type.
            builder.addConverterFactory(new Converter.Factory() {
                @Override
                public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                    final Converter<ResponseBody, ?> gson = gsonFactory.responseBodyConverter(type, annotations, retrofit);
                    return new Converter<ResponseBody, Object>() {
                        @Override
                        public Object convert(ResponseBody value) throws IOException {
                            // string() reads and closes the body, so it can be read only once; the
                            // text is wrapped again below for Gson.
                            String text = value.string();
                            converterCallback.onConvert(text);
                            return gson.convert(ResponseBody.create(value.contentType(), text));
                        }
                    };
                }
            });
        }
        // Response converters run as the logging wrapper when present, then plain Gson; each call
        // builds a new Retrofit over the shared client.
        return builder.addConverterFactory(gsonFactory).build().create(service);
    }

    /**
     * Subscribes off the main thread and delivers onNext and onError on the main thread.
     */
    public static <T> void execute(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

    /**
     * synchronized so concurrent first calls build a single client that shares one connection pool
     * and cache.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            // Timeouts in seconds and the cache size come from BuildConfig; the cache sits in the
            // http folder under the app's cache dir.
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(BuildConfig.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(BuildConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(BuildConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .cache(new Cache(new File(ContextManager.getApplicationContext().getCacheDir(), "http"), BuildConfig.CACHE_SIZE))
                    .build();
        }
        return sClient;
    }
}
