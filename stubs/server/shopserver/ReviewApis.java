package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the reviews that the older screens write and read: order reviews with photos, a product's reviews, my reviews.
 * State: top-level "reviews" (one per reviewed order item: comment_id, member_id, order_sn, goods_id, product_id,
 * item_id, score 1–5, remark, is_anonymous "0"/"1", release_date in ms, follow_up 1 when the member had already
 * reviewed that order item, pics [{small_path, big_path}]) and "orderScores" (order_sn, member_id, service and
 * logistics scores). A review is good at 5, middle at 3–4, bad at 1–2, the bands in which the app's stars turn colour.
 * Orders are OrderApis' ("orders": sn, member_id, status 4 when finished, items); a reviewed order gets comment_status 2.
 */
class ReviewApis {
    static final int FINISHED = 4;
    static final String PIC = "https://www.shop.example/pic/";

    private final Shop shop;

    ReviewApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        apis.put("comment/query/orderHistory", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject goodsList = new JsonObject();
                goodsList.add("goodsList", orderGoods(finishedOrder(shop.loggedIn(request), request.get("orderSn"))));
                return goodsList;
            }
        });
        apis.put("egeoshop/rest/upload/comment", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return upload(request.files.get("file1"));
            }
        });
        apis.put("comment/tran/save", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return save(request);
            }
        });
        apis.put("comment/query/countInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                int[] ranks = new int[4];
                for (JsonObject review : reviews()) {
                    if (review.get("goods_id").getAsString().equals(request.get("goods_id"))) {
                        ranks[0]++;
                        ranks[rank(review)]++;
                    }
                }
                JsonObject count = new JsonObject();
                count.addProperty("all_num", ranks[0]);
                count.addProperty("good_num", ranks[3]);
                count.addProperty("middle_num", ranks[2]);
                count.addProperty("bad_num", ranks[1]);
                return count;
            }
        });
        apis.put("comment/query/list", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                int rank = request.getInt("score_rank", 0);
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject review : reviews()) {
                    if (review.get("goods_id").getAsString().equals(request.get("goods_id")) && (rank == 0 || rank(review) == rank)) {
                        JsonObject row = row(review);
                        JsonObject member = shop.find("members", "member_id", review.get("member_id").getAsInt());
                        row.addProperty("uname", "1".equals(review.get("is_anonymous").getAsString()) ? "匿名用户" : member.get("uname").getAsString());
                        found.add(row);
                    }
                }
                return page(found, request);
            }
        });
        apis.put("myComment/query/myComment", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                int member = shop.loggedIn(request).get("member_id").getAsInt();
                boolean followUps = request.getInt("commenttype", 0) == 1;
                String keyword = request.get("keyword") == null ? "" : request.get("keyword");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject review : reviews()) {
                    JsonObject row = row(review);
                    if (review.get("member_id").getAsInt() == member && (!followUps || review.get("follow_up").getAsInt() == 1)
                            && (row.get("name").getAsString().contains(keyword) || review.get("remark").getAsString().contains(keyword))) {
                        found.add(row);
                    }
                }
                return page(found, request);
            }
        });
        apis.put("myComment/biz/updateAnonymous", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                String anonymous = request.get("is_anonymous");
                JsonObject review = shop.find("reviews", "comment_id", request.getInt("commentId", -1));
                if (review == null || review.get("member_id").getAsInt() != member.get("member_id").getAsInt()
                        || !("0".equals(anonymous) || "1".equals(anonymous))) {
                    throw new ShopServer.ApiError("failed");
                }
                review.addProperty("is_anonymous", anonymous);
                return review.get("comment_id");
            }
        });
    }

    private List<JsonObject> reviews() {
        return shop.items("reviews");
    }

    /** 3 good, 2 middle, 1 bad: the app's score_rank. */
    private static int rank(JsonObject review) {
        int score = review.get("score").getAsInt();
        return score >= 5 ? 3 : score >= 3 ? 2 : 1;
    }

    /** The member's order with that number; only a finished one may be reviewed. */
    private JsonObject finishedOrder(JsonObject member, String sn) throws ShopServer.ApiError {
        if (shop.data.has("orders")) {
            for (JsonElement e : shop.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("sn").getAsString().equals(sn) && order.get("member_id").getAsInt() == member.get("member_id").getAsInt()
                        && order.get("status").getAsInt() == FINISHED) {
                    return order;
                }
            }
        }
        throw new ShopServer.ApiError("failed");
    }

    private static int itemId(JsonObject item) {
        return (item.has("item_id") ? item.get("item_id") : item.get("product_id")).getAsInt();
    }

    /** The order's items as the review screen reads them: item_id, name, picture, spec as a JSON array string. */
    private JsonArray orderGoods(JsonObject order) {
        JsonArray goodsList = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = new JsonObject();
            goods.addProperty("item_id", itemId(item));
            goods.add("name", item.get("name"));
            goods.addProperty("pic_path", PIC + shop.find("goods", "goods_id", item.get("goods_id").getAsInt()).get("mobileimage").getAsString());
            goods.addProperty("spec", spec(item.get("product_id").getAsInt()).toString());
            goodsList.add(goods);
        }
        return goodsList;
    }

    private JsonArray spec(int productId) {
        JsonArray spec = new JsonArray();
        for (JsonElement e : shop.find("products", "product_id", productId).getAsJsonArray("specs")) {
            JsonObject pair = new JsonObject();
            pair.add("name", e.getAsJsonObject().get("spec_name"));
            pair.add("value", e.getAsJsonObject().get("spec_value"));
            spec.add(pair);
        }
        return spec;
    }

    /** Keeps the uploaded picture (served back under /pic/) and answers where it is. */
    private JsonObject upload(byte[] picture) throws ShopServer.ApiError {
        if (picture == null || picture.length == 0) {
            throw new ShopServer.ApiError("failed");
        }
        int n = 1;
        while (shop.pictures.containsKey("comment/" + n + ".jpg")) {
            n++;
        }
        String name = "comment/" + n;
        shop.pictures.put(name + ".jpg", picture);
        shop.pictures.put(name + "_s.jpg", picture);
        JsonObject answer = new JsonObject();
        answer.addProperty("big_pic", PIC + name + ".jpg");
        answer.addProperty("small_pic", PIC + name + "_s.jpg");
        return answer;
    }

    /** One review per order item with its photos, and the order's service and logistics scores. */
    private Object save(ShopServer.Request request) throws ShopServer.ApiError {
        JsonObject member = shop.loggedIn(request);
        JsonObject order = finishedOrder(member, request.get("orderSn"));
        int service = request.getInt("serviceScore", 0), logistics = request.getInt("logisticsScore", 0);
        JsonArray comments = JsonParser.parseString(request.get("goodsComments")).getAsJsonArray();
        JsonArray pictures = request.get("imgStr") == null ? new JsonArray() : JsonParser.parseString(request.get("imgStr")).getAsJsonArray();
        if (!scored(service) || !scored(logistics) || comments.size() == 0) {
            throw new ShopServer.ApiError("failed");
        }
        List<JsonObject> added = new ArrayList<JsonObject>();
        int id = 0;
        for (JsonObject review : reviews()) {
            id = Math.max(id, review.get("comment_id").getAsInt());
        }
        for (JsonElement e : comments) {
            JsonObject comment = e.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement i : order.getAsJsonArray("items")) {
                item = itemId(i.getAsJsonObject()) == comment.get("item_id").getAsInt() ? i.getAsJsonObject() : item;
            }
            int score = comment.get("score").getAsInt();
            if (item == null || !scored(score)) {
                throw new ShopServer.ApiError("failed");
            }
            JsonObject review = new JsonObject();
            review.addProperty("comment_id", ++id);
            review.add("member_id", member.get("member_id"));
            review.add("order_sn", order.get("sn"));
            review.add("goods_id", item.get("goods_id"));
            review.add("product_id", item.get("product_id"));
            review.addProperty("item_id", itemId(item));
            review.addProperty("score", score);
            review.addProperty("remark", comment.get("remark").getAsString());
            review.addProperty("is_anonymous", comment.get("is_anonymous").getAsInt() == 1 ? "1" : "0");
            review.addProperty("release_date", System.currentTimeMillis());
            review.addProperty("follow_up", reviewed(order, itemId(item)) ? 1 : 0);
            JsonArray pics = new JsonArray();
            for (JsonElement p : pictures) {
                if (p.getAsJsonObject().get("item_id").getAsInt() == itemId(item)) {
                    JsonObject pic = new JsonObject();
                    pic.add("small_path", p.getAsJsonObject().get("small_pic"));
                    pic.add("big_path", p.getAsJsonObject().get("big_pic"));
                    pics.add(pic);
                }
            }
            review.add("pics", pics);
            added.add(review);
        }
        for (JsonObject review : added) {
            shop.list("reviews").add(review);
        }
        if (!shop.data.has("orderScores")) {
            shop.data.add("orderScores", new JsonArray());
        }
        JsonObject scores = new JsonObject();
        scores.add("order_sn", order.get("sn"));
        scores.add("member_id", member.get("member_id"));
        scores.addProperty("serviceScore", service);
        scores.addProperty("logisticsScore", logistics);
        shop.list("orderScores").add(scores);
        order.addProperty("comment_status", 2);
        return null;
    }

    private static boolean scored(int score) {
        return score >= 1 && score <= 5;
    }

    private boolean reviewed(JsonObject order, int itemId) {
        for (JsonObject review : reviews()) {
            if (review.get("order_sn").equals(order.get("sn")) && review.get("item_id").getAsInt() == itemId) {
                return true;
            }
        }
        return false;
    }

    /** A review as the lists show it, with the goods' name, picture and price. */
    private JsonObject row(JsonObject review) {
        JsonObject goods = shop.find("goods", "goods_id", review.get("goods_id").getAsInt());
        JsonObject row = new JsonObject();
        row.add("id_", review.get("comment_id"));
        for (String key : new String[]{"score", "item_id", "remark", "is_anonymous", "release_date"}) {
            row.add(key, review.get(key));
        }
        row.addProperty("addon", spec(review.get("product_id").getAsInt()).toString());
        row.addProperty("audit_status", "1");
        row.add("name", goods.get("name"));
        row.addProperty("image", PIC + goods.get("mobileimage").getAsString());
        row.add("price", shop.find("products", "product_id", review.get("product_id").getAsInt()).get("price"));
        row.add("piclist", review.get("pics"));
        return row;
    }

    /** Newest first, pageSize a page, currentPageNum from 1; past the end an empty result. */
    private static JsonObject page(List<JsonObject> rows, ShopServer.Request request) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("release_date").getAsLong(), a.get("release_date").getAsLong());
            }
        });
        JsonObject page = new JsonObject();
        page.add("result", Shop.array(Shop.page(rows, request.getInt("currentPageNum", 1), Math.max(1, request.getInt("pageSize", 10)))));
        return page;
    }
}
