package id.ralrivik.android.models.job;

import java.io.Serializable;
import java.util.List;

/**
 * A request's course: its header (who asked, for what, charged to which allocation, its status
 * and what the signed-in user's role is on it: in_out) and its timeline of steps.
 */
public class DetailsJob implements Serializable {
    private String no_invoice;
    private String date;
    private String total;
    private String operator;
    private String status;
    private String name;
    private String bidang;
    private String phone;
    private String note;
    private String name_kegiatan;
    private String jeniskegiatan;
    private String alokasi;
    private String in_out;
    private String city;
    private String district;
    private List<Data> data;

    public String getNo_invoice() {
        return no_invoice;
    }

    public String getDate() {
        return date;
    }

    public String getTotal() {
        return total;
    }

    public String getOperator() {
        return operator;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getBidang() {
        return bidang;
    }

    public String getPhone() {
        return phone;
    }

    public String getNote() {
        return note;
    }

    public String getName_kegiatan() {
        return name_kegiatan;
    }

    public String getJeniskegiatan() {
        return jeniskegiatan;
    }

    public String getAlokasi() {
        return alokasi;
    }

    public String getIn_out() {
        return in_out;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<Data> getData() {
        return data;
    }

    /** One step of the timeline: what happened, when, by whom, with the note given. */
    public static class Data implements Serializable {
        private String status;
        private String date;
        private String name;
        private String note;

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }
    }
}
