/*
 * Holds one menu tile as parsed from the server: the text shown on the tile, the privilege id
 * string that MenuActivity matches to pick a screen, and the icon URL. Each field stays null until
 * its setter runs.
 */
package com.neo.neologistics.driver;

public class MenuItem {


    private String displayNameString;

    public String getDisplayNameString() {
        return displayNameString;
    }

    public void setDisplayNameString(String title) {
        this.displayNameString = title;
    }


    private String previlageIdString;

    public String getPrevilageIdString() {
        return previlageIdString;
    }

    public void setPrevilageIdString(String title) {
        this.previlageIdString = title;
    }

    private String iconUrlString;

    public String getIconUrlString() {
        return iconUrlString;
    }

    public void setIconUrlString(String title) {
        this.iconUrlString = title;
    }
}
