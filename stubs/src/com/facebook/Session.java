// Stand-in for the Facebook SDK (a sign-in service that is not served here): an open session.
package com.facebook;

import java.util.Date;
import java.util.List;

public class Session {
    private final AccessToken token;

    public Session(AccessToken token) {
        this.token = token;
    }

    public String getAccessToken() {
        return token.token;
    }

    public Date getExpirationDate() {
        return token.expires;
    }

    public List<String> getPermissions() {
        return token.permissions;
    }
}
