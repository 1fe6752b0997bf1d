/*
 * Converts between Date objects, epoch-millisecond longs, epoch-second values and date strings
 * with SimpleDateFormat, mostly using the slash pattern yyyy/MM/dd. Each method builds its own
 * formatter per call, so no formatter state is shared between calls. formatTimeAgo parses two full
 * date-time strings and turns the absolute gap between them into a relative Chinese label.
 */
package com.landelin.ygtool.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Common methods for date/time.
 * 
 */
public class DateUtil
{
	/**
	 * 将int类型的秒数值格式化为String格式的日期
	 */
	public static String formatSecondsDate(int secondsDate){
		String accDate = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			// Appending three zeros to the decimal seconds multiplies them by 1000, so 1500
			// becomes 1500000 milliseconds; any exception is printed and leaves the result null.
			Date date = new Date(Long.parseLong(secondsDate+"000"));
			accDate = sdf.format(date);
		}catch (Exception e){
			e.printStackTrace();
		}
		return accDate;
	}
	
	/**
	 * Format date to string with pattern "yyyy/MM/dd".
	 * 
	 * @param date
	 *            Date object.
	 * @return String value.
	 */
	public static String formatDate(final Date date)
	{
		return formatDateWithPattern(date, "yyyy/MM/dd");
	}

	/**
	 * Format date to string with specified pattern.
	 * 
	 * @param date
	 *            Date object.
	 * @param pattern
	 *            pattern.
	 * @return String value.
	 */
	public static String formatDateWithPattern(final Date date, final String pattern)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(date);
	}

	/**
	 * Parse date from string with default pattern "yyyy/MM/dd".
	 * 
	 * @param date
	 *            Date string.
	 * @return Date object.
	 */
	public static Date parseDate(final String date)
	{
		return parseDateWithPattern(date, "yyyy/MM/dd");
	}

	/**
	 * Parse date from string with specified pattern.
	 * 
	 * @param date
	 *            Date string.
	 * @param pattern
	 *            pattern.
	 * @return Date object.
	 */
	public static Date parseDateWithPattern(final String date, final String pattern)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		// Parsing with a ParsePosition returns null for text that does not match, instead of
		// throwing ParseException.
		return dateFormat.parse(date, new ParsePosition(0));
	}

	public static String formatDateTime(final long dateTime)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return dateFormat.format(new Date(dateTime));
	}
	
	public static String formatDateTimeWithPattern(final long dateTime, final String pattern)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(new Date(dateTime));
	}

	public static Long parseToMillis(final String date)
	{
		final Long millis;
		// The literal string "0" maps straight to zero milliseconds without any parsing.
		if ("0".equals(date))
			millis = 0L;
		else
		{
			final SimpleDateFormat dateFormat;
			// A ten-character input is read with the zero-padded pattern; any other length is read
			// with the unpadded yyyy/M/d pattern.
			if ("yyyy/MM/dd".length() == date.length())
				dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			else
				dateFormat = new SimpleDateFormat("yyyy/M/d");
			Date d = null;
			try {
				d = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			millis = d.getTime();
		}
		return millis;
	}
	
	
	public static Long parseToMillisWithPattern(final String date,final  String pattern)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d.getTime();
	}

	public static int getDayOfMonth(final Long timestamp)
	{
		String[] s = formatDateTimeWithPattern(timestamp, "yyyy-m-d").split("-");
		return Integer.parseInt(s[2]);
	}

	/**
	 *
	 * 可格式化多久前
	 * @param date 被对比的日期
	 * @param currentDate 对比的当前日期
	 * @return 按如下格式：相差7天及以上返回日期部分, 1天前,12天前, 1小时前,3小时前, 1分钟前, 刚刚
	 */
	public static String formatTimeAgo(String date,String currentDate){
	  SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	  Date currentTime=null,beforeTime=null;
	  long day=0,hour=0,min=0,sec=0,start=0,end=0;
	  try {
		  currentTime=fmt.parse(date);
		  beforeTime=fmt.parse(currentDate);
		  start=beforeTime.getTime();
		  end=currentTime.getTime();
		// The order of the two instants does not matter: whichever is later, the positive gap is
		// split into whole days, then leftover hours, minutes and seconds.
		if ( start < end ) {
		// For a gap of 90,061,000 ms: day 1, hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1, second
		// 90061 - 86400 - 3600 - 60 = 1.
		day = (end - start) / 86400000;
		hour = (end - start) / 3600000 - day * 24 ;
		min = ((end - start) / 60000) - day * 24 * 60 - hour * 60;
		sec = (end - start) / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
		}else {
			day = (start - end) / 86400000;
			hour = (start - end) / 3600000 - day * 24;
			min = ((start - end) / 60000) - day * 24 * 60 - hour * 60;
			sec = (start - end) / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
		}

	  } catch (ParseException e) {
		  e.printStackTrace();
		  return "未知";
	  }
		// Seven or more days returns the first eleven characters of the date argument, which under
		// the parse pattern is the yyyy/MM/dd part plus the following space; smaller gaps fall
		// through days, hours and minutes, and a gap under one minute gives the just-now label.
		String value = "未知";
		if (day>=7){
			value = date.substring(0,11);
		}else if (day >= 1 ){
			value=day+"天前";
		}else if (hour >= 1 ) {
			value=Math.abs(hour)+"小时前";
		}else if (min >= 1){
			value=Math.abs(min)+"分钟前";
		}else if (min < 1){
			value="刚刚";
		}
		return value;
	}

	public static String formatShortDate(final long dateTime)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/d");
		return dateFormat.format(new Date(dateTime));
	}
	
	public static String formatDashDate(final long dateTime)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
		return dateFormat.format(new Date(dateTime));
	}

	/**
	 * 将日期的值转化成int类型
	 */
	@SuppressLint("SimpleDateFormat")
	public static int formatDateToInt(final String pattern, Date date)
	{
		final SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		// The pattern must format to digits only, such as yyyyMMdd giving an eight-digit number;
		// letters or separators make Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(dateFormat.format(date));

	}

	public static String formatUnixTime(String unixTime, String pattern){

		// The argument is epoch seconds as text, multiplied by 1000 to get milliseconds before
		// formatting.
		long temp = Long.parseLong(unixTime) * 1000;
		final Date date = new Date(temp);
		final SimpleDateFormat ft = new SimpleDateFormat(pattern);
		return ft.format(date);
	}

}
