// Stand-in for the remote-config component: one client per namespace of the app.
package com.google.firebase.remoteconfig;

import android.content.Context;

import c3.a_2;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigComponent {

    private final Context context;
    private final Map<String, a_2> clients = new HashMap<>();

    public RemoteConfigComponent(Context context) {
        this.context = context;
    }

    /** the client of the namespace, made on first use */
    public synchronized a_2 get(String namespace) {
        a_2 client = clients.get(namespace);
        if (client == null) {
            client = new a_2(context, namespace);
            clients.put(namespace, client);
        }
        return client;
    }
}
