/*
 * Declares the remote HTTP endpoints as a Retrofit interface. Retrofit generates the
 * implementation and resolves each relative path against the base URL of the Retrofit instance
 * that creates it. Most calls are form-encoded POSTs whose single map argument becomes the request
 * body, while the two chronic-management calls are GETs whose arguments become query parameters.
 * Each method returns an RxJava Observable, so no request is sent until a caller subscribes. Most
 * responses are declared as raw String, which leaves JSON parsing to the caller, so the Retrofit
 * instance needs a converter that yields String as well as one that yields MessageInfo.
 */
package com.fentalia.meikangdoctor.api;

import com.fentalia.meikangdoctor.bean.MessageInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 	API 接口 提供了获取和上传数据的接口
 *
 */
public interface Service {

    @FormUrlEncoded
    @POST("resetByMobile")
    Observable<String> resetByMobile(@FieldMap Map<String , String> map);

    /**
     * The path has no leading slash, so it is appended to the base URL's path: with a base ending
     * in a slash, this posts to resetByMobile/verify_code under it, whereas a leading slash would
     * replace the base path.
     */
    @FormUrlEncoded
    @POST("resetByMobile/verify_code")
    Observable<String> verify_code(@FieldMap Map<String , String> map);

    /**
     * The response body arrives as an unparsed String, so any success flag inside it has to be
     * read by the subscriber; a non-2xx status goes to onError instead.
     */
    @FormUrlEncoded
    @POST("changePasswordByMobile")
    Observable<String> changePasswordByMobile(@FieldMap Map<String , String> map);

    /**
     * The call is form-urlencoded rather than multipart, so any image content has to travel as a
     * string value inside the map.
     */
    @FormUrlEncoded
    @POST("user/uploadUserImage")
    Observable<String> user_uploadUserImage(@FieldMap Map<String , String> map);


    /**
     * Posts the report fields as form data and returns the same raw String as the other form
     * calls, so whether the report was stored is known only after the subscriber parses it.
     */
    @FormUrlEncoded
    @POST("saveInstrumentReport")
    Observable<String> saveInstrumentReport(@FieldMap Map<String , String> map);


    /**
     * 更新版本
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("dean/baseOperate/appVersion/Get")
    Observable<String> appVersion(@FieldMap Map<String , String> map);

    /**
     * 更新版本
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("dean/baseOperate/appVersion/Get")
    Observable<String> dean_baseOperate_appVersion_Get(@FieldMap Map<String , String> map);


    /**
     * 登陆
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("login")
    Observable<String> login(@FieldMap Map<String , String> map);


    /**
     * 查询所有的检测项目类型
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("getAllTestProjectKind")
    Observable<String> getAllTestProjectKind(@FieldMap Map<String , String> map);

    /**
     * 获取检测项目类型的具体项目
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("getTestProjectItem")
    Observable<String> getTestProjectItem(@FieldMap Map<String , String> map);

    /**
     * 认证服务
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("concern/patientList")
    Observable<String> sign_apply(@FieldMap Map<String , String> map);

    /**
     * 发送检测结果
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("testresult/get")
    Observable<String> testresult_get(@FieldMap Map<String , String> map);

    /**
     * 获取检测项目及参考值
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("testReferenceValue/get")
    Observable<String> testReferenceValue(@FieldMap Map<String , String> map);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("loginout")
    Observable<MessageInfo> loginout(@FieldMap Map<String , String> map);

    /**
     * 别的按天加单次的
     */
    @FormUrlEncoded
    @POST("testresult/get2")
    Observable<String> testresult_get2(@FieldMap Map<String , String> map);

    /**
     * 获取设备列表
     */
    @FormUrlEncoded
    @POST("instrument/searchInstrument")
    Observable<String> instrument_searchInstrument(@FieldMap Map<String , String> map);

    /**
     * 获取租借列表
     */
    @FormUrlEncoded
    @POST("rent/searchRent")
    Observable<String> rent_searchRent(@FieldMap Map<String , String> map);

    /**
     * 获取租借用户列表
     */
    @FormUrlEncoded
    @POST("rent/searchRentUsers")
    Observable<String> rent_searchRentUsers(@FieldMap Map<String , String> map);

    /**
     * 获取到期使用个数
     * 30天类 获取   @isThirtyDay = "true"  此参数必要值！
     * 3个月内过期  @isThreeMonth = "true"
     */
    @FormUrlEncoded
    @POST("rent/toRentCount")
    Observable<String> rent_toRentCount(@FieldMap Map<String , String> map);

    /**
     * 体检列表
     */
    @FormUrlEncoded
    @POST("Physicalexam/getList")
    Observable<String> Physicalexam_getList(@FieldMap Map<String , String> map);

    /**
     * 所有档案分析列表
     */
    @FormUrlEncoded
    @POST("dean/patient/archives/Get")
    Observable<String> dean_patient_archives_Get(@FieldMap Map<String , String> map);

    /**
     * 推送消息列表
     */
    @FormUrlEncoded
    @POST("push/list")
    Observable<String> getPushList(@FieldMap Map<String , String> map);

    /**
     * 推送消息详情
     */
    @FormUrlEncoded
    @POST("push/info")
    Observable<MessageInfo> getPushInfo(@FieldMap Map<String , String> map);

    /**
     * 医院下的仪器
     */
    @FormUrlEncoded
    @POST("findInstrumentList")
    Observable<String> findInstrumentList(@FieldMap Map<String , String> map);

    /**
     * 分配仪器
     */
    @FormUrlEncoded
    @POST("installInstrument")
    Observable<String> installInstrument(@FieldMap Map<String , String> map);

    /**
     * 仪器状态修改
     */
    @FormUrlEncoded
    @POST("instrumentState")
    Observable<String> instrumentState(@FieldMap Map<String , String> map);


    /**
     * 仪器非使用原因
     */
    @FormUrlEncoded
    @POST("instrumentUnactiveCause")
    Observable<String> instrumentUnactiveCause(@FieldMap Map<String , String> map);

    /**
     * 科室仪器
     */
    @FormUrlEncoded
    @POST("getInstrumentByDoctorId")
    Observable<String> getInstrumentByDoctorId(@FieldMap Map<String , String> map);

    /**
     * 慢病管理  今年  根据流动人口年龄
     */
    @GET("chronic-management/testprojectitemmonitor/showList")
    Observable<String> getChronicData(@Query("year") int year, @Query("testKindCode") int testKindCode, @Query("hospId") int hospId);

    //testKindCode :111 血压  testKindCode:112  糖尿病    and :总

    /**
     * 慢病管理  今年  查询所有的医院
     */
    @GET("chronic-management/testprojectitemmonitor/queryByDrId")
    Observable<String> getChronicHospital(@Query("drId") String drId);


    /**
     * 医院界面照片修改   上传医院背景
     */
    @FormUrlEncoded
    @POST("saveHospitalPicture")
    Observable<String> saveHospitalPicture(@FieldMap Map<String , String> map);

    /**
     * 检测结果 ---根据时间对比
     */
    @FormUrlEncoded
    @POST("testresult/getListByDay")
    Observable<String> testresult_getListByDay(@FieldMap Map<String , String> map);

    /**
     * 接口返回参考值.区间值.是否分段数据
     */
    @FormUrlEncoded
    @POST("findDicts")
    Observable<String> findDicts(@FieldMap Map<String , String> map);

}
