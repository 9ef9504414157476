/*
 * Retrofit service for message settings: each method is a form-encoded POST of data and version to
 * the path named in its annotation. getIgnoreMsg parses a list of SpecialMessageBean; the other
 * two return untyped envelopes.
 */
package com.ch.smp.datamodule.model.user;

import com.ch.smp.datamodule.bean.ResponseBean;
import com.ch.smp.datamodule.bean.SpecialMessageBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMessageSettingModel {
    @FormUrlEncoded
    @POST("getIgnoreMsg")
    Observable<ResponseBean<List<SpecialMessageBean>>> getIgnoreMsg(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("saveIgnoreMsgType")
    Observable<ResponseBean> saveIgnoreMsgType(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("signUpOrDoube")
    Observable<ResponseBean> signUpOrDoube(@Field("data") String data, @Field("version") int version);
}
