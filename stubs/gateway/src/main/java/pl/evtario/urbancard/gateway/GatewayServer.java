// Stand-in for the payment gateway (billing service): the payments SDK's REST calls, form POST page, card unregistering and Masterpass wallets on 127.0.0.1; every payment is rejected (unpaid).
package pl.evtario.urbancard.gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Routes (relative to the SDK's base URL, this server's root): GET channels, operation, operation_token, languages,
 * currencies, instruction; POST to the root (the payment form, answered with a page that calls
 * Android.notifyMessage); POST cards/{id}/unregister/; and masterpass/{merchantId}/... Errors are {error_code, detail}.
 */
public class GatewayServer {
    /**
     * Serves a gateway's HTTP API from data loaded out of the channels.json resource, and keeps
     * operations, stored cards, Masterpass wallets and their tokens only in memory. handle reads
     * each exchange, then route dispatches it while holding a lock on this server, so only one
     * request at a time touches the shared maps. An answer goes out as JSON, as HTML when it is a
     * String, or as PDF when it is a byte array, and a null answer gives 204. A Fail carries its
     * HTTP status and error code into an {error_code, detail} body, and any other runtime
     * exception becomes a 400 APPLICATION_ERROR. start must run before stop.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Fail extends Exception {
        final int http;
        final String code;
        Fail(int http, String code, String detail) {
            super(detail, null, false, false);
            this.http = http;
            this.code = code;
        }
    }

    static class Operation {
        String merchant, control, channel, lang;
        BigDecimal amount, settled;
        String currency;
        Map<String, String> form;
        JsonObject result = new JsonObject();
    }

    static class Card {
        String id, customer, merchant, number;
    }

    static class Wallet {
        String phone, password, refreshToken;
        List<String[]> cards = new ArrayList<>();
    }

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Operation> operations = new LinkedHashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, Wallet> wallets = new HashMap<>(), sessions = new HashMap<>(), refreshTokens = new HashMap<>(),
            requestTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), otps = new HashMap<>();
    private int nextNumber = 1;
    private HttpServer server;

    public GatewayServer() {
        InputStream in = GatewayServer.class.getResourceAsStream("/channels.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("wallets")) {
            JsonObject w = e.getAsJsonObject();
            Wallet wallet = new Wallet();
            wallet.phone = w.get("phone").getAsString();
            wallet.password = w.get("password").getAsString();
            for (JsonElement c : w.getAsJsonArray("cards")) {
                wallet.cards.add(new String[]{newToken(), digits(str(c.getAsJsonObject(), "number")), str(c.getAsJsonObject(), "expDate")});
            }
            wallets.put(wallet.phone, wallet);
        }
    }

    /** Serves on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new GatewayServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Payment gateway stand-in on http://127.0.0.1:" + port + "/");
    }

    /** The status of every payment: the SDK's rejected status, as nothing is ever paid here. */
    protected String paymentStatus(Map<String, String> payment) {
        // The status is fixed and the payment's fields are ignored. pending() asks here again, but
        // it still gets a rejected status, so a payment is never settled later unless a subclass
        // overrides this method. A real gateway reports each payment's actual outcome.
        return "rejected";
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object answer;
            synchronized (this) {
                answer = route(method, path, query, body, base);
            }
            if (answer instanceof byte[]) {
                type = "application/pdf";
                out = (byte[]) answer;
            } else if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                out = answer == null ? null : GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.http;
            out = GSON.toJson(error(f)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = GSON.toJson(error(new Fail(400, "APPLICATION_ERROR", String.valueOf(e.getMessage())))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == null ? 204 : status, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out != null) os.write(out);
        }
    }

    private Object route(String method, String path, Map<String, String> q, String body, String base) throws Fail {
        String[] p = path.split("/", 3);
        String route = method + " " + path;
        if (route.equals("POST ")) return page(form(body), base);
        if (route.equals("GET channels")) return channels(q);
        if (route.equals("GET operation")) return answer(pending(find(q.get("id"), q.get("token"), q.get("number"))), q.get("lang"));
        if (route.equals("GET operation_token")) return operationToken(q);
        if (route.equals("GET languages")) return list(data.getAsJsonArray("languages"), "lang");
        if (route.equals("GET currencies")) return list(GSON.toJsonTree(data.getAsJsonObject("rates").keySet()).getAsJsonArray(), "currency");
        if (route.equals("GET instruction")) return instruction(q.get("token"));
        if (method.equals("POST") && p.length == 3 && p[0].equals("cards") && p[2].equals("unregister")) return unregister(p[1], json(body));
        if (p.length == 3 && p[0].equals("masterpass") && !p[1].isEmpty()) return masterpass(method + " " + p[2], q, method.equals("POST") ? json(body) : null);
        throw new Fail(404, "NOT_FOUND", "No route " + route);
    }

