package com.galderia.sunrise;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Official sunrise and civil dusk against NOAA's solar calculator, as UTC times on the given UTC
 * date, within five minutes.
 */
public class SunriseSunsetCalculationTest {
    private static final double KONYA_LAT = 37.87, KONYA_LON = 32.48;

    @Test
    public void konyaInWinterAndAtTheEquinox() {
        check(2024, Calendar.DECEMBER, 21, KONYA_LAT, KONYA_LON, "05:02", "15:03");
        check(2024, Calendar.MARCH, 20, KONYA_LAT, KONYA_LON, "03:53", "16:28");
    }

    @Test
    public void monthIsZeroBased() {
        // Calendar.JUNE is 5: June's times (May 21 would give 02:35 and 17:28).
        check(2024, Calendar.JUNE, 21, KONYA_LAT, KONYA_LON, "02:28", "17:47");
    }

    @Test
    public void southernHemisphereSydney() {
        check(2024, Calendar.DECEMBER, 21, -33.8688, 151.2093, "18:40", "09:34");
        check(2024, Calendar.JUNE, 21, -33.8688, 151.2093, "21:00", "07:21");
    }

    @Test
    public void westernLongitudeNewYork() {
        // 5:25 EDT sunrise; civil dusk at 21:04 EDT is 01:04 UTC, kept on the given UTC date.
        check(2024, Calendar.JUNE, 21, 40.7128, -74.0060, "09:25", "01:04");
        check(2024, Calendar.DECEMBER, 21, 40.7128, -74.0060, "12:16", "22:03");
    }

    @Test
    public void sunRiseSunSetCreatesItsCalculation() {
        SunRiseSunSet sunRiseSunSet = new SunRiseSunSet();
        sunRiseSunSet.setSunRiseSunSetCalculation(2024, Calendar.DECEMBER, 21, 40.7128f, -74.0060f);
        assertUtc(sunRiseSunSet.getSunRise(), 2024, Calendar.DECEMBER, 21, "12:16");
        assertUtc(sunRiseSunSet.getSunset(), 2024, Calendar.DECEMBER, 21, "22:03");
    }

    private static void check(int year, int month, int day, double latitude, double longitude,
            String sunrise, String civilDusk) {
        SunriseSunsetCalculation calculation =
                new SunriseSunsetCalculation(day, month, year, longitude, latitude);
        calculation.calculateOfficialSunriseSunset();
        calculation.calculateCivilSunriseSunset();
        assertUtc(calculation.getOfficialSunrise(), year, month, day, sunrise);
        assertUtc(calculation.getCivilSunset(), year, month, day, civilDusk);
    }

    private static void assertUtc(Date actual, int year, int month, int day, String hhmm) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTime(actual);
        String date = year + "-" + (month + 1) + "-" + day;
        assertEquals(date, utc.get(Calendar.YEAR) + "-" + (utc.get(Calendar.MONTH) + 1) + "-"
                + utc.get(Calendar.DAY_OF_MONTH));
        double minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE)
                + utc.get(Calendar.SECOND) / 60.0;
        double expected = Integer.parseInt(hhmm.substring(0, 2)) * 60
                + Integer.parseInt(hhmm.substring(3));
        assertEquals(date + " " + hhmm, expected, minutes, 5);
    }
}
