/*
 * Stand-in for com.firebase.jobdispatcher.Job (firebase-jobdispatcher), which no registry serves:
 * what to run (a JobService class and a tag) and when (a Trigger), made by Job.Builder.
 * Lifetime, retry strategy and constraints are accepted by the builder but not acted on.
 */
package com.firebase.jobdispatcher;

public final class Job {

    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final Trigger trigger;
    final boolean replaceCurrent;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        recurring = b.recurring;
        trigger = b.trigger;
        replaceCurrent = b.replaceCurrent;
    }

    public static final class Builder {

        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private Trigger trigger = Trigger.NOW;
        private boolean replaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        /** Accepted; the alarm-based driver does not keep jobs across a reboot. */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /** Accepted; jobs are not retried by the alarm-based driver. */
        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        /** Accepted; the alarm-based driver does not wait for constraints. */
        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
