// Stand-in for the Google Play billing helper (a billing service that is not served here): the
// outcome of one billing call.
package com.zalmelia.androidmarket.utils;

public class IabResult {
    private final boolean success;
    private final String message;

    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    public String getMessage() {
        return message;
    }
}
