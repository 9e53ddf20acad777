/*
 * Carries one query-status record as six strings, each with a plain getter and setter that
 * Query_Status_Adapter reads to fill a row. No field has a default, so a getter returns null until
 * its setter runs.
 */
package com.neo.neologistics.employee.pending.Menus;

public class Query_Status_SetterGetter {
    /**
     * The count fields are strings like the rest, so no number parsing or formatting happens here;
     * values reach the row's TextViews exactly as set.
     */
    private String count_m, requestedDate_m, requestTime_m,requestType_m, approveStatus_m,req_count;

    public String getCount_mString() {
        return count_m;
    }

    public void setCount_mString(String title) {
        this.count_m = title;
    }

    public String getRequestedDate_mString()
    {
        return requestedDate_m;
    }
    public void setRequestedDate_mString(String title)
    {
        this.requestedDate_m=title;
    }

    public String getRequestTime_mString()
    {
        return requestTime_m;
    }


    public void setRequestTime_mString(String title)
    {
        this.requestTime_m=title;
    }
    public String getRequestType_mString()
    {
       return requestType_m;
    }

    public void setRequestType_mString(String title)
    {
        this.requestType_m=title;
    }

    public String getApproveStatus_mString()
    {
        return approveStatus_m;
    }

    public void setApproveStatus_mString(String title)
    {
        this.approveStatus_m=title;
    }

    public String getReq_countString()
    {
        return req_count;
    }

    public void setReq_countString(String title)
    {
        this.req_count=title;
    }
}
