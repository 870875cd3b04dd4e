/*
 * Talks to BatteryHealthService over its Messenger the way a bound client does. It sends one
 * request code, collects the reply on a separate client thread, and checks what the reply carries.
 */
package com.cymerio.powersaving.Intelaie.health;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binds the health service as an outside client does and talks to it over its Messenger. */
@RunWith(RobolectricTestRunner.class)
public class BatteryHealthServiceTest {

    private Message ask(int code) throws Exception {
        Class<BatteryHealthService> cls = BatteryHealthService.class;
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and onBind is called directly with an empty intent; the binder it
        // returns is wrapped in a Messenger below.
        IBinder binder = Robolectric.buildService(cls, new Intent(app, cls)).create().get().onBind(new Intent());
        // The reply is handled on this thread's looper while the test thread blocks in poll.
        HandlerThread clientThread = new HandlerThread("client");
        clientThread.start();
        // Capacity 1: one reply is expected, and offer drops any further reply.
        BlockingQueue<Message> replies = new ArrayBlockingQueue<>(1);
        Handler client = new Handler(clientThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because Android recycles a message once handleMessage
                // returns.
                replies.offer(Message.obtain(msg));
            }
        };
        Message request = Message.obtain(null, code);
        request.replyTo = new Messenger(client);
        new Messenger(binder).send(request);
        // Gives null after 5 s without a reply, so the caller's read of reply.what throws.
        Message reply = replies.poll(5, TimeUnit.SECONDS);
        clientThread.quitSafely();
        return reply;
    }

    @Test
    public void capacityIsUnknownWithoutHealthSupport() throws Exception {
        Message reply = ask(65283);
        assertEquals(65283, reply.what);
        // With no health-support property set, the capacity comes back as -1.
        assertEquals(-1f, reply.getData().getFloat("batteryCapacity"), 0f);
    }

    @Test
    public void unknownCodeIsEchoed() throws Exception {
        // A code the service does not handle still gets a reply with the same what.
        assertEquals(4242, ask(4242).what);
    }
}
