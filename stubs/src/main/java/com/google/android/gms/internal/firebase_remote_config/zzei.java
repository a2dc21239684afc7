// Stand-in for the minified remote-config store: keeps one container (fetched, activated or defaults) in memory.
package com.google.android.gms.internal.firebase_remote_config;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class zzei {

    private zzen container;

    /** the stored container, or null */
    public synchronized zzen zzco() {
        return container;
    }

    /** stores the container */
    public synchronized Task<zzen> zzb(zzen newContainer) {
        container = newContainer;
        return Tasks.forResult(newContainer);
    }

    public synchronized void clear() {
        container = null;
    }
}
