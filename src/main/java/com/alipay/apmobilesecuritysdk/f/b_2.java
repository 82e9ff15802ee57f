package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

/**
 * 在单个后台线程中按顺序执行任务
 */
final public class b_2 {

    Thread b = null;
    LinkedList<Runnable>  c = new LinkedList<>();

    private static b_2 a = new b_2();

    public static b_2 a() {
        return a;
    }

    /**
     * Queues the task and starts a worker only when none is running; synchronized so two callers
     * never start two workers.
     */
    public synchronized final void a(Runnable t) {
        this.c.add( t );

        if(b == null) {
            b = new Thread(new c(this));
            b.start();
        }
    }

}
