package com.ch.smp.datamodule.utils;

import com.ch.smp.datamodule.bean.ResponseBean;
import com.ralmerex.SocialNetwork.library.http.callback.Callback;

import io.reactivex.functions.Consumer;

/**
 * Turns a network or parse error into onFail with an unsuccessful ResponseBean carrying its message.
 */
public class WebFailAction implements Consumer<Throwable> {
    private final Callback callback;

    public WebFailAction(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Throwable throwable) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setMessage(throwable.getMessage());
        callback.onFail(responseBean);
    }
}
