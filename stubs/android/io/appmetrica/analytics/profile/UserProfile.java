// Stand-in for AppMetrica's user profile (see ../AppMetrica.java): a profile with no attributes.
package io.appmetrica.analytics.profile;

public final class UserProfile {
    private UserProfile() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public UserProfile build() {
            return new UserProfile();
        }
    }
}
