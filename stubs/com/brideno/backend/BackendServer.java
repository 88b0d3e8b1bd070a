// Backend replacement (stand-in for the app's backend): a small HTTP server on loopback
// (127.0.0.1, a free port), plain Java (the JDK's HttpServer and Gson). It serves the paths the app
// asks for (IntegrationVidApp.PATH_* and ApiService.PATH_*) from the sample data in
// stubs/backend-data/, one folder per app id:
//   properties.json (object), tabs.json, videos.json, products.json (arrays): served as they are;
//   customers.json (array of customers: CustomerId, Email, Password, ProductIds, Lists
//   {"favourites": [...], "watchlist": [...]}, Events, Devices, and Name): each server instance
//   keeps its own copy in memory, which the PUT/POST/DELETE calls change;
//   comments.json (object: VideoId -> that video's comments, each with its Responses);
//   files/: the items' files (an image, a book, and a minute of silence that every sample class
//   plays), served at FILES + "<app id>/<file name>".
// Sign-in (ApiService.PATH_SIGN_IN) checks the email and password against customers.json; a wrong
// one is refused with 401 and the reason.
// One date rule: a string value "TODAY" or "TODAY <time>" anywhere in an answer is sent with
// "TODAY" replaced by the current date (yyyy-MM-dd), so the sample has videos uploaded today (the
// today tab) and events in the current month (the calendar). Likewise "BASE_URL/" at the start of a
// string value is sent as this server's base URL, so the items' file URLs point at this server.
package com.brideno.backend;

