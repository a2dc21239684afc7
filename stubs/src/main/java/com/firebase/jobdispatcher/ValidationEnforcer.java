// Stand-in for the job dispatcher's validator: rejects a job with no service, no tag or a bad window.
package com.firebase.jobdispatcher;

public class ValidationEnforcer {
    private final Object validator;

    public ValidationEnforcer(Object validator) {
        this.validator = validator;
    }

    public void ensureValid(Job job) {
        if (job.service == null || job.service.isEmpty()) {
            throw new IllegalArgumentException("job has no service");
        }
        if (job.tag == null || job.tag.isEmpty()) {
            throw new IllegalArgumentException("job has no tag");
        }
        if (job.trigger == null || job.trigger.windowStartSeconds < 0 || job.trigger.windowEndSeconds < job.trigger.windowStartSeconds) {
            throw new IllegalArgumentException("job has a bad trigger window");
        }
    }
}
