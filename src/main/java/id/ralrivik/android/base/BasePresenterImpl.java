package id.ralrivik.android.base;

/**
 * Marker for the Presenter role of each screen's contract, typed on its View.
 */
public interface BasePresenterImpl<V> {
}