import com.brideno.core.IntegrationVidApp;
import com.brideno.usecase.ApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    /** The date token of the sample data (see the comment at the top). */
    public static final String TODAY = "TODAY";
    /** The base-URL token of the sample data (see the comment at the top). */
    public static final String BASE_URL = "BASE_URL/";
    /** The path of the items' files. */
    public static final String FILES = "files/";

    private static final String[] APP_FILES = {"properties", "tabs", "videos", "products", "customers", "comments"};

    private final File dataDir;
    /** app id -> file name (without ".json") -> its content. */
    private final Map<String, Map<String, JsonElement>> apps = new HashMap<>();
    private HttpServer server;

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Reads the data folder, binds 127.0.0.1 on a free port, starts and returns the port.
     */
    public int start() throws IOException {
        File[] appDirs = dataDir.listFiles();
        if (appDirs == null) {
            throw new IOException("No data folder: " + dataDir);
        }
        for (File appDir : appDirs) {
            if (!appDir.isDirectory()) {
                continue;
            }
            Map<String, JsonElement> files = new HashMap<>();
            for (String name : APP_FILES) {
                byte[] bytes = Files.readAllBytes(new File(appDir, name + ".json").toPath());
                files.put(name, JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)));
            }
            apps.put(appDir.getName(), files);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void respond(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/" + FILES)) {
            respondFile(exchange);
            return;
        }
        JsonElement answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            answer = answer(exchange.getRequestMethod(), path, query, body);
        } catch (Refused refused) {
            JsonObject reason = new JsonObject();
            reason.addProperty(ApiService.SIGN_IN_MESSAGE, refused.getMessage());
            answer = reason;
            status = 401;
        } catch (RuntimeException e) {
            // A body or query that is not what the app sends.
            answer = null;
        }
        byte[] bytes = (answer == null ? "{}" : withTokens(answer).toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * FILES + "<app id>/<name>" answers the file files/<name> of that app's data folder, 404 when
     * there is none.
     */
    private void respondFile(HttpExchange exchange) throws IOException {
        String[] appAndName = exchange.getRequestURI().getPath().substring(1 + FILES.length()).split("/", 2);
        File file = appAndName.length < 2 ? null : new File(new File(new File(dataDir, appAndName[0]), FILES), appAndName[1]);
        byte[] bytes = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * The answer to one request, or null (404) for an unknown app, customer, list or path.
     */
    private synchronized JsonElement answer(String method, String path, Map<String, String> query, String body) {
        Map<String, JsonElement> app = apps.get(query.get(ApiService.QUERY_APP_ID));
        if (app == null) {
            return null;
        }
        switch (method + " " + path) {
            case "GET " + IntegrationVidApp.PATH_APP_PROPERTIES:
                return app.get("properties");
            case "GET " + IntegrationVidApp.PATH_TABS:
                return app.get("tabs");
            case "GET " + IntegrationVidApp.PATH_VIDEOS:
                return app.get("videos");
            case "GET " + IntegrationVidApp.PATH_PRODUCTS:
                return app.get("products");
            case "GET " + ApiService.PATH_COMMENTS: {
                JsonElement comments = app.get("comments").getAsJsonObject().get(query.get(ApiService.QUERY_VIDEO_ID));
                return comments == null ? new JsonArray() : comments;
            }
            case "POST " + ApiService.PATH_SIGN_IN:
                return signIn(app.get("customers").getAsJsonArray(), JsonParser.parseString(body).getAsJsonObject());
        }

        JsonObject customer = null;
        for (JsonElement element : app.get("customers").getAsJsonArray()) {
            if (element.getAsJsonObject().get("CustomerId").getAsString().equals(query.get(ApiService.QUERY_CUSTOMER_ID))) {
                customer = element.getAsJsonObject();
            }
        }
        if (customer == null) {
            return null;
        }
        JsonArray events = customer.getAsJsonArray("Events");
        switch (method + " " + path) {
            case "GET " + IntegrationVidApp.PATH_EXTERNAL_PURCHASES: {
                JsonObject purchases = new JsonObject();
                purchases.add("ProductIds", customer.get("ProductIds"));
                return purchases;
            }
            case "GET " + ApiService.PATH_LISTS:
            case "PUT " + ApiService.PATH_LISTS:
            case "DELETE " + ApiService.PATH_LISTS: {
                JsonArray list = customer.getAsJsonObject("Lists").getAsJsonArray(query.get(ApiService.QUERY_LIST));
                if (list == null) {
                    return null;
                }
                if (method.equals("GET")) {
                    return responses(list);
                }
                JsonObject browseBody = JsonParser.parseString(body).getAsJsonObject();
                JsonObject entry = new JsonObject();
                String videoId = string(browseBody, "VideoId");
                entry.addProperty("VideoId", videoId.isEmpty() ? 0 : Integer.parseInt(videoId));
                entry.addProperty("SourceVideoId", string(browseBody, "SourceVideoId"));
                JsonElement existing = find(list, entry);
                if (method.equals("PUT")) {
                    if (existing == null) {
                        list.add(entry);
                    }
                    return responses(list);
                }
                if (existing != null) {
                    list.remove(existing);
                }
                return new JsonObject();
            }
            case "GET " + ApiService.PATH_EVENTS: {
                // Events on or after the start date; dates compare as "yyyy-MM-dd" text.
                String startDate = query.containsKey(ApiService.QUERY_START_DATE) ? query.get(ApiService.QUERY_START_DATE) : "";
                JsonArray fromStart = new JsonArray();
                for (JsonElement event : events) {
                    String date = withTokens(event.getAsJsonObject().get("EventDate")).getAsString();
                    if (date.substring(0, Math.min(10, date.length())).compareTo(startDate) >= 0) {
                        fromStart.add(event);
                    }
                }
                return eventsAnswer(fromStart);
            }
            case "GET " + ApiService.PATH_VIDEO_EVENTS:
                return eventsAnswer(eventsOfVideo(events, query.get(ApiService.QUERY_VIDEO_ID), query.get(ApiService.QUERY_SOURCE_ID)));
            case "POST " + ApiService.PATH_EVENTS: {
                // Stores the event of the body (a "watched" event unless it names another type) and
                // answers all the events of that video.
                JsonObject markBody = JsonParser.parseString(body).getAsJsonObject();
                JsonObject event = new JsonObject();
                event.addProperty("EventId", String.valueOf(events.size() + 1));
                event.addProperty("ItemId", string(markBody, "ItemId"));
                event.addProperty("ItemType", string(markBody, "ItemType"));
                event.addProperty("SourceId", string(markBody, "SourceId"));
                event.addProperty("EventType", string(markBody, "EventType").isEmpty() ? "watched" : string(markBody, "EventType"));
                event.addProperty("EventDate", string(markBody, "EventDate").isEmpty()
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) : string(markBody, "EventDate"));
                events.add(event);
                return eventsAnswer(events);
            }
            case "DELETE " + ApiService.PATH_DEVICES:
                customer.getAsJsonArray("Devices").remove(new JsonPrimitive(String.valueOf(query.get(ApiService.QUERY_DEVICE_ID))));
                return new JsonObject();
        }
        return null;
    }

    /**
     * The customer with the body's email (any case) and password, with the body's device (if it
     * has one) added to its devices; refused otherwise.
     */
    private static JsonObject signIn(JsonArray customers, JsonObject signInBody) {
        for (JsonElement element : customers) {
            JsonObject customer = element.getAsJsonObject();
            if (string(customer, "Email").equalsIgnoreCase(string(signInBody, ApiService.SIGN_IN_EMAIL))
                    && string(customer, "Password").equals(string(signInBody, ApiService.SIGN_IN_PASSWORD))) {
                JsonPrimitive device = new JsonPrimitive(string(signInBody, ApiService.SIGN_IN_DEVICE_ID));
                if (!device.getAsString().isEmpty() && !customer.getAsJsonArray("Devices").contains(device)) {
                    customer.getAsJsonArray("Devices").add(device);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty(ApiService.SIGN_IN_CUSTOMER_ID, string(customer, "CustomerId"));
                answer.addProperty(ApiService.SIGN_IN_EMAIL, string(customer, "Email"));
                answer.addProperty(ApiService.SIGN_IN_NAME, string(customer, "Name"));
                return answer;
            }
        }
        throw new Refused("The email or password is incorrect.");
    }

    /** A request the server turns down, answered 401 with the message as the reason. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** The list's entry for the same video: the same VideoId, or the same SourceVideoId when VideoId is 0. */
    private static JsonElement find(JsonArray list, JsonObject entry) {
        int videoId = entry.get("VideoId").getAsInt();
        for (JsonElement element : list) {
            JsonObject listed = element.getAsJsonObject();
            if (videoId != 0 ? listed.get("VideoId").getAsInt() == videoId
                    : listed.get("SourceVideoId").getAsString().equals(entry.get("SourceVideoId").getAsString())) {
                return listed;
            }
        }
        return null;
    }

    /** A video's events: those whose ItemId is the video id or whose SourceId is the source id. */
    private static JsonArray eventsOfVideo(JsonArray events, String videoId, String sourceId) {
        JsonArray ofVideo = new JsonArray();
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject();
            if (string(event, "ItemId").equals(videoId) || (sourceId != null && !sourceId.isEmpty() && string(event, "SourceId").equals(sourceId))) {
                ofVideo.add(event);
            }
        }
        return ofVideo;
    }

    private static JsonObject responses(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("Responses", list);
        return answer;
    }

    private static JsonObject eventsAnswer(JsonArray events) {
        JsonObject answer = new JsonObject();
        answer.add("Events", events);
        return answer;
    }

    /** The string value of key, "" when absent or null. */
    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A copy of element with the date and base-URL rules (see the top) applied to every string value. */
    private JsonElement withTokens(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.equals(TODAY) || value.startsWith(TODAY + " ")) {
                return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + value.substring(TODAY.length()));
            }
            if (value.startsWith(BASE_URL)) {
                return new JsonPrimitive(baseUrl() + value.substring(BASE_URL.length()));
            }
        } else if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withTokens(item));
            }
            return copy;
        } else if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), withTokens(entry.getValue()));
            }
            return copy;
        }
        return element;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }
}
