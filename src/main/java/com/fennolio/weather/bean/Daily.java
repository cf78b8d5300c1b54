package com.fennolio.weather.bean;

/** One day of the forecast (the type of WeatherFragment's todayWeather). */
public class Daily {
}
