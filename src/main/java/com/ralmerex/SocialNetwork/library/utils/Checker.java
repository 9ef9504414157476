/*
 * The Object overload only tests null, so "" typed as Object counts as non-empty.
 */
package com.ralmerex.SocialNetwork.library.utils;

public class Checker {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object o) {
        return o == null;
    }
}
