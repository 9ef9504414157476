/*
 * Checked exception ParamDigest throws, keeping the underlying cipher or encoding failure as
 * cause.
 */
package com.ralmerex.SocialNetwork.library.digest;

public class DigestException extends Exception {
    public DigestException(Throwable cause) {
        super(cause);
    }
}
