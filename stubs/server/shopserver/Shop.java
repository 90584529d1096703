package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state: seeded from stubs/server/seed.json at start, held in memory and
 * changed by the requests. Each endpoint reads the request and this state and answers with the
 * JSON that the app's beans read.
 */
public class Shop {

    public final JsonObject data;
    /** userCookieId → member. */
    final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    /** Uploaded pictures by path. */
    public final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

    Shop(JsonObject data) {
        this.data = data;
    }

    static Shop seed() throws IOException {
        return new Shop(readSeed());
    }

    private static JsonObject readSeed() throws IOException {
        return ShopServer.readJson(System.getProperty("shopserver.seed", "stubs/server/seed.json"));
    }

    /** Back to the seeded state: no sessions, no uploads, every change undone (each test starts here). */
    public synchronized void reset() throws IOException {
        JsonObject seed = readSeed();
        for (String key : new ArrayList<String>(data.keySet())) {
            data.remove(key);
        }
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
        sessions.clear();
        pictures.clear();
    }

    void register(Map<String, ShopServer.Api> apis) {
        new HomeApis(this).register(apis);
        new AccountApis(this).register(apis);
        new GoodsApis(this).register(apis);
        new OrderApis(this).register(apis);
        new MeApis(this).register(apis);
        new CardApis(this).register(apis);
        new IdleApis(this).register(apis);
        new ReviewApis(this).register(apis);
    }

    byte[] picture(String path) throws IOException {
        byte[] uploaded = pictures.get(path);
        return uploaded != null ? uploaded : ShopServer.drawPicture(path);
    }

    // ---- helpers shared by the endpoints ----

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    JsonObject company() {
        return data.getAsJsonObject("company");
    }

    /** The member of a login session, or null. */
    JsonObject member(ShopServer.Request request) {
        String cookie = request.get("userCookieId");
        return cookie == null ? null : sessions.get(cookie);
    }

    /** The member of a login session; without one the app is told to log in again. */
    JsonObject loggedIn(ShopServer.Request request) throws ShopServer.ApiError {
        JsonObject member = member(request);
        if (member == null) {
            throw new ShopServer.ApiError("user no login");
        }
        return member;
    }

    String newSession(JsonObject member) {
        String cookie = UUID.randomUUID().toString().replace("-", "");
        sessions.put(cookie, member);
        return cookie;
    }

    public JsonObject find(String list, String key, int id) {
        for (JsonElement e : list(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The objects of a list in the state, in its order (the state's own objects, not copies). */
    List<JsonObject> items(String name) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : list(name)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    /** Page pageNo (from 1) of the items, size a page; past the last page it is empty. */
    static <T> List<T> page(List<T> items, int pageNo, int size) {
        int from = Math.min(items.size(), (Math.max(1, pageNo) - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    static int pageCount(int count, int size) {
        return (count + size - 1) / size;
    }

    /** The goods of a channel tag, in seed order. */
    List<JsonObject> goodsOfTag(int tagId) {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : list("goods")) {
            if (e.getAsJsonObject().get("tag_id").getAsInt() == tagId) {
                goods.add(e.getAsJsonObject());
            }
        }
        return goods;
    }

    static List<JsonObject> sortedBy(List<JsonObject> items, final String key, final boolean descending) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble());
                return descending ? -order : order;
            }
        });
        return sorted;
    }

    /** Per-member state that the seed doesn't hold (what it has seen, its cart …), made on first use. */
    static JsonObject own(JsonObject member, String name) {
        if (!member.has(name)) {
            member.add(name, new JsonObject());
        }
        return member.getAsJsonObject(name);
    }

    /**
     * Writes a care-coin history entry (operate_type 0 spent, 1 received) into the member's coinRecords, with
     * products [{name, num}] of the goods it was spent on or given back for (items as orders hold them, or null).
     */
    static void coinRecord(JsonObject member, int operateType, double cost, String reason, JsonArray items) {
        if (!member.has("coinRecords")) {
            member.add("coinRecords", new JsonArray());
        }
        int id = 1;
        for (JsonElement e : member.getAsJsonArray("coinRecords")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.add("member_id", member.get("member_id"));
        record.addProperty("operate_type", operateType);
        record.addProperty("point_cost", cost);
        record.addProperty("reason", reason);
        record.addProperty("adddatetime", now());
        record.addProperty("update_time", now());
        if (items != null) {
            JsonArray products = new JsonArray();
            for (JsonElement e : items) {
                JsonObject product = new JsonObject();
                product.add("name", e.getAsJsonObject().get("name"));
                product.add("num", e.getAsJsonObject().get("num"));
                products.add(product);
            }
            record.add("products", products);
        }
        member.getAsJsonArray("coinRecords").add(record);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
