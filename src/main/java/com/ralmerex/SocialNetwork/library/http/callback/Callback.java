package com.ralmerex.SocialNetwork.library.http.callback;

import com.ch.smp.datamodule.bean.ResponseBean;

/**
 * Handed in by the caller; both methods are called on the main thread.
 */
public interface Callback {
    void onSuccess(Object o);

    void onFail(ResponseBean responseBean);
}
