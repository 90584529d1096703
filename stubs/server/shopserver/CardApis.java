/*
 * Serves the card, phone top-up, event and shake-lottery endpoints from the in-memory state held
 * by Shop. register maps each endpoint name to an Api that dispatches through answer, which reads
 * and changes the JSON lists of that state. A card purchase needs the SMS code that
 * commonVerifyCode stored for the number; card purchases and top-ups then take coins through pay
 * and add a virtual order. A sign-up adds at most one record per member and event. The first
 * actResult after the lottery's end pays out the prizes once, guarded by the drawn flag.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Endpoints of virtual cards, phone top-up, company activities and outings, my records and the shake lottery,
 * and the store and sign-up pages that the app's web views show.
 */
class CardApis {
    /** The shortest time between two sendings of a card's password. */
    static final long RESEND_MILLIS = 120000;
    /** Shakes reported this long after the lottery's end still count (the app reports its last count at the end). */
    static final long LATE_SHAKES_MILLIS = 10000;

    private final Shop shop;
    private final Random random = new Random();

    CardApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        String[] names = {"virtualGoodsPageByCardId", "specialNormalGoodsList", "store/card.html", "commonVerifyCode",
                "buyVirtualCard", "virtualGoodsOrderDetail", "resendVirtualCard", "billRechargeList", "checkMobileRecharge",
                "mobileRecharge", "activityList", "travelList", "shop/activity.html", "shop/travel.html", "signUpActivity",
                "signUpTravel", "myActivityRecord", "actStatus", "memberId", "addShakeList", "actResult"};
        for (final String name : names) {
            apis.put(name, new ShopServer.Api() {
                @Override
                public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                    return CardApis.this.answer(name, request);
                }
            });
        }
    }

    private Object answer(String name, ShopServer.Request request) throws ShopServer.ApiError {
        switch (name) {
            case "virtualGoodsPageByCardId":
                return cards(request.getInt("cardId", 0), request);
            case "specialNormalGoodsList":
                JsonObject traffic = new JsonObject();
                traffic.add("goodsInfo", page(shop.goodsOfTag(shop.data.getAsJsonObject("trafficCardTag").get("tag_id").getAsInt()), request));
                return traffic;
            case "store/card.html":
                return cardPage(request.getInt("goodsId", 0));
            case "commonVerifyCode":
                return sendCode(request.get("mobile"));
            case "buyVirtualCard":
                return buyCard(shop.loggedIn(request), request);
            case "virtualGoodsOrderDetail":
                return orderDetail(order(shop.loggedIn(request), request.get("orderSn")));
            case "resendVirtualCard":
                return resend(order(shop.loggedIn(request), request.get("sn")));
            case "billRechargeList":
                return recharges();
            case "checkMobileRecharge":
                shop.loggedIn(request);
                return checkRecharge(request.get("mobileNo"), request.getInt("productId", 0));
            case "mobileRecharge":
                return recharge(shop.loggedIn(request), request);
            case "activityList":
                return events(shop.member(request), "activities", "activity", "activityRecords", "activityPageUrl", request);
            case "travelList":
                return events(shop.member(request), "travels", "travel", "travelRecords", "travelPageUrl", request);
            case "shop/activity.html":
                return signUpPage("员工活动", "signUpActivity");
            case "shop/travel.html":
                return signUpPage("出游线路", "signUpTravel");
            case "signUpActivity":
                return signUp(shop.loggedIn(request), "activities", "activity", "activityRecords", request.getInt("activityId", 0));
            case "signUpTravel":
                return signUp(shop.loggedIn(request), "travels", "travel", "travelRecords", request.getInt("activityId", 0));
            case "myActivityRecord":
                return records(shop.loggedIn(request), request);
            case "actStatus":
                shop.loggedIn(request);
                return lotteryStatus();
            case "memberId":
                JsonObject id = new JsonObject();
                id.add("id", shop.loggedIn(request).get("member_id"));
                return id;
            case "addShakeList":
                return addShakes(request.getInt("id", 0), request.getInt("delta", 0));
            case "actResult":
                return lotteryResult(shop.loggedIn(request));
            default:
                throw new ShopServer.ApiError("failed");
        }
    }

    // ---- virtual cards ----

    /** The cards of a card kind (all of them for kind 0), a page of them, and the store page they open in. */
    private JsonObject cards(int cardId, ShopServer.Request request) {
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject card : shop.items("virtualCards")) {
            if (cardId == 0 || card.get("card_id").getAsInt() == cardId) {
                cards.add(card);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("goodsInfo", page(cards, request));
        answer.add("pageUrl", shop.data.get("cardPageUrl"));
        return answer;
    }

    /**
     * The card's store page. A real WebView runs its script; the host plays it under Robolectric: the
     * button hands the app's JS interface the card (its value), as CallCardRoot reads it.
     */
    private ShopServer.Html cardPage(int goodsId) throws ShopServer.ApiError {
        JsonObject card = shop.find("virtualCards", "goods_id", goodsId);
        if (card == null) {
            throw new ShopServer.ApiError("product not find");
        }
        JsonObject call = new JsonObject();
        boolean inStock = card.get("store").getAsInt() > 0;
        call.addProperty("status", inStock ? 1 : 0);
        call.addProperty("code", inStock ? "" : "buy virtual card fail");
        JsonObject product = new JsonObject();
        for (String key : new String[]{"product_id", "name", "price", "mktprice", "spec_image"}) {
            product.add(key, card.get(key));
        }
        JsonObject data = new JsonObject();
        data.add("product", product);
        call.add("data", data);
        return new ShopServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + card.get("name").getAsString()
                + "</title></head><body><img src=\"/pic/" + card.get("spec_image").getAsString() + "\"><h3>" + card.get("name").getAsString()
                + "</h3><p>价值¥" + card.get("mktprice").getAsDouble() + "，兑换价 " + card.get("price").getAsDouble() + " 关爱币</p>"
                + "<button id=\"exchange\" onclick=\"JsCall.JsCallCardDetail(this.value)\" value='" + html(call.toString()) + "'>"
                + (inStock ? "立即兑换" : "已兑完") + "</button></body></html>");
    }

    /** An SMS code for the number (kept in the state, where a test reads it as the phone would show it). */
    private JsonObject sendCode(String mobile) throws ShopServer.ApiError {
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new ShopServer.ApiError("mobile wrong");
        }
        smsCodes().addProperty(mobile, String.format("%06d", random.nextInt(1000000)));
        return new JsonObject();
    }

    private JsonObject smsCodes() {
        return Shop.own(shop.data, "smsCodes");
    }

    /** Buys a card with care coins: the code sent to the number, the card in stock, coins enough. */
    private JsonObject buyCard(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        String mobile = request.get("mobileNo");
        JsonElement code = smsCodes().get(mobile);
        if (code == null) {
            throw new ShopServer.ApiError("mobile not match");
        }
        if (!code.getAsString().equals(request.get("verifyCode"))) {
            throw new ShopServer.ApiError("code wrong");
        }
        JsonObject card = shop.find("virtualCards", "product_id", request.getInt("productId", 0));
        if (card == null) {
            throw new ShopServer.ApiError("product not find");
        }
        if (card.get("store").getAsInt() < 1) {
            throw new ShopServer.ApiError("buy virtual card fail");
        }
        double price = card.get("price").getAsDouble();
        pay(member, price, card.get("name").getAsString());
        smsCodes().remove(mobile);
        card.addProperty("store", card.get("store").getAsInt() - 1);
        JsonObject order = newOrder(member, 2, card.get("name").getAsString(), price, card.get("mktprice").getAsDouble(), mobile);
        order.add("spec_image", card.get("spec_image"));
        order.addProperty("card_no", String.format("%016d", Math.abs(random.nextLong()) % 10000000000000000L));
        order.addProperty("card_password", String.format("%08d", random.nextInt(100000000)));
        order.addProperty("sent", 1);
        order.addProperty("comment", "卡号和密码已通过短信发送至 " + masked(mobile) + "，请注意查收");
        return bought(order);
    }

    /** The member's virtual order of that number. */
    private JsonObject order(JsonObject member, String sn) throws ShopServer.ApiError {
        for (JsonObject order : shop.items("virtualOrders")) {
            if (order.get("sn").getAsString().equals(sn) && order.get("member_id").equals(member.get("member_id"))) {
                return order;
            }
        }
        throw new ShopServer.ApiError("failed");
    }

    private JsonObject orderDetail(JsonObject order) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"sn", "name", "price", "mktprice", "phoneNo", "comment", "spec_image", "rechargeDetail"}) {
            detail.add(key, order.get(key));
        }
        detail.addProperty("status_str", "交易成功");
        detail.addProperty("payment_name", "关爱币支付");
        detail.addProperty("exchangeWay", "短信");
        return detail;
    }

    /** Sends the card's password again, at most once in RESEND_MILLIS. */
    private JsonObject resend(JsonObject order) throws ShopServer.ApiError {
        long now = System.currentTimeMillis();
        if (order.has("sent_at") && now - order.get("sent_at").getAsLong() < RESEND_MILLIS) {
            throw new ShopServer.ApiError("operation too frequent");
        }
        order.addProperty("sent_at", now);
        order.addProperty("sent", order.get("sent").getAsInt() + 1);
        return new JsonObject();
    }

    // ---- phone top-up ----

    private JsonArray recharges() {
        JsonArray list = new JsonArray();
        for (JsonObject product : shop.items("rechargeProducts")) {
            JsonObject item = product.deepCopy();
            item.addProperty("defaultSelect", false);
            list.add(item);
        }
        return list;
    }

    /** The top-up of that amount for that number: its carrier and what it costs. */
    private JsonObject checkRecharge(String mobile, int productId) throws ShopServer.ApiError {
        String carrier = carrier(mobile);
        JsonObject product = shop.find("rechargeProducts", "product_id", productId);
        if (carrier == null) {
            throw new ShopServer.ApiError("mobile wrong");
        }
        if (product == null) {
            throw new ShopServer.ApiError("product not find");
        }
        JsonObject check = new JsonObject();
        check.addProperty("productId", productId);
        check.addProperty("mobileNo", mobile);
        check.addProperty("game_area", carrier);
        check.addProperty("cardname", carrier + "话费" + product.get("mktprice").getAsInt() + "元");
        check.add("price", product.get("price"));
        check.add("mktprice", product.get("mktprice"));
        return check;
    }

    /** The carrier of a mainland mobile number by its prefix, or null for no valid number. */
    static String carrier(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return null;
        }
        String prefix = mobile.substring(0, 3);
        if (prefix.matches("13[4-9]|15[0-27-9]|18[2-478]|147|178|198")) {
            return "中国移动";
        }
        if (prefix.matches("13[0-2]|15[56]|18[56]|145|166|17[56]")) {
            return "中国联通";
        }
        return prefix.matches("133|153|18[019]|177|173|199") ? "中国电信" : null;
    }

    private JsonObject recharge(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        String mobile = request.get("mobileNo");
        JsonObject check = checkRecharge(mobile, request.getInt("productId", 0));
        double price = check.get("price").getAsDouble();
        pay(member, price, check.get("cardname").getAsString());
        JsonObject order = newOrder(member, 1, check.get("cardname").getAsString(), price, check.get("mktprice").getAsDouble(), mobile);
        order.addProperty("rechargeDetail", check.get("game_area").getAsString() + "话费充值" + check.get("mktprice").getAsInt() + "元");
        order.addProperty("comment", "充值已受理，话费将在 10 分钟内到账");
        return bought(order);
    }

    // ---- care coins and orders ----

    /** Takes the coins from the member's balance and writes the spending into the coin history. */
    private void pay(JsonObject member, double price, String what) throws ShopServer.ApiError {
        double point = member.get("point").getAsDouble();
        if (point < price) {
            throw new ShopServer.ApiError("point not enough");
        }
        member.addProperty("point", point - price);
        Shop.coinRecord(member, 0, price, "兑换" + what, null);
    }

    private JsonObject newOrder(JsonObject member, int type, String name, double price, double mktprice, String mobile) {
        JsonObject order = new JsonObject();
        order.addProperty("sn", "V" + System.currentTimeMillis() + shop.items("virtualOrders").size());
        order.add("member_id", member.get("member_id"));
        order.addProperty("order_type", type);
        order.addProperty("name", name);
        order.addProperty("price", price);
        order.addProperty("mktprice", mktprice);
        order.addProperty("phoneNo", mobile);
        order.addProperty("created", System.currentTimeMillis() / 1000);
        shop.list("virtualOrders").add(order);
        return order;
    }

    private JsonObject bought(JsonObject order) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"sn", "order_type", "comment"}) {
            answer.add(key, order.get(key));
        }
        return answer;
    }

    private static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ---- activities, outings and my records ----

    /** A page of activities or outings, each with the member's sign-up state, and the page they open in. */
    private JsonObject events(JsonObject member, String list, String kind, String records, String url, ShopServer.Request request) {
        List<JsonObject> events = new ArrayList<JsonObject>();
        for (JsonObject event : shop.items(list)) {
            JsonObject item = event.deepCopy();
            int id = event.get(kind + "_id").getAsInt();
            int count = 0;
            boolean signed = false;
            for (JsonObject record : shop.items(records)) {
                if (record.get(kind + "_id").getAsInt() == id) {
                    count++;
                    signed |= member != null && record.get("member_id").equals(member.get("member_id"));
                }
            }
            item.addProperty("memberCount", count);
            item.addProperty("sign_status", ended(event, kind) ? 2 : signed ? 1 : 0);
            events.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("page", page(events, request));
        answer.add("url", shop.data.get(url));
        return answer;
    }

    private static boolean ended(JsonObject event, String kind) {
        return event.get(kind + "_endtime").getAsLong() < System.currentTimeMillis() / 1000;
    }

    /**
     * A sign-up page. The app hands it the user and the activity (testJsCallAndroid), and the page then hands
     * the app its title (data-title); its button posts the sign-up and hands a refused answer to the app's JS
     * interface. Under Robolectric the host plays the script as written in the data attributes.
     */
    private ShopServer.Html signUpPage(String title, String post) {
        return new ShopServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
                + "var app = {};\nfunction testJsCallAndroid(json) { app = JSON.parse(json); JsCall.JsCallTitle(document.title); }\n"
                + "function signUp(button) {\n  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', '" + ShopServer.API + "' + button.dataset.post, false);\n"
                + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  x.send('activityId=' + app.activityId + '&userCookieId=' + app.urseId);\n"
                + "  if (JSON.parse(x.responseText).status != 1) { JsCall.JsCallNoLogin(x.responseText); } else { button.innerText = '已报名'; }\n}"
                + "</script></head><body data-title=\"JsCall.JsCallTitle\"><h3>" + title + "</h3>"
                + "<button id=\"signUp\" onclick=\"signUp(this)\" data-post=\"" + post + "\" data-fail=\"JsCall.JsCallNoLogin\">我要报名</button>"
                + "</body></html>");
    }

    private JsonObject signUp(JsonObject member, String list, String kind, String records, int id) throws ShopServer.ApiError {
        JsonObject event = shop.find(list, kind + "_id", id);
        if (event == null || ended(event, kind)) {
            throw new ShopServer.ApiError("failed");
        }
        for (JsonObject record : shop.items(records)) {
            if (record.get(kind + "_id").getAsInt() == id && record.get("member_id").equals(member.get("member_id"))) {
                return record;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty(kind + "_record_id", shop.items(records).size() + 1);
        record.add("member_id", member.get("member_id"));
        record.addProperty(kind + "_id", id);
        record.addProperty("signed_at", System.currentTimeMillis() / 1000);
        shop.list(records).add(record);
        return record;
    }

    /** The member's outings (all of them) and a page of the member's activities. */
    private JsonObject records(JsonObject member, ShopServer.Request request) {
        List<JsonObject> activities = new ArrayList<JsonObject>();
        JsonArray travels = new JsonArray();
        for (JsonObject record : shop.items("activityRecords")) {
            if (record.get("member_id").equals(member.get("member_id"))) {
                JsonObject activity = shop.find("activities", "activity_id", record.get("activity_id").getAsInt());
                JsonObject row = record.deepCopy();
                row.add("activity_name", activity.get("activity_name"));
                row.addProperty("activity_period", period(activity, "activity"));
                row.add("activity_record_pic", activity.get("activity_face"));
                activities.add(row);
            }
        }
        for (JsonObject record : shop.items("travelRecords")) {
            if (record.get("member_id").equals(member.get("member_id"))) {
                JsonObject travel = shop.find("travels", "travel_id", record.get("travel_id").getAsInt());
                JsonObject row = record.deepCopy();
                row.add("travel_name", travel.get("travel_name"));
                row.addProperty("travel_period", period(travel, "travel"));
                row.add("travel_record_pic", travel.get("travel_face"));
                row.add("travel_price", travel.get("travel_price"));
                row.addProperty("travel_room_mate", "");
                travels.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("travelRecordList", travels);
        answer.add("activityRecordPage", page(activities, request));
        answer.add("actUrl", shop.data.get("activityPageUrl"));
        answer.add("traUrl", shop.data.get("travelPageUrl"));
        return answer;
    }

    private static String period(JsonObject event, String kind) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        return day.format(new Date(event.get(kind + "_starttime").getAsLong() * 1000)) + " 至 "
                + day.format(new Date(event.get(kind + "_endtime").getAsLong() * 1000));
    }

    // ---- shake lottery ----

    private JsonObject lottery() {
        return shop.data.getAsJsonObject("lottery");
    }

    /** 0 not started, 1 running, 2 over; the end and the server's clock in milliseconds. */
    private JsonObject lotteryStatus() {
        long now = System.currentTimeMillis();
        JsonObject status = new JsonObject();
        status.addProperty("status", now < lottery().get("startTime").getAsLong() ? 0 : now < lottery().get("endTime").getAsLong() ? 1 : 2);
        status.add("endTime", lottery().get("endTime"));
        status.addProperty("timestamp", now);
        return status;
    }

    /** Counts a member's shakes while the lottery runs (and the last count reported just after its end). */
    private JsonObject addShakes(int memberId, int delta) {
        long now = System.currentTimeMillis();
        boolean counts = now >= lottery().get("startTime").getAsLong()
                && now <= lottery().get("endTime").getAsLong() + LATE_SHAKES_MILLIS && !lottery().has("drawn");
        JsonObject shakes = lottery().getAsJsonObject("shakes");
        String key = String.valueOf(memberId);
        if (counts && delta > 0) {
            shakes.addProperty(key, (shakes.has(key) ? shakes.get(key).getAsInt() : 0) + delta);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", counts ? 1 : 0);
        return answer;
    }

    /**
     * After the end: the member's shakes, rank and prize. The first result draws the prizes (by shakes,
     * most first) and credits each winner's coins.
     */
    private JsonObject lotteryResult(JsonObject member) throws ShopServer.ApiError {
        if (System.currentTimeMillis() < lottery().get("endTime").getAsLong()) {
            throw new ShopServer.ApiError("failed");
        }
        final JsonObject shakes = lottery().getAsJsonObject("shakes");
        List<String> ranking = new ArrayList<String>(shakes.keySet());
        Collections.sort(ranking, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return shakes.get(b).getAsInt() - shakes.get(a).getAsInt();
            }
        });
        JsonArray prizes = lottery().getAsJsonArray("prizes");
        if (!lottery().has("drawn")) {
            lottery().addProperty("drawn", true);
            for (int i = 0; i < ranking.size(); i++) {
                JsonObject winner = shop.find("members", "member_id", Integer.parseInt(ranking.get(i)));
                double money = i < prizes.size() ? prizes.get(i).getAsInt() : lottery().get("consolation").getAsInt();
                winner.addProperty("point", winner.get("point").getAsDouble() + money);
                Shop.coinRecord(winner, 1, money, "摇一摇活动奖励", null);
            }
        }
        String key = member.get("member_id").getAsString();
        int rank = ranking.indexOf(key);
        JsonObject result = new JsonObject();
        result.addProperty("shakeNo", rank < 0 ? 0 : shakes.get(key).getAsInt());
        result.addProperty("rank", rank + 1);
        result.addProperty("money", rank < 0 ? 0 : rank < prizes.size() ? prizes.get(rank).getAsInt() : lottery().get("consolation").getAsInt());
        return result;
    }

    // ---- helpers ----

    /** The page that pageNo and pageSize ask for (10 a page by default), as the app's page beans read it. */
    private static JsonObject page(List<JsonObject> items, ShopServer.Request request) {
        int size = Math.max(1, request.getInt("pageSize", 10));
        int no = Math.max(1, request.getInt("pageNo", 1));
        JsonObject page = new JsonObject();
        page.addProperty("totalPageCount", Shop.pageCount(items.size(), size));
        page.addProperty("currentPageNo", no);
        page.add("result", Shop.array(Shop.page(items, no, size)));
        return page;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
    }
}
