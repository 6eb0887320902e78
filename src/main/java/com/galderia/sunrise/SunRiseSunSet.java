/*
 * Gives the official sunrise and the civil sunset for one date and place, using
 * SunriseSunsetCalculation. setSunRiseSunSetCalculation must run before either getter, or the
 * getters hit a null calculation.
 */
package com.galderia.sunrise;

import java.util.Date;

public class SunRiseSunSet {
    private Date sunset;
    private Date sunRise;
    private SunriseSunsetCalculation sunriseSunsetCalculation;

    public void setSunRiseSunSetCalculation(int _year, int _month, int _day,
            float _latitude, float _longitude) {
        sunriseSunsetCalculation = new SunriseSunsetCalculation(_day, _month, _year, _longitude, _latitude);
        sunriseSunsetCalculation.calculateOfficialSunriseSunset();
        sunriseSunsetCalculation.getOfficialSunrise();

        sunriseSunsetCalculation.calculateCivilSunriseSunset();
        sunriseSunsetCalculation.getCivilSunset();
    }

    public Date getSunset() {
        // Each call returns a new Date built from the time, so callers get their own instance.
        sunset = new Date(sunriseSunsetCalculation.getCivilSunset().getTime());
        return sunset;
    }

    public Date getSunRise() {
        sunRise = new Date(sunriseSunsetCalculation.getOfficialSunrise()
                .getTime());
        return sunRise;
    }
}
