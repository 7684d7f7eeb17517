/*
 * Builds Retrofit service proxies that all share one Retrofit instance, created lazily on the
 * first call. That instance uses an OkHttp client with one timeout for connect, read and write,
 * Gson for bodies, and RxJava2 call adapters.
 */
package com.synelix.lovestar.network;

import com.synelix.lovestar.App;
import com.synelix.lovestar.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the backend, whose base URL is the string resource base_url.
 */
public class ServiceGenerator {

    /**
     * Set by the first createService call and reused by every later one, so base_url and the
     * timeout constant are read only once.
     */
    private static Retrofit retrofit;

    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(NetworkConstants.RF_API_SERVICE_SOCKET_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(NetworkConstants.RF_API_SERVICE_SOCKET_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(NetworkConstants.RF_API_SERVICE_SOCKET_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getContext().getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call returns a new proxy for the given interface, but all proxies share this
        // Retrofit and its client.
        return retrofit.create(serviceClass);
    }
}
