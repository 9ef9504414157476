/*
 * Fresh default Gson per call: null fields are omitted and keys are named like fields.
 */
package com.ralmerex.SocialNetwork.library.utils;

import com.google.gson.Gson;

public class GsonFactory {
    public static Gson create() {
        return new Gson();
    }
}
