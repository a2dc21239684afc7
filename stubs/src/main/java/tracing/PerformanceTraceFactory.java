// Stand-in for the performance-monitoring entry point: hands out named on-device traces, reports nothing.
package tracing;

import com.google.firebase.perf.metrics.Trace;

public final class PerformanceTraceFactory {

    private static final PerformanceTraceFactory INSTANCE = new PerformanceTraceFactory();

    private PerformanceTraceFactory() {
    }

    public static PerformanceTraceFactory getInstance() {
        return INSTANCE;
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }

    public Trace createTrace(String name) {
        return newTrace(name);
    }
}
