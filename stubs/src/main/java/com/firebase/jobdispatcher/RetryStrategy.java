// Stand-in for the job dispatcher's RetryStrategy: the policy and its backoff seconds.
package com.firebase.jobdispatcher;

public class RetryStrategy {
    public static final int POLICY_EXPONENTIAL = 1;
    public static final int POLICY_LINEAR = 2;

    /** The default: exponential backoff from 30 seconds up to one hour. */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(POLICY_EXPONENTIAL, 30, 3600);

    public final int policy;
    public final int initialBackoffSeconds;
    public final int maximumBackoffSeconds;

    public RetryStrategy(int policy, int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.policy = policy;
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }
}
