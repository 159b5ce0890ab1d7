package id.ralrivik.android.base;

/**
 * Marker for the View role of each screen's contract.
 */
public interface BaseViewImpl {
}
