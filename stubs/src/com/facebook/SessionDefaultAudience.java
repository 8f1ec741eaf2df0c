// Stand-in for the Facebook SDK (a sign-in service that is not served here): who sees what the app posts.
package com.facebook;

public enum SessionDefaultAudience {
    FRIENDS
}
