package unnamed;

/**
 * Posted on the app's event bus when the network state changes; the home page refreshes on it.
 */
public class MainThreadEvent {
}
