/*
 * Part of the backend stand-in (see Backend): the account calls of the app's API. It replaces the
 * remote sessions, users, validation, refresh-token, log-version, push-token, licence-plate, card,
 * invoice-data, invoice-list, favourites and promotion endpoints, and the card service's store call
 * (billing stand-in: declined unless Backend.setBillingPaid(true)).
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.Backend.map;

final class Account {

    private final Backend b;

    Account(Backend b) {
        this.b = b;
    }

    Backend.Reply route(Backend.Req q, String[] seg) {
        String m = q.method, s = seg[0];
        boolean one = seg.length == 1;
        // calls that need no session
        if (m.equals("POST") && s.equals("sessions")) return login(q);
        if (m.equals("POST") && s.equals("users")) return register(q);
        if (m.equals("GET") && s.equals("password")) return password(q);
        if (m.equals("POST") && s.equals("refreshsession")) return refreshSession(q);
        if (m.equals("POST") && s.equals("logversion")) return logVersion(q);
        if (m.equals("GET") && s.equals("promotions") && q.auth == null) return b.ok(new ArrayList<>());
        boolean mine = s.matches("sessions|user|users|validateuser|sendvalidation|refreshtoken|pushtoken|licenseplate"
                + "|creditcards|invoicedata|customerinvoices|favorites|promotions|promotion");
        if (!mine) return null;
        Backend.User u = q.user;
        if (u == null) return b.unauthorized();
        switch (m + " " + s + (one ? "" : "/")) {
            case "DELETE sessions/":
                if (!seg[1].equals(String.valueOf(u.id))) return b.error(404, "NOTFOUND", "No such session");
                b.sessions.remove(q.auth.trim());
                return b.done();
            case "GET user": return b.ok(user(u, q.auth, "OK"));
            case "PUT users": return update(q, u);
            case "POST validateuser":
                if (u.validationCode == null || !u.validationCode.equals(trim(q.str("validation_number"))))
                    return b.error(412, "INCORRECTCODE", "The validation code is not correct");
                u.validated = 1;
                return b.done();
            case "POST sendvalidation":
                if (empty(u.phone)) return b.error(412, "NOPHONE", "There is no phone number to send the code to");
                sendCode(u);
                return b.done();
            case "GET refreshtoken": {
                if (u.validated == 0) return b.error(403, "USERNOTVALIDATED", "The user is not validated");
                String t = b.token();
                b.refreshTokens.put(t, u.id);
                return b.ok(map("result", "1", "refreshtoken", t));
            }
            case "POST pushtoken":
                u.pushToken = q.str("token");
                u.mobileId = q.str("mobile_id");
                b.events.add("pushtoken user=" + u.id + " token=" + u.pushToken);
                return b.done();
            case "DELETE pushtoken":
                u.pushToken = null;
                return b.done();
            case "POST licenseplate": {
                String plate = trim(q.str("licenseplate")).toUpperCase();
                if (plate.isEmpty()) return b.error(412, "NOPLATE", "The licence plate is empty");
                if (u.plates.containsKey(plate)) return b.error(409, "PLATEEXISTS", "The licence plate is already on the account");
                u.plates.put(plate, b.nextPlate++);
                return b.done();
            }
            case "DELETE licenseplate/":
                if (u.plates.remove(seg[1].trim().toUpperCase()) == null) return b.error(404, "NOTFOUND", "No such licence plate");
                return b.done();
            case "POST creditcards": return addCard(q, u);
            case "DELETE creditcards/": {
                Backend.Card c = b.ownCard(u, num(seg[1]));
                if (c == null) return b.error(404, "NOTFOUND", "No such card");
                b.cards.remove(c);
                return b.done();
            }
            case "POST invoicedata": {
                Backend.Card c = b.ownCard(u, q.num("card_id", -1));
                if (c == null) return b.error(404, "NOTFOUND", "No such card");
                if (q.str("name") != null) c.invoiceName = q.str("name");
                if (q.str("vat") != null) c.invoiceVat = q.str("vat");
                if (q.str("address") != null) c.invoiceAddress = q.str("address");
                return b.done();
            }
            case "GET customerinvoices": {
                List<Object> list = new ArrayList<>();
                for (Backend.Invoice i : b.invoices) {
                    if (i.userId == u.id) list.add(map("date", Backend.fmt(i.date), "invoice_number", i.number,
                            "total_gross", String.format(java.util.Locale.ROOT, "%.2f", i.total),
                            "link", b.url() + Backend.API + "invoice/" + i.number));
                }
                return b.ok(list);
            }
            case "GET favorites": return favorites(u);
            case "GET promotions": {
                List<Object> list = new ArrayList<>();
                for (String code : u.promotions) list.add(promotion(find(code)));
                return b.ok(list);
            }
            case "POST promotion": {
                JsonObject p = find(trim(q.str("promotion")));
                if (p == null || LocalDate.parse(p.get("enddate").getAsString()).isBefore(LocalDate.now()))
                    return b.error(412, "NOPROMOTION", "The promotion code does not exist or has ended");
                String code = p.get("code").getAsString();
                if (u.promotions.contains(code)) return b.error(409, "PROMOTIONAPPLIED", "The promotion is already applied");
                u.promotions.add(code);
                return b.ok(promotion(p));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- sessions and users

    private Backend.Reply login(Backend.Req q) {
        Backend.User u = b.user(trim(q.str("email")));
        if (u == null) return b.error(404, "USERNOTFOUND", "No user with this e-mail");
        if (!samePassword(u.password, q.str("password"))) return b.error(403, "INCORRECTPASSWORD", "The password is not correct");
        String error = u.validated == 0 ? "USERNOTVALIDATED" : empty(u.firstName) ? "pendingregistration" : "OK";
        return b.ok(user(u, b.newSession(u), error));
    }

    private Backend.Reply register(Backend.Req q) {
        String email = trim(q.str("email")), phone = trim(q.str("phone"));
        if (email.isEmpty() || empty(q.str("password"))) return b.error(412, "ERROR", "E-mail and password are required");
        if (b.user(email) != null && b.user(email).validated == 0) return b.error(409, "USERNOTVALIDATED", "The e-mail is registered but not validated");
        if (b.user(email) != null) return b.error(409, "USERALREADYEXISTSEMAIL_EXISTS_IN_PI", "The e-mail is already registered");
        if (!phone.isEmpty() && phoneOwner(phone) != null) return b.error(409, "USERALREADYEXISTSPHONE", "The phone is already registered");
        Backend.User u = b.newUser(email, q.str("password"));
        u.phone = phone;
        u.firstName = q.str("first_name");
        u.lastName = q.str("last_name");
        u.postalCode = q.str("postal_code");
        u.validated = 0;
        if (!phone.isEmpty()) sendCode(u);
        return b.ok(user(u, b.newSession(u), "USERNOTVALIDATED"));
    }

    private Backend.Reply update(Backend.Req q, Backend.User u) {
        String email = trim(q.str("email")), phone = trim(q.str("phone"));
        if (!email.isEmpty() && !email.equalsIgnoreCase(u.email) && b.user(email) != null)
            return b.ok(user(u, q.auth, "USERALREADYEXISTSEMAIL_EXISTS_IN_PI"));
        if (!phone.isEmpty() && phoneOwner(phone) != null && phoneOwner(phone) != u)
            return b.ok(user(u, q.auth, "USERALREADYEXISTSPHONE"));
        if (!empty(q.str("password"))) {
            if (q.str("current_password") != null && !samePassword(u.password, q.str("current_password")))
                return b.error(412, "INCORRECTPASSWORD", "The current password is not correct");
            u.password = q.str("password");
        }
        if (!email.isEmpty()) u.email = email;
        if (q.str("first_name") != null) u.firstName = q.str("first_name");
        if (q.str("last_name") != null) u.lastName = q.str("last_name");
        if (q.str("postal_code") != null) u.postalCode = q.str("postal_code");
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            u.phone = phone;
            u.validated = 0;
            sendCode(u);
        }
        return b.ok(user(u, q.auth, u.validated == 0 ? "USERNOTVALIDATED" : "OK"));
    }

    private Backend.Reply password(Backend.Req q) {
        Backend.User u = b.user(trim(q.str("email")));
        if (u == null) return b.error(404, "USERNOTFOUND", "No user with this e-mail");
        b.events.add("password reminder to " + u.email);
        return b.done();
    }

    private Backend.Reply refreshSession(Backend.Req q) {
        Integer id = b.refreshTokens.get(trim(q.str("refreshtoken")));
        if (id == null || id != q.num("enduser_id", -1)) return b.error(403, "INVALIDREFRESHTOKEN", "Refresh token not valid");
        b.refreshTokens.remove(trim(q.str("refreshtoken")));
        String refresh = b.token();
        b.refreshTokens.put(refresh, id);
        return b.ok(map("result", "1", "token", b.newSession(b.userById(id)), "refreshtoken", refresh));
    }

    private Backend.Reply logVersion(Backend.Req q) {
        int version = q.num("version", 0);
        JsonObject app = b.data.getAsJsonObject("app");
        int policy = version < Backend.intOf(app, "min_version") ? -1 : version < Backend.intOf(app, "latest_version") ? 2 : 1;
        b.events.add("logversion version=" + version + " osv=" + q.str("osv"));
        return b.ok(map("result", "1", "version", policy));
    }

    /** The User JSON (names from model/classes/users/User). */
    Map<String, Object> user(Backend.User u, String token, String error) {
        List<Object> cards = new ArrayList<>();
        for (Backend.Card c : b.cards) {
            if (c.userId == u.id && c.stored) cards.add(map("id", c.id, "number", c.lastNumbers,
                    "alias", (c.firstNumbers.startsWith("4") ? "VISA" : c.firstNumbers.startsWith("5") ? "MASTERCARD" : "CARD")
                            + (c.temp ? " (temporary)" : ""),
                    "source", c.source, "invoice_name", c.invoiceName, "invoice_vat", c.invoiceVat, "invoice_address", c.invoiceAddress));
        }
        List<Object> plates = new ArrayList<>();
        for (Map.Entry<String, Integer> p : u.plates.entrySet()) plates.add(map("id_licenseplate", p.getValue(), "licenseplate", p.getKey()));
        return map("id", u.id, "token", token, "error", error, "validated", u.validated, "validation_method", u.validationMethod,
                "email", u.email, "first_name", u.firstName, "last_name", u.lastName, "postal_code", u.postalCode,
                "phone", map("number", u.phone == null ? "" : u.phone), "corporate", u.corporate ? 1 : 0,
                "points", map("total", u.points), "creditcards", cards, "licenseplates", plates);
    }

    private void sendCode(Backend.User u) {
        u.validationCode = String.format("%04d", b.random.nextInt(10000));
        b.events.add("validation code sent to " + u.phone);
    }

    private Backend.User phoneOwner(String phone) {
        for (Backend.User u : b.users) if (phone.equals(u.phone)) return u;
        return null;
    }

    /** LoginRequest sends Base64 (with a trailing newline); the stored form may be plain or Base64 too. */
    private static boolean samePassword(String stored, String given) {
        if (stored == null || given == null) return false;
        for (String a : new String[]{stored.trim(), unbase64(stored)})
            for (String c : new String[]{given.trim(), unbase64(given)})
                if (a != null && a.equals(c)) return true;
        return false;
    }

    private static String unbase64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- cards

    private Backend.Reply addCard(Backend.Req q, Backend.User u) {
        String first = trim(q.str("first_numbers")), last = trim(q.str("last_numbers"));
        if (!first.matches("\\d{4}") || !last.matches("\\d{4}")) return b.error(412, "CARDNOTVALID", "Card digits not valid");
        for (Backend.Card c : b.cards) { // a resent request gets the same pending record
            if (c.userId == u.id && !c.stored && c.firstNumbers.equals(first) && c.lastNumbers.equals(last))
                return b.ok(map("result", "1", "id", c.id, "first_numbers", first, "last_numbers", last));
        }
        Backend.Card c = new Backend.Card();
        c.id = b.nextCard++;
        c.userId = u.id;
        c.firstNumbers = first;
        c.lastNumbers = last;
        c.temp = q.num("temp_card", 0) == 1;
        c.source = String.valueOf(q.num("source", 0));
        b.cards.add(c);
        return b.ok(map("result", "1", "id", c.id, "first_numbers", first, "last_numbers", last));
    }

    /** The card service's store call (Volley, query string). Billing stand-in: declined unless billingPaid. */
    Backend.Reply storeCard(Backend.Req q) {
        String id = trim(q.str("id_card")), number = trim(q.str("number"));
        Backend.Card c = b.ownCard(b.userById(q.num("enduser_id", -1)), q.num("id_card", -1));
        if (c == null) return b.ok(map("result", "0", "message", "Unknown card", "id_card", id));
        if (!b.billingPaid) return b.ok(map("result", "0", "message", "The card was declined by the payment service", "id_card", id));
        int month = q.num("expiration_month", 0), year = 2000 + q.num("expiration_year", -1);
        boolean expired = year < LocalDate.now().getYear() || year == LocalDate.now().getYear() && month < LocalDate.now().getMonthValue();
        if (!luhn(number) || !number.startsWith(c.firstNumbers) || !number.endsWith(c.lastNumbers)
                || month < 1 || month > 12 || expired || !trim(q.str("cvv")).matches("\\d{3,4}"))
            return b.ok(map("result", "0", "message", "The card data is not valid", "id_card", id));
        c.stored = true; // number and CVV are not kept
        return b.ok(map("result", "1", "message", "Card stored", "id_card", String.valueOf(c.id)));
    }

    private static boolean luhn(String n) {
        if (!n.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ---------------------------------------------------------------- favourites and promotions

    private Backend.Reply favorites(Backend.User u) {
        Map<Integer, Integer> count = new LinkedHashMap<>();
        Map<Integer, Backend.Res> last = new LinkedHashMap<>();
        for (Backend.Res r : b.reservations) {
            if (r.userId != u.id || r.cancelled || r.paid == 0 && !"rotation".equals(r.type) || r.extendsId != null) continue;
            count.merge(r.parkingId, 1, Integer::sum);
            if (!last.containsKey(r.parkingId) || r.start.isAfter(last.get(r.parkingId).start)) last.put(r.parkingId, r);
        }
        List<Integer> byUse = new ArrayList<>(count.keySet()), byDate = new ArrayList<>(last.keySet());
        byUse.sort(Comparator.comparing((Integer p) -> -count.get(p)));
        byDate.sort(Comparator.comparing((Integer p) -> last.get(p).start).reversed());
        return b.ok(map("mostused", favs(byUse, last), "lastparkings", favs(byDate, last)));
    }

    private List<Object> favs(List<Integer> ids, Map<Integer, Backend.Res> last) {
        List<Object> list = new ArrayList<>();
        for (Integer id : ids.subList(0, Math.min(5, ids.size()))) {
            JsonObject p = b.parkings.get(id);
            if (p != null) list.add(map("parking_name", Backend.strOf(p, "name"), "address_street", Backend.strOf(p, "street"),
                    "address_number", Backend.strOf(p, "number"), "address_city", Backend.strOf(p, "city"),
                    "reservation_date", Backend.fmt(last.get(id).start), "cf_parking", String.valueOf(id)));
        }
        return list;
    }

    private JsonObject find(String code) {
        for (JsonElement e : b.data.getAsJsonArray("promotions"))
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, Object> promotion(JsonObject p) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) if (!e.getKey().equals("code")) m.put(e.getKey(), e.getValue());
        return m;
    }

    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
