/*
 * Checks that the shared SerialTaskQueue runs tasks in the order they were added, on one thread
 * other than the caller's, and that no task is lost when four threads add at the same time.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SerialTaskQueueTest {

    @Test
    public void runsTasksInOrderOnOneOtherThread() throws Exception {
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        // Each task blocks on this latch until all three are added, so the tasks sit in the queue
        // together and their order is tested, rather than each finishing before the next add.
        CountDownLatch allAdded = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        for (String name : new String[]{"first", "second", "third"}) {
            SerialTaskQueue.getInstance().add(() -> {
                try {
                    // Bounded at five seconds so a broken queue fails the test instead of hanging
                    // it.
                    allAdded.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                order.add(name);
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }
        allAdded.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("first", "second", "third"), order);
        // All three tasks recorded the same thread.
        assertEquals(1, threads.stream().distinct().count());
        assertNotSame(Thread.currentThread(), threads.get(0));
    }

    @Test
    public void tasksAddedFromManyThreadsAllRun() throws Exception {
        // Four adders times 100000 tasks gives 400000 countdowns, and each add contends for the
        // queue's lock.
        CountDownLatch ran = new CountDownLatch(4 * 100000);
        List<Thread> adders = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            adders.add(new Thread(() -> {
                for (int i = 0; i < 100000; i++) {
                    SerialTaskQueue.getInstance().add(ran::countDown);
                }
            }));
        }
        adders.forEach(Thread::start);
        for (Thread adder : adders) {
            adder.join();
        }
        // The failure message reports how many countdowns never happened.
        assertTrue(ran.getCount() + " tasks were lost or left in the queue", ran.await(10, TimeUnit.SECONDS));
    }
}
