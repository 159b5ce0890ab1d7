package id.ralrivik.android.feature.tv;

/**
 * Adapter of the live TV screen's programme list; TvActivity only creates it.
 */
public final class TvAdapter {
}
