// Stand-in for the minified performance monitor: hands out named traces.
package x2;

import com.google.firebase.perf.metrics.Trace;

public class a_2 {

    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    /** a new trace of the given name */
    public Trace b(String name) {
        return new Trace(name);
    }
}
