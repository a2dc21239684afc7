// Stand-in for the job dispatcher's Job and its Builder (minified names), with the fields the callers set.
package com.firebase.jobdispatcher;

import o.j_2;

public class e_2 {
    public final String service;
    public final String tag;
    public final int[] constraints;
    public final boolean replaceCurrent;
    public final int lifetime;
    public final com.firebase.jobdispatcher.j_2 trigger;
    public final boolean recurring;
    public final j_2 retryStrategy;

    private e_2(b_2 builder) {
        this.service = builder.b;
        this.tag = builder.d;
        this.constraints = builder.g;
        this.replaceCurrent = builder.j;
        this.lifetime = builder.f;
        this.trigger = builder.e;
        this.recurring = builder.i;
        this.retryStrategy = builder.h;
    }

    /** Builder: b service class name, d tag, g constraints, j replace current, f lifetime,
     *  e trigger, i recurring, h retry strategy. */
    public static class b_2 {
        private final ValidationEnforcer validator;
        public String b;
        public String d;
        public int[] g;
        public boolean j;
        public int f;
        public com.firebase.jobdispatcher.j_2 e;
        public boolean i;
        public j_2 h = j_2.d;

        public b_2(ValidationEnforcer validator) {
            this.validator = validator;
        }

        /** Builds the job after validating it. */
        public e_2 f() {
            e_2 job = new e_2(this);
            validator.ensureValid(job);
            return job;
        }
    }
}
