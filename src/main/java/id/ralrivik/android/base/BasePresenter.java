package id.ralrivik.android.base;

/**
 * Superclass of every presenter. It keeps no view or context: each presenter holds its own.
 */
public abstract class BasePresenter<V> {
    public BasePresenter() {
    }
}
