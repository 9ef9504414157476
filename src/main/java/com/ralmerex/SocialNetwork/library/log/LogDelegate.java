/*
 * Static wrappers over android.util.Log at debug, info and error levels, passing the tag and an
 * optional Throwable through unchanged.
 */
package com.ralmerex.SocialNetwork.library.log;

import android.text.TextUtils;
import android.util.Log;

public class LogDelegate {

    /**
     * Null or empty content is replaced by an empty string, so every wrapper hands Log a non-null
     * message.
     */
    public static void d(String tag,String content){
        Log.d(tag,TextUtils.isEmpty(content)?"":content);
    }

    public static void d(String tag,String content,Throwable tr){
        Log.d(tag,TextUtils.isEmpty(content)?"":content,tr);
    }
    public static void i(String tag,String content){
        Log.i(tag,TextUtils.isEmpty(content)?"":content);
    }

    public static void i(String tag,String content,Throwable tr){
        Log.i(tag,TextUtils.isEmpty(content)?"":content,tr);
    }

    public static void e(String tag,String content,Throwable tr){
        Log.e(tag,TextUtils.isEmpty(content)?"":content,tr);
    }
    public static void e(String tag,String content){
        Log.e(tag,TextUtils.isEmpty(content)?"":content);
    }
}
