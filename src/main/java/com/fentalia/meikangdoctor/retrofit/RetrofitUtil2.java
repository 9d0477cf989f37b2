/*
 * Builds its Retrofit for IPConstants.url through RetrofitUtil.build on the first getService call
 * and reuses it afterwards.
 */
package com.fentalia.meikangdoctor.retrofit;

import com.fentalia.meikangdoctor.api.Service;
import com.fentalia.meikangdoctor.constants.IPConstants;

import retrofit2.Retrofit;

/**
 * One shared Retrofit for the install endpoints, built like RetrofitUtil's.
 */
public class RetrofitUtil2 {
    private static Retrofit retrofit;

    private RetrofitUtil2() {
    }

    public static Service getService() {
        if (retrofit == null) {
            retrofit = RetrofitUtil.build(IPConstants.url);
        }
        // Service proxies are not cached; each call makes a new one over the same Retrofit.
        return retrofit.create(Service.class);
    }
}
