package id.ralrivik.android.models.staff;

import java.io.Serializable;

/**
 * A staff member as the backend sends it, with the last position known (latitude, longitude, date).
 */
public class Staff implements Serializable {
    private String key;
    private String full_name;
    private String phone_number;
    private String latitude;
    private String longitude;
    private String date;

    public String getKey() {
        return key;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDate() {
        return date;
    }
}
