/*
 * Declares the user endpoints as a Retrofit interface. Most methods are form-encoded POSTs of a
 * data string plus an int version field to the path in their annotation. loginFace, registerFace
 * and bindDevice are multipart instead: the caller builds the parts list, and version travels as a
 * part of its own. login and loginFace both parse the envelope's data as a BaseUserInfo, while
 * getAdShowEnable's data is a plain string. Nothing is sent until the returned Observable is
 * subscribed.
 */
package com.ch.smp.datamodule.model.user;

import com.ch.smp.datamodule.bean.BaseUserInfo;
import com.ch.smp.datamodule.bean.F2FResultBean;
import com.ch.smp.datamodule.bean.ResponseBean;
import com.ch.smp.datamodule.bean.UserHCCBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IUserModel {
    @FormUrlEncoded
    @POST("login")
    Observable<ResponseBean<BaseUserInfo>> login(@Field("data") String data, @Field("version") int version);

    /**
     * Retrofit does not allow Field parameters in a Multipart method, so version is a named Part
     * here.
     */
    @Multipart
    @POST("loginFace")
    Observable<ResponseBean<BaseUserInfo>> loginFace(@Part List<MultipartBody.Part> parts, @Part("version") int version);

    @Multipart
    @POST("registerFace")
    Observable<ResponseBean> registerFace(@Part List<MultipartBody.Part> parts, @Part("version") int version);

    @Multipart
    @POST("bindDevice")
    Observable<ResponseBean> bindDevice(@Part List<MultipartBody.Part> parts, @Part("version") int version);

    @FormUrlEncoded
    @POST("getAdShowEnable")
    Observable<ResponseBean<String>> getAdShowEnable(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("changeADStutas")
    Observable<ResponseBean> changeADStutas(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("queryF2FGroup")
    Observable<ResponseBean<F2FResultBean>> queryF2FGroup(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("f2fGroupDelete")
    Observable<ResponseBean> f2fGroupDelete(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("f2fEnterGroup")
    Observable<ResponseBean> f2fEnterGroup(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("checkAccountAuth")
    Observable<ResponseBean> checkAccountAuth(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("resetPwd")
    Observable<ResponseBean> resetPwd(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("checkIsHCC")
    Observable<ResponseBean<UserHCCBean>> checkIsHCC(@Field("data") String data, @Field("version") int version);
}
