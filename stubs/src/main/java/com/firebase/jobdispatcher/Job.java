// Stand-in for the job dispatcher's Job and its Builder, with the fields the callers set.
package com.firebase.jobdispatcher;

public class Job {
    public final String service;
    public final String tag;
    public final int[] constraints;
    public final boolean replaceCurrent;
    public final int lifetime;
    public final Trigger trigger;
    public final boolean recurring;
    public final RetryStrategy retryStrategy;

    private Job(Builder builder) {
        this.service = builder.serviceClassName;
        this.tag = builder.tag;
        this.constraints = builder.constraints;
        this.replaceCurrent = builder.replaceCurrent;
        this.lifetime = builder.lifetime;
        this.trigger = builder.trigger;
        this.recurring = builder.recurring;
        this.retryStrategy = builder.retryStrategy;
    }

    /**
     * Callers fill the public fields directly instead of calling the setter methods of the
     * dispatcher's Builder.
     */
    public static class Builder {
        private final ValidationEnforcer validator;
        public String serviceClassName;
        public String tag;
        public int[] constraints;
        public boolean replaceCurrent;
        public int lifetime;
        /**
         * Starts null, and ValidationEnforcer rejects a null trigger, whereas the dispatcher's
         * Builder defaults to Trigger.NOW.
         */
        public Trigger trigger;
        public boolean recurring;
        public RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;

        public Builder(ValidationEnforcer validator) {
            this.validator = validator;
        }

        /** Builds the job after validating it. */
        public Job build() {
            Job job = new Job(this);
            validator.ensureValid(job);
            return job;
        }
    }
}
