// Stand-in for the Google Play billing helper (a billing service that is not served here): a
// billing call that failed.
package com.zalmelia.androidmarket.utils;

public class IabException extends Exception {
    public IabException(String message) {
        super(message);
    }
}
