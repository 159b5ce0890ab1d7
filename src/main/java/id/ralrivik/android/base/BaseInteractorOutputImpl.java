package id.ralrivik.android.base;

/**
 * Marker for the role that receives an interactor's results, usually the presenter.
 */
public interface BaseInteractorOutputImpl {
}