    // ---------------------------------------------------------------- channels, forms, payment details

    private JsonObject channels(Map<String, String> q) throws Fail {
        String id = required(q, "id"), currency = currency(q.get("currency")), lang = lang(q.get("lang"));
        BigDecimal amount = amount(q.get("amount")), settled = settle(amount, currency);
        Card registered = registeredCard(q.get("credit_card_id"), q.get("credit_card_customer_id"), id);
        JsonObject r = new JsonObject();
        JsonArray channels = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject(), o = new JsonObject();
            String group = str(c, "group"), disabled = unavailable(c, currency, amount, settled, lang);
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("name", text(c.get("name"), lang));
            o.addProperty("short_name", str(c, "short_name"));
            o.addProperty("group", group);
            o.addProperty("group_name", text(data.getAsJsonObject("groups").get(group), lang));
            o.add("form_names", c.get("form_names"));
            o.addProperty("is_disable", String.valueOf(disabled != null));
            o.addProperty("disable_message", disabled);
            o.addProperty("is_not_online", "false");
            o.addProperty("warranty_available", false);
            channels.add(o);
        }
        r.add("channels", channels);
        JsonObject details = new JsonObject();
        details.addProperty("receiver", String.format(text(data.get("receiver"), lang), id));
        details.addProperty("amount", settled.toPlainString());
        details.addProperty("currency", str(data, "settlement_currency"));
        details.addProperty("is_exchanged", String.valueOf(!currency.equals(str(data, "settlement_currency"))));
        details.addProperty("original_money", money(amount, currency));
        details.addProperty("exchange_rate", rate(currency).setScale(7, RoundingMode.HALF_UP).toPlainString());
        r.add("payment_details", details);
        JsonArray forms = new JsonArray();
        for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("forms").entrySet()) {
            JsonArray fields = new JsonArray();
            for (JsonElement fe : f.getValue().getAsJsonArray()) {
                JsonObject field = localize(fe, lang).getAsJsonObject();
                String name = str(field, "name");
                if (skipped(name, registered != null, q.get("credit_card_customer_id"))) continue;
                if (field.has("choices")) field.add("choices", choices(str(field, "choices")));
                if (name.equals("credit_card_expiration_date_month")) {
                    field.addProperty("default", String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1));
                }
                fields.add(field);
            }
            JsonObject form = new JsonObject();
            form.addProperty("form_name", f.getKey());
            form.add("fields", fields);
            forms.add(form);
        }
        r.add("forms", forms);
        r.add("countries", data.get("countries"));
        return r;
    }

    /** A stored card needs no number, expiry or store field; storing needs a customer id. */
    private static boolean skipped(String field, boolean registered, String customer) {
        if (field.equals("credit_card_store") && (customer == null || customer.isEmpty())) return true;
        return registered && (field.equals("credit_card_number") || field.equals("credit_card_store")
                || field.startsWith("credit_card_expiration_date"));
    }

    private JsonArray choices(String kind) {
        JsonArray r = new JsonArray();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (kind.equals("months")) for (int m = 1; m <= 12; m++) r.add(choice(String.format("%02d", m), String.format("%02d", m)));
        if (kind.equals("years")) for (int y = year; y <= year + 10; y++) r.add(choice(String.valueOf(y), String.valueOf(y)));
        if (kind.equals("countries")) {
            for (JsonElement c : data.getAsJsonArray("countries")) r.add(choice(str(c.getAsJsonObject(), "code"), str(c.getAsJsonObject(), "name")));
        }
        return r;
    }

    private static JsonObject choice(String value, String label) {
        JsonObject c = new JsonObject();
        c.addProperty("value", value);
        c.addProperty("label", label);
        c.add("fields", new JsonArray());
        return c;
    }

    /** Null when the channel takes this payment, else the reason shown to the user. */
    private String unavailable(JsonObject c, String currency, BigDecimal amount, BigDecimal settled, String lang) {
        boolean ok = !c.has("currencies") || c.getAsJsonArray("currencies").contains(new JsonPrimitive(currency));
        ok &= !c.has("min_amount") || settled.compareTo(c.get("min_amount").getAsBigDecimal()) >= 0;
        ok &= !c.has("max_amount") || settled.compareTo(c.get("max_amount").getAsBigDecimal()) <= 0;
        return ok ? null : String.format(text(data.get("unavailable"), lang), money(amount, currency));
    }

    // ---------------------------------------------------------------- the payment form POST

    /** The page the web view shows: its script hands the outcome to Android.notifyMessage as base64 UTF-8 JSON. */
    private String page(Map<String, String> f, String base) {
        JsonObject message;
        try {
            message = pay(f, base);
        } catch (Fail e) {
            message = error(e);
        }
        String text = message.has("detail") ? str(message, "detail") : message.has("status_i18n")
                ? str(message, "number") + ": " + str(message, "status_i18n")
                : str(message.getAsJsonObject("payment_instruction").getAsJsonArray("instruction").get(0).getAsJsonObject(), "text");
        String b64 = Base64.getEncoder().encodeToString(GSON.toJson(message).getBytes(StandardCharsets.UTF_8));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body><p>" + escape(text)
                + "</p><script>if (window.Android) Android.notifyMessage('" + b64 + "');</script></body></html>";
    }

    private JsonObject pay(Map<String, String> f, String base) throws Fail {
        String merchant = required(f, "id"), currency = currency(f.get("currency")), lang = lang(f.get("lang"));
        BigDecimal amount = amount(f.get("amount")), settled = settle(amount, currency);
        JsonObject channel = channel(required(f, "channel"));
        String disabled = unavailable(channel, currency, amount, settled, lang);
        if (disabled != null) throw new Fail(400, "CHANNEL_NOT_AVAILABLE", disabled);
        String cardId = f.get("credit_card_id"), customer = f.get("credit_card_customer_id");
        Card stored = cardId == null || cardId.isEmpty() ? null : registeredCard(cardId, customer, merchant);
        if (cardId != null && !cardId.isEmpty() && stored == null) throw new Fail(400, "UNREGISTERED_PAYMENT_CARD", "Unknown card " + cardId);
        List<String> missing = new ArrayList<>(), invalid = new ArrayList<>();
        for (JsonElement form : channel.getAsJsonArray("form_names")) {
            for (JsonElement fe : data.getAsJsonObject("forms").getAsJsonArray(form.getAsString())) {
                JsonObject field = fe.getAsJsonObject();
                String name = str(field, "name"), value = f.get(name);
                if (skipped(name, stored != null, customer)) continue;
                if (value == null || value.isEmpty()) {
                    if ("true".equals(str(field, "required"))) missing.add(name);
                } else if (!value.matches(str(field, "regex"))) {
                    invalid.add(name);
                }
            }
        }
        if (!missing.isEmpty()) throw new Fail(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "Missing: " + String.join(", ", missing));
        String number = digits(f.get("credit_card_number"));
        if (stored == null && f.get("credit_card_number") != null && !luhn(number)) invalid.add("credit_card_number");
        if (stored == null && f.get("credit_card_expiration_date_year") != null
                && expired(f.get("credit_card_expiration_date_month"), f.get("credit_card_expiration_date_year"))) {
            invalid.add("credit_card_expiration_date");
        }
        if (!invalid.isEmpty()) throw new Fail(400, "INVALID_PARAMETERS", "Invalid: " + String.join(", ", invalid));
        if ("PAYMENT".equals(f.get("masterpass_action_type"))) {
            Wallet w = sessions.get(String.valueOf(f.get("masterpass_session_token")));
            if (w == null || walletCard(w, f.get("masterpass_card_id")) == null) {
                throw new Fail(401, "AUTHENTICATION_ERROR", "No Masterpass session or card");
            }
        }
        Operation op = new Operation();
        op.merchant = merchant;
        op.control = f.get("control");
        op.form = f;
        op.channel = f.get("channel");
        op.lang = lang;
        op.amount = amount;
        op.settled = settled;
        op.currency = currency;
        String token = newToken(), opNumber = String.format("M%04d-%04d", 1000 + nextNumber / 10000, nextNumber++ % 10000);
        JsonObject r = op.result;
        r.addProperty("amount", settled.toPlainString());
        r.addProperty("currency", str(data, "settlement_currency"));
        r.addProperty("money", money(settled, str(data, "settlement_currency")));
        r.addProperty("original_amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("original_currency", currency);
        r.addProperty("original_money", money(amount, currency));
        r.addProperty("is_exchanged", !currency.equals(str(data, "settlement_currency")));
        r.addProperty("exchange_rate", rate(currency).setScale(7, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("status", paymentStatus(f));
        r.addProperty("type", "payment");
        r.addProperty("token", token);
        r.addProperty("number", opNumber);
        r.addProperty("description", f.get("description"));
        r.addProperty("control", op.control);
        r.addProperty("channel_id", op.channel);
        r.addProperty("creation_datetime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
        if (stored == null && "1".equals(f.get("credit_card_store")) && customer != null && !customer.isEmpty()) {
            stored = new Card();
            stored.id = newToken();
            stored.customer = customer;
            stored.merchant = merchant;
            stored.number = number;
            cards.put(stored.id, stored);
        }
        if (stored != null) r.add("credit_card_info", cardInfo(stored, base));
        operations.put(token, op);
        return channel.has("instruction") ? instructionResult(op, channel, base) : answer(op, lang);
    }

    private JsonObject cardInfo(Card card, String base) {
        JsonObject info = new JsonObject(), brand = new JsonObject();
        info.addProperty("masked_number", mask(card.number));
        info.addProperty("credit_card_id", card.id);
        info.addProperty("unregister_url", base + "cards/" + card.id + "/unregister/");
        for (JsonElement b : data.getAsJsonArray("brands")) {
            JsonObject bo = b.getAsJsonObject();
            if (card.number.matches(str(bo, "prefix") + ".*")) {
                brand.addProperty("name", str(bo, "name"));
                brand.addProperty("codename", str(bo, "codename"));
                break;
            }
        }
        info.add("brand", brand);
        return info;
    }

    // ---------------------------------------------------------------- transfer instructions

    private JsonObject instructionResult(Operation op, JsonObject channel, String base) {
        JsonObject ins = channel.getAsJsonObject("instruction"), pi = new JsonObject(), instruction = new JsonObject();
        instruction.addProperty("text", text(ins.get("text"), op.lang));
        JsonArray params = new JsonArray();
        for (String[] p : params(op, ins)) {
            JsonObject param = new JsonObject();
            param.addProperty("label", p[0]);
            param.addProperty("value", p[1]);
            params.add(param);
        }
        instruction.add("params", params);
        pi.add("instruction", GSON.toJsonTree(new JsonObject[]{instruction}));
        JsonObject resource = new JsonObject(), operation = new JsonObject();
        String mimetype = str(ins, "mimetype");
        resource.addProperty("url", mimetype.equals("tel") ? str(ins, "phone") : base + "instruction?token=" + str(op.result, "token"));
        resource.addProperty("mimetype", mimetype);
        pi.add("instruction_resources", GSON.toJsonTree(new JsonObject[]{resource}));
        operation.addProperty("token", str(op.result, "token"));
        operation.addProperty("number", str(op.result, "number"));
        pi.add("operation", operation);
        JsonObject r = new JsonObject();
        r.add("payment_instruction", pi);
        return r;
    }

    private List<String[]> params(Operation op, JsonObject ins) {
        JsonObject labels = data.getAsJsonObject("labels");
        List<String[]> r = new ArrayList<>();
        r.add(new String[]{text(labels.get("receiver"), op.lang), String.format(text(data.get("receiver"), op.lang), op.merchant)});
        if (ins.has("account")) r.add(new String[]{text(labels.get("account"), op.lang), str(ins, "account")});
        if (ins.has("phone")) r.add(new String[]{text(labels.get("phone"), op.lang), str(ins, "phone").replace("tel:", "")});
        String description = str(op.result, "description");
        r.add(new String[]{text(labels.get("title"), op.lang), str(op.result, "number") + (description == null ? "" : " " + description)});
        r.add(new String[]{text(labels.get("amount"), op.lang), str(op.result, "money")});
        return r;
    }

    /** The instruction behind an operation's resource URL: a PDF or an HTML page, as its channel says. */
    private Object instruction(String token) throws Fail {
        Operation op = operations.get(String.valueOf(token));
        JsonObject channel = op == null ? null : channel(op.channel);
        if (channel == null || !channel.has("instruction")) throw new Fail(404, "OPERATION_NOT_FOUND", "No instruction " + token);
        JsonObject ins = channel.getAsJsonObject("instruction");
        List<String> lines = new ArrayList<>();
        lines.add(text(ins.get("text"), op.lang));
        for (String[] p : params(op, ins)) lines.add(p[0] + ": " + p[1]);
        if (!str(ins, "mimetype").equals("application/pdf")) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
            for (String l : lines) html.append("<p>").append(escape(l)).append("</p>");
            return html.append("</body></html>").toString();
        }
        return pdf(lines);
    }

    /** A one-page PDF with the lines in Helvetica (accents dropped to Latin-1). */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL");
        for (String l : lines) {
            String plain = Normalizer.normalize(l, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('ł', 'l').replace('Ł', 'L');
            text.append(" (").append(plain.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- transaction status, operation token

    private Operation find(String merchant, String token, String number) throws Fail {
        Operation op = operations.get(String.valueOf(token));
        if (op == null || !op.merchant.equals(merchant) || !str(op.result, "number").equals(number)) {
            throw new Fail(404, "OPERATION_NOT_FOUND", "No operation " + number);
        }
        return op;
    }

    private JsonObject answer(Operation op, String lang) {
        JsonObject r = op.result.deepCopy();
        r.addProperty("status_i18n", text(data.getAsJsonObject("statuses").get(str(r, "status")), lang(lang)));
        r.addProperty("type_i18n", text(data.get("payment_type"), lang(lang)));
        return r;
    }

    /** A pending payment (new, processing) is asked its status again when queried: it may have been settled since. */
    private Operation pending(Operation op) {
        String status = str(op.result, "status");
        if (status.equals("new") || status.equals("processing")) op.result.addProperty("status", paymentStatus(op.form));
        return op;
    }

    /** The newest operation of this merchant and control (and channel, amount, currency when given). */
    private JsonObject operationToken(Map<String, String> q) throws Fail {
        String merchant = required(q, "id"), control = required(q, "control"), channel = q.get("channel"), currency = q.get("currency");
        BigDecimal amount = q.get("amount") == null ? null : amount(q.get("amount"));
        Operation found = null;
        for (Operation op : operations.values()) {
            boolean sameMoney = currency == null || amount == null
                    || currency.equals(op.currency) && amount.compareTo(op.amount) == 0
                    || currency.equals(str(data, "settlement_currency")) && amount.compareTo(op.settled) == 0;
            if (op.merchant.equals(merchant) && control.equals(op.control) && sameMoney
                    && (channel == null || channel.isEmpty() || channel.equals(op.channel))) found = op;
        }
        if (found == null) throw new Fail(404, "OPERATION_NOT_FOUND", "No operation with control " + control);
        JsonObject r = new JsonObject();
        r.addProperty("token", str(found.result, "token"));
        r.addProperty("number", str(found.result, "number"));
        r.addProperty("creation_datetime", str(found.result, "creation_datetime"));
        return r;
    }

    // ---------------------------------------------------------------- stored cards

    private Card registeredCard(String cardId, String customer, String merchant) {
        Card c = cardId == null ? null : cards.get(cardId);
        return c != null && c.customer.equals(customer) && c.merchant.equals(merchant) ? c : null;
    }

    private JsonElement unregister(String cardId, JsonObject b) throws Fail {
        if (!cardId.equals(str(b, "credit_card_id")) || str(b, "unregister_type") == null
                || registeredCard(cardId, str(b, "credit_card_customer_id"), str(b, "id")) == null) {
            throw new Fail(404, "UNREGISTERED_PAYMENT_CARD", "No such card for this customer: " + cardId);
        }
        cards.remove(cardId);
        return null;
    }

    // ---------------------------------------------------------------- Masterpass

    private JsonElement masterpass(String call, Map<String, String> q, JsonObject b) throws Fail {
        Wallet w;
        String code;
        switch (call) {
            case "POST token":
                w = wallets.get(walletPhone(str(b, "phoneNumber")));
                return w == null ? new JsonObject() : session(w);
            case "POST token/refresh":
                return session(known(refreshTokens, str(b, "refreshToken")));
            case "POST registration/init":
                String phone = newPhone(str(b, "phone"));
                smsCodes.put(phone, code = code());
                // The code is only printed to standard output, and nothing is sent to the phone. A
                // real SMS registration delivers the code to the user's phone.
                System.out.println("[gateway] Masterpass SMS code for " + phone + ": " + code);
                return new JsonObject();
            case "POST registration/finalize":
                code = smsCodes.get(walletPhone(str(b, "phone")));
                if (code == null || !code.equals(str(b, "smsCode"))) throw new Fail(400, "INVALID_SMS_CODE", "Wrong SMS code");
                smsCodes.remove(walletPhone(str(b, "phone")));
                return session(newWallet(b));
            case "POST account":
                newWallet(b);
                return new JsonObject();
            case "POST cards":
                w = known(sessions, str(b, "sessionToken"));
                String number = digits(str(b, "cardNumber")), exp = String.valueOf(str(b, "expDate"));
                if (!luhn(number) || !exp.matches("(0[1-9]|1[0-2])/\\d\\d") || expired(exp.substring(0, 2), "20" + exp.substring(3))) {
                    throw new Fail(400, "INVALID_PARAMETERS", "Invalid card number or expiry date");
                }
                String[] card = {newToken(), number, exp};
                w.cards.add(card);
                JsonObject added = new JsonObject();
                added.addProperty("cardId", card[0]);
                return added;
            case "GET cards":
                JsonArray list = new JsonArray();
                for (String[] c : known(sessions, q.get("token")).cards) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c[0]);
                    o.addProperty("maskedNumber", mask(c[1]));
                    list.add(o);
                }
                return list;
            case "POST cards/check":
                String checked = digits(str(b, "cardNumber"));
                for (Wallet each : wallets.values()) {
                    for (String[] c : each.cards) {
                        if (c[1].equals(checked)) {
                            String requestToken = newToken();
                            requestTokens.put(requestToken, each);
                            JsonObject r = new JsonObject();
                            r.addProperty("cardExist", true);
                            r.addProperty("requestToken", requestToken);
                            return r;
                        }
                    }
                }
                throw new Fail(404, "CARD_NOT_FOUND", "The card is in no wallet");
            case "POST login":
                w = known(requestTokens, str(b, "requestToken"));
                if (!w.password.equals(str(b, "password"))) throw new Fail(401, "AUTHENTICATION_ERROR", "Wrong wallet password");
                return session(w);
            case "POST otp/init":
                known(requestTokens, str(b, "requestToken"));
                otps.put(str(b, "requestToken"), code = code());
                System.out.println("[gateway] Masterpass one-time password for request " + str(b, "requestToken") + ": " + code);
                return new JsonObject();
            case "POST otp/complete":
                w = known(requestTokens, str(b, "requestToken"));
                code = otps.get(str(b, "requestToken"));
                if (code == null || !code.equals(str(b, "password"))) throw new Fail(401, "AUTHENTICATION_ERROR", "Wrong one-time password");
                otps.remove(str(b, "requestToken"));
                return session(w);
            default:
                throw new Fail(404, "NOT_FOUND", "No Masterpass call " + call);
        }
    }

    /** A wallet's phone in international digits: a 9-digit national number (as the app sends it) is Polish. */
    private static String walletPhone(String phone) {
        String digits = digits(phone);
        return digits.length() == 9 ? "48" + digits : digits;
    }

    private static Wallet known(Map<String, Wallet> tokens, String token) throws Fail {
        Wallet w = tokens.get(String.valueOf(token));
        if (w == null) throw new Fail(401, "AUTHENTICATION_ERROR", "Unknown or expired token");
        return w;
    }

    private String newPhone(String phone) throws Fail {
        String digits = walletPhone(phone);
        if (digits.length() < 9) throw new Fail(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "Missing: phone");
        if (wallets.containsKey(digits)) throw new Fail(409, "WALLET_EXISTS", "A wallet exists for " + digits);
        return digits;
    }

    private Wallet newWallet(JsonObject b) throws Fail {
        Wallet w = new Wallet();
        w.phone = newPhone(str(b, "phone"));
        for (String k : new String[]{"firstName", "lastName", "email"}) {
            if (str(b, k) == null || str(b, k).trim().isEmpty()) throw new Fail(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "Missing: " + k);
        }
        w.password = newToken().substring(0, 8);
        wallets.put(w.phone, w);
        System.out.println("[gateway] Masterpass wallet " + w.phone + " created, password: " + w.password);
        return w;
    }

    private JsonObject session(Wallet w) {
        if (w.refreshToken == null) refreshTokens.put(w.refreshToken = newToken(), w);
        String sessionToken = newToken();
        sessions.put(sessionToken, w);
        JsonObject r = new JsonObject();
        r.addProperty("refreshToken", w.refreshToken);
        r.addProperty("sessionToken", sessionToken);
        r.addProperty("loggedIn", true);
        return r;
    }

    private static String[] walletCard(Wallet w, String cardId) {
        for (String[] c : w.cards) if (c[0].equals(cardId)) return c;
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject channel(String id) throws Fail {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(400, "UNKNOWN_CHANNEL", "No channel " + id);
    }

    private String currency(String currency) throws Fail {
        if (currency == null || !data.getAsJsonObject("rates").has(currency)) throw new Fail(400, "UNKNOWN_CURRENCY", "Currency not served: " + currency);
        return currency;
    }

    private static BigDecimal amount(String amount) throws Fail {
        try {
            BigDecimal a = new BigDecimal(String.valueOf(amount));
            if (a.signum() > 0) return a;
        } catch (NumberFormatException ignored) {
            // reported below
        }
        throw new Fail(400, "INVALID_AMOUNT", "The amount must be above zero: " + amount);
    }

    private BigDecimal rate(String currency) {
        return data.getAsJsonObject("rates").get(currency).getAsBigDecimal();
    }

    private BigDecimal settle(BigDecimal amount, String currency) {
        return amount.multiply(rate(currency)).setScale(2, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal amount, String currency) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + " " + currency;
    }

    private static String required(Map<String, String> q, String name) throws Fail {
        String v = q.get(name);
        if (v == null || v.isEmpty()) throw new Fail(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "Missing: " + name);
        return v;
    }

    private static String lang(String lang) {
        return lang == null || lang.isEmpty() ? "pl" : lang;
    }

    /** A localised text is an object with an "en" key; it gives the request's language, else English. */
    private static String text(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonObject()) return e.getAsString();
        JsonObject o = e.getAsJsonObject();
        return (o.has(lang) ? o.get(lang) : o.get("en")).getAsString();
    }

    private static JsonElement localize(JsonElement e, String lang) {
        if (e.isJsonObject() && e.getAsJsonObject().has("en")) return new JsonPrimitive(text(e, lang));
        if (e.isJsonObject()) {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) r.add(m.getKey(), localize(m.getValue(), lang));
            return r;
        }
        return e.deepCopy();
    }

    private static JsonArray list(JsonArray values, String key) {
        JsonArray r = new JsonArray();
        for (JsonElement v : values) {
            JsonObject o = new JsonObject();
            o.add(key, v);
            r.add(o);
        }
        return r;
    }

    private static JsonObject error(Fail f) {
        JsonObject e = new JsonObject();
        e.addProperty("error_code", f.code);
        e.addProperty("detail", f.getMessage());
        return e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String mask(String number) {
        return number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4);
    }

    private static boolean luhn(String number) {
        if (number.length() < 12 || number.length() > 19) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** True when the month/year (yyyy) has passed or does not parse. */
    private static boolean expired(String month, String year) {
        try {
            Calendar now = Calendar.getInstance();
            int m = Integer.parseInt(month), y = Integer.parseInt(year);
            return m < 1 || m > 12 || y * 12 + m < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject json(String body) throws Fail {
        try {
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "REQUIRED_PARAMETERS_NOT_PRESENT", "A JSON object body is needed");
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> r = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return r;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                r.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
