/*
 * Retrofit service posting only the version form field to getSlogan; the envelope's data is parsed
 * as a LauncherSlogan.
 */
package com.ch.smp.datamodule.model.user;

import com.ch.smp.datamodule.bean.LauncherSlogan;
import com.ch.smp.datamodule.bean.ResponseBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILauncherModel {
    @FormUrlEncoded
    @POST("getSlogan")
    Observable<ResponseBean<LauncherSlogan>> getSlogan(@Field("version") int version);
}
