/*
 * One method is called for a request that succeeds, the other for one that fails.
 */
package callback;

/**
 * Receives the result of a request, on the main thread.
 */
public interface PresenterView {
    void onSuccess(Object result);

    void onError(Throwable e);
}
