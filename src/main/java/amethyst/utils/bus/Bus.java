/*
 * Holds one shared event bus; each fetch also subscribes the given object.
 */
package amethyst.utils.bus;

public enum Bus {
    INSTANCE;

    private final EventBus eventBus = new EventBus();

    public static EventBus getInstance(Object o) {
        INSTANCE.eventBus.subscribe(o);

        return INSTANCE.eventBus;
    }
}
