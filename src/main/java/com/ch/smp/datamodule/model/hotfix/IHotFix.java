/*
 * Retrofit service posting the form field data to fix, relative to the base URL.
 */
package com.ch.smp.datamodule.model.hotfix;

import com.ch.smp.datamodule.bean.ResponseBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IHotFix {
    @FormUrlEncoded
    @POST("fix")
    Observable<ResponseBean> fix(@Field("data") String data);
}
