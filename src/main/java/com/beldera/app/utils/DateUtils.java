/*
 * Formats dates as strings, building a new SimpleDateFormat on every call with yyyy-MM-dd as the
 * default pattern.
 */
package com.beldera.app.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理类
 */
public final class DateUtils {
	
	/**
     * 格式化日期
     * @param date 日期
     * @param formater 格式化格式(默认：yyyy-MM-dd)
     */
    @SuppressLint("SimpleDateFormat")
	public static String formaterDate(Date date, String formater) {
        // A null date yields an empty string instead of an exception.
        if(date == null) {
            return "";
        }
        if(formater == null) {
            formater = "yyyy-MM-dd";
        }
        // A new formatter each call means no formatter state is shared between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formater);
        return simpleDateFormat.format(date);
    }
    
    /**
     * 格式化日期为 yyyy-MM-dd HH:mm
     * @param date 日期
     */
    public static String formaterDate2YMDHm(Date date) {
        return formaterDate(date, "yyyy-MM-dd HH:mm");
    }
    
}
