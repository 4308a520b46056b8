/*
 * Checks EventBus dispatch. A handler receives an event only when its parameter type is the
 * event's exact class or enum, so the Object handler never fires. Subscribing the same listener
 * twice still delivers each event once, and an exception from one handler does not reach publish
 * or stop the other handlers.
 */
package amethyst.utils.bus;

import static org.junit.Assert.assertEquals;

import amethyst.domain.events.ControllerEvent;
import amethyst.domain.events.ModelEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

    public static class Nested {
    }

    public static class Listener {
        final List<Object> seen = new ArrayList<>();

        @EventHandler
        public void onNested(Nested event) {
            seen.add(event);
        }

        @EventHandler
        public void onController(ControllerEvent event) {
            seen.add(event);
        }

        @EventHandler
        public void onModel(ModelEvent event) {
            seen.add(event);
        }

        @EventHandler
        public void onAnything(Object event) {
            // Records a marker rather than the event, so any call here would show in seen; the
            // expected list has none.
            seen.add("any");
        }
    }

    public static class Failing {
        @EventHandler
        public void onModel(ModelEvent event) {
            throw new IllegalStateException("handler failure");
        }
    }

    @Test
    public void eventsGoToTheHandlersOfTheirExactClass() {
        EventBus bus = new EventBus();
        Listener listener = new Listener();
        bus.subscribe(listener);
        // Subscribing the same listener again must not double deliveries; the expected list holds
        // each event once.
        bus.subscribe(listener);

        bus.publish(ModelEvent.REFRESH);
        // a constant with its own body has a class of its own; it still reaches the enum's handler
        bus.publish(ControllerEvent.APPLY_UI);
        // A String matches no handler's exact type, so nothing is recorded for it.
        bus.publish("no handler takes a String");
        Nested nested = new Nested();
        bus.publish(nested);

        List<Object> expected = new ArrayList<>();
        expected.add(ModelEvent.REFRESH);
        expected.add(ControllerEvent.APPLY_UI);
        expected.add(nested);
        assertEquals(expected, listener.seen);
    }

    @Test
    public void aFailingHandlerDoesNotStopTheOthers() {
        EventBus bus = new EventBus();
        Listener listener = new Listener();
        bus.subscribe(new Failing());
        bus.subscribe(listener);

        // If the Failing handler's exception reached publish, the test would fail here; the
        // listener must still record exactly this one event.
        bus.publish(ModelEvent.REFRESH);

        assertEquals(1, listener.seen.size());
    }
}
