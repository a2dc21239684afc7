// Stand-in for the minified remote-config server client; no config server is reachable from this build, so every fetch fails.
package com.google.android.gms.internal.firebase_remote_config;

import java.io.IOException;

public class zzag {

    /** asks the server for the values of the namespace */
    public zzen zza(String namespace) throws IOException {
        throw new IOException("The remote config server for namespace " + namespace + " is not reachable.");
    }
}
