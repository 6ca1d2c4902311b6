/*
 * Decides whether at least three whole days have passed since a yyyy-MM-dd date string, and when
 * they have not, records the days still to wait in the public field time.
 */
package com.beldera.app.i.features.basefeatures;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 计算时间
 */

@SuppressLint("SimpleDateFormat")
public class calculateTime {
	/**
	 * Set only when IfTime returns false; otherwise it keeps its earlier value.
	 */
	public long time;

	public boolean IfTime(String lastime) {

		boolean flag = true;
		long from = 0;
		long to = 0;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// A null or empty date skips the check, so the result stays true.
		if (lastime != null && !lastime.equals("")) {

			try {
				to = df.parse(lastime).getTime();
			} catch (ParseException exception) {
				exception.printStackTrace();
			}
			try {
				String nowtime = df.format(new Date());
				// Formatting and then parsing today drops the time of day, so the difference below
				// counts whole days.
				from = df.parse(nowtime).getTime();
			} catch (ParseException exception) {
				exception.printStackTrace();
			}
			long day = (from - to) / (24 * 60 * 60 * 1000);

			// If the last date is two days before today, day is 2, time becomes 1 and the result
			// is false; a day count of 3 or more returns true.
			if (day < 3) {
				time = 3 - day;

				flag = false;
			}
		}

		return flag;

	}
}
