package id.ralrivik.android.models.ubahJadwal;

import java.io.Serializable;

/**
 * A request to hand a teaching slot (jadwal) on a date over to another staff member (staff2).
 */
public class UbahJadwal implements Serializable {
    private String date;
    private String staff;
    private String staff2;
    private String status;
    private String jadwal;
    private String alasan;

    public String getDate() {
        return date;
    }

    public String getStaff() {
        return staff;
    }

    public String getStaff2() {
        return staff2;
    }

    public String getStatus() {
        return status;
    }

    public String getJadwal() {
        return jadwal;
    }

    public String getAlasan() {
        return alasan;
    }
}
