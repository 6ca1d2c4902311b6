/*
 * Shows a year/month/day chooser built from three PickerView columns, each seeded with today's
 * value. It keeps the chosen year, month and day as strings that the caller reads through getyear,
 * getmonth and getday. Each column's select listener overwrites its string. onCreate also sets
 * each string directly after selecting today's entry, so the getters match the screen before any
 * scrolling. Taps on the two text views go to one caller-supplied listener, and a layout with the
 * looked-up ids must be content before first show.
 */
package com.beldera.app.datepicker.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.find.date.PickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Mymapdatepick extends Dialog implements View.OnClickListener {
	private TextView positive, negative;
	private PickerView pickerViewy,pickerViewm,pickerViewd;
	/**
	 * These starting values are replaced in onCreate by today's year, month and day, so they only
	 * show through if a getter runs before the dialog is created.
	 */
	private String year="2015";
	private String month="09";
	private String day="06";
	private Context context;
	private MymapdatepickListener listener;

	public String getyear() {
		return year;
	}
	public String getmonth() {
		return month;
	}
	public String getday() {
		return day;
	}
	public PickerView getPickerViewy() {
		return pickerViewy;
	}
	public PickerView getPickerViewm() {
		return pickerViewm;
	}
	public PickerView getPickerViewd() {
		return pickerViewd;
	}

	public Mymapdatepick(Context context) {
		super(context);
		this.context = context;
	}

	public Mymapdatepick(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public Mymapdatepick(Context context, int theme, MymapdatepickListener mymapdatepickListener) {
		super(context,theme);
		this.context = context;
		this.listener = mymapdatepickListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		positive = (TextView) findViewById(R.id.positivetv2);
		negative = (TextView) findViewById(R.id.negativetv2);
		pickerViewy = (PickerView) findViewById(R.id.num_year);
		pickerViewm = (PickerView) findViewById(R.id.num_month);
		pickerViewd = (PickerView) findViewById(R.id.num_day);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
		positive.requestFocus();
		/**
		 * 年
		 */

		List<String> datay = new ArrayList<String>();
		// Years offered run from 2015 to the current year.
		Date now =new Date();
		datay.add("2015");
        // Date.getYear counts from 1900, hence the +1900 here and in the selection below; when the
        // current year is the first listed one, the loop adds nothing.
        for (int i = 2016; i <=now.getYear()+1900; i++) {
        	datay.add("" + i);
        }
        pickerViewy.setData(datay);
        // Selects by text, so the string must exactly match an entry; the current year is always
        // the last entry added.
        pickerViewy.setSelected(""+(now.getYear()+1900));
        pickerViewy.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
            	year=text;
            }
        });
        year=""+(now.getYear()+1900);
/**
		 * 月
		 */
		List<String> datam = new ArrayList<String>();
		// Months are stored padded to two digits, for example 2 becomes "02", so they match the
		// padded text used to select the current month.
		datam.add("01");
        for (int i = 2; i <=12; i++) {
        	if(i<10){
        		datam.add("0"+i);
        	}else{
        		datam.add("" + i);
        	}
        }
        String Month;
       // Date.getMonth is zero-based: index 8 becomes 9, then is padded to "09" to match the list
       // entry.
       if(now.getMonth()+1<10 ){
    	   Month="0"+(now.getMonth()+1);
       }else{
    	   Month=""+(now.getMonth()+1);
       }
        pickerViewm.setData(datam);
        pickerViewm.setSelected(Month);
        pickerViewm.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
            	month=text;
            }
        });
        month=Month;
/**
 * 日
 */
        List<String> datad = new ArrayList<String>();
        // The day list is fixed at 01 to 31 and is not rebuilt when the year or month selection
        // changes.
        datad.add("01");
        for (int i = 2; i <=31; i++) {
        	if(i<10){
        		datad.add("0"+i);
        	}else{
        		datad.add("" + i);
        	}
        	
        }String Day;
        
        // Date.getDate is the day of the month, counting from 1; 5 becomes "05" to match the
        // padded entry.
        if(now.getDate()<10){
        	Day="0"+now.getDate();
        }else{
        	Day=""+now.getDate();
        }
        pickerViewd.setData(datad);
        pickerViewd.setSelected(Day);
        pickerViewd.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
            	day=text;
            }
        });
        // Set directly, like year and month above, so getday has today's value before any select
        // event.
        day=Day;
        
	}
	@Override
	public void onClick(View v) {
		// Both text views report here with no null check on the listener, which only the
		// three-argument constructor sets.
		listener.onClick(v);
	}

	
	public interface MymapdatepickListener {
		void onClick(View v);
	}
}
