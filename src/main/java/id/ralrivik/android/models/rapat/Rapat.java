package id.ralrivik.android.models.rapat;

import java.io.Serializable;

/**
 * A staff activity (meeting), or one row of its tabs: a participant, a comment or a photo
 * (deskripsi holds the comment's text or the photo's address).
 */
public class Rapat implements Serializable {
    private String id_meeting;
    private String name_meeting;
    private String deskripsi;
    private String date;
    private String hour_start;
    private String lokasi;
    private String full_name;
    private String status;

    public String getId_meeting() {
        return id_meeting;
    }

    public String getName_meeting() {
        return name_meeting;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getDate() {
        return date;
    }

    public String getHour_start() {
        return hour_start;
    }

    public String getLokasi() {
        return lokasi;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getStatus() {
        return status;
    }
}
