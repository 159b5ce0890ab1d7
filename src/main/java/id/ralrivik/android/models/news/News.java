package id.ralrivik.android.models.news;

import java.io.Serializable;

/**
 * One programme of the live TV screen, as the backend sends it; img holds its YouTube video id.
 */
public class News implements Serializable {
    private String title;
    private String img;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getDetail() {
        return detail;
    }
}
