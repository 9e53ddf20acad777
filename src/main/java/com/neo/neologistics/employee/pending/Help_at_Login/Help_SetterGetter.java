/*
 * Holds one help option: an id and display name as strings, plus a checked flag that starts false.
 * Help_CheckList_Adapter reads the name and flag, and sets the flag when the row's box is clicked.
 */
package com.neo.neologistics.employee.pending.Help_at_Login;

public class Help_SetterGetter {

    private String HelpID;
    private String HelpName;

    private boolean checkboxStatus = false;

    public String getHelpIDString() {
        return HelpID;
    }

    public void setHelpIDString(String title) {
        HelpID = title;
    }

    public String getHelpNameString() {
        return HelpName;
    }

    public void setHelpNameString(String title) {
        HelpName = title;
    }

    public boolean getCheckboxStatus() {
        return checkboxStatus;
    }

    public void setCheckboxStatus(boolean status) {
        checkboxStatus = status;
    }
}
