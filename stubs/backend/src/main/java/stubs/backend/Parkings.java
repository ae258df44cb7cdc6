/*
 * Part of the backend stand-in (see Backend): parkings, clusters, reservations and documents of the
 * app's API. It replaces the remote parkings/parking/clusters endpoints, the reservation endpoints
 * (rotation, traveller voucher, extension, list, cancel, check-in, price), the barrier calls
 * (a plain barrier stand-in that checks reservation and QR text against the state), the charges of
 * pay/{id} and opendoorout (billing stand-in: declined unless Backend.setBillingPaid(true)), the
 * barrier log, and the ticket, voucher and invoice documents (HTML or a one-page PDF).
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.backend.Backend.fmt;
import static stubs.backend.Backend.intOf;
import static stubs.backend.Backend.map;
import static stubs.backend.Backend.round2;
import static stubs.backend.Backend.strOf;

/**
 * Answers the app's parking and reservation calls by dispatching on the HTTP method and first path
 * segment: the parking and cluster lookups need no user, while every other listed segment first
 * requires a logged-in user and resolves the id to one of that user's reservations. Prices for
 * places and stays share the tariff rule in price(), and the savings come from running the saving
 * rates through that same rule. Reservations are Backend.Res objects kept in Backend's list and
 * changed in place by cancel, pay, voucher check-in and the barrier calls, while pay and exit also
 * add an invoice and points. The door method runs check() first and then the Backend flag that
 * decides whether the barrier opens; an exit charges through exit() before the reply is built.
 * Documents gather text lines and return them as HTML or as a PDF.
 */
final class Parkings {

    private final Backend b;

    Parkings(Backend b) {
        this.b = b;
    }

