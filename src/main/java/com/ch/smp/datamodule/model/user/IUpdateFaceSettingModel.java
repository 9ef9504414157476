/*
 * Retrofit service with two form-encoded POSTs carrying data and version: updateFaceSetting
 * returns an untyped envelope, and getFaceSetting parses the data as a FaceSettingBean.
 */
package com.ch.smp.datamodule.model.user;

import com.ch.smp.datamodule.bean.FaceSettingBean;
import com.ch.smp.datamodule.bean.ResponseBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IUpdateFaceSettingModel {
    @FormUrlEncoded
    @POST("updateFaceSetting")
    Observable<ResponseBean> updateFaceSetting(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("getFaceSetting")
    Observable<ResponseBean<FaceSettingBean>> getFaceSetting(@Field("data") String data, @Field("version") int version);
}
