// Stand-in for the remote-config component: one client per namespace of the app.
package com.google.firebase.remoteconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigComponent {

    private final Context context;
    private final Map<String, FirebaseRemoteConfig> clients = new HashMap<>();

    public RemoteConfigComponent(Context context) {
        this.context = context;
    }

    /** the client of the namespace, made on first use */
    public synchronized FirebaseRemoteConfig get(String namespace) {
        FirebaseRemoteConfig client = clients.get(namespace);
        if (client == null) {
            client = new FirebaseRemoteConfig(context, namespace);
            clients.put(namespace, client);
        }
        return client;
    }
}
