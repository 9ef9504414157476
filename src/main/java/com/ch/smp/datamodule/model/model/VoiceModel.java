/*
 * Retrofit service posting form fields data and version to postVoiceMessage and returning an
 * untyped envelope.
 */
package com.ch.smp.datamodule.model.model;

import com.ch.smp.datamodule.bean.ResponseBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VoiceModel {
    @FormUrlEncoded
    @POST("postVoiceMessage")
    Observable<ResponseBean> postVoiceMessage(@Field("data") String data, @Field("version") int version);
}
