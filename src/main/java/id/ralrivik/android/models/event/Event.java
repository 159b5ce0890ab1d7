/*
 * Holds a pick-up event's name, its start and finish dates and three santri counts, all as strings
 * with getters only. The counts must be parsed before use: with dijemput "12" and dikembalikan
 * "9", three santri who were picked up are not yet back.
 */
package id.ralrivik.android.models.event;

import java.io.Serializable;

/**
 * A pick-up event (a holiday) with its dates and the santri counts: all, picked up, returned.
 */
public class Event implements Serializable {
    private String id_event;
    private String name_event;
    private String start_date;
    private String finish_date;
    private String jumlah;
    private String dijemput;
    private String dikembalikan;

    public String getId_event() {
        return id_event;
    }

    public String getName_event() {
        return name_event;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getFinish_date() {
        return finish_date;
    }

    public String getJumlah() {
        return jumlah;
    }

    public String getDijemput() {
        return dijemput;
    }

    public String getDikembalikan() {
        return dikembalikan;
    }
}
