/*
 * Part of the backend stand-in (see Backend): the long-stay calls the app makes through Volley
 * (LongStayWrapper, ShuttleScheduleWrapper; every parameter in the query string, user by enduser_id,
 * MD5 "signature" not checked). It replaces the remote parkingsag, priceag, reservationag,
 * reservationsag, shuttleschedule and long-stay door calls. The long-stay parkings are the traveller
 * parkings of parkings.json with their "products"; the doors and the exit charge use the same barrier
 * and billing stand-ins as the Retrofit calls.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.backend.Backend.fmt;
import static stubs.backend.Backend.intOf;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.round2;
import static stubs.backend.Backend.strOf;

final class LongStay {

    private final Backend b;
    private final Parkings parkings;

    LongStay(Backend b) {
        this.b = b;
        this.parkings = new Parkings(b);
    }

    Backend.Reply route(Backend.Req q, String service) {
        Backend.User u = b.userById(q.num("enduser_id", -1));
        switch (q.method + " " + service) {
            case "GET parkingsag": {
                List<Object> list = new ArrayList<>();
                for (JsonObject p : b.parkings.values()) if (intOf(p, "traveller") == 1) list.add(parking(p));
                return b.ok(list);
            }
            case "GET priceag": {
                JsonObject p = b.parkings.get(Parkings.num(q.str("parking_id")));
                LocalDateTime from = Backend.parseDate(q.str("inidate")), to = Backend.parseDate(q.str("enddate"));
                if (p == null || product(p, q.str("id_product")) == null) return b.json(404, map("result", "ko", "reason", "NOTFOUND"));
                double pvp = quote(p, from, to, q.str("promotion"));
                boolean can = from != null && to != null && to.isAfter(from) && from.isAfter(LocalDateTime.now()) && parkings.hasFreePlace(p, from);
                double aena = round2(pvp * 1.25);
                return b.ok(map("pvp_total", pvp, "can_reserve", can, "aena_delta", round2(aena - pvp), "aena_pvp", aena));
            }
            case "GET shuttleschedule": {
                for (JsonObject p : b.parkings.values()) {
                    if (product(p, q.str("parking_id")) == null || !p.has("shuttle")) continue;
                    JsonObject s = p.getAsJsonObject("shuttle");
                    int every = intOf(s, "frequency");
                    return b.ok(map("shuttlecomments", "Shuttle every " + every + " minutes, " + strOf(s, "distance") + " km to the terminals.",
                            "shuttlephone", strOf(s, "phone"), "schedule", map("terminals", s.getAsJsonObject("schedule").get("terminals"),
                                    "hoteldeparture_workingdays", departures(p, every), "hoteldeparture_weekend", departures(p, 2 * every))));
                }
                return b.json(404, map("result", "ko", "reason", "NOTFOUND"));
            }
            default:
                break;
        }
        if (u == null) return b.json(403, map("result", "ko", "reason", "USERNOTFOUND"));
        Backend.Res r = b.ownReservation(u, q.str("reservationaparca_id"));
        switch (q.method + " " + service) {
            case "GET reservationsag": {
                List<Object> list = new ArrayList<>();
                for (Backend.Res x : b.reservations) if (x.userId == u.id && "longstay".equals(x.type) && !x.cancelled) list.add(json(x));
                return b.ok(list);
            }
            case "POST reservationag":
                return reserve(q, u);
            case "DELETE reservationag":
                if (r == null || r.cancelled || r.carIn == 1) return b.ok(map("result", "ko", "reason", "CANNOTCANCEL"));
                r.cancelled = true;
                return b.ok(map("result", "ok", "reason", "OK"));
            case "POST opendoorinstart":
            case "POST opendooroutstart":
                b.events.add(service + " user=" + u.id + " reservation=" + q.str("reservationaparca_id"));
                return b.ok(map("result", "ok", "reason", "OK"));
            case "POST opendoorin":
            case "POST opendoorout": {
                boolean in = service.equals("opendoorin");
                String code = parkings.check(r, -1, q.str("qrtext"), in);
                if (code == null && !b.barrierOpens) code = "DOORNOTOPENED";
                LocalDateTime now = LocalDateTime.now();
                double price = code == null && !in ? parkings.stayPrice(r, now) : 0;
                int points = u.points;
                if (code == null && !in) code = parkings.exit(u, r, q.num("cf_card", -1), now);
                b.events.add(service + " longstay reservation=" + q.str("reservationaparca_id") + " -> " + (code != null ? code : "OPEN"));
                if (code != null) return b.ok(map("result", 0, "reason", code));
                if (in) r.carIn = 1;
                return b.ok(in ? map("result", 1, "reason", "OK") : map("result", 1, "reason", "OK", "price", price, "savings", 0,
                        "points_new", String.valueOf(u.points - points), "points_after", String.valueOf(u.points)));
            }
            default:
                return b.json(404, map("result", "ko", "reason", "Unknown call " + service));
        }
    }

    private Backend.Reply reserve(Backend.Req q, Backend.User u) {
        JsonObject p = b.parkings.get(Parkings.num(q.str("parking_id")));
        LocalDateTime from = Backend.parseDate(q.str("inidate")), to = Backend.parseDate(q.str("enddate"));
        String result = p == null || intOf(p, "traveller") == 0 || product(p, q.str("id_product")) == null ? "unknown"
                : from == null || to == null || !to.isAfter(from) || !from.isAfter(LocalDateTime.now()) ? "ERRORDATES"
                : !parkings.hasFreePlace(p, from) ? "ERRORPARKINGCOMPLETE" : null;
        if (result != null) return b.ok(map("result", result, "id_reservationaparca", -1, "id_reservation", -1));
        Backend.Res r = parkings.newRes(u, "longstay", p, Account.trim(q.str("licenseplate")).toUpperCase(), from, to,
                quote(p, from, to, q.str("promotion")));
        r.productId = q.str("id_product");
        r.confirmation = "Long-stay reservation " + r.id + " at " + strOf(p, "name") + ".";
        return b.ok(map("result", "OK", "id_reservationaparca", Integer.parseInt(r.id), "id_reservation", Integer.parseInt(r.id)));
    }

    /** The tariff price of the stay, less a valid promotion's own-travel discount. */
    private double quote(JsonObject p, LocalDateTime from, LocalDateTime to, String code) {
        double pvp = Parkings.price(p.getAsJsonObject("tariff"), Parkings.minutes(from, to));
        for (JsonElement e : b.data.getAsJsonArray("promotions")) {
            JsonObject pr = e.getAsJsonObject();
            if (code == null || !code.equalsIgnoreCase(strOf(pr, "code"))
                    || java.time.LocalDate.parse(strOf(pr, "enddate")).isBefore(java.time.LocalDate.now())) continue;
            pvp = pvp * (1 - pr.get("discount_owntravel").getAsDouble() / 100) - pr.get("moneydiscount_owntravel").getAsDouble();
        }
        return round2(Math.max(0, pvp));
    }

    private JsonObject product(JsonObject p, String id) {
        if (id == null || !p.has("products")) return null;
        for (JsonElement e : p.getAsJsonArray("products")) if (id.equals(strOf(e.getAsJsonObject(), "id_product"))) return e.getAsJsonObject();
        return null;
    }

    /** A ParkingLongStayResponse (names from net/api/wrappers/long_stay/ParkingLongStayResponse). */
    private Map<String, Object> parking(JsonObject p) {
        String id = String.valueOf(intOf(p, "id"));
        List<Object> products = new ArrayList<>(), productIds = new ArrayList<>(), terminals = new ArrayList<>(), others = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("products")) {
            productIds.add(strOf(e.getAsJsonObject(), "id_product"));
            products.add(productJson(p, e.getAsJsonObject()));
        }
        if (p.has("shuttle")) {
            for (JsonElement t : p.getAsJsonObject("shuttle").getAsJsonObject("schedule").getAsJsonArray("terminals")) {
                String name = strOf(t.getAsJsonObject(), "term_name");
                terminals.add(map("id_terminal", name, "name_terminal", name, "cf_product", productIds, "lat", p.get("lat"), "long", p.get("long")));
            }
        }
        for (JsonObject o : b.parkings.values()) if (intOf(o, "traveller") == 1 && o != p) others.add(String.valueOf(intOf(o, "id")));
        return map("included_ids", java.util.Collections.singletonList(id), "lat", p.get("lat"), "long", p.get("long"), "id", id,
                "internalid", "LS" + id, "name", strOf(p, "name"), "type", "A", "city", strOf(p, "city"), "products", products,
                "terminals", terminals, "wash", new ArrayList<>(), "active", intOf(p, "active") == 1 ? "1" : "0",
                "message_in", strOf(p, "entry_message"), "message_out", strOf(p, "exit_message"),
                "custom_shuttle", intOf(p.getAsJsonObject("facilities"), "has_shuttle"),
                "shuttle_frequency", p.has("shuttle") ? strOf(p.getAsJsonObject("shuttle"), "frequency") : "",
                "alternative_parkings", others, "address", Parkings.address(p));
    }

    /** A Product (names from net/api/wrappers/long_stay/Product); text2 holds the tariffs for 1 to 7 days. */
    private Map<String, Object> productJson(JsonObject p, JsonObject pr) {
        List<Object> tariffs = new ArrayList<>(), schedule = new ArrayList<>();
        for (int days = 1; days <= 7; days++) {
            tariffs.add(map("Importe", String.valueOf(Parkings.price(p.getAsJsonObject("tariff"), days * 24 * 60L)), "DiasEstancia", String.valueOf(days)));
            schedule.add(map("day", days, "open", String.format("%02d:%02d", intOf(p, "open_hour"), intOf(p, "open_minutes")),
                    "close", Parkings.is24h(p) ? "23:59" : String.format("%02d:%02d", intOf(p, "close_hour"), intOf(p, "close_minutes"))));
        }
        return map("id_product", strOf(pr, "id_product"), "name_product", strOf(pr, "name_product"), "subtitle", strOf(p, "name"),
                "text", strOf(p, "instructions"), "description", strOf(p, "instructions"),
                "product_type", intOf(p.getAsJsonObject("facilities"), "has_valet") == 1 ? "premium" : "express", "active", "1",
                "covered", intOf(pr, "covered") == 1, "keys_needed", intOf(pr, "keys_needed") == 1, "anticipation", intOf(pr, "anticipation"),
                "schedule", schedule, "text2", b.gson.toJson(tariffs));
    }

    /** A ReservationsResponse (names from net/api/wrappers/long_stay/ReservationsResponse). */
    private Map<String, Object> json(Backend.Res r) {
        JsonObject p = b.parkings.get(r.parkingId);
        JsonObject pr = product(p, r.productId);
        return map("id", r.id, "parking_id", String.valueOf(r.parkingId), "inidate", fmt(r.start), "enddate", fmt(r.end),
                "parking_name", strOf(p, "name"), "parking_address", Parkings.address(p), "message_in", strOf(p, "entry_message"),
                "message_out", strOf(p, "exit_message"), "phone", strOf(p, "phone"), "lat", p.get("lat"), "long", p.get("long"),
                "custom_shuttle", intOf(p.getAsJsonObject("facilities"), "has_shuttle"), "type", "A", "pvp", r.price,
                "wash_description", "", "wash_price", 0, "car_in", r.carIn, "car_out", r.carOut,
                "product", pr == null ? null : productJson(p, pr));
    }

    private static String departures(JsonObject p, int every) {
        StringBuilder s = new StringBuilder();
        int open = intOf(p, "open_hour") * 60 + intOf(p, "open_minutes"), close = Math.min(intOf(p, "close_hour") * 60 + intOf(p, "close_minutes"), 24 * 60 - 1);
        for (int t = Math.max(open, 5 * 60); t <= close && every > 0; t += every) {
            s.append(s.length() == 0 ? "" : ",").append(String.format("%02d:%02d", t / 60, t % 60));
        }
        return s.toString();
    }
}
