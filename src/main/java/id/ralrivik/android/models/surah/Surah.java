package id.ralrivik.android.models.surah;

import java.io.Serializable;

/**
 * One entry of the Islamic content lists (a hadith, a dzikir, a surah or an ayah), as the backend
 * sends it.
 */
public class Surah implements Serializable {
    private String id_surah;
    private String desc;
    private String arabic;
    private String textarab;
    private String indonesia;
    private String bismillah;
    private String sound;

    public String getId_surah() {
        return id_surah;
    }

    public String getDesc() {
        return desc;
    }

    public String getArabic() {
        return arabic;
    }

    public String getTextarab() {
        return textarab;
    }

    public String getIndonesia() {
        return indonesia;
    }

    public String getBismillah() {
        return bismillah;
    }

    public String getSound() {
        return sound;
    }
}
