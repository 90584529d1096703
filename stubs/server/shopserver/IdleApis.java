package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the second-hand market: lists, detail, search, publishing with photos, my items.
 * Posts live in the top-level list "idles", each with its owner's member_id, its type ("1" sell,
 * "0" wanted) and its status: "0" waiting for review, "1" taken down, "2" approved (shown in the
 * market), "3" refused. Uploaded photos go into the shop's pictures and are served under /pic/.
 */
class IdleApis {
    /** Where the pictures of the posts are served. */
    static final String PICTURES = "https://img.shop.example/pic/";
    private static final String[] STATUS = {"待审核", "已下架", "已发布", "审核未通过"};

    private final Shop shop;

    IdleApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        apis.put("getIdleList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                shop.loggedIn(request);
                return page(market(request.get("idle_type"), null), request);
            }
        });
        apis.put("idle/query/list", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                JsonObject page = page(market(request.get("idle_type"), request.get("keyword")), request);
                page.addProperty("totalCount", page.remove("count").getAsInt());
                // the screens of this list format data_time with LongtoDateUtils, which reads milliseconds
                for (JsonElement row : page.getAsJsonArray("result")) {
                    row.getAsJsonObject().addProperty("data_time", row.getAsJsonObject().get("data_time").getAsLong() * 1000);
                }
                return page;
            }
        });
        apis.put("getIdleDetail", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return detail(shop.loggedIn(request), request.getInt("idle_id", 0));
            }
        });
        apis.put("getRegionIdArrayByName", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject ids = new JsonObject();
                int province = regionId(request.get("province"), 0);
                int city = regionId(request.get("city"), province);
                ids.addProperty("provinceId", String.valueOf(province));
                ids.addProperty("cityId", String.valueOf(city));
                ids.addProperty("regionId", String.valueOf(regionId(request.get("region"), city)));
                return ids;
            }
        });
        apis.put("egeoshop/rest/upload/idle", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                byte[] photo = request.files.get("file1");
                if (photo == null || photo.length == 0) {
                    throw new ShopServer.ApiError("failed");
                }
                String path = "idle/upload-" + (shop.pictures.size() + 1) + ".jpg";
                shop.pictures.put(path, photo);
                return PICTURES + path;
            }
        });
        apis.put("addIdleInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return add(shop.loggedIn(request), request);
            }
        });
        apis.put("getMyIdle", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                int member = shop.loggedIn(request).get("member_id").getAsInt();
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject idle : idles()) {
                    if (idle.get("member_id").getAsInt() == member && idle.get("idle_type").getAsString().equals(request.get("idle_type"))) {
                        mine.add(idle);
                    }
                }
                return page(mine, request);
            }
        });
        apis.put("closeIdle", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject idle = own(request);
                if (!"2".equals(idle.get("status").getAsString())) {
                    throw new ShopServer.ApiError("failed");
                }
                idle.addProperty("status", "1");
                return null;
            }
        });
        apis.put("deleteIdle", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject idle = own(request);
                if ("2".equals(idle.get("status").getAsString())) {
                    throw new ShopServer.ApiError("failed");
                }
                shop.list("idles").remove(idle);
                return null;
            }
        });
    }

    private List<JsonObject> idles() {
        return Shop.sortedBy(shop.items("idles"), "data_time", true);
    }

    /** Approved posts of a type (all types when none is given) whose title or text holds the keyword. */
    private List<JsonObject> market(String type, String keyword) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject idle : idles()) {
            boolean typed = type == null || type.isEmpty() || type.equals(idle.get("idle_type").getAsString());
            boolean matched = keyword == null || keyword.isEmpty() || idle.get("title").getAsString().contains(keyword)
                    || idle.get("description").getAsString().contains(keyword);
            if (typed && matched && "2".equals(idle.get("status").getAsString())) {
                found.add(idle);
            }
        }
        return found;
    }

    /** One page of rows (pageSize, currentPageNum) with the page count. */
    private JsonObject page(List<JsonObject> idles, ShopServer.Request request) {
        int size = Math.max(1, request.getInt("pageSize", 10));
        int current = Math.max(1, request.getInt("currentPageNum", 1));
        JsonArray rows = new JsonArray();
        for (JsonObject idle : Shop.page(idles, current, size)) {
            rows.add(row(idle));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalPageCount", Shop.pageCount(idles.size(), size));
        page.addProperty("currentPageNo", current);
        page.addProperty("count", idles.size());
        page.add("result", rows);
        return page;
    }

    private static JsonObject row(JsonObject idle) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"idle_id", "idle_type", "status", "title", "description", "price", "price_discuss",
                "province_name", "city_name", "region_name", "data_time"}) {
            row.add(key, idle.get(key));
        }
        JsonArray pictures = idle.getAsJsonArray("pictures");
        row.addProperty("pic_default", pictures.size() > 0 ? pictures.get(0).getAsString() : "");
        row.addProperty("pic_num", pictures.size());
        row.addProperty("status_str", STATUS[idle.get("status").getAsInt()]);
        return row;
    }

    /** A post that the market shows, or one of the member's own. */
    private JsonObject detail(JsonObject member, int id) throws ShopServer.ApiError {
        JsonObject idle = shop.find("idles", "idle_id", id);
        if (idle == null || !"2".equals(idle.get("status").getAsString()) && !idle.get("member_id").equals(member.get("member_id"))) {
            throw new ShopServer.ApiError("failed");
        }
        JsonObject detail = row(idle);
        for (String key : new String[]{"address", "contacts", "tell", "weixin_num", "qq_num", "member_id"}) {
            detail.add(key, idle.get(key));
        }
        int quality = idle.get("quality").getAsInt();
        detail.addProperty("quality", quality == 100 ? "全新" : "一二三四五六七八九".charAt(quality / 10 - 1) + "成新");
        JsonArray pictures = new JsonArray();
        for (JsonElement path : idle.getAsJsonArray("pictures")) {
            JsonObject picture = new JsonObject();
            picture.add("pic_path", path);
            pictures.add(picture);
        }
        detail.add("pictures", pictures);
        return detail;
    }

    private int regionId(String name, int parent) throws ShopServer.ApiError {
        for (JsonElement e : shop.list("idleRegions")) {
            JsonObject region = e.getAsJsonObject();
            if (region.get("local_name").getAsString().equals(name) && region.get("p_region_id").getAsInt() == parent) {
                return region.get("region_id").getAsInt();
            }
        }
        throw new ShopServer.ApiError("failed");
    }

    /** A new post of the member, waiting for review; its photos are those uploaded before (imgStr). */
    private JsonObject add(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        String title = request.get("idle_title");
        String type = request.get("idleType");
        boolean discuss = "1".equals(request.get("price_discuss"));
        if (title == null || title.trim().isEmpty() || !("1".equals(type) || "0".equals(type))
                || !discuss && !String.valueOf(request.get("idle_price")).matches("\\d+(\\.\\d{1,2})?")) {
            throw new ShopServer.ApiError("failed");
        }
        JsonArray pictures = new JsonArray();
        String imgStr = request.get("imgStr");
        if (imgStr != null && !imgStr.isEmpty()) {
            // the app writes it as a script literal: [{id:0,path:'…'},…]
            JsonReader reader = new JsonReader(new StringReader(imgStr));
            reader.setLenient(true);
            JsonArray imgs = JsonParser.parseReader(reader).getAsJsonArray();
            try {
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new ShopServer.ApiError("failed");
                }
            } catch (java.io.IOException e) {
                throw new ShopServer.ApiError("failed");
            }
            for (JsonElement img : imgs) {
                String path = img.getAsJsonObject().get("path").getAsString();
                if (!path.startsWith(PICTURES) || !shop.pictures.containsKey(path.substring(PICTURES.length()))) {
                    throw new ShopServer.ApiError("failed");
                }
                pictures.add(path);
            }
        }
        int id = 1;
        for (JsonObject idle : idles()) {
            id = Math.max(id, idle.get("idle_id").getAsInt() + 1);
        }
        JsonObject idle = new JsonObject();
        idle.addProperty("idle_id", id);
        idle.add("member_id", member.get("member_id"));
        idle.addProperty("idle_type", type);
        idle.addProperty("status", "0");
        idle.addProperty("title", title);
        idle.addProperty("description", request.get("idle_desc"));
        idle.addProperty("price", discuss ? 0 : Double.parseDouble(request.get("idle_price")));
        idle.addProperty("price_discuss", discuss ? "1" : "0");
        idle.addProperty("quality", request.getInt("idle_quality", 100));
        idle.add("pictures", pictures);
        for (String place : new String[]{"province", "city", "region"}) {
            idle.addProperty(place + "_id", request.getInt(place + "_id", 0));
            idle.addProperty(place + "_name", request.get(place + "_name"));
        }
        idle.addProperty("address", request.get("idle_address"));
        idle.addProperty("contacts", request.get("idle_contacts"));
        idle.addProperty("tell", request.get("idle_tell"));
        idle.addProperty("weixin_num", request.get("idle_weixin"));
        idle.addProperty("qq_num", "");
        idle.addProperty("data_time", Shop.now());
        shop.list("idles").add(idle);
        return idle;
    }

    /** The member's own post named by idle_id. */
    private JsonObject own(ShopServer.Request request) throws ShopServer.ApiError {
        JsonObject member = shop.loggedIn(request);
        JsonObject idle = shop.find("idles", "idle_id", request.getInt("idle_id", 0));
        if (idle == null || !idle.get("member_id").equals(member.get("member_id"))) {
            throw new ShopServer.ApiError("failed");
        }
        return idle;
    }
}
