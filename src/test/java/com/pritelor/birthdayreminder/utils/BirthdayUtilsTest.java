/*
 * Checks the BirthdayUtils helpers for month/day birthday strings, with or without a year: days
 * until the next occurrence, age, zero padding, dropping the year and zodiac sign. Dates are built
 * from LocalDate.now() and expected values from java.time, so the assertions hold on whatever day
 * the tests run.
 */
package com.pritelor.birthdayreminder.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

public class BirthdayUtilsTest {
    /**
     * Gives month/day with no zero padding, e.g. 5 March gives 3/5.
     */
    private static String monthDay(LocalDate d) {
        return d.getMonthValue() + "/" + d.getDayOfMonth();
    }

    @Test
    public void daysUntilCountsToTheNextOccurrence() {
        LocalDate today = LocalDate.now();
        // Today counts as 0, not as a year away.
        assertEquals(0, BirthdayUtils.daysUntil(monthDay(today)));
        assertEquals(1, BirthdayUtils.daysUntil(monthDay(today.plusDays(1))));
        // A date already passed this year wraps across the year end to next year.
        LocalDate yesterday = today.minusDays(1);
        // Example: on 15 March 2024, yesterday is 14 March, its next occurrence is 14 March 2025,
        // and the expected value is 364.
        assertEquals(ChronoUnit.DAYS.between(today, yesterday.plusYears(1)), BirthdayUtils.daysUntil(monthDay(yesterday)));
        LocalDate newYear = LocalDate.of(today.getYear() + 1, 1, 1);
        assertEquals(ChronoUnit.DAYS.between(today, newYear), BirthdayUtils.daysUntil("1/1"));
        // The year part of a full date is ignored.
        assertEquals(1, BirthdayUtils.daysUntil(monthDay(today.plusDays(1)) + "/1990"));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        LocalDate today = LocalDate.now();
        // A birth date exactly thirty years ago today has been reached, so the age is 30.
        String reached = String.format("%02d/%02d/%d", today.getMonthValue(), today.getDayOfMonth(), today.getYear() - 30);
        assertEquals("30 Years", BirthdayUtils.ageFromBirthdate(reached));
        LocalDate next = today.plusDays(1);
        String ahead = String.format("%02d/%02d/%d", next.getMonthValue(), next.getDayOfMonth(), today.getYear() - 30);
        // If tomorrow is still this year the birthday is not yet reached, giving 29; on 31
        // December tomorrow is 1 January while the birth year stays this year minus 30, so that
        // birthday has passed and the age is 30.
        assertEquals(next.getYear() == today.getYear() ? "29 Years" : "30 Years", BirthdayUtils.ageFromBirthdate(ahead));
        assertEquals("Not available", BirthdayUtils.ageFromBirthdate("03/15"));
        // A birth year of last year also gives Not available, like a missing year or unreadable
        // text.
        assertEquals("Not available", BirthdayUtils.ageFromBirthdate("01/01/" + (today.getYear() - 1)));
        assertEquals("Not available", BirthdayUtils.ageFromBirthdate("xx/yy/zzzz"));
    }

    @Test
    public void padDayAndShortenDate() {
        // A one-digit first field gains a leading zero; the second field is left as is, as 11/2
        // shows.
        assertEquals("05/12", BirthdayUtils.padDay("5/12"));
        assertEquals("05/12/1990", BirthdayUtils.padDay("5/12/1990"));
        assertEquals("11/2", BirthdayUtils.padDay("11/2"));
        // true drops a trailing year; false, or a date with no year, comes back unchanged.
        assertEquals("03/15", BirthdayUtils.shortenDate("03/15/1990", true));
        assertEquals("03/15/1990", BirthdayUtils.shortenDate("03/15/1990", false));
        assertEquals("03/15", BirthdayUtils.shortenDate("03/15", true));
    }

    @Test
    public void zodiacSignAtItsBoundaries() {
        // Each pair sits on either side of a sign boundary; a year is ignored, 2/29 is accepted,
        // and month 13 or non-numeric text gives Select date.
        assertEquals("Capricorn", BirthdayUtils.zodiacSign("12/22"));
        assertEquals("Sagittarius", BirthdayUtils.zodiacSign("12/21"));
        assertEquals("Capricorn", BirthdayUtils.zodiacSign("1/19/1990"));
        assertEquals("Aquarius", BirthdayUtils.zodiacSign("1/20"));
        assertEquals("Pisces", BirthdayUtils.zodiacSign("2/29"));
        assertEquals("Aries", BirthdayUtils.zodiacSign("3/20"));
        assertEquals("Leo", BirthdayUtils.zodiacSign("8/22"));
        assertEquals("Virgo", BirthdayUtils.zodiacSign("8/23"));
        assertEquals("Select date", BirthdayUtils.zodiacSign("13/1"));
        assertEquals("Select date", BirthdayUtils.zodiacSign("abc"));
    }
}
