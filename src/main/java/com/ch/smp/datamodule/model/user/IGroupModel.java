/*
 * Declares the group endpoints as a Retrofit interface: each method is a form-encoded POST to the
 * relative path in its annotation, with the request payload as the single string field data. Most
 * also send the int field version. Each returns a cold RxJava Observable, so no request goes out
 * until it is subscribed. Methods whose result is read have the envelope's data typed for Gson;
 * the others return a raw ResponseBean with untyped data.
 */
package com.ch.smp.datamodule.model.user;

import com.ch.smp.datamodule.bean.ChatGroupInfoBean;
import com.ch.smp.datamodule.bean.FlightTopNoticeBean;
import com.ch.smp.datamodule.bean.GroundGroupBean;
import com.ch.smp.datamodule.bean.GroupBeanDetail;
import com.ch.smp.datamodule.bean.GroupInfoBean;
import com.ch.smp.datamodule.bean.ResponseBean;
import com.ch.smp.datamodule.bean.SubData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IGroupModel {
    @FormUrlEncoded
    @POST("getGroup")
    Observable<ResponseBean<List<GroupBeanDetail>>> getGroup(@Field("data") String data, @Field("version") int version);

    /**
     * The path jionGroup is sent exactly as written; changing its spelling changes the URL.
     */
    @FormUrlEncoded
    @POST("jionGroup")
    Observable<ResponseBean> jionGroup(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("getGroupList")
    Observable<ResponseBean<List<GroupBeanDetail>>> getGroupList(@Field("data") String data, @Field("version") int version);

    /**
     * Sends no version field; getChatGroupInfo below is the other group call without it.
     */
    @FormUrlEncoded
    @POST("getGroupStaff")
    Observable<ResponseBean<List<GroupInfoBean>>> getGroupStaff(@Field("data") String data);

    @FormUrlEncoded
    @POST("getChatGroupInfo")
    Observable<ResponseBean<ChatGroupInfoBean>> getChatGroupInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST("joinGroupBatch")
    Observable<ResponseBean> joinGroupBatch(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("quitGroup")
    Observable<ResponseBean> quitGroup(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("getAllBase")
    Observable<ResponseBean<SubData>> getAllBase(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("getGroundGroup")
    Observable<ResponseBean<List<GroundGroupBean>>> getGroundGroup(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("getJoinedGroundGroup")
    Observable<ResponseBean<List<GroundGroupBean>>> getJoinedGroundGroup(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("getGroupTopNotice")
    Observable<ResponseBean<FlightTopNoticeBean>> getGroupTopNotice(@Field("data") String data, @Field("version") int version);

    @FormUrlEncoded
    @POST("saveChatGroupAnnounce")
    Observable<ResponseBean> saveChatGroupAnnounce(@Field("data") String data, @Field("version") int version);
}
