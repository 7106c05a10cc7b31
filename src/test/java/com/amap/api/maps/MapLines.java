package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * What a map shows, for the tests of its screens: the latitudes of its lines' points, in order.
 */
public class MapLines {
    public static List<Double> latitudes(MapView view) {
        List<Double> lats = new ArrayList<>();
        for (Polyline line : view.getMap().polylines) {
            for (LatLng point : line.getPoints()) {
                lats.add(point.latitude);
            }
        }
        return lats;
    }
}
