package com.talrirex.minenavi.mapdal;

import android.text.format.Time;

/**
 * 记录时间的类
 *
 */
public final class DateTime {
	/**
	 * Unix Timestamp的基本年份
	 */
	private static final short UNIX_BASIC_YEAR = 1970;
	/**
	 * 每月的天数，不考虑闰年的情况，闰年由函数isLeapYear来判断
	 */
	private static final short[] DAYS_OF_MONTH = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	/**
	 * 小时(24小时制)
	 */
	public short hours;
	/**
	 * 分钟
	 */
	public short minutes;
	/**
	 * 秒
	 */
	public short seconds;
	/**
	 * 年，四位数，不要用两位数
	 */
	public short year;
	/**
	 * 月，1 - 12
	 */
	public short month;
	/**
	 * 日
	 */
	public short day;
	
	/**
	 * 获取Unix Timestamp
	 * 
	 * @param h 24小时制
	 * @param m
	 * @param s
	 * @param y 必须用4位数,不能写两位数
	 * @param mon 1 - 12
	 * @param d
	 * @return
	 */
	private static native long nativeToTimestamp(short h, short m, short s, short y, short mon, short d);
	
	/**
	 * 构造函数
	 * 
	 * @param h 24小时制
	 * @param m
	 * @param s
	 * @param y 必须用4位数,不能写两位数
	 * @param mon 1 - 12
	 * @param d
	 */
	public DateTime(short h, short m, short s, short y, short mon, short d) {
		set(h, m, s, y, mon, d);
	}
	
	/**
	 * 构造函数，使用当前的GMT时间
	 */
	public DateTime() {
		// Fields are filled from a GMT clock, not the device time zone, so toString shows GMT wall
		// time.
		Time time = new Time("GMT");
		
		time.setToNow();

        hours = (short)time.hour;    // 0-23
        minutes = (short)time.minute;
        seconds = (short)time.second;
        year = (short)time.year;
        // android.text.format.Time numbers months 0-11, so one is added to match the 1-12 range
        // the class keeps.
        month = (short)(time.month + 1);  // 0-11
        day = (short)time.monthDay;   // 1-31
        
        time = null;
	}
	
	/**
	 * 设置日期
	 * 
	 * @param h 24小时制
	 * @param m
	 * @param s
	 * @param y 必须用4位数,不能写两位数
	 * @param mon 1 - 12
	 * @param d
	 */
	public void set(short h, short m, short s, short y, short mon, short d) {
		hours = h;
		minutes = m;
		seconds = s;
		year = y;
		month = mon;
		day = d;
	}
	
	/**
	 * 获取Unix Timestamp
	 * 
	 * @return
	 */
	public long toTimestamp()
	{
		return toTimestamp(false);
	}
	
	/**
	 * 获取Unix Timestamp
	 * 
	 * @param milliseconds 是否以毫秒为单位返回
	 * 
	 * @return
	 */
	public long toTimestamp(boolean milliseconds)
	{
		// The native call gets the six fields as they stand; isValid is not checked first, so
		// out-of-range fields go through unchanged.
		long t = nativeToTimestamp(hours, minutes, seconds, year, month, day);
		if (milliseconds) {
			// Seconds times 1000 gives milliseconds, e.g. 1378465741 becomes 1378465741000; the
			// result is a long, so this product does not overflow for real timestamps.
			t *= 1000;
		}
		return t;
	}
	
	/**
	 * 判断是否闰年
	 * 
	 * @return
	 */
	private boolean isLeapYear() {
		return (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0));
	}
	
	/**
	 * 判断数据是否正确
	 * 
	 * @return
	 */
	public boolean isValid() {
		if (month < 1 || month > 12) {
			return false;
		}
		// Indexing is safe only after the month check above; slot 0 of DAYS_OF_MONTH is a
		// placeholder so months index from 1.
		int lday = DAYS_OF_MONTH[month];
		// February gets 29 days in leap years, e.g. 2000 and 2012 qualify but 1900 does not.
		if (month == 2 && isLeapYear()) {
			lday++;
		}
		
		// Years before 1970 are rejected, since timestamps count from UNIX_BASIC_YEAR.
		return (year >= UNIX_BASIC_YEAR && month >= 1 && month <= 12 && 
				day >= 1 && day <= lday && 
				hours >= 0 && hours <= 23 && 
				minutes >= 0 && minutes <= 59 && 
				seconds >= 0 && seconds <= 59);
		
	}
	
	/**
	 * 是否在前面补0(对小于10的数补0)
	 * 
	 * @param n
	 * @return
	 */
	private String stuffZero(short n) {
		// Pads only one digit; a negative value such as -1 comes out as "0-1".
		if (n >= 10) {
			return "" + n;
		} else {
			return "0" + n;
		}
	}
	
	/**
	 * 设置为当前时间
	 */
	public void setAsNow() {
		// hours = -1 with all other fields zero is the marker for "now"; it does not read the
		// clock, and isValid reports it as invalid.
		hours = -1;
		
		day = 0;
		month = 0;
		year = 0;
		
		seconds = 0;
		minutes = 0;
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static DateTime now() {
		// Builds the same "now" marker as setAsNow, not the current clock reading; use the
		// no-argument constructor for that.
		return new DateTime((short)-1, (short)0, (short)0, (short)0, (short)0, (short)0);
	}
	
	// 格式:年/月(对小于10月的月份补0)/日(对小于10日的日补0) 时(24小时制对小于10的时补0):分(对小于10的分钟补0):秒(对小于10的秒补0)
	// 例如：2013/09/06 11:09:01
	@Override
	public String toString() {
		return year + "/" + stuffZero(month) + "/" + stuffZero(day) + " " + 
				stuffZero(hours) + ":" + stuffZero(minutes) + ":" + stuffZero(seconds);
	}
}
