/*
 * Static helpers for birthday strings written as slash-separated fields, either "MM/dd" or
 * "MM/dd/yyyy": days until the next birthday, age, display formats, zodiac sign and padding. It
 * also has small device checks for network state, installed packages and runtime permissions.
 * Malformed dates throw from parseInt or index access in most helpers. ageFromBirthdate,
 * formatDate and zodiacSign catch parse failures and return a fallback string instead.
 */
package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthdayUtils
{
	static String[] MONTH_NAMES = new String[]{"January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December"};

	/**
	 * Puts the month and day onto today's calendar, so the birthday is taken in the current year.
	 * Its day-of-year comes from the "D" format pattern. Example: if today is day 364 of a 365-day
	 * year and the birthday is 01/02, that is day 2, which is earlier than today. So the result is
	 * 2 + 365 - 364 = 3.
	 */
	public static int daysUntil(String date)
	{
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.MONTH, Integer.parseInt(date.split("/")[0]) - 1);
		cal.set(Calendar.DATE, Integer.parseInt(date.split("/")[1]));

		Date birthdayDate = cal.getTime();
		DateFormat dateFormat = new SimpleDateFormat("D");
		int dayOfYear = Integer.parseInt(dateFormat.format(birthdayDate));

		Calendar calToday = Calendar.getInstance();
		int todayOfYear = calToday.get(Calendar.DAY_OF_YEAR);

		int daysUntilBirthday = 0;
		if (dayOfYear >= todayOfYear)
		{
			daysUntilBirthday = dayOfYear - todayOfYear;
		} else
		{
			// The rest of this year, then the birthday's day in next year.
			cal.add(Calendar.YEAR, 1);
			// Uses the actual length of today's year, 365 or 366, plus the birthday's day-of-year
			// in the following year. This counts a February 29 correctly across leap years.
			daysUntilBirthday = cal.get(Calendar.DAY_OF_YEAR) + calToday.getActualMaximum(Calendar.DAY_OF_YEAR) - todayOfYear;
		}

		return daysUntilBirthday;
	}

	/**
	 * With mask set, a three-part date loses its year: "03/14/1990" becomes "03/14". A two-part
	 * date, or mask false, returns the input unchanged.
	 */
	public static String shortenDate(String date, boolean mask)
	{
		String[] dateSplit = date.split("/");
		if (mask && dateSplit.length == 3)
			return dateSplit[0] + "/" + dateSplit[1];
		else
			return date;
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable. A connecting network counts
		// as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	public static boolean isPackageInstalled(String packageName, Context context)
	{
		PackageManager pm = context.getPackageManager();
		boolean appInstalled = false;
		try
		{
			// Only the lookup's success matters. A missing package throws NameNotFoundException,
			// which maps to false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Only full "MM/dd/yyyy" dates get an age. The year difference drops by one when this year's
	 * birthday is still ahead. Example: born 05/20/1990 and today is 03/01/2024 gives 34 - 1 = 33,
	 * so the result is "33 Years". Ages of 2 or less, two-part dates and parse failures all return
	 * "Not available".
	 */
	public static String ageFromBirthdate(String birthDate)
	{
		String age = "Not available";
		try
		{
			if (birthDate.split("/").length == 3)
			{
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
				Calendar birthCalendar = Calendar.getInstance();
				birthCalendar.setTime(dateFormat.parse(birthDate));

				Calendar today = Calendar.getInstance();
				int curYear = today.get(Calendar.YEAR);
				int birthYear = birthCalendar.get(Calendar.YEAR);
				int birthMonth = birthCalendar.get(Calendar.MONTH);
				int birthDay = birthCalendar.get(Calendar.DATE);
				int ageYears = curYear - birthYear; // this is the number of years
				int curMonth = today.get(Calendar.MONTH);
				int curDay = today.get(Calendar.DATE);

				if (birthMonth > curMonth)
				{
					ageYears--;
				} else if (birthMonth == curMonth)
				{
					if (birthDay > curDay)
					{
						ageYears--;
					}
				}
				if (ageYears > 2)
				{
					age = ageYears + " Years";
				}
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
			age = "Not available";
		}
		return age;
	}

	public static boolean hasPermission(String permission, Context context)
	{
		// Below Android M, permissions are granted at install time, so the check is skipped and
		// the method returns true.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
				context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Adds a leading zero to the first field when it is 9 or less: "3/14/1990" becomes
	 * "03/14/1990". Only two- or three-part strings are rebuilt, and a non-numeric first field
	 * throws NumberFormatException.
	 */
	public static String padDay(String birthDate)
	{
		String[] date = birthDate.split("/");
		int dayNum = Integer.parseInt(date[0]);
		if (dayNum <= 9)
		{
			if (date.length == 2)
				birthDate = "0" + dayNum + "/" + date[1];
			else if (date.length == 3)
				birthDate = "0" + dayNum + "/" + date[1] + "/" + date[2];
		}
		return birthDate;
	}

	public static String formatMonthDay(String birthdate)
	{
		int month = Integer.parseInt(birthdate.split("/")[0]);
		int day = Integer.parseInt(birthdate.split("/")[1]);
		// Example: "3/5" becomes "March 5". A month outside 1 to 12 throws
		// ArrayIndexOutOfBoundsException.
		String monthName = MONTH_NAMES[month - 1];
		return monthName + " " + day;
	}

	/**
	 * Example: "03/05/1990" becomes "Mar 05,1990" and "03/05" becomes "Mar 05", with month
	 * abbreviations in the default locale. A parse failure returns "".
	 */
	public static String formatDate(String dateString)
	{
		String formattedDate = "";
		try
		{
			SimpleDateFormat dateFormat;
			Date date;
			if (dateString.split("/").length == 3)
			{
				dateFormat = new SimpleDateFormat("MM/dd/yyyy");
				date = dateFormat.parse(dateString);
				SimpleDateFormat newDateFormat = new SimpleDateFormat("MMM dd,yyyy");
				formattedDate = newDateFormat.format(date);
			} else
			{
				dateFormat = new SimpleDateFormat("MM/dd");
				date = dateFormat.parse(dateString);
				SimpleDateFormat newDateFormat = new SimpleDateFormat("MMM dd");
				formattedDate = newDateFormat.format(date);
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return formattedDate;
	}

	/**
	 * The ranges do not overlap, so at most one assignment takes effect. The day bounds do not
	 * check whether the date is valid for that month, so 2/29 gives Pisces. Any exception, such as
	 * a missing day field, leaves the result as "Select date".
	 */
	public static String zodiacSign(String birthDate)
	{
		String sign = "Select date";
		try
		{

			int month = Integer.parseInt(birthDate.split("/")[0]);
			int day = Integer.parseInt(birthDate.split("/")[1]);

			if ((month == 12 && day >= 22 && day <= 31) || (month == 1 && day >= 1 && day <= 19))
				sign = "Capricorn";
			if ((month == 1 && day >= 20 && day <= 31) || (month == 2 && day >= 1 && day <= 17)) sign = "Aquarius";
			if ((month == 2 && day >= 18 && day <= 29) || (month == 3 && day >= 1 && day <= 19)) sign = "Pisces";
			if ((month == 3 && day >= 20 && day <= 31) || (month == 4 && day >= 1 && day <= 19)) sign = "Aries";
			if ((month == 4 && day >= 20 && day <= 30) || (month == 5 && day >= 1 && day <= 20)) sign = "Taurus";
			if ((month == 5 && day >= 21 && day <= 31) || (month == 6 && day >= 1 && day <= 20)) sign = "Gemini";
			if ((month == 6 && day >= 21 && day <= 30) || (month == 7 && day >= 1 && day <= 22)) sign = "Cancer";
			if ((month == 7 && day >= 23 && day <= 31) || (month == 8 && day >= 1 && day <= 22)) sign = "Leo";
			if ((month == 8 && day >= 23 && day <= 31) || (month == 9 && day >= 1 && day <= 22)) sign = "Virgo";
			if ((month == 9 && day >= 23 && day <= 30) || (month == 10 && day >= 1 && day <= 22)) sign = "Libra";
			if ((month == 10 && day >= 23 && day <= 31) || (month == 11 && day >= 1 && day <= 21)) sign = "Scorpio";
			if ((month == 11 && day >= 22 && day <= 30) || (month == 12 && day >= 1 && day <= 21))
				sign = "Sagittarius";
		} catch (Exception e)
		{
		}
		return sign;
	}
}
