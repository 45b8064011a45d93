/*
 * An eager singleton: one instance is created when the class loads and is returned by every
 * getInstance call.
 */
package report;

/**
 * The presenters look it up at each result; it keeps no state.
 */
public final class Reporter {
    private static final Reporter instance = new Reporter();

    public static Reporter getInstance() {
        return instance;
    }
}
