/*
 * Creates one Retrofit for IPConstants.BASE_URL on the first getService() call and keeps it in a
 * static field, and each getService() then asks it for a Service. build() is package-visible, so
 * other classes in this package get the same converters, call adapter and timeouts for another
 * base URL.
 */
package com.fentalia.meikangdoctor.retrofit;

import com.fentalia.meikangdoctor.api.Service;
import com.fentalia.meikangdoctor.constants.IPConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds one shared Retrofit for the medical-cloud endpoints on first use; every Service comes from it.
 * build() also makes the Retrofit of RetrofitUtil1, RetrofitUtil2 and BaseRetrofitUtils.
 */
public class RetrofitUtil {
    private static Retrofit retrofit;

    private RetrofitUtil() {
    }

    private static Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = build(IPConstants.BASE_URL);
        }
        return retrofit;
    }

    /**
     * Scalars comes before Gson because Retrofit uses the first factory that accepts a type, so
     * String bodies stay raw text and Gson never claims them.
     */
    static Retrofit build(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        //设置地址
        builder.baseUrl(baseUrl);
        //设置数据转换器为字符串
        builder.addConverterFactory(ScalarsConverterFactory.create());
        //设置数据转换器为json
        builder.addConverterFactory(GsonConverterFactory.create());
        //对界面返回的对象进行封装（方便响应式编程）
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        //OkHttp设置
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connecting may take up to 30 s, and once connected each read may wait up to 60 s for
        // data.
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        builder.client(httpClientBuilder.build());
        return builder.build();
    }

    public static Service getService() {
        // Each call creates a new proxy, and all of them share the cached Retrofit and its
        // OkHttpClient.
        return getInstance().create(Service.class);
    }
}
