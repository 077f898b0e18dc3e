package com.inmobi.media;

/** The worker that TaskExecutors creates lazily. */
public class TaskWorker {
    public TaskWorker() {
    }
}
