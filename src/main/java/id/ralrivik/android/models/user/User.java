package id.ralrivik.android.models.user;

import java.io.Serializable;

/**
 * The signed-in staff member: the sign-in answer carries token, level, package and name; the
 * profile carries the rest.
 */
public class User implements Serializable {
    private String token;
    private String level;
    @com.google.gson.annotations.SerializedName("package")
    private String paket;
    private String name;
    private String phone;
    private String img;
    private String email;

    public String getToken() {
        return token;
    }

    public String getLevel() {
        return level;
    }

    public String getPaket() {
        return paket;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg() {
        return img;
    }

    public String getEmail() {
        return email;
    }
}
