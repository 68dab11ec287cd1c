package unnamed;

/**
 * A subscriber of the app's event bus for one event type, delivered on the main thread.
 */
public abstract class EventSubscriber<T> {

    public abstract void onEventMainThread(T event);
}
