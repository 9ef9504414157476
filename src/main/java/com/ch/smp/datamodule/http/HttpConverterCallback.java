package com.ch.smp.datamodule.http;

import com.ralmerex.SocialNetwork.library.log.LogDelegate;

/**
 * Handed each response body's text before Gson parses it; logs it.
 */
public class HttpConverterCallback {
    public void onConvert(String body) {
        LogDelegate.d("HttpConverterCallback", body);
    }
}
