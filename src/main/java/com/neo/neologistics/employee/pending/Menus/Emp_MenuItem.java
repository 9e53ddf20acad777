/*
 * Holds one menu entry as three strings filled by Employee_newMenu.parseResult: a display name, a
 * privilege ID that the menu's click handler matches against fixed codes, and an image URL.
 */
package com.neo.neologistics.employee.pending.Menus;

public class Emp_MenuItem {
    private String previlageNameString;
    private String previlageIdString;
    private String menuURLString;
    public String getPrevilageNameString() {
        return previlageNameString;
    }

    public void setPrevilageNameString(String title) {
        this.previlageNameString = title;
    }

    public String getPrevilageIdString()
    {
        return previlageIdString;
    }

    public void setPrevilageIdString(String title)
    {
        this.previlageIdString = title;
    }
    public String getMenuURLString()
    {
        return menuURLString;
    }

    public void setMenuURLString(String title)
    {
        this.menuURLString = title;
    }


}
