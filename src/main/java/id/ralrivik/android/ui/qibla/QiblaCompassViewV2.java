/*
 * Rotates a view whose drawn needle points up so that it aims at the qibla: each new location or
 * heading recomputes the initial great-circle bearing from the location to the fixed coordinates
 * and subtracts the heading. setDegree also passes the heading to the listener when one is set.
 */
package id.ralrivik.android.ui.qibla;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/**
 * A needle that points to the qibla: the view turns by the bearing from the given position to the
 * Kaaba, less the heading the device faces (the degree).
 */
public class QiblaCompassViewV2 extends View {
    private static final double KAABA_LATITUDE = 21.4225, KAABA_LONGITUDE = 39.8262;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float degree;
    private LatLng location;
    private QiblaDegreeListener degreeListener;

    public QiblaCompassViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8f);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        turn();
        if (degreeListener != null) degreeListener.onDegreeChange(degree);
    }

    public void setLocation(LatLng location) {
        this.location = location;
        turn();
    }

    public void setDegreeListener(QiblaDegreeListener degreeListener) {
        this.degreeListener = degreeListener;
    }

    private void turn() {
        // Until a location is set the rotation is left as it is; a heading set earlier is used
        // once a location arrives.
        if (location == null) return;
        double lat = Math.toRadians(location.latitude), kaabaLat = Math.toRadians(KAABA_LATITUDE);
        double dLng = Math.toRadians(KAABA_LONGITUDE - location.longitude);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng),
                Math.cos(lat) * Math.tan(kaabaLat) - Math.sin(lat) * Math.cos(dLng)));
        // atan2 gives a bearing in -180..180, and adding 720 keeps the sum positive before % 360:
        // bearing -65 with degree 10 gives 645 % 360 = 285.
        setRotation((float) ((bearing - degree + 720) % 360));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        canvas.drawLine(x, getHeight() / 2f, x, 0, paint);
    }
}
