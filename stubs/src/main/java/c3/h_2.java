// Stand-in for the minified remote-config continuation that ends a successful fetch with no result.
package c3;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class h_2 implements SuccessContinuation<Object, Void> {

    public static final h_2 a = new h_2();

    @Override
    public Task<Void> then(Object result) {
        return Tasks.forResult(null);
    }
}
