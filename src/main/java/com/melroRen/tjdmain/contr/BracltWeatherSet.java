package com.melroRen.tjdmain.contr;

/**
 * The weather that is sent to the watch.
 */
public class BracltWeatherSet {

    public static class WeatherSetData {
        public String wCityName;
        /**
         * Now, today's lowest and highest, in degrees Celsius.
         */
        public int wCurrent;
        public int wHypothermia;
        public int wMegathermal;
        /**
         * 0 sunny, 1 overcast, 2 rain, 3 snow, 4 cloudy.
         */
        public int wType;
    }
}
