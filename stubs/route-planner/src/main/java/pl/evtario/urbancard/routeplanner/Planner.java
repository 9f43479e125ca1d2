// Stand-in for the route planner server: the plan endpoint, computing walk, bicycle, car or walk + direct transit itineraries from the request and the network.
package pl.evtario.urbancard.routeplanner;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static pl.evtario.urbancard.routeplanner.Network.map;

class Planner {

    static final double WALK_SPEED = 1.33, BICYCLE_SPEED = 5, CAR_SPEED = 11; // metres per second
    static final double MAX_WALK = 1000; // metres to or from a stop

    private final Network net;

    Planner(Network net) { this.net = net; }

    /** The response body: a plan (with an error when no itinerary was found), or only an error when a place is missing. */
    Map<String, Object> plan(Map<String, String> query) {
        double[] from = place(query.get("fromPlace")), to = place(query.get("toPlace"));
        List<String> missing = new ArrayList<>();
        if (from == null) missing.add("fromPlace");
        if (to == null) missing.add("toPlace");
        ZonedDateTime now = ZonedDateTime.now(Network.ZONE);
        LocalDate day = now.toLocalDate();
        LocalTime time = now.toLocalTime();
        try {
            if (query.get("date") != null) day = LocalDate.parse(query.get("date"), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        } catch (DateTimeParseException e) { missing.add("date"); }
        try {
            if (query.get("time") != null) time = LocalTime.parse(query.get("time"));
        } catch (DateTimeParseException e) { missing.add("time"); }
        if (!missing.isEmpty())
            return map("error", map("id", 400, "msg", "Missing or unreadable parameters: " + missing, "missing", missing, "noPath", true));

        long start = day.atTime(time).atZone(Network.ZONE).toEpochSecond();
        List<String> modes = Arrays.asList(String.valueOf(query.get("mode")).toUpperCase().split(","));
        List<Map<String, Object>> itineraries = new ArrayList<>();
        int wanted = query.get("numItineraries") != null ? Integer.parseInt(query.get("numItineraries")) : 3;
        if (modes.contains("TRANSIT")) {
            itineraries = transit(from, to, day, start, wanted);
        } else {
            String mode = modes.contains("CAR") ? "CAR" : modes.contains("BICYCLE") ? "BICYCLE" : "WALK";
            double speed = mode.equals("CAR") ? CAR_SPEED : mode.equals("BICYCLE") ? BICYCLE_SPEED : WALK_SPEED;
            // A walk, bicycle or car leg is the straight great-circle line between origin and
            // destination at a fixed speed, with no street network, so its distance, duration and
            // geometry are not those of a path along streets.
            double metres = Network.distance(from[0], from[1], to[0], to[1]);
            long end = start + Math.round(metres / speed);
            itineraries.add(itinerary(Collections.singletonList(
                    leg(mode, place("Origin", from), place("Destination", to), Arrays.asList(from, to), metres, start, end))));
        }
        Map<String, Object> body = map("plan", map("date", start * 1000, "from", place("Origin", from),
                "to", place("Destination", to), "itineraries", itineraries));
        if (itineraries.isEmpty())
            body.put("error", map("id", 404, "msg", "No route found from the origin to the destination on " + day + " after " + time, "noPath", true));
        return body;
    }

    /**
     * Walk to a stop within MAX_WALK of the origin, ride one line to a later stop of the same variant within
     * MAX_WALK of the destination, walk on. Per variant the quickest stop pair is used with its next departures
     * on the day's services; the itineraries arriving first are kept.
     */
    private List<Map<String, Object>> transit(double[] from, double[] to, LocalDate day, long start, int wanted) {
        long midnight = day.atStartOfDay(Network.ZONE).toEpochSecond();
        List<Object[]> found = new ArrayList<>(); // {arrival, itinerary}
        for (Network.Route route : net.routes)
            for (Network.Variant variant : route.variants) {
                int board = -1, alight = -1;
                long walkIn = 0, walkOut = 0, best = Long.MAX_VALUE;
                for (int i = 0; i < variant.stops.size(); i++)
                    for (int j = i + 1; j < variant.stops.size(); j++) {
                        Network.Stop a = net.stopById.get(variant.stops.get(i)), b = net.stopById.get(variant.stops.get(j));
                        double in = Network.distance(from[0], from[1], a.lat, a.lon), out = Network.distance(b.lat, b.lon, to[0], to[1]);
                        long total = Math.round(in / WALK_SPEED) + (variant.minutes[j] - variant.minutes[i]) * 60 + Math.round(out / WALK_SPEED);
                        if (in <= MAX_WALK && out <= MAX_WALK && total < best) {
                            best = total;
                            board = i;
                            alight = j;
                            walkIn = Math.round(in / WALK_SPEED);
                            walkOut = Math.round(out / WALK_SPEED);
                        }
                    }
                if (board < 0) continue;
                int count = 0;
                for (Network.Trip trip : route.trips) {
                    if (trip.variant != variant) continue;
                    long departure = midnight + trip.time(board), arrival = midnight + trip.time(alight);
                    if (!net.runs(trip.serviceId, day) || departure - walkIn < start) continue;
                    Network.Stop a = net.stop(trip, board), b = net.stop(trip, alight);
                    List<double[]> line = new ArrayList<>();
                    List<Object> between = new ArrayList<>();
                    double metres = 0;
                    for (int k = board; k <= alight; k++) {
                        Network.Stop s = net.stop(trip, k);
                        if (k > board) metres += Network.distance(line.get(line.size() - 1)[0], line.get(line.size() - 1)[1], s.lat, s.lon);
                        if (k > board && k < alight) between.add(place(s));
                        line.add(new double[]{s.lat, s.lon});
                    }
                    Map<String, Object> ride = leg(route.mode, place(a), place(b), line, metres, departure, arrival);
                    ride.putAll(map("transitLeg", true, "routeType", route.type(), "route", route.shortName, "routeShortName", route.shortName,
                            "routeLongName", route.longName, "headsign", variant.headsign, "places", between));
                    found.add(new Object[]{arrival + walkOut, itinerary(Arrays.asList(
                            leg("WALK", place("Origin", from), place(a), Arrays.asList(from, new double[]{a.lat, a.lon}),
                                    Network.distance(from[0], from[1], a.lat, a.lon), departure - walkIn, departure),
                            ride,
                            leg("WALK", place(b), place("Destination", to), Arrays.asList(new double[]{b.lat, b.lon}, to),
                                    Network.distance(b.lat, b.lon, to[0], to[1]), arrival, arrival + walkOut)))});
                    if (++count == wanted) break;
                }
            }
        found.sort(Comparator.comparingLong(f -> (Long) f[0]));
        List<Map<String, Object>> itineraries = new ArrayList<>();
        for (Object[] f : found.subList(0, Math.min(wanted, found.size()))) itineraries.add((Map<String, Object>) f[1]);
        return itineraries;
    }

    private static Map<String, Object> itinerary(List<Map<String, Object>> legs) {
        long start = (Long) legs.get(0).get("startTime"), end = (Long) legs.get(legs.size() - 1).get("endTime");
        int transfers = 0;
        for (Map<String, Object> leg : legs) if (Boolean.TRUE.equals(leg.get("transitLeg"))) transfers++;
        return map("duration", (end - start) / 1000, "startTime", start, "endTime", end, "transfers", Math.max(0, transfers - 1), "legs", legs);
    }

    /** A leg between two places along the given points; times in epoch seconds, sent as milliseconds. */
    private static Map<String, Object> leg(String mode, Object from, Object to, List<double[]> points, double metres, long start, long end) {
        return map("mode", mode, "transitLeg", false, "distance", Math.round(metres * 10) / 10.0, "startTime", start * 1000,
                "endTime", end * 1000, "duration", end - start, "from", from, "to", to,
                "legGeometry", map("points", Network.polyline(points), "length", points.size()));
    }

    private static Map<String, Object> place(String name, double[] latLon) {
        return map("name", name, "lat", latLon[0], "lon", latLon[1]);
    }

    private static Map<String, Object> place(Network.Stop stop) {
        return map("name", stop.name, "lat", stop.lat, "lon", stop.lon, "stopId", stop.id, "stopCode", stop.code);
    }

    /** "lat,lon" as the planner sends it, or null. */
    private static double[] place(String latLon) {
        try {
            String[] parts = latLon.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }
}
