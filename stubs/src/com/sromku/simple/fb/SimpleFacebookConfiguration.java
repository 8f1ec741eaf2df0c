// Stand-in for Simple Facebook (a sign-in library that is not served here): the app's settings.
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;

public class SimpleFacebookConfiguration {
    String appId;
    Permission[] permissions = new Permission[0];

    public static class Builder {
        private final SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();

        public Builder setAppId(String appId) {
            configuration.appId = appId;
            return this;
        }

        /**
         * Drops the namespace, which Simple Facebook stores in the built configuration.
         */
        public Builder setNamespace(String namespace) {
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            configuration.permissions = permissions;
            return this;
        }

        /**
         * This and the next two setters also drop their argument.
         */
        public Builder setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public Builder setAskForAllPermissionsAtOnce(boolean allAtOnce) {
            return this;
        }

        public Builder setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return configuration;
        }
    }
}
