/*
 * Builds its Retrofit for IPConstants.newurl through RetrofitUtil.build on the first getService
 * call and reuses it afterwards.
 */
package com.fentalia.meikangdoctor.retrofit;

import com.fentalia.meikangdoctor.api.Service;
import com.fentalia.meikangdoctor.constants.IPConstants;

import retrofit2.Retrofit;

/**
 * One shared Retrofit for the rent endpoints, built like RetrofitUtil's.
 */
public class RetrofitUtil1 {
    private static Retrofit retrofit;

    private RetrofitUtil1() {
    }

    public static Service getService() {
        if (retrofit == null) {
            retrofit = RetrofitUtil.build(IPConstants.newurl);
        }
        // Service proxies are not cached; each call makes a new one over the same Retrofit.
        return retrofit.create(Service.class);
    }
}
