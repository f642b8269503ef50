/*
 * Exercises DefaultHandlerThreadManager's thread, looper and handler wrappers under Robolectric.
 * Messages are posted through an AmapHandler, and the shadow of the thread's Android looper is
 * advanced with idleFor so that delayed messages come due. CountDownLatches wait for delivery on
 * the handler thread, and synchronized lists collect what arrives. The tests cover delivery order
 * and argument defaults, removal of a pending message, quitting, and a looper fetched before the
 * thread starts.
 */
package com.amap.location.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LooperThreadTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own manager.
     */
    private final DefaultHandlerThreadManager manager = new DefaultHandlerThreadManager();

    @Test
    public void runsPostedMessagesInOrderAndQuits() throws Exception {
        final CountDownLatch prepared = new CountDownLatch(1);
        // The callback fires once the thread's looper exists, and the await below keeps
        // getAmapLooper from being called before then.
        AmapHandlerThread thread = manager.createHandlerThread("test", 0, new OnLooperPrepared() {
            @Override
            public void onAmapLooperPrepared(AmapLooper looper) {
                prepared.countDown();
            }
        });
        thread.start();
        assertTrue(prepared.await(5, TimeUnit.SECONDS));

        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        // One count for each of the four messages sent below.
        final CountDownLatch done = new CountDownLatch(4);
        AmapLooper looper = thread.getAmapLooper();
        AmapHandler handler = manager.createHandler(looper, new OnHandleMessage() {
            @Override
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
                // Packing what, arg1, arg2 and obj into one string lets a single assertion check
                // both the order and the default values.
                received.add(what + ":" + arg1 + ":" + arg2 + ":" + obj);
                done.countDown();
            }
        });
        // Posted first but delayed 50 ms, so it must arrive after the three immediate messages.
        handler.sendMessageDelayed(4, 0, 0, "late", 50);
        handler.sendMessage(1);
        handler.sendMessage(2, 7, 8);
        handler.sendMessage(3, "obj");
        // Moves the looper's clock forward 100 ms, past the 50 ms delay, so message 4 becomes due.
        shadowOf((Looper) looper.getAndroidLooperObject()).idleFor(Duration.ofMillis(100));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Overloads without arguments fill in 0 for arg1 and arg2 and null for obj. For example,
        // sendMessage(1) arrives as "1:0:0:null" and sendMessage(3, "obj") arrives as "3:0:0:obj".
        assertEquals("[1:0:0:null, 2:7:8:null, 3:0:0:obj, 4:0:0:late]", received.toString());

        looper.quitSafely();
        // isQuit already reports true right after quitSafely returns.
        assertTrue(looper.isQuit());
        ((Thread) thread).join(5000);
        // After the quit, the thread's run ends. join waits up to 5 s for it.
        assertFalse(((Thread) thread).isAlive());
    }

    @Test
    public void removedMessagesAreNotRun() throws Exception {
        // With no prepared callback, the test asks for the looper right away.
        AmapHandlerThread thread = manager.createHandlerThread("test2", 0, null);
        thread.start();
        final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch done = new CountDownLatch(1);
        AmapHandler handler = manager.createHandler(thread.getAmapLooper(), new OnHandleMessage() {
            @Override
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
                received.add(what);
                done.countDown();
            }
        });
        // Message 1 is due at 100 ms and message 2 at 150 ms. Message 1 is removed before the
        // clock moves, and advancing 200 ms covers both due times, so only message 2 can run.
        handler.sendEmptyMessageDelayed(1, 100);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(2, 150);
        shadowOf((Looper) thread.getAmapLooper().getAndroidLooperObject()).idleFor(Duration.ofMillis(200));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList(2), received);
        assertTrue(thread.quitThread());
    }

    @Test
    public void aLooperAskedForBeforeStartIsTheThreadsOnceItRuns() throws Exception {
        AmapHandlerThread thread = manager.createHandlerThread("test3", 0, null);
        // The looper is requested before start. The assertion below shows that it later resolves
        // to the thread's own Android looper.
        thread.getAmapLooper();
        thread.start();
        // The cast shows that the AmapHandlerThread returned here is an Android HandlerThread.
        assertEquals(((HandlerThread) thread).getLooper(), thread.getAmapLooper().getAndroidLooperObject());
        assertTrue(thread.quitThread());
    }
}
