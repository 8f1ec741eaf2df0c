// Stand-in for the Facebook SDK (a sign-in service that is not served here): how the login is shown.
package com.facebook;

public enum SessionLoginBehavior {
    SUPPRESS_SSO
}
