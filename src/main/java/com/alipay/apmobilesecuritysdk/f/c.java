package com.alipay.apmobilesecuritysdk.f;

/**
 * Worker loop that drains the queue of b_2 in FIFO order on its own thread.
 */
final class c implements Runnable
{
    final b_2 a;

    c(b_2 queue) {
        this.a = queue;
    }

    @Override
    public final void run() {
        try {
            android.os.Process.setThreadPriority(0);

            // Reads and removes under the lock of b_2, and clears the worker reference in the same
            // step that finds the queue empty, so an add that races with the end is never left.
            while (true) {
                Runnable runnable;
                synchronized (this.a) {
                    if (this.a.c.isEmpty()) {
                        this.a.b = null;
                        return;
                    }
                    runnable = this.a.c.remove( 0 );
                }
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
            synchronized (this.a) {
                if (this.a.b == Thread.currentThread()) {
                    this.a.b = null;
                }
            }
        }

    }
}
