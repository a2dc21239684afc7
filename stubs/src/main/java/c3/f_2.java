// Stand-in for the minified remote-config callbacks: kind 4 records how a fetch ended, kind 1 finishes an activation.
package c3;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class f_2 implements OnCompleteListener, OnSuccessListener {

    private final FirebaseRemoteConfig config;
    private final int kind;

    public f_2(FirebaseRemoteConfig config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (kind == 4) {
            config.frcMetadata.zza(task.isSuccessful(), System.currentTimeMillis());
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 1) {
            // the fetched container is now the activated one
            config.fetchedConfigsCache.clear();
        }
    }
}
