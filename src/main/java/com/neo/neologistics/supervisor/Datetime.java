/*
 * Lets a supervisor pick a date and a 24-hour time and hands them back to the calling screen as
 * one "year-MM-dd HH:mm:00" string under the extra "set_time". The time button's listener reads
 * both pickers, zero-pads month, day, hour and minute, joins them and finishes the activity with
 * result code 0. Back presses go through a confirmation dialog first. Only after the user confirms
 * does back_flag_d become 1, and the repeated onBackPressed call then does the normal back
 * navigation.
 */
package com.neo.neologistics.supervisor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.neo.neologistics.R;

public class Datetime extends Activity{

    DatePicker datepicker;
    TimePicker timepicker;
    Button button,button1;
    /**
     * hrfrmt, minfrmt, mnthfrmt and datefrmt hold the two-digit pieces that onClick builds before
     * joining them into dtt, tmm and st_time.
     */
    String scid,loc,landMark,empName,emppid,proj_name,mbl,gen,dtt,tmm,st_time,hrfrmt,minfrmt,mnthfrmt,datefrmt;
    String comp_id;

    int hour_time,min_time,month,year,day,mnth,dat;
    /**
     * 0 makes a back press open the confirmation dialog; 1 lets the next back press close the
     * screen.
     */
    public int back_flag_d=0;

    private SweetAlertDialog pDialog;
    SharedPreferences mypref;



    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datetime);

        datepicker = (DatePicker)findViewById(R.id.datePicker);
        timepicker = (TimePicker)findViewById(R.id.timePicker);
        // The 24-hour view makes getCurrentHour return 0 to 23, which is the range the two-digit
        // hour padding in onClick expects.
        timepicker.setIs24HourView(true);
        button1 =(Button)findViewById(R.id.timebutton);

        Intent intent=getIntent();
        emppid = intent.getStringExtra("emppid");
        empName = intent.getStringExtra("empName");
        proj_name = intent.getStringExtra("proj_name");
        mbl = intent.getStringExtra("mbl");
        gen = intent.getStringExtra("gen");
        loc = intent.getStringExtra("loc");
        landMark = intent.getStringExtra("landMark");
        comp_id = intent.getStringExtra("companyid");

        // This first value is not padded, so month 3 and day 5 appear as "3" and "5". onClick
        // rebuilds dtt and tmm before either is returned, so only the padded form reaches the
        // result.
        dtt= datepicker.getYear()+ "-"+ (datepicker.getMonth() + 1 )+ "-" +datepicker.getDayOfMonth();
        tmm=timepicker.getCurrentHour()+":"+timepicker.getCurrentMinute() + ":00";
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    hour_time = timepicker.getCurrentHour();
                    min_time = timepicker.getCurrentMinute();
                    // A minute below 10 gets a leading zero: 7 becomes "07", while 42 stays "42".
                    // The hour below uses the same rule.
                    if(min_time >= 0 && min_time <10)
                    {minfrmt="0"+min_time; }
                    else
                    if(min_time >= 10)
                    {minfrmt=Integer.toString(min_time);}
                    if(hour_time >= 0 && hour_time <10)
                        {hrfrmt="0"+hour_time;}
                    else if(hour_time >= 10)
                        {hrfrmt=Integer.toString(hour_time);}
                    // DatePicker months are zero-based, so 1 is added to get 1 to 12 before
                    // padding; the day of month is already 1-based.
                    mnth = datepicker.getMonth() + 1;
                    dat = datepicker.getDayOfMonth();
                    if(mnth > 0 && mnth <10)
                    {  mnthfrmt="0"+mnth; }
                    else if(mnth >= 10)
                    {mnthfrmt=Integer.toString(mnth);}
                    if(dat > 0 && dat <10)
                    { datefrmt="0"+dat;}
                    else if(dat >= 10)
                        {datefrmt=Integer.toString(dat);}

                    // For month 3, day 5, hour 9 and minute 7 this yields the year followed by
                    // "-03-05", and st_time ends in " 09:07:00".
                    dtt= datepicker.getYear()+ "-"+ mnthfrmt + "-" +datefrmt;
                    tmm=hrfrmt+":"+minfrmt + ":00";
                    st_time =dtt+" "+tmm;
                    Log.e("date, time in tm",st_time);
                    Intent i=new Intent(Datetime.this,Supervisor.class);
                    i.putExtra("set_time",st_time);
                    // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to read the
                    // set_time extra from the data intent rather than look for RESULT_OK.
                    setResult(0,i);
                    finish();
                    }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // While the flag is 0, the press is diverted to the dialog; the activity stays open until
        // the user confirms.
        if (back_flag_d == 0) {
            backButtonHandler();
        }
        else {
            super.onBackPressed();
        }
    }
    public void backButtonHandler() {
        new SweetAlertDialog(Datetime.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Do you want to go back")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Choosing "No" only closes the dialog, so back_flag_d stays 0 and the
                        // next back press asks again.
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The flag must be set before onBackPressed is called again, so that the
                        // repeated call takes the super branch instead of opening another dialog.
                        back_flag_d = 1;
                        sDialog.cancel();
                        onBackPressed();

                    }
                })
                .show();
    }
    }
