/*
 * A process-wide singleton queue: add appends a task under the instance lock and, while worker is
 * null, starts a thread that runs SerialTaskQueueWorker over this queue.
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

/**
 * 在单个后台线程中按顺序执行任务
 */
final public class SerialTaskQueue {

    Thread worker = null;
    LinkedList<Runnable>  tasks = new LinkedList<>();

    private static SerialTaskQueue instance = new SerialTaskQueue();

    public static SerialTaskQueue getInstance() {
        return instance;
    }

    public synchronized final void add(Runnable task) {
        this.tasks.add( task );

        if(worker == null) {
            worker = new Thread(new SerialTaskQueueWorker(this));
            worker.start();
        }
    }

}
