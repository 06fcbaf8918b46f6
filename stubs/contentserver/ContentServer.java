// Stand-in for the app's content server (https://api.app.example), which can't be had: a small HTTP server
// on this machine (the JDK's com.sun.net.httpserver) that answers every ApiService call the app makes, each
// answer computed from the request and the data folder stubs/contentserver/data (catalog.json: hot tags,
// categories, item series; control/: the control-theme config). It serves its own media: images drawn from
// the item (PNG), zip packages built per item kind, AI images drawn from the request's size/style/prompt.
// Start: ContentServer.start() (tests) or `java contentserver.ContentServer [port]`; the app is pointed at it
// by the system property app.api.baseUrl (read where DependencyFactory chooses the base URL).
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Answers the app's API calls with JSON envelopes of errorCode, errorMsg and optional data, and
 * serves generated images and zip packages, all through one HttpServer whose single context hands
 * every request to handle. The catalog is read once in the constructor into categories and items,
 * which handlers only read. Two maps change at run time: testStatus, set by the test-status PUT,
 * alters what listed, visible and brief return, and aiJobs, filled by image/create and advanced by
 * each image/get poll, decides when media/ai images exist. The static start and stop keep the
 * running server in a system property, so start() runs at most one at a time in the JVM.
 */
public final class ContentServer {
    /** The setting the app reads for its base URL. */
    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";
    /**
     * Key of the system property that holds the running HttpServer; system properties are shared
     * by every class loader in the JVM, unlike a static field, which is what lets start() find a
     * server started from another loader.
     */
    private static final String INSTANCE_KEY = "contentserver.instance";

    /**
     * Values of the envelope's errorCode; an answer carrying any of them still goes out with HTTP
     * status 200, since handle sends 200 for every routed call.
     */
    static final int OK = 0;
    static final int BAD_REQUEST = 1002;
    static final int NOT_FOUND = 1004;
    static final int UNKNOWN_TYPE = 1001;

    private final File dataDir;
    private final JsonObject catalog;
    private final List<JsonObject> categories = new ArrayList<>();
    /**
     * Series-expanded items come first, then the catalog's explicit items; this order is the order
     * of listings, pages and search hits.
     */
    private final List<JsonObject> items = new ArrayList<>();
    /** resourceKey -> reported test status (PUT updateResourceTestStatus). */
    final Map<String, Integer> testStatus = new ConcurrentHashMap<>();
    /** resourceKey -> AI job. */
    private final Map<String, AiJob> aiJobs = new ConcurrentHashMap<>();
    /** Every request path served, in order (for whoever wants to see what the app asked). */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /**
     * Set by listen(); null before it, so start() and main() read the bound port only after
     * listening.
     */
    private HttpServer server;

    /**
     * One AI image request, created by aiCreate and looked up by its resourceKey in aiJobs; its
     * request fields never change, only the poll counter does.
     */
    private static final class AiJob {
        final String user;
        final String prompt;
        final int style;
        final int width;
        final int height;
        final String labels;
        /** Polls this job needs: the data's pollsUntilDone plus one for each unfinished job queued before it. */
        final int pollsNeeded;
        /**
         * Counts image/get polls for this job; atomic because the four handler threads may poll at
         * once, and it keeps counting after the job is done.
         */
        final AtomicInteger polls = new AtomicInteger();

        AiJob(String user, String prompt, int style, int width, int height, String labels, int pollsNeeded) {
            this.user = user;
            this.prompt = prompt;
            this.style = style;
            this.width = width;
            this.height = height;
            this.labels = labels;
            this.pollsNeeded = pollsNeeded;
        }

        /**
         * With pollsNeeded 3 the first two polls see false and the third and later see true; a
         * pollsNeeded of 0 or less is done before any poll.
         */
        boolean done() {
            return polls.get() >= pollsNeeded;
        }
    }

