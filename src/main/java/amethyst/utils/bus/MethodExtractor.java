/*
 * Finds a subscriber's handler methods by reflection and groups them by their first parameter
 * type, which the bus treats as the event class. Each call rescans the object's class afresh and
 * returns a new list.
 */
package amethyst.utils.bus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MethodExtractor {
    public <T> List<Method> extract(T object) {
        List<Method> methodList = new ArrayList<>();

        // getMethods returns only public methods, inherited ones included, so non-public annotated
        // methods are never found.
        Method[] methods = object.getClass().getMethods();

        for (Method method : methods) {
            if (method.getAnnotation(EventHandler.class) != null) {
                methodList.add(method);
            }
        }

        return methodList;
    }

    public <T> List<Class> getSupportedEvents(T subscriber) {
        List<Method> methodList = extract(subscriber);

        ArrayList<Class> result = new ArrayList<>();

        for (Method method : methodList) {
            result.add(method.getParameterTypes()[0]);
        }

        return result;
    }

    public <T> List<Method> getSupportedMethods(T subscriber, Class event) {
        List<Method> extractedMethods = extract(subscriber);

        Iterator<Method> methodIterator = extractedMethods.iterator();

        while (methodIterator.hasNext()) {
            Method method = methodIterator.next();

            // Exact match: a handler taking a supertype of the event is not selected for it.
            if (!method.getParameterTypes()[0].equals(event)) {
                methodIterator.remove();
            }
        }


        return extractedMethods;
    }
}