    Backend.Reply route(Backend.Req q, String[] seg) {
        String m = q.method, s = seg[0], id = seg.length > 1 ? seg[1] : null;
        LocalDateTime from = Backend.parseDate(q.query.get("start_date")), to = Backend.parseDate(q.query.get("end_date"));
        if (m.equals("GET") && s.equals("parkings")) return near(q);
        if (m.equals("GET") && s.equals("parking") && id != null) {
            JsonObject p = b.parkings.get(num(id));
            return p == null ? b.error(404, "NOTFOUND", "No such parking") : b.ok(place(p, from, to));
        }
        if (m.equals("GET") && s.equals("parkingclusters")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement c : b.data.getAsJsonArray("clusters")) {
                JsonObject o = c.getAsJsonObject();
                list.add(map("id_cluster", strOf(o, "id_cluster"), "cluster_name", strOf(o, "cluster_name"),
                        "cluster_lat", o.get("cluster_lat"), "cluster_long", o.get("cluster_long"), "cluster_type", strOf(o, "cluster_type"),
                        "cluster_maxdistance", strOf(o, "cluster_maxdistance"), "service", strOf(o, "service")));
            }
            return b.ok(list);
        }
        if (m.equals("GET") && s.equals("parkingcluster") && id != null) {
            for (JsonElement c : b.data.getAsJsonArray("clusters")) {
                if (!id.equals(strOf(c.getAsJsonObject(), "id_cluster"))) continue;
                List<Object> list = new ArrayList<>();
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("parkings")) list.add(place(b.parkings.get(p.getAsInt()), from, to));
                return b.ok(list);
            }
            return b.error(404, "NOTFOUND", "No such cluster");
        }
        if (!s.matches("reservations|reservation|pay|price|voucher_checkin|opendoorinstart|opendooroutstart|opendoorin|opendoorout"
                + "|logbarrieractions|ticket|voucher|invoice")) return null;
        Backend.User u = q.user;
        if (u == null) return b.unauthorized();
        Backend.Res r = id == null ? null : b.ownReservation(u, id);
        switch (m + " " + s + (id == null ? "" : "/")) {
            case "POST reservations":
                return q.str("extends") != null ? extend(q, u) : q.str("start_date_id") != null ? rotation(q, u) : traveller(q, u);
            case "GET reservations": // all, or the rotation history with ?type=rotation
                return list(u, "rotation".equals(q.query.get("type")), false);
            case "GET reservation": // the current rotation reservations
                return list(u, true, true);
            case "GET reservation/":
                return r == null ? b.error(404, "NOTFOUND", "No such reservation") : b.ok(json(r));
            case "DELETE reservation/":
                return cancel(r);
            case "POST pay/":
                return pay(q, u, r);
            case "GET price/": {
                if (r == null) return b.error(404, "NOTFOUND", "No such reservation");
                double price = "rotation".equals(r.type) ? stayPrice(r, LocalDateTime.now()) : r.price;
                return b.ok(map("price", price, "price_original", round2(price + savings(r, LocalDateTime.now()))));
            }
            case "POST voucher_checkin/": {
                LocalDateTime now = LocalDateTime.now();
                if (r == null || r.cancelled || r.paid == 0 || !"voucher".equals(r.type) || r.carIn == 1 || !r.start.isAfter(now))
                    return b.error(412, "CANNOTCHECKIN", "The voucher cannot be checked in now");
                r.end = now.plus(Duration.between(r.start, r.end));
                r.start = now;
                return b.ok(map("result", "1", "newenddate", map("date", fmt(r.end))));
            }
            case "POST opendoorinstart":
            case "POST opendooroutstart":
            case "POST logbarrieractions":
                b.events.add(s + " user=" + u.id + " " + q.body.toString());
                return b.done();
            case "POST opendoorin":
            case "POST opendoorout":
                return door(q, u, b.ownReservation(u, q.str("reservation_id")), s.equals("opendoorin"));
            case "GET ticket/":
            case "GET voucher/":
            case "GET invoice/":
                return document(q, u, s, id);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- places and prices

    private Backend.Reply near(Backend.Req q) {
        double lat = q.dbl("lat", 41.385059), lng = q.dbl("long", 2.173396), max = q.dbl("max_distance", 100);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : b.parkings.values()) {
            double km = km(lat, lng, p.get("lat").getAsDouble(), p.get("long").getAsDouble());
            if (km > max) continue;
            Map<String, Object> place = place(p, null, null);
            place.put("distance", round2(km));
            list.add(place);
        }
        list.sort(Comparator.comparing(pl -> (Double) pl.get("distance")));
        return b.ok(list);
    }

    /** The Place JSON; price.amount is the price of [from, to], or of one day when no range is given. */
    Map<String, Object> place(JsonObject p, LocalDateTime from, LocalDateTime to) {
        JsonObject t = p.getAsJsonObject("tariff");
        long minutes = from != null && to != null && to.isAfter(from) ? Duration.between(from, to).toMinutes() : 24 * 60;
        double amount = price(t, minutes);
        LocalDateTime now = LocalDateTime.now();
        return map("id", intOf(p, "id"), "name", strOf(p, "name"), "address", strOf(p, "street"),
                "address_number", strOf(p, "number"), "address_city", strOf(p, "city"),
                "location", map("lat", p.get("lat"), "long", p.get("long"), "phone", strOf(p, "phone")),
                "info", map("instructions", strOf(p, "instructions"), "entry_message", strOf(p, "entry_message"),
                        "exit_message", strOf(p, "exit_message")),
                "facilities", p.get("facilities"), "shuttle", p.get("shuttle"),
                "price", map("amount", amount, "original_amount", round2(amount + savingsFor(p, minutes)),
                        "free_extension", strOf(p, "free_extension"), "week", t),
                "hourly_price", t.get("hour"), "daily_price", t.get("day"),
                "saving_per_hour", p.get("saving_per_hour"), "saving_per_day", p.get("saving_per_day"),
                "open", isOpen(p, now) ? 1 : 0, "has_free_place", hasFreePlace(p, now) ? 1 : 0,
                "parking_down", intOf(p, "parking_down"), "parking_active", intOf(p, "active"), "status", intOf(p, "barrier_in"),
                "is_24h", is24h(p) ? 1 : 0, "traveller", intOf(p, "traveller"),
                "device_entrance_status", intOf(p, "barrier_in"), "device_exit_status", intOf(p, "barrier_out"),
                "open_hour", intOf(p, "open_hour"), "open_minutes", intOf(p, "open_minutes"),
                "close_hour", intOf(p, "close_hour"), "close_minutes", intOf(p, "close_minutes"));
    }

    static String address(JsonObject p) {
        return strOf(p, "street") + ", " + strOf(p, "number") + ", " + strOf(p, "city");
    }

    /** The tariff rule the app itself uses (Reservation.computePrice): days, then hours and minutes capped. */
    static double price(JsonObject t, long totalMinutes) {
        return price(t.get("day").getAsDouble(), t.get("hour").getAsDouble(), t.get("minute").getAsDouble(), totalMinutes);
    }

    static double price(double day, double hour, double minute, long totalMinutes) {
        long hours = totalMinutes / 60, mins = totalMinutes % 60, days = hours / 24;
        hours -= days * 24;
        double today = Math.min(Math.min(hour * hours, day) + Math.min(minute * mins, hour), day);
        return round2(day * days + today);
    }

    /** What the same stay would cost more elsewhere: the saving rates through the same rule. */
    static double savingsFor(JsonObject p, long minutes) {
        double h = Math.abs(p.get("saving_per_hour").getAsDouble()), d = Math.abs(p.get("saving_per_day").getAsDouble());
        return price(d, h, h / 60, minutes);
    }

    static boolean is24h(JsonObject p) {
        return intOf(p, "open_hour") * 60 + intOf(p, "open_minutes") == 0 && intOf(p, "close_hour") * 60 + intOf(p, "close_minutes") >= 24 * 60;
    }

    static boolean isOpen(JsonObject p, LocalDateTime t) {
        int now = t.getHour() * 60 + t.getMinute();
        return is24h(p) || now >= intOf(p, "open_hour") * 60 + intOf(p, "open_minutes") && now < intOf(p, "close_hour") * 60 + intOf(p, "close_minutes");
    }

    boolean hasFreePlace(JsonObject p, LocalDateTime now) {
        int used = 0;
        for (Backend.Res r : b.reservations) {
            if (r.parkingId == intOf(p, "id") && !r.cancelled && r.carOut == 0 && ("rotation".equals(r.type) || r.paid == 1)
                    && (r.end == null || r.end.isAfter(now) && !r.start.isAfter(now))) used++;
        }
        return used < intOf(p, "capacity");
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static long minutes(LocalDateTime a, LocalDateTime z) {
        return a == null || z == null || !z.isAfter(a) ? 0 : Duration.between(a, z).toMinutes();
    }

    /** What leaving now costs: a rotation stay from its start; a voucher or long stay only its quote and the time past its end. */
    double stayPrice(Backend.Res r, LocalDateTime now) {
        JsonObject t = b.parkings.get(r.parkingId).getAsJsonObject("tariff");
        if ("rotation".equals(r.type)) return price(t, minutes(r.start, now));
        return round2(("longstay".equals(r.type) ? r.price : 0) + price(t, minutes(r.end, now)));
    }

    double savings(Backend.Res r, LocalDateTime now) {
        return "rotation".equals(r.type) ? savingsFor(b.parkings.get(r.parkingId), minutes(r.start, now)) : 0;
    }

    // ---------------------------------------------------------------- reservations

    /** The Reservation JSON (names from model/classes/reservations/Reservation). */
    Map<String, Object> json(Backend.Res r) {
        JsonObject p = b.parkings.get(r.parkingId);
        return map("id", r.id, "start_date", fmt(r.start), "end_date", fmt(r.end), "type", r.type, "price", round2(r.price),
                "car_in", r.carIn, "car_out", r.carOut, "parking_id", r.parkingId, "parking_name", strOf(p, "name"),
                "plate", r.plate, "confirmation_message", r.confirmation, "backup_phone", strOf(p, "phone"),
                "travellerinfo", r.travellerInfo, "paid", r.paid, "extends", r.extendsId, "invoiced", r.invoiced);
    }

    private Backend.Reply list(Backend.User u, boolean rotationOnly, boolean currentOnly) {
        List<Object> list = new ArrayList<>();
        for (Backend.Res r : b.reservations) {
            if (r.userId != u.id || r.cancelled || r.extendsId != null || "longstay".equals(r.type)) continue;
            if (rotationOnly ? !"rotation".equals(r.type) : !"rotation".equals(r.type) && r.paid == 0) continue;
            Map<String, Object> j = json(r);
            if (rotationOnly && r.end == null) j.put("end_date", fmt(LocalDateTime.now())); // history rows show the stay so far
            if (!currentOnly || r.carOut == 0) list.add(j);
        }
        return b.ok(list);
    }

    Backend.Res newRes(Backend.User u, String type, JsonObject p, String plate, LocalDateTime start, LocalDateTime end, double price) {
        Backend.Res r = new Backend.Res();
        r.id = String.valueOf(b.nextRes++);
        r.userId = u.id;
        r.type = type;
        r.parkingId = intOf(p, "id");
        r.plate = plate;
        r.start = start;
        r.end = end;
        r.price = price;
        b.reservations.add(r);
        return r;
    }

    private Backend.Reply rotation(Backend.Req q, Backend.User u) {
        JsonObject p = b.parkings.get(q.num("parking_id", -1));
        LocalDateTime now = LocalDateTime.now();
        if (p == null || intOf(p, "active") == 0) return b.error(412, "INCORRECTPARKING", "The parking is not available");
        if (intOf(p, "traveller") == 1) return b.error(412, "INCORRECTPARKING", "This parking takes traveller vouchers only");
        String plate = Account.trim(q.str("plate")).toUpperCase();
        for (Backend.Res r : b.reservations) {
            if (r.userId != u.id || !"rotation".equals(r.type) || r.cancelled || r.carOut == 1) continue;
            if (r.parkingId == intOf(p, "id") && plate.equals(r.plate)) return b.ok(json(r)); // a resent request
            return b.error(412, "ACTIVERESERVATION", "You already have an active reservation at " + strOf(b.parkings.get(r.parkingId), "name"));
        }
        if (!(hasFreePlace(p, now) && isOpen(p, now) || intOf(p, "parking_down") == 1))
            return b.error(412, "PARKINGCOMPLETE", "The parking is full or closed");
        boolean card = false;
        for (Backend.Card c : b.cards) card |= c.userId == u.id && c.stored;
        if (!card) return b.error(412, "NOCARD", "Add a payment card to reserve a place");
        LocalDateTime start = Backend.parseDate(q.str("start_date_id"));
        Backend.Res r = newRes(u, "rotation", p, plate, start != null ? start : now, null, 0);
        r.confirmation = "Reservation " + r.id + " at " + strOf(p, "name") + ": scan the QR code of the barrier to enter.";
        return b.ok(json(r));
    }

    private Backend.Reply traveller(Backend.Req q, Backend.User u) {
        JsonObject p = b.parkings.get(q.num("parking_id", -1));
        LocalDateTime start = Backend.parseDate(q.str("start_date")), end = Backend.parseDate(q.str("end_date"));
        if (p == null || intOf(p, "active") == 0 || intOf(p, "traveller") == 0) return b.error(412, "INCORRECTPARKING", "Not a traveller parking");
        if (start == null || end == null || !end.isAfter(start) || start.isBefore(LocalDateTime.now().minusHours(1)))
            return b.error(412, "ERRORDATES", "The dates are not valid");
        JsonElement info = q.body.get("travellerinfo");
        String service = info != null && info.isJsonObject() ? strOf(info.getAsJsonObject(), "service") : null;
        JsonObject f = p.getAsJsonObject("facilities");
        if ("shuttle".equals(service) && intOf(f, "has_shuttle") == 0 || "valet".equals(service) && intOf(f, "has_valet") == 0)
            return b.error(412, "NOSERVICE", "The parking does not offer the " + service + " service");
        if (!hasFreePlace(p, start)) return b.error(412, "ERRORPARKINGCOMPLETE", "The parking is full for these dates");
        Backend.Res r = newRes(u, "voucher", p, Account.trim(q.str("plate")).toUpperCase(), start, end,
                price(p.getAsJsonObject("tariff"), minutes(start, end)));
        r.travellerInfo = info != null && info.isJsonObject() ? info.getAsJsonObject() : null;
        r.confirmation = "Voucher " + r.id + " at " + strOf(p, "name") + ", " + fmt(start) + " to " + fmt(end) + ".";
        return b.ok(json(r));
    }

    private Backend.Reply extend(Backend.Req q, Backend.User u) {
        Backend.Res o = b.ownReservation(u, q.str("extends"));
        LocalDateTime end = Backend.parseDate(q.str("end_date"));
        if (o == null || o.cancelled || o.paid == 0 || !"voucher".equals(o.type) || o.carOut == 1)
            return b.error(412, "CANNOTEXTEND", "The reservation cannot be extended");
        if (end == null || !end.isAfter(o.end)) return b.error(412, "ERRORDATES", "The new end must be after the current end");
        JsonObject p = b.parkings.get(o.parkingId), t = p.getAsJsonObject("tariff");
        Backend.Res r = newRes(u, "voucher", p, o.plate, o.end, end, Math.max(price(t, minutes(o.end, end)), t.get("minute").getAsDouble()));
        r.extendsId = o.id;
        r.travellerInfo = o.travellerInfo;
        r.confirmation = "Extension of voucher " + o.id + " to " + fmt(end) + ".";
        return b.ok(json(r));
    }

    private Backend.Reply cancel(Backend.Res r) {
        if (r == null) return b.error(404, "NOTFOUND", "No such reservation");
        boolean can = !r.cancelled && r.carIn == 0 && r.carOut == 0 && ("rotation".equals(r.type) || r.start.isAfter(LocalDateTime.now()));
        if (!can) return b.error(412, "CANNOTCANCEL", "The reservation cannot be cancelled");
        r.cancelled = true;
        return b.done();
    }

    private Backend.Reply pay(Backend.Req q, Backend.User u, Backend.Res r) {
        if (r == null) return b.error(404, "NOTFOUND", "No such reservation");
        if (r.paid == 1) return b.ok(json(r.extendsId != null ? b.reservation(r.extendsId) : r)); // a resent request
        if (r.cancelled || !"voucher".equals(r.type)) return b.error(412, "NOTHINGTOPAY", "There is nothing to pay on this reservation");
        Backend.Card c = b.ownCard(u, q.num("cf_card", -1));
        if (c == null || !c.stored) return b.error(412, "CARDNOTVALID", "The card is not valid");
        if (!b.billingPaid) return b.error(412, "PAYMENTDECLINED", "The payment was declined by the card service");
        LocalDateTime now = LocalDateTime.now();
        r.paid = 1;
        b.addInvoice(r, r.price, now);
        u.points += (int) r.price;
        if (r.extendsId != null) {
            Backend.Res o = b.reservation(r.extendsId);
            o.end = r.end;
            o.price = round2(o.price + r.price);
            return b.ok(json(o)); // an extension answers the reservation it extends
        }
        return b.ok(json(r));
    }

    // ---------------------------------------------------------------- barriers

    /** Barrier check shared with the long-stay calls: null when the barrier may open, else the app's OpenDoorErrorType code. */
    String check(Backend.Res r, int parkingId, String qr, boolean in) {
        if (r == null || r.cancelled || !("rotation".equals(r.type) || "longstay".equals(r.type) || r.paid == 1)) return "INCORRECTACCESS";
        if (parkingId >= 0 && parkingId != r.parkingId) return "INCORRECTPARKING";
        if (in && r.carIn == 1 && r.carOut == 0) return "USERALREADYIN";
        if (!in && r.carOut == 1) return "USERALREADYOUT";
        if (in ? r.carOut == 1 : r.carIn == 0) return "INCORRECTACCESS";
        JsonObject p = b.parkings.get(r.parkingId);
        boolean barrier = intOf(p, in ? "barrier_in" : "barrier_out") == 1 && intOf(p, "parking_down") == 0;
        if (qr == null || qr.trim().isEmpty()) return barrier ? "INCORRECTACCESS" : null;
        if (qr.trim().equals(strOf(p, "qr"))) return null;
        for (JsonObject o : b.parkings.values()) if (qr.trim().equals(strOf(o, "qr"))) return "INCORRECTPARKING";
        return "INCORRECTACCESS";
    }

    /** Charges the exit and closes the stay; returns null when done, else the refusal code (billing stand-in). */
    String exit(Backend.User u, Backend.Res r, int cardId, LocalDateTime now) {
        double price = stayPrice(r, now);
        if (price > 0) {
            Backend.Card c = b.ownCard(u, cardId);
            if (c == null || !c.stored) return "CARDNOTVALID";
            if (!b.billingPaid) return "PAYMENTDECLINED";
            b.addInvoice(r, price, now);
            u.points += (int) price;
        }
        r.carOut = 1;
        if ("rotation".equals(r.type)) {
            r.end = now;
            r.price = price;
            r.paid = 1;
        } else {
            r.price = "longstay".equals(r.type) ? price : round2(r.price + price);
        }
        r.confirmation = "Thank you for parking at " + strOf(b.parkings.get(r.parkingId), "name") + ". Paid: "
                + String.format(Locale.ROOT, "%.2f", price) + " EUR.";
        return null;
    }

    private Backend.Reply door(Backend.Req q, Backend.User u, Backend.Res r, boolean in) {
        String code = check(r, q.num("parking_id", -1), q.str("qrtext"), in);
        if (code == null && !b.barrierOpens) code = "DOORNOTOPENED";
        LocalDateTime now = LocalDateTime.now();
        double price = code == null && !in ? stayPrice(r, now) : 0, savings = code == null && !in ? savings(r, now) : 0;
        int points = u.points;
        if (code == null && !in) code = exit(u, r, q.num("cf_card", -1), now);
        b.events.add((in ? "opendoorin" : "opendoorout") + " reservation=" + q.str("reservation_id") + " qr=" + q.str("qrtext")
                + " -> " + (code != null ? code : "OPEN"));
        if ("DOORNOTOPENED".equals(code)) return b.ok(map("result", "0", "reason", code, "user_message", message(code)));
        if (code != null) return b.json(code.startsWith("USERALREADY") ? 409 : 412,
                map("result", "0", "reason", code, "user_message", message(code)));
        JsonObject p = b.parkings.get(r.parkingId);
        if (in) {
            r.carIn = 1;
            return b.ok(map("result", "1", "reason", "OK", "user_message", map("header", "Welcome to " + strOf(p, "name"),
                    "body", "The entry barrier is open.")));
        }
        return b.ok(map("result", "1", "reason", "OK", "price", price, "savings", savings,
                "points_new", String.valueOf(u.points - points), "points_after", String.valueOf(u.points),
                "confirmation_message", r.confirmation, "user_message", map("header", "Goodbye", "body", "The exit barrier is open.")));
    }

    static Map<String, Object> message(String code) {
        switch (code) {
            case "PAYMENTDECLINED": return map("header", "Payment declined", "body", "The card payment was declined, so the exit barrier stays closed.");
            case "CARDNOTVALID": return map("header", "No valid card", "body", "Add a valid payment card to leave the car park.");
            case "DOORNOTOPENED": return map("header", "The barrier did not open", "body", "Press the intercom button at the barrier.");
            case "INCORRECTPARKING": return map("header", "Wrong car park", "body", "This QR code belongs to another car park.");
            case "USERALREADYIN": return map("header", "Already inside", "body", "The car is already inside.");
            case "USERALREADYOUT": return map("header", "Already out", "body", "The car has already left.");
            default: return map("header", "Access refused", "body", "The reservation or the QR code is not valid here (" + code + ").");
        }
    }

    // ---------------------------------------------------------------- documents

    private Backend.Reply document(Backend.Req q, Backend.User u, String kind, String id) {
        List<String> lines = new ArrayList<>();
        if (kind.equals("invoice")) {
            Backend.Invoice inv = null;
            for (Backend.Invoice i : b.invoices) if (i.number.equals(id) && i.userId == u.id) inv = i;
            if (inv == null) return b.error(404, "NOTFOUND", "No such invoice");
            lines.add("Invoice " + inv.number);
            lines.add("Date: " + fmt(inv.date));
            lines.add("Customer: " + u.firstName + " " + u.lastName + " <" + u.email + ">");
            lines.addAll(describe(b.reservation(inv.reservationId)));
            lines.add(String.format(Locale.ROOT, "Total: %.2f EUR (VAT included)", inv.total));
        } else {
            Backend.Res r = b.ownReservation(u, id);
            if (r == null) return b.error(404, "NOTFOUND", "No such reservation");
            lines.add((kind.equals("ticket") ? "Ticket " : "Voucher ") + r.id);
            lines.addAll(describe(r));
            lines.add("Holder: " + u.firstName + " " + u.lastName);
        }
        String format = q.query.get("format"); // invoices are PDF unless asked; bare tickets/vouchers follow Accept
        boolean html = "html".equals(format) || format == null && !kind.equals("invoice") && q.accept != null && q.accept.contains("text/html");
        if (!html) return new Backend.Reply(200, "application/pdf", pdf(lines));
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(lines.get(0))).append("</title></head><body><h1>").append(esc(lines.get(0))).append("</h1>");
        for (String l : lines.subList(1, lines.size())) s.append("<p>").append(esc(l)).append("</p>");
        return new Backend.Reply(200, "text/html; charset=utf-8", s.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private List<String> describe(Backend.Res r) {
        JsonObject p = b.parkings.get(r.parkingId);
        return Arrays.asList("Car park: " + strOf(p, "name") + ", " + address(p), "Plate: " + r.plate,
                "From: " + fmt(r.start) + (r.end != null ? "  To: " + fmt(r.end) : ""),
                String.format(Locale.ROOT, "Price: %.2f EUR%s", r.price, r.paid == 1 ? " (paid)" : ""));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A one-page PDF (Helvetica) with one line of text per entry. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String l : lines) {
            String safe = l.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(safe).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
