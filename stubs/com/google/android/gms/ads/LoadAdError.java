// Stand-in for the mobile ads SDK's LoadAdError (no ad server here): an error code and message.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code a load gets when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
