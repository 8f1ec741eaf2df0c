// Stand-in for Simple Facebook (a sign-in library that is not served here): the permissions that
// the app asks for.
package com.sromku.simple.fb;

public enum Permission {
    BASIC_INFO("basic_info"),
    PUBLISH_ACTION("publish_actions"),
    PUBLISH_STREAM("publish_stream");

    public enum Type {
        READ, PUBLISH
    }

    final String value;

    Permission(String value) {
        this.value = value;
    }
}
