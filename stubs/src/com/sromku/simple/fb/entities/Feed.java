// Stand-in for Simple Facebook (a sign-in library that is not served here): a post to publish.
package com.sromku.simple.fb.entities;

public class Feed {
    private String message;

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private final Feed feed = new Feed();

        public Builder setMessage(String message) {
            feed.message = message;
            return this;
        }

        public Feed build() {
            return feed;
        }
    }
}
