/*
 * Builds its Retrofit for IPConstants.Constant_URL through RetrofitUtil.build on the first
 * getService call and reuses it afterwards.
 */
package com.fentalia.meikangdoctor.retrofit;

import com.fentalia.meikangdoctor.api.Service;
import com.fentalia.meikangdoctor.constants.IPConstants;

import retrofit2.Retrofit;

/**
 * One shared Retrofit for the chronic-management endpoints, built like RetrofitUtil's.
 */
public class BaseRetrofitUtils {
    private static Retrofit retrofit;

    private BaseRetrofitUtils() {
    }

    public static Service getService() {
        if (retrofit == null) {
            retrofit = RetrofitUtil.build(IPConstants.Constant_URL);
        }
        // Service proxies are not cached; each call makes a new one over the same Retrofit.
        return retrofit.create(Service.class);
    }
}
