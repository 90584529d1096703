package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the goods: channel and category lists, goods detail with specs, adding to the cart, price compare.
 */
class GoodsApis {
    private final Shop shop;

    GoodsApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        apis.put("getChannelGoodsList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return channelGoods(request);
            }
        });
        apis.put("getPointByTagId", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                JsonObject point = new JsonObject();
                point.addProperty("cost", member.get("point").getAsString());
                point.add("point_endtime", shop.data.getAsJsonObject("channelInfo").get("point_endtime"));
                return point;
            }
        });
        apis.put("tagGoodsCatList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                List<JsonObject> cats = new ArrayList<JsonObject>();
                for (JsonObject cat : cats(request.getInt("tagId", 0))) {
                    JsonObject item = cat.deepCopy();
                    item.remove("goods");
                    cats.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.add("list", Shop.array(cats));
                return answer;
            }
        });
        apis.put("getGoodsDetailInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return detail(goods(request.getInt("goodsId", 0)));
            }
        });
        apis.put("getProductList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject goods = goods(request.getInt("goodsId", 0));
                List<JsonObject> specs = new ArrayList<JsonObject>();
                for (JsonObject product : products(goods.get("goods_id").getAsInt())) {
                    JsonObject spec = new JsonObject();
                    for (String key : new String[]{"product_id", "price", "mktprice", "store"}) {
                        spec.add(key, product.get(key));
                    }
                    spec.add("spec_image", goods.get("mobileimage"));
                    JsonArray specList = new JsonArray();
                    for (JsonElement e : product.getAsJsonArray("specs")) {
                        JsonObject value = e.getAsJsonObject().deepCopy();
                        value.add("product_id", product.get("product_id"));
                        specList.add(value);
                    }
                    spec.add("specList", specList);
                    specs.add(spec);
                }
                return specs;
            }
        });
        apis.put("addGoodsToCart", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return addToCart(shop.loggedIn(request), request.getInt("productId", 0), request.getInt("num", 1));
            }
        });
        apis.put("getServerTime", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return Shop.now();
            }
        });
        apis.put("cardList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                JsonObject answer = new JsonObject();
                answer.add("cardList", shop.list("cardSorts"));
                return answer;
            }
        });
    }

    /** One page of a channel's goods (of one category if catId names one); a logged-in member has now seen the channel. */
    private JsonObject channelGoods(ShopServer.Request request) {
        int tagId = request.getInt("tagId", 0);
        int catId = request.getInt("catId", 0);
        int size = Math.max(1, request.getInt("pageSize", 10));
        int page = Math.max(1, request.getInt("currentPageNum", 1));
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject item : shop.goodsOfTag(tagId)) {
            if (catId == 0 || inCat(catId, item.get("goods_id").getAsInt())) {
                goods.add(item);
            }
        }
        JsonObject member = shop.member(request);
        if (member != null) {
            Shop.own(member, "seen").addProperty("tag" + tagId, Shop.now());
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalPageCount", Shop.pageCount(goods.size(), size));
        info.addProperty("currentPageNo", page);
        info.add("result", Shop.array(Shop.page(goods, page, size)));
        JsonObject channel = shop.data.getAsJsonObject("channelInfo");
        JsonObject answer = new JsonObject();
        answer.add("statement", channel.get("statement"));
        answer.add("pointrule", channel.get("pointrule"));
        answer.addProperty("serverTime", Shop.now());
        answer.add("goodsInfo", info);
        return answer;
    }

    private List<JsonObject> cats(int tagId) {
        List<JsonObject> cats = new ArrayList<JsonObject>();
        for (JsonElement e : shop.list("goodsCats")) {
            if (e.getAsJsonObject().get("tag_id").getAsInt() == tagId) {
                cats.add(e.getAsJsonObject());
            }
        }
        return cats;
    }

    private boolean inCat(int catId, int goodsId) {
        JsonObject cat = shop.find("goodsCats", "cat_id", catId);
        return cat != null && cat.getAsJsonArray("goods").contains(new JsonPrimitive(goodsId));
    }

    private JsonObject goods(int goodsId) throws ShopServer.ApiError {
        JsonObject goods = shop.find("goods", "goods_id", goodsId);
        if (goods == null) {
            throw new ShopServer.ApiError("product not find");
        }
        return goods;
    }

    private List<JsonObject> products(int goodsId) {
        List<JsonObject> products = new ArrayList<JsonObject>();
        for (JsonElement e : shop.list("products")) {
            if (e.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                products.add(e.getAsJsonObject());
            }
        }
        return products;
    }

    /** Goods info, its specs gathered from its products, pictures, parameters and the other shops' prices. */
    private JsonObject detail(JsonObject goods) {
        int goodsId = goods.get("goods_id").getAsInt();
        JsonObject info = goods.deepCopy();
        boolean coinOnly = shop.list("coinOnlyTags").contains(goods.get("tag_id"));
        info.addProperty("point_use_type", coinOnly ? "0" : "1");
        info.add("defaultSpecImage", goods.get("mobileimage"));
        JsonObject params = shop.data.getAsJsonObject("goodsParams");
        if (params.has(String.valueOf(goodsId))) {
            JsonArray paramList = new JsonArray();
            for (JsonElement name : params.getAsJsonArray(String.valueOf(goodsId))) {
                JsonObject param = new JsonObject();
                param.add("name", name);
                paramList.add(param);
            }
            JsonObject paramRoot = new JsonObject();
            paramRoot.add("paramList", paramList);
            // the app reads the text between the outer brackets
            info.addProperty("params", "[" + paramRoot + "]");
        }
        List<JsonObject> specs = new ArrayList<JsonObject>();
        for (JsonObject product : products(goodsId)) {
            for (JsonElement e : product.getAsJsonArray("specs")) {
                JsonObject value = e.getAsJsonObject();
                JsonObject spec = null;
                for (JsonObject known : specs) {
                    if (known.get("spec_id").equals(value.get("spec_id"))) {
                        spec = known;
                    }
                }
                if (spec == null) {
                    spec = new JsonObject();
                    spec.add("spec_id", value.get("spec_id"));
                    spec.add("spec_name", value.get("spec_name"));
                    spec.add("valueList", new JsonArray());
                    specs.add(spec);
                }
                JsonObject item = new JsonObject();
                item.add("spec_value_id", value.get("spec_value_id"));
                item.add("spec_value", value.get("spec_value"));
                if (!spec.getAsJsonArray("valueList").contains(item)) {
                    spec.getAsJsonArray("valueList").add(item);
                }
            }
        }
        List<JsonObject> compares = new ArrayList<JsonObject>();
        for (JsonElement e : shop.list("compares")) {
            if (e.getAsJsonObject().get("compare_goods_id").getAsInt() == goodsId) {
                compares.add(e.getAsJsonObject());
            }
        }
        JsonObject picture = new JsonObject();
        picture.add("image", goods.get("mobileimage"));
        JsonArray gallery = new JsonArray();
        gallery.add(picture);
        JsonObject detail = new JsonObject();
        detail.add("goodsInfo", info);
        detail.add("goodsSpec", Shop.array(specs));
        detail.add("galleryList", gallery);
        detail.addProperty("serverTime", Shop.now());
        detail.addProperty("comparable", compares.isEmpty() ? 0 : 1);
        detail.add("compareInfo", Shop.array(compares));
        return detail;
    }

    /** Puts the product into the member's cart (or adds to its row) while the stock lasts; answers the cart's counts. */
    private JsonObject addToCart(JsonObject member, int productId, int num) throws ShopServer.ApiError {
        JsonObject product = shop.find("products", "product_id", productId);
        if (product == null || "1".equals(shop.find("goods", "goods_id", product.get("goods_id").getAsInt()).get("sold_out").getAsString())) {
            throw new ShopServer.ApiError("product null");
        }
        JsonObject cart = Shop.own(member, "cart");
        JsonObject row = cart.getAsJsonObject(String.valueOf(productId));
        int had = row == null ? 0 : row.get("num").getAsInt();
        if (num < 1 || had + num > product.get("store").getAsInt()) {
            throw new ShopServer.ApiError("store not enough");
        }
        if (row == null) {
            int cartId = 0;
            for (Map.Entry<String, JsonElement> other : cart.entrySet()) {
                cartId = Math.max(cartId, other.getValue().getAsJsonObject().get("cart_id").getAsInt());
            }
            row = new JsonObject();
            row.addProperty("cart_id", cartId + 1);
            row.add("product_id", product.get("product_id"));
            row.add("goods_id", product.get("goods_id"));
            row.addProperty("checked", 1);
            cart.add(String.valueOf(productId), row);
        }
        row.addProperty("num", had + num);
        int pieces = 0;
        for (Map.Entry<String, JsonElement> each : cart.entrySet()) {
            pieces += each.getValue().getAsJsonObject().get("num").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cartNum", cart.size());
        answer.addProperty("cartGoodsNum", pieces);
        answer.addProperty("serverTime", Shop.now());
        answer.addProperty("endTime", 0);
        return answer;
    }
}
