/*
 * Declares two form-encoded POST endpoints, resolved against the Retrofit base URL. Each sends the
 * given map as form fields and emits the response body as a String.
 */
package com.fentalia.commonbusness.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Service {

    @FormUrlEncoded
    @POST("report/item/detail")
    Observable<String> report_item_detail(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("report/kind/listPatient")
    Observable<String> report_kind_listPatient(@FieldMap Map<String, String> fields);
}
