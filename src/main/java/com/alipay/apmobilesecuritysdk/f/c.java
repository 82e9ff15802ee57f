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

            // Reads and removes outside the lock of b_2, so adds that race with the end of the
            // loop may be left until the next add.
            while (!this.a.c.isEmpty()) {
                Runnable runnable = this.a.c.get(0);
                a.c.remove( 0 );
                if( runnable != null ) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Clearing the worker reference lets the next add start a fresh thread.
            this.a.b = null;
        }

    }
}
