package com.ch.smp.datamodule.utils;

import com.ch.smp.datamodule.bean.ResponseBean;
import com.ralmerex.SocialNetwork.library.http.callback.Callback;

import io.reactivex.functions.Consumer;

/**
 * A successful ResponseBean goes to onSuccess, any other to onFail. The second constructor argument
 * is null at every call and is not used.
 */
public class WebSuccessAction implements Consumer<ResponseBean> {
    private final Callback callback;

    public WebSuccessAction(Callback callback, Object tag) {
        this.callback = callback;
    }

    @Override
    public void accept(ResponseBean responseBean) {
        if (responseBean.isSuccess()) {
            callback.onSuccess(responseBean);
        } else {
            callback.onFail(responseBean);
        }
    }
}
