// Stand-in for the remote-config settings: the developer-mode flag.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public final boolean developerModeEnabled;

    public FirebaseRemoteConfigSettings(Builder builder, Object unused) {
        this.developerModeEnabled = builder.developerModeEnabled;
    }

    public static class Builder {
        /**
         * The public Builder sets this through setDeveloperModeEnabled.
         */
        public boolean developerModeEnabled = false;
    }
}
