package id.ralrivik.android.ui.qibla;

/**
 * Told the compass's heading each time it changes.
 */
public interface QiblaDegreeListener {
    void onDegreeChange(float degree);
}