    /**
     * Fails with IOException when catalog.json is missing; the catalog must hold categories,
     * series and items arrays, since each is iterated without a null check.
     */
    public ContentServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        catalog = JsonParser.parseString(
                new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement c : catalog.getAsJsonArray("categories")) categories.add(c.getAsJsonObject());
        // A series expands to `count` items named prefix-1..count; explicit items follow.
        for (JsonElement s : catalog.getAsJsonArray("series")) {
            JsonObject series = s.getAsJsonObject();
            int count = series.get("count").getAsInt();
            // Without freeEvery the divisor is 1, so every series item gets isFree 0; with
            // freeEvery 3, items 3, 6, 9 get 0 and the rest get 1.
            int freeEvery = series.has("freeEvery") ? series.get("freeEvery").getAsInt() : 1;
            for (int i = 1; i <= count; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("key", series.get("prefix").getAsString() + "-" + i);
                item.addProperty("name", series.get("name").getAsString() + " " + i);
                item.addProperty("type", series.get("type").getAsInt());
                item.add("categories", series.get("categories"));
                item.add("tags", series.get("tags"));
                item.addProperty("isFree", i % freeEvery == 0 ? 0 : 1);
                // Items 1 and 2 of each series are new; items 1, 6, 11 and so on are hot.
                item.addProperty("isNew", i <= 2);
                item.addProperty("isHot", i % 5 == 1);
                items.add(item);
            }
        }
        // Explicit items are taken as written; listing and search read their key, name, type and
        // categories, while brief defaults a missing isFree to 0 and a missing isNew or isHot to
        // false.
        for (JsonElement e : catalog.getAsJsonArray("items")) items.add(e.getAsJsonObject());
    }

    // ---- starting -------------------------------------------------------------------------------------

    /**
     * Starts the server once per JVM (a later call, also from another class loader, gets the running one)
     * and points the app at it: sets app.api.baseUrl (kept across stop()). Returns the base URL.
     */
    public static synchronized String start() {
        Object running = System.getProperties().get(INSTANCE_KEY);
        if (running == null) {
            try {
                ContentServer contentServer = new ContentServer(findDataDir());
                // Back on the port the app was pointed at (after stop()), else any free one.
                String url = System.getProperty(BASE_URL_PROPERTY);
                contentServer.listen(url == null ? 0 : Math.max(0, java.net.URI.create(url).getPort()));
                // The HttpServer itself is stored rather than this object, because stop() casts it
                // to a JDK type that every class loader shares.
                System.getProperties().put(INSTANCE_KEY, contentServer.server);
                // Written with the port actually bound, so a request for port 0 yields the chosen
                // port; the trailing slash lets callers append paths directly.
                System.setProperty(BASE_URL_PROPERTY,
                        "http://127.0.0.1:" + contentServer.server.getAddress().getPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException("content server did not start", e);
            }
        }
        return System.getProperty(BASE_URL_PROPERTY);
    }

    /** Stops the running server, as when it is down (the app's requests then fail); start() brings it back. */
    public static synchronized void stop() {
        // Removing the entry first lets the next start() build a fresh server; stop(0) closes the
        // listener without waiting for exchanges in progress.
        Object running = System.getProperties().remove(INSTANCE_KEY);
        if (running != null) ((HttpServer) running).stop(0);
    }

    public void listen(int port) throws IOException {
        // Binds the loopback address only; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        // Four daemon threads handle exchanges, so requests run in parallel, which is why the
        // shared maps are concurrent; as daemons they do not keep a test JVM alive.
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    static File findDataDir() {
        // The contentserver.data property wins without any check that the folder holds a catalog.
        String configured = System.getProperty("contentserver.data");
        if (configured != null) return new File(configured);
        File dir = new File("").getAbsoluteFile();
        // Otherwise climbs from the working directory to the root: run from /work/app it tries
        // /work/app/stubs/contentserver/data, then /work/stubs/contentserver/data, taking the
        // first that has a catalog.json.
        while (dir != null) {
            File candidate = new File(dir, "stubs/contentserver/data");
            if (new File(candidate, "catalog.json").isFile()) return candidate;
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/contentserver/data not found; set -Dcontentserver.data");
    }

    public static void main(String[] args) throws IOException {
        ContentServer contentServer = new ContentServer(findDataDir());
        contentServer.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("content server on http://127.0.0.1:" + contentServer.server.getAddress().getPort()
                + "/  (run the app with -D" + BASE_URL_PROPERTY + "=that URL)");
    }

    // ---- dispatch -------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Logged before routing, with method and raw query, so media fetches and unknown calls
            // are recorded too.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            // Media paths carry a variable file name, so they are matched by prefix before the
            // exact-match switch.
            if (path.startsWith("/media/")) {
                serveMedia(exchange, path.substring("/media/".length()), query);
                return;
            }
            JsonObject answer;
            // The switch key joins method and path, so a known path with another method, such as
            // GET /v1/theme/searchNew, falls to the 404 default; request bodies are read only by
            // the two POST cases.
            switch (method + " " + path) {
                case "GET /v1/config/remote": answer = remoteConfig(); break;
                case "GET /v1/theme/getHotTag": answer = hotTags(exchange); break;
                case "GET /v1/theme/getCategoryList": answer = categoryList(exchange, query); break;
                case "GET /v1/theme/getResourceListByCategoryKey": answer = resourceList(exchange, query); break;
                case "POST /v1/theme/searchNew": answer = search(exchange, query, readJson(exchange)); break;
                case "POST /v1/image/create": answer = aiCreate(exchange, readJson(exchange)); break;
                case "GET /v1/image/get": answer = aiGet(exchange, query); break;
                case "PUT /v1/theme/updateResourceTestStatus": answer = updateTestStatus(query); break;
                default:
                    send(exchange, 404, "text/plain", ("no such call: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * When data is null the key is left out altogether, so error answers and the test-status
     * success carry only errorCode and errorMsg.
     */
    private static JsonObject result(int errorCode, String errorMsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorMsg", errorMsg);
        if (data != null) o.add("data", data);
        return o;
    }

    // ---- theme calls ----------------------------------------------------------------------------------

    private JsonObject hotTags(HttpExchange exchange) {
        JsonObject data = new JsonObject();
        data.add("TagList", catalog.get("hotTags"));
        JsonArray recommends = new JsonArray();
        // Keys of recommendCategories with no matching category are skipped; each found one
        // contributes up to six items as this requester sees them.
        for (JsonElement key : catalog.getAsJsonArray("recommendCategories")) {
            JsonObject category = category(key.getAsString());
            if (category != null) recommends.add(recommend(exchange, category, 6));
        }
        data.add("categories", recommends);
        return result(OK, "success", data);
    }

    private JsonObject recommend(HttpExchange exchange, JsonObject category, int size) {
        JsonObject r = new JsonObject();
        String key = category.get("key").getAsString();
        r.addProperty("key", key);
        r.addProperty("name", category.get("name").getAsString());
        r.addProperty("type", category.get("type").getAsInt());
        // The "size" field is the full count of listed items, while resourceList stops at the size
        // argument: 10 listed items with size 6 give "size" 10 and six briefs. Both depend on the
        // requester's Test-Status header through listed.
        List<JsonObject> list = listed(exchange, key, category.get("type").getAsInt());
        JsonArray resources = new JsonArray();
        for (int i = 0; i < Math.min(size, list.size()); i++) resources.add(brief(exchange, list.get(i)));
        r.addProperty("size", list.size());
        r.add("resourceList", resources);
        return r;
    }

    private JsonObject categoryList(HttpExchange exchange, Map<String, String> query) {
        // A missing or non-numeric type gives BAD_REQUEST, since intParam returns null for both.
        Integer type = intParam(query, "type");
        if (type == null) return result(BAD_REQUEST, "type is required", null);
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            if (c.get("type").getAsInt() != type) continue;
            JsonObject info = new JsonObject();
            info.addProperty("key", c.get("key").getAsString());
            info.addProperty("name", c.get("name").getAsString());
            // The icon name category-<key> is one colorOf recognises, so the icon takes the
            // category's colour when it has one.
            info.addProperty("icon", base(exchange) + "media/image/category-" + c.get("key").getAsString() + ".png?w=96&h=96");
            list.add(info);
        }
        // A type with no categories answers UNKNOWN_TYPE without data.
        if (list.size() == 0) return result(UNKNOWN_TYPE, "no categories of type " + type, null);
        JsonObject data = new JsonObject();
        data.add("categoryList", list);
        return result(OK, "success", data);
    }

    private JsonObject resourceList(HttpExchange exchange, Map<String, String> query) {
        String keys = query.get("categoryKeyList");
        Integer type = intParam(query, "type");
        Integer pageNum = intParam(query, "pageNum");
        Integer pageSize = intParam(query, "pageSize");
        // All four parameters are needed and both page numbers start at 1; pageNum=0 or a missing
        // pageSize gives BAD_REQUEST.
        if (keys == null || keys.isEmpty() || type == null || pageNum == null || pageSize == null
                || pageNum < 1 || pageSize < 1) {
            return result(BAD_REQUEST, "categoryKeyList, type, pageNum >= 1 and pageSize >= 1 are required", null);
        }
        List<JsonObject> all = new ArrayList<>();
        // Keys are split on commas and trimmed; one unknown key fails the whole call with
        // NOT_FOUND even when the others exist.
        for (String key : keys.split(",")) {
            JsonObject category = category(key.trim());
            if (category == null) return result(NOT_FOUND, "no category " + key, null);
            // contains compares Gson objects by content, so an item in two requested categories
            // appears once, at the place of its first category.
            for (JsonObject item : listed(exchange, key.trim(), type)) if (!all.contains(item)) all.add(item);
        }
        JsonArray page = new JsonArray();
        // Zero-based start of the page: pageNum 2 with pageSize 20 gives items 20 to 39; a page
        // past the end is an empty list with OK.
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) page.add(brief(exchange, all.get(i)));
        JsonObject data = new JsonObject();
        data.add("resourceList", page);
        data.add("recommends", new JsonArray());
        return result(OK, "success", data);
    }

    private JsonObject search(HttpExchange exchange, Map<String, String> query, JsonObject body) {
        Integer pageNum = intParam(query, "pageNum");
        Integer pageSize = intParam(query, "pageSize");
        // A body that is not a JSON object, or has no keywords, gives BAD_REQUEST; types is
        // optional, and without it resourceListNew is empty and no categories match.
        if (body == null || !body.has("keywords") || pageNum == null || pageSize == null || pageNum < 1 || pageSize < 1) {
            return result(BAD_REQUEST, "keywords, pageNum and pageSize are required", null);
        }
        String words = body.get("keywords").getAsString().trim().toLowerCase(Locale.ROOT);
        List<Integer> types = new ArrayList<>();
        if (body.has("types")) for (JsonElement t : body.getAsJsonArray("types")) types.add(t.getAsInt());
        JsonObject byType = new JsonObject();
        for (int type : types) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject item : items) {
                // The type must match exactly here, so unlike listed a search for type 4 does not
                // return DIY items of type 12.
                if (item.get("type").getAsInt() == type && visible(exchange, item) && matches(item, words)) hits.add(item);
            }
            JsonArray page = new JsonArray();
            int from = (pageNum - 1) * pageSize;
            for (int i = from; i < Math.min(hits.size(), from + pageSize); i++) page.add(brief(exchange, hits.get(i)));
            // Keyed by the type as a string, with an entry, possibly empty, for each requested
            // type; paging works per type as in resourceList.
            byType.add(String.valueOf(type), page);
        }
        JsonArray matchingCategories = new JsonArray();
        // Matching categories come only with the first page, and a category name must contain the
        // whole keyword phrase, unlike items, which match word by word.
        if (pageNum == 1) {
            for (JsonObject c : categories) {
                if (types.contains(c.get("type").getAsInt()) && !words.isEmpty()
                        && c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(words)) {
                    matchingCategories.add(recommend(exchange, c, 6));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("resourceListNew", byType);
        data.add("categories", matchingCategories);
        return result(OK, "success", data);
    }

    private boolean matches(JsonObject item, String words) {
        // An empty phrase matches nothing, so a blank search returns empty pages.
        if (words.isEmpty()) return false;
        // The words may be found in different fields: the name, any tag, or the name of any listed
        // category that exists in the catalog.
        List<String> haystack = new ArrayList<>();
        haystack.add(item.get("name").getAsString());
        if (item.has("tags")) for (JsonElement t : item.getAsJsonArray("tags")) haystack.add(t.getAsString());
        for (JsonElement c : item.getAsJsonArray("categories")) {
            JsonObject category = category(c.getAsString());
            if (category != null) haystack.add(category.get("name").getAsString());
        }
        // Every word must be a case-insensitive substring of some field: with name Blue Sky and
        // tag cat, "blue cat" matches and "blue dog" does not.
        for (String word : words.split("\\s+")) {
            boolean found = false;
            for (String h : haystack) if (h.toLowerCase(Locale.ROOT).contains(word)) found = true;
            if (!found) return false;
        }
        return true;
    }

    private JsonObject updateTestStatus(Map<String, String> query) {
        String key = query.get("resourceKey");
        Integer status = intParam(query, "testStatus");
        // Parameters come from the query string; the body is not read.
        if (key == null || status == null) return result(BAD_REQUEST, "resourceKey and testStatus are required", null);
        if (item(key) == null) return result(NOT_FOUND, "no resource " + key, null);
        // Any integer is stored; visible gives meaning only to 1 and 2, and brief echoes whatever
        // was stored.
        testStatus.put(key, status);
        return result(OK, "success", null);
    }

    /**
     * Items of a category and type as the requester may see them: test items only for a requester in
     * test-resource mode (header Test-Status: 1) until reported as passed (1); an item reported as failed
     * (2) is listed to nobody. DIY live wallpapers (12) are live wallpapers: a live (4) category lists
     * those it holds, and the app opens them in its DIY editor by their own type.
     */
    private List<JsonObject> listed(HttpExchange exchange, String categoryKey, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            int itemType = item.get("type").getAsInt();
            // Skips items of another type, except that a type-4 request takes type-12 items too,
            // and skips items this requester may not see.
            if ((itemType != type && !(type == 4 && itemType == 12)) || !visible(exchange, item)) continue;
            // An item is added once per matching entry in its categories, so a key listed twice in
            // the data adds it twice.
            for (JsonElement c : item.getAsJsonArray("categories")) {
                if (c.getAsString().equals(categoryKey)) list.add(item);
            }
        }
        return list;
    }

    private boolean visible(HttpExchange exchange, JsonObject item) {
        // Checked in this order: a report of 2 hides the item from everyone, even with the header;
        // an item not marked test, or reported 1, is shown to all; otherwise only a Test-Status
        // header of exactly 1 shows it.
        Integer reported = testStatus.get(item.get("key").getAsString());
        if (reported != null && reported == 2) return false;
        // A test item with no report is hidden from a plain request and shown to one with
        // Test-Status: 1; after a report of 1 all see it, after 2 none do.
        boolean test = item.has("test") && item.get("test").getAsBoolean();
        if (!test || (reported != null && reported == 1)) return true;
        return "1".equals(exchange.getRequestHeaders().getFirst("Test-Status"));
    }

    private JsonObject brief(HttpExchange exchange, JsonObject item) {
        String key = item.get("key").getAsString();
        int type = item.get("type").getAsInt();
        // Media URLs use the requester's Host, so they point at the address the app used; the five
        // previews are one image key at different sizes, drawn on request by serveMedia from the w
        // and h parameters.
        String media = base(exchange) + "media/";
        JsonObject b = new JsonObject();
        b.addProperty("key", key);
        b.addProperty("name", item.get("name").getAsString());
        b.addProperty("type", type);
        b.addProperty("isFree", item.has("isFree") ? item.get("isFree").getAsInt() : 0);
        b.addProperty("isNew", item.has("isNew") && item.get("isNew").getAsBoolean());
        b.addProperty("isHot", item.has("isHot") && item.get("isHot").getAsBoolean());
        b.addProperty("thumb", media + "image/" + key + ".png?w=270&h=480");
        b.addProperty("previewSmall", media + "image/" + key + ".png?w=360&h=640");
        b.addProperty("previewLarger", media + "image/" + key + ".png?w=1080&h=1920");
        b.addProperty("previewShort", media + "image/" + key + ".png?w=540&h=960");
        b.addProperty("previewLong", media + "image/" + key + ".png?w=720&h=1280");
        b.addProperty("packageUrl", media + "package/" + key + ".zip");
        // testStatus appears only once a status was reported for the key.
        if (testStatus.containsKey(key)) b.addProperty("testStatus", testStatus.get(key));
        return b;
    }

    // ---- AI image -------------------------------------------------------------------------------------

    private JsonObject aiCreate(HttpExchange exchange, JsonObject body) {
        // user and prompt must be present, not JSON null and non-empty, and a prompt of only
        // spaces is rejected after trimming.
        if (body == null || !body.has("user") || body.get("user").isJsonNull()
                || body.get("user").getAsString().isEmpty() || !body.has("prompt") || body.get("prompt").isJsonNull()
                || body.get("prompt").getAsString().trim().isEmpty()) {
            return result(BAD_REQUEST, "user and prompt are required", null);
        }
        JsonObject data = new JsonObject();
        int[] size = sizeOf(body);
        // style defaults to 0, and the labels come from the request field named lable.
        int style = body.has("style") && !body.get("style").isJsonNull() ? body.get("style").getAsInt() : 0;
        String labels = body.has("lable") && !body.get("lable").isJsonNull() ? body.get("lable").getAsString() : "";
        // The catalog's ai object supplies pollsUntilDone, firstPollSeconds, nextPollSeconds and
        // extraPolls; each must be present.
        JsonObject ai = catalog.getAsJsonObject("ai");
        // A job queue: each unfinished job ahead of this one costs it one more poll (and a longer first wait).
        int ahead = 0;
        // Counting unfinished jobs and inserting the new one under one lock means two simultaneous
        // creates cannot both count zero: the later one counts the earlier. Jobs of all users
        // count, and finished jobs stay in the map but no longer count.
        synchronized (aiJobs) {
            for (AiJob job : aiJobs.values()) if (!job.done()) ahead++;
            String resourceKey = UUID.randomUUID().toString();
            aiJobs.put(resourceKey, new AiJob(body.get("user").getAsString(), body.get("prompt").getAsString().trim(),
                    style, size[0], size[1], labels, ai.get("pollsUntilDone").getAsInt() + ahead));
            data.addProperty("resourceKey", resourceKey);
        }
        // "first,next" poll intervals in seconds.
        data.addProperty("time", (ai.get("firstPollSeconds").getAsInt() + ahead) + "," + ai.get("nextPollSeconds").getAsInt());
        // "total": how many polls the app may make for this job (it shows its limit page past that).
        data.addProperty("total", ai.get("pollsUntilDone").getAsInt() + ahead + ai.get("extraPolls").getAsInt());
        // With pollsUntilDone 3, firstPollSeconds 5, nextPollSeconds 2, extraPolls 2 and one
        // unfinished job ahead, pollsNeeded is 4, time is "6,2" and total is 6.
        return result(OK, "success", data);
    }

    /** Width x height from "size" ("720x1280") or a WxH found in the label text; the data's default otherwise. */
    private int[] sizeOf(JsonObject body) {
        JsonObject ai = catalog.getAsJsonObject("ai");
        int[] size = {ai.get("defaultWidth").getAsInt(), ai.get("defaultHeight").getAsInt()};
        for (String field : new String[] {"size", "lable"}) {
            if (!body.has(field) || body.get(field).isJsonNull()) continue;
            // Two to four digits, a lowercase x or an asterisk with optional spaces, then two to
            // four digits; 720X1280 with a capital X does not match, so the search falls through
            // to lable and then to the default.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{2,4})\\s*[x*]\\s*(\\d{2,4})")
                    .matcher(body.get(field).getAsString());
            // The first match wins and each side is capped at 2048: "4000x3000" gives 2048 by
            // 2048, and "a 16*9 print" gives 16 by 9.
            if (m.find()) {
                size[0] = Math.min(2048, Integer.parseInt(m.group(1)));
                size[1] = Math.min(2048, Integer.parseInt(m.group(2)));
                break;
            }
        }
        return size;
    }

    private JsonObject aiGet(HttpExchange exchange, Map<String, String> query) {
        String uuid = query.get("uuid");
        String resourceKey = query.get("resourceKey");
        if (uuid == null || resourceKey == null) return result(BAD_REQUEST, "uuid and resourceKey are required", null);
        AiJob job = aiJobs.get(resourceKey);
        if (job == null) return result(NOT_FOUND, "no job " + resourceKey, null);
        // The job must exist and uuid must equal the user that created it; a mismatch is a
        // BAD_REQUEST, not NOT_FOUND.
        if (!job.user.equals(uuid)) return result(BAD_REQUEST, "job " + resourceKey + " belongs to another user", null);
        // The poll is counted before done() is checked, so the poll that reaches pollsNeeded
        // already reports done: with pollsNeeded 3, polls one and two answer status 0 and the
        // third and later answer status 1 with the URL. No poll limit is applied here; total is
        // only told to the app.
        job.polls.incrementAndGet();
        JsonObject data = new JsonObject();
        if (!job.done()) {
            data.addProperty("status", 0);
            data.addProperty("message", "queued");
        } else {
            data.addProperty("status", 1);
            data.addProperty("url", base(exchange) + "media/ai/" + resourceKey + ".png");
            data.addProperty("message", "done");
            data.addProperty("nsfw", false);
        }
        return result(OK, "success", data);
    }

    // ---- media ----------------------------------------------------------------------------------------

    private void serveMedia(HttpExchange exchange, String name, Map<String, String> query) throws IOException {
        if (name.startsWith("image/") && name.endsWith(".png")) {
            // Any key serves an image, catalog item or not; colour comes from colorOf and stripes
            // from the key's hash, so a key looks alike at every size, and w and h default to 270
            // by 480 and are capped at 2048.
            String key = name.substring("image/".length(), name.length() - 4);
            Integer w = intParam(query, "w");
            Integer h = intParam(query, "h");
            send(exchange, 200, "image/png", png(colorOf(key), key.hashCode(), w == null ? 270 : Math.min(w, 2048),
                    h == null ? 480 : Math.min(h, 2048)));
        } else if (name.startsWith("ai/") && name.endsWith(".png")) {
            // The resourceKey sits between ai/ and .png; a fetch here does not count as a poll,
            // and before the job is done it answers 404.
            AiJob job = aiJobs.get(name.substring(3, name.length() - 4));
            if (job == null) {
                send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!job.done()) {
                send(exchange, 404, "text/plain", "image not ready".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "image/png", aiPng(job));
        } else if (name.startsWith("package/") && name.endsWith(".zip")) {
            // Packages exist only for catalog item keys; any other name gives a 404.
            JsonObject item = item(name.substring("package/".length(), name.length() - 4));
            if (item == null) {
                send(exchange, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/zip", packageOf(item));
        } else {
            send(exchange, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The zip an item's packageUrl gives: a still wallpaper holds its image; a live or DIY one its video
     * (data/media/placeholder.mp4 when the data folder has one) and image; a control theme
     * a folder <key>/ with MyControllerJsonConfig.json, the images that config names (named as the app's
     * MyControllerConfigModel reads them: control_bg.png is the panel's background) and preview.png (My controls' card).
     */
    private byte[] packageOf(JsonObject item) throws IOException {
        String key = item.get("key").getAsString();
        int type = item.get("type").getAsInt();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Type 9 is a control theme and 12 a DIY template, each under a folder; any other type
            // gets its files at the zip root.
            if (type == 9) {
                // The control config is read from the data folder on every package request and
                // must contain an images array; a missing file is an IOException.
                File config = new File(dataDir, "control/MyControllerJsonConfig.json");
                JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(config.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                // Under one top-level folder, which the app renames to the theme's key when it unpacks.
                put(zip, key + "/MyControllerJsonConfig.json", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
                for (JsonElement image : json.getAsJsonArray("images")) {
                    // preview.png is written once, below, also when the config lists it.
                    if (image.getAsString().equals("preview.png")) continue;
                    // control_bg.png is drawn at 540 by 960 and every other listed image at 96 by
                    // 96; the colour comes from the key plus the image name, so images differ,
                    // unless the key starts with a category key that has a colour, which colorOf
                    // then gives to all of them.
                    boolean bg = image.getAsString().equals("control_bg.png");
                    put(zip, key + "/" + image.getAsString(), png(colorOf(key + image.getAsString()), image.getAsString().hashCode(),
                            bg ? 540 : 96, bg ? 960 : 96));
                }
                put(zip, key + "/preview.png", png(colorOf(key), key.hashCode(), 540, 960));
            } else if (type == 12) {
                // A DIY template: under one top-level folder (renamed to the key when unpacked) its Lottie
                // animation, the layout spec (two replaceable blocks) and the images the animation draws.
                put(zip, key + "/lottie.json", diyLottie().getBytes(StandardCharsets.UTF_8));
                // The two frames and two customs flags describe two blocks, matching the content_,
                // mask_ and border_ pairs written below.
                put(zip, key + "/wallpapers_spec.json", ("{\"version\":1,\"layoutType\":0,"
                        + "\"frames\":[\"x5,y20,w45,h31\",\"x50,y50,w45,h31\"],\"angles\":[0,0],\"customs\":[true,true]}")
                        .getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry(key + "/images/"));
                zip.closeEntry();
                // Named background.jpg to match the path diyLottie gives the background asset; the
                // bytes are what png() produces, at the animation's 886 by 1920.
                put(zip, key + "/images/background.jpg", png(colorOf(key), key.hashCode(), 886, 1920));
                for (int i = 0; i < 2; i++) {
                    put(zip, key + "/images/content_" + i + ".png", png(colorOf(key + i), (key + i).hashCode(), 400, 600));
                    // Each block's mask is a plain white image seeded by the block number; its
                    // border is a frame with a transparent inside.
                    put(zip, key + "/images/mask_" + i + ".png", png(Color.WHITE, i, 400, 600));
                    put(zip, key + "/images/border_" + i + ".png", frame(Color.DARK_GRAY, 400, 600));
                }
            } else {
                File video = new File(dataDir, "media/placeholder.mp4");
                // A live wallpaper (4) gets <key>.mp4 only when data/media/placeholder.mp4 exists;
                // every type reaching this branch gets <key>.png at 1080 by 1920.
                if ((type == 4 || type == 12) && video.isFile()) put(zip, key + ".mp4", Files.readAllBytes(video.toPath()));
                put(zip, key + ".png", png(colorOf(key), key.hashCode(), 1080, 1920));
            }
        }
        // Read after the try block because the zip's central directory is written only when the
        // stream closes.
        return bytes.toByteArray();
    }

    /** A DIY template's animation: the background with the two blocks' images (content_0/1) over it. */
    private static String diyLottie() {
        StringBuilder layers = new StringBuilder();
        // Each row is an asset id, the layer's position x and y, and its anchor x and y. Anchors
        // sit at each image's centre, so the 886 by 1920 background placed at 443,960 covers the
        // canvas exactly, and the 400 by 600 blocks placed at 243,760 and 643,1160 have top-left
        // corners at 43,460 and 443,860.
        String[][] images = {{"image_2", "643", "1160", "200", "300"}, {"image_1", "243", "760", "200", "300"},
                {"image_0", "443", "960", "443", "960"}};
        // Layers are written in array order with ind 1 to 3; Lottie draws the first layer on top,
        // so the background, written last, lies beneath both blocks.
        for (int i = 0; i < images.length; i++) {
            String[] l = images[i];
            if (i > 0) layers.append(',');
            layers.append("{\"ddd\":0,\"ind\":").append(i + 1).append(",\"ty\":2,\"nm\":\"").append(l[0])
                    .append("\",\"refId\":\"").append(l[0]).append("\",\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},")
                    .append("\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[").append(l[1]).append(',').append(l[2])
                    .append(",0]},\"a\":{\"a\":0,\"k\":[").append(l[3]).append(',').append(l[4])
                    .append(",0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},\"ao\":0,\"ip\":0,\"op\":60,\"st\":0,\"bm\":0}");
        }
        // 30 frames per second over frames 0 to 60 with nothing animated gives a still two-second
        // composition whose asset ids match the refIds above.
        return "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":886,\"h\":1920,\"nm\":\"diy\",\"ddd\":0,\"assets\":["
                + "{\"id\":\"image_0\",\"w\":886,\"h\":1920,\"u\":\"images/\",\"p\":\"background.jpg\",\"e\":0},"
                + "{\"id\":\"image_1\",\"w\":400,\"h\":600,\"u\":\"images/\",\"p\":\"content_0.png\",\"e\":0},"
                + "{\"id\":\"image_2\",\"w\":400,\"h\":600,\"u\":\"images/\",\"p\":\"content_1.png\",\"e\":0}],"
                + "\"layers\":[" + layers + "]}";
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    private Color colorOf(String key) {
        // The first category in catalog order wins whose key is a prefix of the given key, or
        // equals it after category-, and that has a colour: with a category sky of colour #3366ff,
        // both sky-3 and category-sky get that colour.
        for (JsonObject c : categories) {
            String ck = c.get("key").getAsString();
            if ((key.startsWith(ck) || key.equals("category-" + ck)) && c.has("color")) {
                return Color.decode(c.get("color").getAsString());
            }
        }
        // Otherwise the hash's bits 16 to 23, 8 to 15 and 0 to 7 give red, green and blue, so a
        // key always maps to the same colour.
        int hash = key.hashCode();
        return new Color((hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff);
    }

    /**
     * The AI image of a job, at the job's size: the style picks the base colour (the data's "styles"), the
     * labels shade it ("Dark", "Black and white", "Neon", "Pastel colors"), and each word of the prompt places
     * one disc (position, size and tint from the word), so another prompt gives another picture.
     */
    private byte[] aiPng(AiJob job) throws IOException {
        JsonObject styles = catalog.getAsJsonObject("ai").getAsJsonObject("styles");
        // The style number is looked up as a string key in the styles object; a style not listed
        // there takes its colour from the prompt.
        Color color = styles.has(String.valueOf(job.style))
                ? Color.decode(styles.get(String.valueOf(job.style)).getAsString()) : colorOf(job.prompt);
        String labels = job.labels.toLowerCase(java.util.Locale.ROOT);
        // The labels apply in this order; with both Dark and Neon, neon keeps only the darkened
        // colour's hue at full saturation and brightness, undoing the darkening. Pastel mixes
        // halfway to white: a red of 200 becomes 227.
        if (labels.contains("dark")) color = color.darker().darker();
        if (labels.contains("pastel")) color = new Color((color.getRed() + 255) / 2, (color.getGreen() + 255) / 2, (color.getBlue() + 255) / 2);
        if (labels.contains("neon")) color = Color.getHSBColor(Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null)[0], 1f, 1f);
        // Black and white draws into a gray image, which turns every colour drawn into gray.
        boolean gray = labels.contains("black and white");
        int width = Math.max(1, job.width);
        int height = Math.max(1, job.height);
        BufferedImage image = new BufferedImage(width, height, gray ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, color.brighter(), 0, height, color.darker()));
        g.fillRect(0, 0, width, height);
        for (String word : job.prompt.split("\\s+")) {
            if (word.isEmpty()) continue;
            int h = word.toLowerCase(java.util.Locale.ROOT).hashCode();
            // The disc's diameter is the shorter side divided by 4 to 8, and at least 4: on 720 by
            // 1280 with h % 5 of 2 or -2 that is 720 / 6 = 120.
            int r = Math.max(4, Math.min(width, height) / (4 + Math.abs(h % 5)));
            g.setColor(new Color((h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff, 160));
            // The word's hash places the disc's centre inside the image, x from h and y from h /
            // 7; words are lowercased first, so Cat and cat give the same disc.
            g.fillOval(Math.abs(h % width) - r / 2, Math.abs((h / 7) % height) - r / 2, r, r);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A plain image: a vertical gradient from the colour, with stripes placed by the seed. */
    static byte[] png(Color color, int seed, int width, int height) throws IOException {
        // The image is at least 1 by 1; the gradient runs from a brighter shade at the top to a
        // darker one at the bottom.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, color.brighter(), 0, height, color.darker()));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(255, 255, 255, 60));
        // Two to five translucent white stripes, each at a height taken from the seed shifted
        // right by its index, each a fortieth of the height but at least 2 pixels: 12 pixels on a
        // 480-high image. The same colour, seed and size always draw the same picture.
        int stripes = 2 + Math.abs(seed % 4);
        for (int i = 0; i < stripes; i++) {
            int y = Math.abs((seed >> i) % Math.max(1, height));
            g.fillRect(0, y, width, Math.max(2, height / 40));
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A block's border: a frame of the colour around a transparent inside, drawn over the block's picture. */
    static byte[] frame(Color color, int width, int height) throws IOException {
        // ARGB keeps the untouched inside transparent; the frame is drawn as nested one-pixel
        // rectangles, each inset a pixel more, edge of them in all: 16 for 400 by 600.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        int edge = Math.max(2, Math.min(width, height) / 25);
        for (int i = 0; i < edge; i++) g.drawRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- remote config --------------------------------------------------------------------------------

    /**
     * The remote-config values that the Remote Config stand-in's fetch reads (stubs/app/task/FetchContinuation)
     * in place of the config server: data/remoteconfig.json, each key's value as a string (a JSON object or
     * array in the file is given as its JSON text).
     */
    private JsonObject remoteConfig() throws IOException {
        // The file is read on every request, so edits show without a restart; without it the call
        // answers NOT_FOUND.
        File file = new File(dataDir, "remoteconfig.json");
        if (!file.isFile()) return result(NOT_FOUND, "no remote config in " + dataDir, null);
        JsonObject entries = new JsonObject();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            // Primitives become their string form, a number 5 as "5" and true as "true"; objects
            // and arrays become JSON text, and a JSON null becomes the text null.
            entries.addProperty(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        JsonObject data = new JsonObject();
        data.add("entries", entries);
        return result(OK, "success", data);
    }

    // ---- helpers --------------------------------------------------------------------------------------

    private JsonObject category(String key) {
        // Linear scan by exact, case-sensitive key, where the first of repeated keys wins; item()
        // below works the same way over items.
        for (JsonObject c : categories) if (c.get("key").getAsString().equals(key)) return c;
        return null;
    }

    private JsonObject item(String key) {
        for (JsonObject i : items) if (i.get("key").getAsString().equals(key)) return i;
        return null;
    }

    private static String base(HttpExchange exchange) {
        // The Host header names the address and port the client used, so URLs built from it reach
        // this server the same way; without the header the loopback address and the local port are
        // used.
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return "http://" + host + "/";
    }

    private static Integer intParam(Map<String, String> query, String name) {
        try {
            // Absent names and values that do not parse as an integer after trimming both give
            // null, so pageNum=abc or an empty pageNum= counts as missing.
            return query.containsKey(name) ? Integer.valueOf(query.get(name).trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        // A pair with no = gets an empty value, a repeated name keeps its last value, and
        // URLDecoder turns + into a space; an empty query string yields one entry with an empty
        // name.
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.put(name, value);
        }
        return query;
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An empty body, JSON that is not an object such as an array or a number, and
            // unparsable text all give null, which every caller turns into BAD_REQUEST.
            JsonElement element = JsonParser.parseString(text.isEmpty() ? "null" : text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The length is declared before writing; in this API 0 would mean a chunked body, and
        // every body sent here has bytes. Closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
