/*
 * Checks MessagePublisher's routing. Engine messages passed to _OnMessage reach that name's
 * subscribers at once, with a string, double or boolean argument. dispatch queues a message until
 * the next MSG_TICK, while dispatchDirect reaches the engine at once. RECEIVED is cleared after
 * launch, so each test counts only its own messages.
 */
package org.selbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Engine;
import org.cocos2dx.lib.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagePublisherTest {
    /**
     * Each overload records "name argument", so the argument's type shows in the text, for example
     * "Game:event 1.5".
     */
    private final List<String> heard = new ArrayList<String>();
    private final IMessageSubscriber subscriber = new IMessageSubscriber() {
        public void OnMessage(String msg, String arg) { heard.add(msg + " " + arg); }
        public void OnMessage(String msg, double arg) { heard.add(msg + " " + arg); }
        public void OnMessage(String msg, boolean arg) { heard.add(msg + " " + arg); }
    };
    private MessagePublisher publisher;

    @Before
    public void launch() {
        Start.launch();
        Engine.RECEIVED.clear();
        publisher = MessagePublisher.getInstance();
    }

    private void tick() {
        // Sends MSG_TICK the way the engine does, which flushes the dispatch queue.
        publisher._OnMessage(MessageType.MSG_TICK, 0.0);
    }

    @Test
    public void subscribersHearTheEngineAndJavaAnswersOnTheNextTick() {
        publisher.subscribe("Game:event", subscriber);
        publisher._OnMessage("Game:event", "a");
        publisher._OnMessage("Game:event", 1.5);
        publisher._OnMessage("Game:event", true);
        assertEquals(Arrays.asList("Game:event a", "Game:event 1.5", "Game:event true"), heard);

        publisher.dispatch("Java:answer", "x");
        publisher.dispatchDirect("Java:direct", "y");
        // Before the tick only the direct message has reached the engine.
        assertEquals(Arrays.asList("Java:direct y"), Engine.RECEIVED);
        tick();
        assertEquals(Arrays.asList("Java:direct y", "Java:answer x"), Engine.RECEIVED);
    }

    @Test
    public void eachSubscribeTellsTheEngineButAddsTheSubscriberOnce() {
        int told = Engine.SUBSCRIBED.size();
        publisher.subscribe("Game:event", subscriber);
        publisher.subscribe("Game:event", subscriber);
        publisher._OnMessage("Game:event", "a");

        // Two subscribes reach the engine twice (told + 2), but the subscriber is added only once
        // and hears the message once.
        assertEquals(told + 2, Engine.SUBSCRIBED.size());
        assertEquals(Arrays.asList("Game:event a"), heard);
    }

    @Test
    public void aTickSendsTheQueueInOrderDroppingRepeatsWithinIt() {
        publisher.dispatch("A", "1");
        publisher.dispatch("B", true);
        publisher.dispatch("A", "1");
        publisher.dispatch("A", "2");
        publisher.dispatch("C", 2.0);
        tick();
        // The repeated "A 1" in the same queue is dropped. "A 2" differs, so it is kept, and order
        // of first arrival is preserved.
        assertEquals(Arrays.asList("A 1", "B true", "A 2", "C 2.0"), Engine.RECEIVED);

        tick();
        // A tick with an empty queue sends nothing.
        assertEquals(4, Engine.RECEIVED.size());

        publisher.dispatch("A", "1");
        tick();
        // Once the queue has been flushed, the same message is sent again, so repeats are dropped
        // only within one queue.
        assertEquals("A 1", Engine.RECEIVED.get(4));
    }

    @Test
    public void aMessageWithNoSubscriberIsIgnored() {
        publisher._OnMessage("Nobody:listens", "a");
        publisher._OnMessage("Nobody:listens", 1.0);
        publisher._OnMessage("Nobody:listens", false);
        // A name with no subscriber is heard by no one and causes nothing to be sent to the
        // engine.
        assertTrue(heard.isEmpty());
        assertTrue(Engine.RECEIVED.isEmpty());
    }
}
