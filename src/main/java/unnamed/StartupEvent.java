package unnamed;

/**
 * Posted on the app-wide bus when the home screen is created.
 */
public class StartupEvent {
}
