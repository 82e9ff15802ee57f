package com.alipay.apmobilesecuritysdk.f;

/**
 * Worker loop that drains the queue of SerialTaskQueue in FIFO order on its own thread.
 */
final class SerialTaskQueueWorker implements Runnable
{
    /**
     * Its monitor guards both tasks and worker.
     */
    final SerialTaskQueue queue;

    SerialTaskQueueWorker(SerialTaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        try {
            // A task that throws an Error rather than an Exception still ends the loop; the
            // finally block below then clears the worker.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

            // Reads and removes under the lock of SerialTaskQueue, and clears the worker reference in
            // the same step that finds the queue empty, so an add that races with the end is never
            // left.
            while (true) {
                Runnable runnable;
                synchronized (this.queue) {
                    if (this.queue.tasks.isEmpty()) {
                        this.queue.worker = null;
                        return;
                    }
                    runnable = this.queue.tasks.remove( 0 );
                }
                // A null task may be queued; it is dropped without stopping the loop.
                if( runnable != null ) {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        // A task that throws does not stop the tasks queued after it.
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // If an error ended the loop early, clearing the worker reference lets the next add
            // start a fresh thread; a newer worker's reference is left alone.
            synchronized (this.queue) {
                if (this.queue.worker == Thread.currentThread()) {
                    this.queue.worker = null;
                }
            }
        }

    }
}
