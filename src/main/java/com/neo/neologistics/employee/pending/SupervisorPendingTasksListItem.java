/*
 * Plain holder for one supervisor pending-task row: sixteen string fields, each with its own
 * getter and setter pair. There is no validation or conversion, and every field is null until its
 * setter is called. Values may carry HTML, because the adapter decodes them with Html.fromHtml
 * before display.
 */
package com.neo.neologistics.employee.pending;

public class SupervisorPendingTasksListItem
{
    private String cabNumber;
    private String processId;
    private String assignedBy;
    private String assignedOn;
    private String DriverMobile;
    private String priorityId;
    private String taskID;
    private String taskTypeId;
    private String taskTypeName;
    private String taskName;
    private String driverName;
    /**
     * The adapter decodes this value and matches it against exactly "BUS", "DRIVER" or "CAB" to
     * choose the row icon. It also appends the value in brackets after the cab number.
     */
    private String userType;
    private String userId;
    private String assignedTo;
    private String vtTypeId;
    /**
     * Kept as a string and shown as decoded text, so no numeric parsing happens for it.
     */
    private String pendingCount;


    /**
     * Setters store the given string as is, with no trimming or null checks.
     */
    public String getAssignedByString() {
        return this.assignedBy;
    }

    public void setAssignedByString(String title) {
        this.assignedBy = title;
    }

    public String getProcessIdString() {
        return this.processId;
    }

    public void setProcessIdString(String title) {
        this.processId = title;
    }

    public String getAssignedOnString() {
        return this.assignedOn;
    }

    public void setAssignedOnString(String title) {
        this.assignedOn = title;
    }

    public String getDriverNameString() {
        return this.driverName;
    }

    public void setDriverNameString(String title) {
        this.driverName = title;
    }

    public String getDriverMobileString() {
        return this.DriverMobile;
    }

    public void setDriverMobileString(String title) {
        this.DriverMobile = title;
    }

    public String getPriorityIdString() {
        return this.priorityId;
    }

    public void setPriorityIdString(String title) {
        this.priorityId = title;
    }

    public String getTaskIDString() {
        return this.taskID;
    }

    public void setTaskIDString(String title) {
        this.taskID = title;
    }

    public String getTaskTypeIdString() {
        return this.taskTypeId;
    }

    public void setTaskTypeIdString(String title) {
        this.taskTypeId = title;
    }

    public String getTaskNameString() {
        return this.taskName;
    }

    public void setTaskNameString(String title) {
        this.taskName = title;
    }

    public String getTaskTypeNameString() {
        return this.taskTypeName;
    }

    public void setTaskTypeNameString(String title) {
        this.taskTypeName = title;
    }

    public String getCabNumberString() {
        return this.cabNumber;
    }

    public void setCabNumberString(String title) {
        this.cabNumber = title;
    }

    public String getAssignedToString() {
        return this.assignedTo;
    }

    public void setAssignedToString(String title) {
        this.assignedTo = title;
    }

    /**
     * Read twice per row by the adapter: once for the label and once for the icon choice.
     */
    public String getUserTypeString() {
        return this.userType;
    }

    public void setUserTypeString(String title) {
        this.userType = title;
    }

    public String getUserIdString() {
        return this.userId;
    }

    public void setUserIdString(String title) {
        this.userId = title;
    }

    public String getVtTypeIdString() {
        return this.vtTypeId;
    }

    public void setVtTypeIdString(String title) {
        this.vtTypeId = title;
    }

    public String getPendingCountString() {
        return this.pendingCount ;
    }

    public void setPendingCountString(String title) {
        this.pendingCount = title;
    }


}
