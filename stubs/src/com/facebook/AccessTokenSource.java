// Stand-in for the Facebook SDK (a sign-in service that is not served here): where a token came from.
package com.facebook;

public enum AccessTokenSource {
    FACEBOOK_APPLICATION_WEB
}
