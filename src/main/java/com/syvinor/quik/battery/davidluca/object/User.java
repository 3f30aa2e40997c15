package com.syvinor.quik.battery.davidluca.object;

/**
 * One promo entry of the remote "app8" list; the database fills the fields by name.
 */
public class User {
    /**
     * Each field name must match a key of an "app8" entry; a renamed field is never filled and
     * stays null.
     */
    private String name;
    private String des;
    private String image;
    private String screen;
    private String link;
    private String pack;
    /**
     * Boxed, so an entry without a "number" key leaves it null rather than 0.
     */
    private Integer number;

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getImage() {
        return image;
    }

    public String getScreen() {
        return screen;
    }

    public String getLink() {
        return link;
    }

    public String getPack() {
        return pack;
    }

    public Integer getNumber() {
        return number;
    }
}
