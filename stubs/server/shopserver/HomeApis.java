package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Endpoints of the start and the home tab: login (also the automatic one), version, banners,
 * notices, channels, posters, hot sale and recommended goods, unread marks.
 */
class HomeApis {
    private final Shop shop;

    HomeApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        apis.put("login", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return login(request);
            }
        });
        apis.put("getVersionInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                JsonObject version = new JsonObject();
                version.add("version", shop.data.getAsJsonObject("app"));
                return version;
            }
        });
        apis.put("mobile/query/appVersion", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                JsonObject version = new JsonObject();
                version.add("version", shop.data.getAsJsonObject("app").get("versionName"));
                return version;
            }
        });
        apis.put("getcarouselList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return Shop.sortedBy(objects("banners"), "sort", false);
            }
        });
        apis.put("getNoticeList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return shop.list("notices");
            }
        });
        apis.put("getChannelTagList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return Shop.sortedBy(objects("tags"), "sort", false);
            }
        });
        apis.put("getAdInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return shop.list("ads");
            }
        });
        apis.put("getTagGoodsForFP", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return hotSale(request.getInt("tagType", 0));
            }
        });
        apis.put("getOperaGoodsList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                List<JsonObject> operas = objects("operas");
                for (JsonObject opera : operas) {
                    opera.add("goodsList", Shop.array(shop.goodsOfTag(opera.get("tag_id").getAsInt())));
                }
                return operas;
            }
        });
        apis.put("unreadPointChange", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return unreadPoints(shop.loggedIn(request));
            }
        });
        apis.put("tagGoodsUnreadCount", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return unreadGoods(shop.member(request), request.getInt("tagId", 0));
            }
        });
    }

    private List<JsonObject> objects(String list) {
        List<JsonObject> items = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : shop.list(list)) {
            items.add(e.getAsJsonObject().deepCopy());
        }
        return items;
    }

    /** Name (CWID), mobile or e-mail and MD5 password; an automatic login that no longer matches ends the stored login (1201). */
    private JsonObject login(ShopServer.Request request) throws ShopServer.ApiError {
        String uname = request.get("uname");
        String password = request.get("password");
        boolean auto = "1".equals(request.get("autoLogin"));
        if (uname == null || uname.isEmpty() || password == null || password.isEmpty()) {
            throw new ShopServer.ApiError(auto ? 1201 : 0, "username or password null");
        }
        JsonObject member = AccountApis.member(shop, uname);
        if (member != null && ShopServer.md5(member.get("password").getAsString()).equals(password)) {
            return loginBean(member, shop.newSession(member));
        }
        throw new ShopServer.ApiError(auto ? 1201 : 0, auto ? "user expired" : "username or password wrong");
    }

    private JsonObject loginBean(JsonObject member, String cookie) {
        JsonObject company = shop.company();
        JsonObject bean = new JsonObject();
        int rows = 0, pieces = 0;
        for (Map.Entry<String, JsonElement> row : Shop.own(member, "cart").entrySet()) {
            rows++;
            pieces += row.getValue().getAsJsonObject().get("num").getAsInt();
        }
        bean.addProperty("cartNum", rows);
        bean.addProperty("cartGoodsNum", pieces);
        bean.addProperty("serverTime", Shop.now());
        bean.addProperty("endTime", 0);
        bean.addProperty("userCookieId", cookie);
        bean.add("uName", member.get("uname"));
        bean.add("nickName", member.get("nickname"));
        for (String key : new String[]{"face", "name", "is_complete", "mobile", "jgAlia"}) {
            bean.add(key, member.get(key));
        }
        for (String key : new String[]{"companyId", "servicePhone", "serviceQQ", "serviceWeixin", "guanAiIntro", "xianZhiIntro"}) {
            bean.add(key, company.get(key));
        }
        return bean;
    }

    /** The goods of the first channel of the given type, best sellers first. */
    private JsonObject hotSale(int type) throws ShopServer.ApiError {
        for (JsonElement e : shop.list("tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (tag.get("type_id").getAsInt() == type) {
                JsonObject hot = new JsonObject();
                hot.add("tag_id", tag.get("tag_id"));
                hot.add("tag_title", tag.get("tag_title"));
                hot.add("small_icon", tag.get("mobile_image"));
                hot.add("goodsList", Shop.array(Shop.sortedBy(shop.goodsOfTag(tag.get("tag_id").getAsInt()), "sold_count", true)));
                return hot;
            }
        }
        throw new ShopServer.ApiError("failed");
    }

    /** Whether care-coin records came in since the member last opened the coin tab. */
    private JsonObject unreadPoints(JsonObject member) {
        int seen = Shop.own(member, "seen").has("coin") ? Shop.own(member, "seen").get("coin").getAsInt() : 0;
        boolean unread = false;
        if (member.has("coinRecords")) {
            for (JsonElement record : member.getAsJsonArray("coinRecords")) {
                unread |= record.getAsJsonObject().get("id").getAsInt() > seen;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("unread", unread);
        return answer;
    }

    /** Goods of a channel added since the member last opened it (all of them for a first visit). */
    private JsonObject unreadGoods(JsonObject member, int tagId) {
        String key = "tag" + tagId;
        long seen = member != null && Shop.own(member, "seen").has(key) ? Shop.own(member, "seen").get(key).getAsLong() : 0;
        int count = 0;
        for (JsonObject goods : shop.goodsOfTag(tagId)) {
            if (goods.get("added").getAsLong() > seen) {
                count++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tag_id", tagId);
        answer.addProperty("count", count);
        return answer;
    }
}
