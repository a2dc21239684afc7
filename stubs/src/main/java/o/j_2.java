// Stand-in for the job dispatcher's retry strategy (minified name): the policy and its backoff seconds.
package o;

public class j_2 {
    public static final int POLICY_EXPONENTIAL = 1;
    public static final int POLICY_LINEAR = 2;

    /** The default: exponential backoff from 30 seconds up to one hour. */
    public static final j_2 d = new j_2(POLICY_EXPONENTIAL, 30, 3600);

    public final int policy;
    public final int initialBackoffSeconds;
    public final int maximumBackoffSeconds;

    public j_2(int policy, int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.policy = policy;
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }
}
