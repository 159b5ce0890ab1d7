package id.ralrivik.android.base;

/**
 * Marker for the Interactor role of each screen's contract.
 */
public interface BaseInteractorImpl {
}
