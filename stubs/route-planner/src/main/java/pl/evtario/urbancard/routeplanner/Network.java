// Stand-in for the route planner server: the network read from network.json (stops, lines, variants), the trips its frequencies make, and the distance and polyline helpers.
package pl.evtario.urbancard.routeplanner;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Network {

    static final ZoneId ZONE = ZoneId.of("Europe/Warsaw");

    Map<String, List<DayOfWeek>> services;
    List<Stop> stops;
    List<Route> routes;
    final transient Map<String, Stop> stopById = new HashMap<>();
    final transient Map<String, Route> routeById = new HashMap<>();
    final transient Map<String, Trip> tripById = new HashMap<>();

    static class Stop { String id, code, name; double lat, lon; }

    static class Route {
        String id, shortName, longName, mode;
        List<Variant> variants;
        final transient List<Trip> trips = new ArrayList<>();

        /**
         * Any mode other than BUS gets type 0, rail and ferry included, whereas GTFS gives those
         * their own route types, such as 1 for subway, 2 for rail and 4 for ferry.
         */
        int type() { return "BUS".equals(mode) ? 3 : 0; } // GTFS route type: 0 tram, 3 bus
    }

    static class Variant { String headsign; List<String> stops; int[] minutes; List<Frequency> frequencies; }

    static class Frequency { List<String> services; String first, last; int every; }

    static class Trip {
        String id, serviceId;
        Route route;
        Variant variant;
        int start; // seconds after the service day's midnight at the first stop

        int time(int stopIndex) { return start + variant.minutes[stopIndex] * 60; }
    }

    static Network load() {
        Network net = new Gson().fromJson(new InputStreamReader(
                Network.class.getResourceAsStream("/network.json"), StandardCharsets.UTF_8), Network.class);
        for (Stop s : net.stops) net.stopById.put(s.id, s);
        for (Route r : net.routes) {
            net.routeById.put(r.id, r);
            for (int v = 0; v < r.variants.size(); v++)
                for (Frequency f : r.variants.get(v).frequencies)
                    for (String service : f.services)
                        for (int t = LocalTime.parse(f.first).toSecondOfDay(); t <= LocalTime.parse(f.last).toSecondOfDay(); t += f.every * 60) {
                            Trip trip = new Trip();
                            trip.id = String.format("%s_%d_%s_%02d%02d", r.id, v, service.substring(service.indexOf(':') + 1), t / 3600, t / 60 % 60);
                            trip.serviceId = service;
                            trip.route = r;
                            trip.variant = r.variants.get(v);
                            trip.start = t;
                            r.trips.add(trip);
                            net.tripById.put(trip.id, trip);
                        }
            r.trips.sort(Comparator.comparingInt(t -> t.start));
        }
        return net;
    }

    boolean runs(String serviceId, LocalDate day) {
        return services.get(serviceId).contains(day.getDayOfWeek());
    }

    Stop stop(Trip trip, int stopIndex) { return stopById.get(trip.variant.stops.get(stopIndex)); }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    /** Encoded polyline (precision 1e5) of lat, lon pairs, as PolyUtil.decode reads it. */
    static String polyline(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        for (; value >= 0x20; value >>= 5) out.append((char) ((0x20 | (value & 0x1f)) + 63));
        out.append((char) (value + 63));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
