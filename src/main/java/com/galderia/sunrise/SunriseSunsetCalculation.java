package com.galderia.sunrise;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Sunrise and sunset of one day at one place, by the sunrise/sunset algorithm of the Almanac for
 * Computers (1990). The official times use the zenith 90.833 degrees (refraction and the sun's
 * radius), the civil ones 96 degrees. Results are UTC instants on the given date, the UTC hour
 * normalised into 0..24.
 */
public class SunriseSunsetCalculation {
    private static final double OFFICIAL_ZENITH = 90.833;
    private static final double CIVIL_ZENITH = 96;

    private final long midnightUtc;
    private final int dayOfYear;
    private final double longitude;
    private final double latitude;
    private Date officialSunrise;
    private Date civilSunset;

    /**
     * @param month zero-based, as Calendar gives it (January = 0)
     */
    public SunriseSunsetCalculation(int day, int month, int year,
            double longitude, double latitude) {
        Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        date.clear();
        date.set(year, month, day);
        this.midnightUtc = date.getTimeInMillis();
        this.dayOfYear = date.get(Calendar.DAY_OF_YEAR);
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public void calculateOfficialSunriseSunset() {
        officialSunrise = calculate(OFFICIAL_ZENITH, true);
    }

    public void calculateCivilSunriseSunset() {
        civilSunset = calculate(CIVIL_ZENITH, false);
    }

    public Date getOfficialSunrise() {
        return officialSunrise;
    }

    public Date getCivilSunset() {
        return civilSunset;
    }

    private Date calculate(double zenith, boolean rising) {
        // Approximate time of the event, in days, from the longitude hour.
        double lngHour = longitude / 15;
        double t = dayOfYear + ((rising ? 6 : 18) - lngHour) / 24;

        // The sun's mean anomaly and true longitude.
        double m = 0.9856 * t - 3.289;
        double l = normalise(m + 1.916 * sin(m) + 0.020 * sin(2 * m) + 282.634, 360);

        // Right ascension, in the same quadrant as l, in hours.
        double ra = normalise(Math.toDegrees(Math.atan(0.91764 * tan(l))), 360);
        ra += Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90;
        ra /= 15;

        // Declination and the local hour angle at the zenith asked for.
        double sinDec = 0.39782 * sin(l);
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (cos(zenith) - sinDec * sin(latitude)) / (cosDec * cos(latitude));
        double h = Math.toDegrees(Math.acos(cosH));
        if (rising) {
            h = 360 - h;
        }
        h /= 15;

        // Local mean time of the event, then UTC.
        double localMeanTime = h + ra - 0.06571 * t - 6.622;
        double ut = normalise(localMeanTime - lngHour, 24);
        return new Date(midnightUtc + Math.round(ut * 3600000));
    }

    private static double normalise(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double tan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }
}
