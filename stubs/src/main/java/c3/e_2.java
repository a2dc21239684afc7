// Stand-in for the minified remote-config component: one client per namespace of the app.
package c3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class e_2 {

    private final Context context;
    private final Map<String, a_2> clients = new HashMap<>();

    public e_2(Context context) {
        this.context = context;
    }

    /** the client of the namespace, made on first use */
    public synchronized a_2 a(String namespace) {
        a_2 client = clients.get(namespace);
        if (client == null) {
            client = new a_2(context, namespace);
            clients.put(namespace, client);
        }
        return client;
    }
}
