/*
 * Dispatches published events by reflection to the annotated methods of subscribed objects.
 * subscribe records, per event class, a subscriber list and each subscriber's handler methods;
 * publish looks both up by the event's class and invokes the methods in subscription order.
 * Resubscribing an object keeps one list entry but replaces its stored methods.
 */
package amethyst.utils.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.MultiKeyMap;

public class EventBus {
    private final MethodExtractor methodExtractor = new MethodExtractor();
    /**
     * Keyed by event class and subscriber; holds that subscriber's handler methods whose first
     * parameter is exactly that class.
     */
    private final MultiKeyMap eventAndObjectToMethodMapping = new MultiKeyMap();
    //maps event to objects that subscribed to it
    private final Map<Class, List<Object>> eventToObjectMapping = new HashMap<>();

    public void subscribe(Object subscriber) {
        // A class repeats once per extra handler taking it; the duplicate check and the
        // overwriting put make those repeats harmless.
        List<Class> supportedEvents = methodExtractor.getSupportedEvents(subscriber);

        for (Class event : supportedEvents) {
            addEventToObjectMapping(subscriber, event);

            List<Method> supportedMethods = methodExtractor.getSupportedMethods(subscriber, event);
            eventAndObjectToMethodMapping.put(event, subscriber, supportedMethods);
        }
    }

    private void addEventToObjectMapping(Object subscriber, Class event) {
        if (!eventToObjectMapping.containsKey(event)) {
            eventToObjectMapping.put(event, new ArrayList<>());
        }

        List<Object> subscribers = eventToObjectMapping.get(event);
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public <T> void publish(T event) {
        Class<?> clazz;

        //support for anonymous classses
        if (event.getClass().isAnonymousClass()) {
            // An anonymous class, such as an enum constant with a body, is looked up under its
            // superclass, so handlers must take that superclass.
            clazz = event.getClass().getSuperclass();
        } else {
            clazz = event.getClass();
        }

        // Exact-class lookup: handlers declared for a supertype don't receive subclass events, and
        // null means nobody subscribed.
        List<Object> objects = eventToObjectMapping.get(clazz);

        if (objects != null) {
            for (Object subscriber : objects) {
                List<Method> methods = (List<Method>) eventAndObjectToMethodMapping.get(clazz, subscriber);

                for (Method method : methods) {
                    try {
                        // Exceptions thrown by a handler come wrapped in
                        // InvocationTargetException; they are printed and later handlers still
                        // run.
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
