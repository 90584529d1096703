package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the cart, the order confirmation, payment, orders and logistics.
 * <p>
 * Orders are top-level {@code orders} objects with {@code member_id}, {@code sn}, the app's status codes
 * (0 unpaid, 1 paid, 2 shipped, 4 finished/received, -1 cancelled, -2 closed unpaid after the pay time) and
 * {@code items} [{goods_id, product_id, tag_id, name, image, price, mktprice, num, specs, waybill_num}].
 * Care coins are the member's {@code point}; paying with them writes a {@code coinRecords} entry.
 */
class OrderApis {
    /** Minutes an unpaid order may be paid in. */
    static final int PAY_SECONDS = 30 * 60;

    private final Shop shop;

    OrderApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        apis.put("getCartList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return cartList(shop.loggedIn(request));
            }
        });
        apis.put("updateCartNum", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return updateCartNum(shop.loggedIn(request), request);
            }
        });
        apis.put("deleteCartItem", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                Shop.own(member, "cart").remove(cartLine(member, request.getInt("cartId", 0)).get("product_id").getAsString());
                return cartCount(member);
            }
        });
        apis.put("checkoutData", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return checkout(shop.loggedIn(request), request.get("productIds"));
            }
        });
        apis.put("getReceiptTypeInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) {
                return shop.data.get("receiptTypes");
            }
        });
        apis.put("createOrder", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return createOrder(shop.loggedIn(request), request);
            }
        });
        apis.put("getpayInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                return payInfo(member, payable(order(member, request)));
            }
        });
        apis.put("payByPoint", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                JsonObject order = payable(order(member, request));
                double need = order.get("need_pay_money").getAsDouble();
                if (member.get("point").getAsDouble() + 1e-9 < need) {
                    throw new ShopServer.ApiError("point not enough");
                }
                paid(member, order, need, "关爱币支付");
                return new JsonObject();
            }
        });
        apis.put("egeoPay/paySign.do", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                return paySign(member, payable(order(member, request)), request.get("type"));
            }
        });
        apis.put("egeoPay/notify.do", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return notifyPaid(request);
            }
        });
        apis.put("checkPayStatus", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject order = order(shop.loggedIn(request), request);
                if (!order.has("paid_time")) {
                    throw new ShopServer.ApiError("failed");
                }
                JsonObject status = new JsonObject();
                status.add("_id", order.get("sn"));
                status.addProperty("pay_type", order.get("payment_name").getAsString().equals("关爱币支付") ? 0 : 1);
                status.add("dataTime", order.get("paid_time"));
                return status;
            }
        });
        apis.put("getOrderList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return orderList(shop.loggedIn(request), request.getInt("currentPageNum", 1), request.getInt("pageSize", 10));
            }
        });
        apis.put("getOrderDetailInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return orderDetail(order(shop.loggedIn(request), request));
            }
        });
        apis.put("cancleOrder", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                JsonObject order = order(member, request);
                if (!cancellable(order)) {
                    throw new ShopServer.ApiError("failed");
                }
                cancel(member, order, -1);
                order.addProperty("cancel_reason", request.get("reason"));
                return new JsonObject();
            }
        });
        apis.put("confirmReceipt", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject order = order(shop.loggedIn(request), request);
                if (order.get("status").getAsInt() != 2) {
                    throw new ShopServer.ApiError("failed");
                }
                order.addProperty("status", ReviewApis.FINISHED);
                order.addProperty("finish_time", Shop.now());
                return new JsonObject();
            }
        });
        apis.put("getOrderTraceList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                shop.loggedIn(request);
                return traces(request.get("waybillNum"), request.get("shipCompanyCode"));
            }
        });
        apis.put("getSeperatedPackInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonArray packs = new JsonArray();
                for (String waybill : waybills(order(shop.loggedIn(request), request))) {
                    JsonObject pack = new JsonObject();
                    pack.addProperty("waybill_num", waybill);
                    pack.add("shipping_id", waybill(waybill).get("shipping_id"));
                    packs.add(pack);
                }
                return packs;
            }
        });
    }

    // ---- cart ----

    /** Lines whose goods are still sold, and the cart ids of those taken off the shelf. */
    private JsonObject cartList(JsonObject member) {
        JsonArray lines = new JsonArray();
        JsonArray none = new JsonArray();
        for (Map.Entry<String, JsonElement> e : Shop.own(member, "cart").entrySet()) {
            JsonObject line = e.getValue().getAsJsonObject();
            JsonObject product = product(line.get("product_id").getAsInt());
            if (product == null || onShelf(product) == null) {
                JsonObject gone = new JsonObject();
                gone.add("cart_id", line.get("cart_id"));
                none.add(gone);
            } else {
                lines.add(cartBean(line, product));
            }
        }
        JsonObject cart = new JsonObject();
        cart.add("cartList", lines);
        cart.addProperty("serverTime", Shop.now());
        cart.add("sortList", new JsonArray());
        cart.add("noneList", none);
        return cart;
    }

    /** One cart row as ShoppingCarBean reads it. */
    private JsonObject cartBean(JsonObject line, JsonObject product) {
        JsonObject goods = onShelf(product);
        JsonObject bean = new JsonObject();
        bean.add("cart_id", line.get("cart_id"));
        bean.add("goods_id", goods.get("goods_id"));
        bean.add("product_id", product.get("product_id"));
        bean.add("itemTagId", goods.get("tag_id"));
        JsonObject tag = shop.find("tags", "tag_id", goods.get("tag_id").getAsInt());
        // traffic cards belong to a tag that is no home channel
        bean.add("tag_name", (tag != null ? tag : shop.data.getAsJsonObject("trafficCardTag")).get("tag_name"));
        bean.add("name", goods.get("name"));
        bean.add("image_default", goods.get("mobileimage"));
        bean.add("price", product.get("price"));
        bean.add("num", line.get("num"));
        bean.add("store", product.get("store"));
        bean.addProperty("end_time", 0);
        bean.add("specList", specs(product));
        return bean;
    }

    private JsonObject updateCartNum(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        JsonObject line = cartLine(member, request.getInt("cartId", 0));
        JsonObject product = product(line.get("product_id").getAsInt());
        if (product == null || onShelf(product) == null) {
            throw new ShopServer.ApiError("product not find");
        }
        int step = request.getInt("num", 1) * (request.getInt("type", 1) == 2 ? -1 : 1);
        int num = line.get("num").getAsInt() + step;
        if (num < 1) {
            throw new ShopServer.ApiError("failed");
        }
        if (num > product.get("store").getAsInt()) {
            throw new ShopServer.ApiError("store not enough");
        }
        line.addProperty("num", num);
        return cartCount(member);
    }

    private JsonObject cartLine(JsonObject member, int cartId) throws ShopServer.ApiError {
        for (Map.Entry<String, JsonElement> e : Shop.own(member, "cart").entrySet()) {
            if (e.getValue().getAsJsonObject().get("cart_id").getAsInt() == cartId) {
                return e.getValue().getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError("cart null");
    }

    /** Rows and pieces in the cart, as GoodsNubBean reads them. */
    private JsonObject cartCount(JsonObject member) {
        int rows = 0, pieces = 0;
        for (Map.Entry<String, JsonElement> e : Shop.own(member, "cart").entrySet()) {
            rows++;
            pieces += e.getValue().getAsJsonObject().get("num").getAsInt();
        }
        JsonObject count = new JsonObject();
        count.addProperty("cartNum", rows);
        count.addProperty("cartGoodsNum", pieces);
        count.addProperty("serverTime", Shop.now());
        count.addProperty("endTime", 0);
        return count;
    }

    /** The cart lines of the given products, each checked against the shelf and the stock. */
    private List<JsonObject> checkedLines(JsonObject member, String productIds) throws ShopServer.ApiError {
        if (productIds == null || productIds.isEmpty()) {
            throw new ShopServer.ApiError("cart empty");
        }
        List<JsonObject> lines = new ArrayList<JsonObject>();
        JsonObject cart = Shop.own(member, "cart");
        for (String id : productIds.split(",")) {
            JsonElement line = cart.get(id.trim());
            if (line == null) {
                throw new ShopServer.ApiError("cart empty");
            }
            JsonObject product = product(line.getAsJsonObject().get("product_id").getAsInt());
            if (product == null || onShelf(product) == null) {
                throw new ShopServer.ApiError("product not find");
            }
            if (line.getAsJsonObject().get("num").getAsInt() > product.get("store").getAsInt()) {
                throw new ShopServer.ApiError("store not enough");
            }
            lines.add(line.getAsJsonObject());
        }
        return lines;
    }

    // ---- confirm order ----

    private JsonObject checkout(JsonObject member, String productIds) throws ShopServer.ApiError {
        JsonArray items = new JsonArray();
        double total = 0;
        int pieces = 0;
        for (JsonObject line : checkedLines(member, productIds)) {
            JsonObject product = product(line.get("product_id").getAsInt());
            items.add(cartBean(line, product));
            total += product.get("price").getAsDouble() * line.get("num").getAsInt();
            pieces += line.get("num").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.add("goodsItemList", items);
        data.add("dlyTypeList", dlyType(1, "快递包邮"));
        data.add("dlyFocusTypeList", dlyType(2, "工作地址配送"));
        data.addProperty("focus_dole", 0);
        data.add("defaultWorkAddress", shop.list("workAddresses").get(0));
        JsonObject address = new JsonObject();
        for (JsonElement e : MeApis.addresses(member)) {
            if (address.size() == 0 || e.getAsJsonObject().get("def_addr").getAsInt() == 1) {
                address = e.getAsJsonObject().deepCopy();
            }
        }
        if (address.size() > 0) {
            address.addProperty("addr_new", shipAddress(address));
        }
        data.add("defaultDlyAddress", address);
        data.add("paymentList", new JsonArray());
        data.add("receive_mode", new JsonArray());
        data.addProperty("cost", money(member.get("point").getAsDouble()));
        data.addProperty("point_use_type", 0);
        data.addProperty("point_use_name", "关爱币支付");
        data.addProperty("exchangeRegular", "关爱币不足的部分可在线支付");
        data.addProperty("totalPrice", round(total));
        data.addProperty("totalNum", pieces);
        return data;
    }

    private static JsonArray dlyType(int id, String name) {
        JsonObject type = new JsonObject();
        type.addProperty("id", id);
        type.addProperty("name", name);
        type.addProperty("price", 0);
        JsonArray types = new JsonArray();
        types.add(type);
        return types;
    }

    /** A delivery address as the app parses ship_addr: JSON with province, city, region and address. */
    private static String shipAddress(JsonObject address) {
        JsonObject text = new JsonObject();
        text.add("province", address.get("province"));
        text.add("city", address.get("city"));
        text.add("region", address.get("region"));
        text.add("address", address.get("addr"));
        return text.toString();
    }

    private JsonObject createOrder(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        JsonObject order = new JsonObject();
        if (request.getInt("receiveMode", 0) == 0) {
            JsonObject work = shop.find("workAddresses", "id", request.getInt("workAddressId", 0));
            if (work == null) {
                throw new ShopServer.ApiError("address null");
            }
            order.add("ship_name", member.get("name"));
            order.add("ship_mobile", member.get("mobile"));
            order.add("ship_addr", work.get("name"));
            order.addProperty("shipping_type", "工作地址配送");
        } else {
            JsonObject address = null;
            for (JsonElement e : MeApis.addresses(member)) {
                if (e.getAsJsonObject().get("addr_id").getAsInt() == request.getInt("addressTypeId", 0)) {
                    address = e.getAsJsonObject();
                }
            }
            if (address == null) {
                throw new ShopServer.ApiError("address null");
            }
            order.add("ship_name", address.get("name"));
            order.add("ship_mobile", address.get("mobile"));
            order.addProperty("ship_addr", shipAddress(address));
            order.add("ship_zip", address.get("zip"));
            order.addProperty("shipping_type", "快递包邮");
        }
        String remark = request.get("remark");
        if (remark != null && remark.length() > 1000) {
            throw new ShopServer.ApiError("remark too long");
        }
        List<JsonObject> lines = checkedLines(member, request.get("productIds"));
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject line : lines) {
            JsonObject product = product(line.get("product_id").getAsInt());
            JsonObject goods = onShelf(product);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"goods_id", "tag_id", "name"}) {
                item.add(key, goods.get(key));
            }
            item.add("image", goods.get("mobileimage"));
            item.add("product_id", product.get("product_id"));
            item.add("price", product.get("price"));
            item.add("mktprice", product.get("mktprice"));
            item.add("num", line.get("num"));
            item.add("specs", specs(product));
            items.add(item);
            total += product.get("price").getAsDouble() * line.get("num").getAsInt();
            product.addProperty("store", product.get("store").getAsInt() - line.get("num").getAsInt());
            Shop.own(member, "cart").remove(line.get("product_id").getAsString());
        }
        int id = 1;
        for (JsonElement e : orders()) {
            id = Math.max(id, e.getAsJsonObject().get("order_id").getAsInt() + 1);
        }
        long now = Shop.now();
        order.addProperty("order_id", id);
        order.addProperty("sn", "TF" + (100000 + id));
        order.add("member_id", member.get("member_id"));
        order.addProperty("order_type", 0);
        order.addProperty("status", 0);
        order.addProperty("create_time", now);
        order.addProperty("pay_end_time", now + PAY_SECONDS);
        order.add("items", items);
        order.addProperty("goods_amount", round(total));
        order.addProperty("shipping_amount", 0);
        order.addProperty("order_amount", round(total));
        order.addProperty("need_pay_money", round(total));
        order.addProperty("receive_mode", request.getInt("receiveMode", 0));
        if (remark != null) {
            order.addProperty("remark", remark);
        }
        order.add("receipt", receipt(request));
        order.addProperty("comment_status", 0);
        orders().add(order);

        JsonObject created = new JsonObject();
        created.add("ordersn", order.get("sn"));
        created.add("goods_tag", items.get(0).getAsJsonObject().get("tag_id"));
        created.add("need_pay_money", order.get("need_pay_money"));
        created.addProperty("server_time", now);
        created.add("pay_end_time", order.get("pay_end_time"));
        return created;
    }

    /** The invoice asked for, with the names that getReceiptTypeInfo gives its codes. */
    private JsonObject receipt(ShopServer.Request request) {
        JsonObject receipt = new JsonObject();
        String type = request.get("receipt_type") == null ? "0" : request.get("receipt_type");
        receipt.addProperty("type", type);
        receipt.addProperty("typeTitle", "不开发票");
        JsonObject names = shop.data.getAsJsonObject("receiptTypes");
        for (JsonElement e : names.getAsJsonArray("receiptType")) {
            if (e.getAsJsonObject().get("typevalue").getAsString().equals(type)) {
                receipt.add("typeTitle", e.getAsJsonObject().get("typetitle"));
            }
        }
        if (!"0".equals(type)) {
            String titleType = request.get("receipt_title_flag");
            receipt.addProperty("titleType", titleType);
            for (JsonElement e : names.getAsJsonArray("receiptTitleType")) {
                if (e.getAsJsonObject().get("titlevalue").getAsString().equals(titleType)) {
                    receipt.add("titleTypeName", e.getAsJsonObject().get("titlename"));
                }
            }
            receipt.addProperty("titleContent", request.get("receipt_title"));
            receipt.addProperty("tax_no", request.get("tax_no"));
        }
        return receipt;
    }

    // ---- pay ----

    /** The member's order named by orderSn; an unpaid one past its pay time is closed first. */
    private JsonObject order(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        String sn = request.get("orderSn");
        for (JsonElement e : orders()) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("sn").getAsString().equals(sn) && order.get("member_id").getAsInt() == member.get("member_id").getAsInt()) {
                expire(member, order);
                return order;
            }
        }
        throw new ShopServer.ApiError("failed");
    }

    private JsonObject payable(JsonObject order) throws ShopServer.ApiError {
        if (order.get("status").getAsInt() != 0) {
            throw new ShopServer.ApiError("order cant pay");
        }
        return order;
    }

    /** Coins pay what they can; the rest (deduct_money) is paid online. */
    private JsonObject payInfo(JsonObject member, JsonObject order) {
        double need = order.get("need_pay_money").getAsDouble();
        double coins = Math.min(member.get("point").getAsDouble(), need);
        JsonObject info = new JsonObject();
        info.add("ordersn", order.get("sn"));
        info.addProperty("goods_title", title(order));
        info.add("goods_id", order.getAsJsonArray("items").get(0).getAsJsonObject().get("goods_id"));
        info.add("goods_tag", order.getAsJsonArray("items").get(0).getAsJsonObject().get("tag_id"));
        for (String key : new String[]{"ship_name", "ship_mobile", "ship_addr", "ship_zip", "create_time", "pay_end_time", "status"}) {
            info.add(key, order.get(key));
        }
        info.addProperty("deduct_point", round(coins));
        info.addProperty("deduct_money", round(need - coins));
        info.addProperty("need_pay_money", need);
        info.addProperty("point_use_type", true);
        info.addProperty("point_use_name", "关爱币支付");
        info.addProperty("is_pay", false);
        info.addProperty("server_time", Shop.now());
        return info;
    }

    private JsonObject paySign(JsonObject member, JsonObject order, String type) {
        JsonObject info = payInfo(member, order);
        JsonObject sign = new JsonObject();
        if ("wxpay".equals(type)) {
            sign.addProperty("appid", "wx_tongfang");
            sign.addProperty("partnerid", "1900000109");
            sign.addProperty("prepayid", "wx" + order.get("sn").getAsString());
            sign.addProperty("noncestr", ShopServer.md5(order.get("sn").getAsString()).substring(0, 16));
            sign.addProperty("timestamp", String.valueOf(Shop.now()));
            sign.addProperty("package", "Sign=WXPay");
        } else {
            sign.addProperty("partner", "2088000000000000");
            sign.addProperty("seller_id", "pay@mall.example");
            sign.add("out_trade_no", order.get("sn"));
            sign.addProperty("subject", title(order));
            sign.addProperty("body", title(order));
            sign.addProperty("total_fee", money(info.get("deduct_money").getAsDouble()));
            sign.addProperty("notify_url", "https://pay.example/egeoPay/notify.do");
            sign.addProperty("service", "mobile.securitypay.pay");
            sign.addProperty("payment_type", "1");
            sign.addProperty("_input_charset", "utf-8");
            sign.addProperty("sign_type", "RSA");
        }
        // The sign is ShopServer.md5 applied to this object's JSON text, with no merchant key or
        // private key involved. WeChat Pay instead signs the fields sorted as key=value pairs
        // joined by & with the merchant key appended. With sign_type RSA, Alipay expects an RSA
        // signature over its sorted parameter string.
        sign.addProperty("sign", ShopServer.md5(sign.toString()));
        return sign;
    }

    /** The payment provider's notice that an order's online part was paid (out_trade_no, trade_status). */
    private JsonObject notifyPaid(ShopServer.Request request) throws ShopServer.ApiError {
        if (!"TRADE_SUCCESS".equals(request.get("trade_status"))) {
            throw new ShopServer.ApiError("failed");
        }
        for (JsonElement e : orders()) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("sn").getAsString().equals(request.get("out_trade_no"))) {
                JsonObject member = shop.find("members", "member_id", order.get("member_id").getAsInt());
                payable(order);
                double coins = payInfo(member, order).get("deduct_point").getAsDouble();
                paid(member, order, coins, "wxpay".equals(request.get("pay_type")) ? "微信支付" : "支付宝支付");
                return new JsonObject();
            }
        }
        throw new ShopServer.ApiError("failed");
    }

    /** Marks the order paid: the coins go, the rest was paid online. */
    private void paid(JsonObject member, JsonObject order, double coins, String payment) {
        double need = order.get("need_pay_money").getAsDouble();
        member.addProperty("point", round(member.get("point").getAsDouble() - coins));
        order.addProperty("status", 1);
        order.addProperty("paid_time", Shop.now());
        order.addProperty("payment_name", payment);
        order.addProperty("deduct_point", round(coins));
        order.addProperty("deduct_money", round(need - coins));
        if (coins > 0) {
            Shop.coinRecord(member, 0, round(coins), "订单支付 " + order.get("sn").getAsString(), order.getAsJsonArray("items"));
        }
    }

    // ---- orders ----

    private JsonArray orders() {
        if (!shop.data.has("orders")) {
            shop.data.add("orders", new JsonArray());
        }
        return shop.list("orders");
    }

    private JsonObject orderList(JsonObject member, int page, int size) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : orders()) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("member_id").getAsInt() == member.get("member_id").getAsInt()) {
                expire(member, order);
                mine.add(order);
            }
        }
        for (JsonElement e : shop.list("virtualOrders")) {
            if (e.getAsJsonObject().get("member_id").getAsInt() == member.get("member_id").getAsInt()) {
                mine.add(cardOrder(e.getAsJsonObject()));
            }
        }
        Collections.sort(mine, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
            }
        });
        size = Math.max(1, size);
        int pages = Shop.pageCount(mine.size(), size);
        page = Math.max(1, Math.min(page, Math.max(1, pages)));
        JsonArray list = new JsonArray();
        for (JsonObject order : Shop.page(mine, page, size)) {
            list.add(listBean(order));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totalPageCount", pages);
        answer.addProperty("currentPageNo", page);
        answer.add("orderList", list);
        return answer;
    }

    /** A card or top-up order (CardApis' virtualOrders, order_type 2 or 1) as an order: done, its one item. */
    private static JsonObject cardOrder(JsonObject card) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"name", "price", "mktprice"}) {
            item.add(key, card.get(key));
        }
        item.add("image", card.get("spec_image"));
        item.addProperty("num", 1);
        item.add("specs", new JsonArray());
        JsonObject order = new JsonObject();
        order.add("items", new JsonArray());
        order.getAsJsonArray("items").add(item);
        for (String key : new String[]{"sn", "order_type"}) {
            order.add(key, card.get(key));
        }
        order.addProperty("status", ReviewApis.FINISHED);
        order.add("create_time", card.get("created"));
        order.add("order_amount", card.get("price"));
        return order;
    }

    /** One order as OrderItemBean reads it. */
    private JsonObject listBean(JsonObject order) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"order_id", "sn", "order_type", "status", "ship_name", "create_time", "comment_status", "order_amount"}) {
            bean.add(key, order.get(key));
        }
        bean.addProperty("status_str", statusText(order.get("status").getAsInt()));
        bean.addProperty("create_time_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(order.get("create_time").getAsLong() * 1000)));
        bean.addProperty("payment_name", order.has("payment_name") ? order.get("payment_name").getAsString() : "关爱币支付");
        bean.addProperty("goods_title", title(order));
        JsonArray items = new JsonArray();
        int pieces = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"name", "image", "price", "mktprice", "num", "waybill_num"}) {
                row.add(key, item.get(key));
            }
            row.addProperty("addon", item.get("specs").toString());
            items.add(row);
            pieces += item.get("num").getAsInt();
        }
        bean.add("orderItems", items);
        bean.addProperty("itemNum", pieces);
        List<String> waybills = waybills(order);
        if (!waybills.isEmpty()) {
            bean.addProperty("waybill_num", waybills.get(0));
            bean.add("shipping_id", waybill(waybills.get(0)).get("shipping_id"));
        }
        bean.addProperty("packNum", waybills.size());
        bean.addProperty("isCancle", buttons(order));
        bean.addProperty("canConfirm", order.get("status").getAsInt() == 2 ? 1 : 0);
        return bean;
    }

    private JsonObject orderDetail(JsonObject order) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"sn", "member_id", "status", "ship_name", "ship_mobile", "ship_addr", "ship_zip", "shipping_type",
                "goods_amount", "order_amount", "need_pay_money", "shipping_amount", "remark", "create_time", "pay_end_time", "receive_mode"}) {
            info.add(key, order.get(key));
        }
        info.addProperty("paymoney", order.has("deduct_money") ? order.get("deduct_money").getAsDouble() : 0);
        info.addProperty("deduct_point", order.has("deduct_point") ? order.get("deduct_point").getAsDouble() : 0);
        info.addProperty("deduct_money", order.has("deduct_money") ? order.get("deduct_money").getAsDouble() : 0);
        info.addProperty("payment_name", order.has("payment_name") ? order.get("payment_name").getAsString() : "关爱币支付");
        info.addProperty("pay_status", order.has("paid_time") ? "1" : "0");
        info.addProperty("point_use_type", "1");
        info.addProperty("point_use_name", "关爱币支付");
        info.addProperty("isCancle", buttons(order));
        List<String> waybills = waybills(order);
        if (!waybills.isEmpty()) {
            info.addProperty("waybill_num", waybills.get(0));
            info.add("shipping_id", waybill(waybills.get(0)).get("shipping_id"));
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"goods_id", "name", "image", "price", "num"}) {
                row.add(key, item.get(key));
            }
            row.add("tagId", item.get("tag_id"));
            row.addProperty("addon", item.get("specs").toString());
            row.addProperty("valid_flag", shop.find("goods", "goods_id", item.get("goods_id").getAsInt()) != null ? 1 : 0);
            items.add(row);
        }
        JsonObject receipt = order.has("receipt") ? order.getAsJsonObject("receipt") : new JsonObject();
        if (!receipt.has("typeTitle")) {
            receipt.addProperty("typeTitle", "不开发票");
        }
        JsonObject detail = new JsonObject();
        detail.add("order", info);
        detail.add("itemList", items);
        detail.add("receipt", receipt);
        detail.addProperty("serverTime", Shop.now());
        return detail;
    }

    /** An unpaid or paid (not yet shipped) order may be cancelled. */
    private static boolean cancellable(JsonObject order) {
        int status = order.get("status").getAsInt();
        return status == 0 || status == 1;
    }

    /** Whether the order still has something to do: pay, cancel or confirm receipt (the app's isCancle). */
    private static boolean buttons(JsonObject order) {
        return cancellable(order) || order.get("status").getAsInt() == 2;
    }

    /** Ends an order (-1 cancelled, -2 closed): its goods go back to stock and paid coins back to the member. */
    private void cancel(JsonObject member, JsonObject order, int status) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject product = product(e.getAsJsonObject().get("product_id").getAsInt());
            if (product != null) {
                product.addProperty("store", product.get("store").getAsInt() + e.getAsJsonObject().get("num").getAsInt());
            }
        }
        double coins = order.has("deduct_point") ? order.get("deduct_point").getAsDouble() : 0;
        if (order.get("status").getAsInt() == 1 && coins > 0) {
            member.addProperty("point", round(member.get("point").getAsDouble() + coins));
            Shop.coinRecord(member, 1, round(coins), "订单取消退还 " + order.get("sn").getAsString(), order.getAsJsonArray("items"));
        }
        order.addProperty("status", status);
    }

    private void expire(JsonObject member, JsonObject order) {
        if (order.get("status").getAsInt() == 0 && order.get("pay_end_time").getAsLong() <= Shop.now()) {
            cancel(member, order, -2);
        }
    }

    private static String statusText(int status) {
        switch (status) {
            case 0:
                return "待付款";
            case 1:
                return "已付款";
            case 2:
                return "已发货";
            case 4:
                return "已完成";
            case -1:
                return "已取消";
            default:
                return "已关闭";
        }
    }

    private static String title(JsonObject order) {
        return order.getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString();
    }

    // ---- logistics ----

    /** The order's packages: the distinct waybills of its items, in item order. */
    private static List<String> waybills(JsonObject order) {
        List<String> waybills = new ArrayList<String>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonElement waybill = e.getAsJsonObject().get("waybill_num");
            if (waybill != null && !waybill.isJsonNull() && !waybills.contains(waybill.getAsString())) {
                waybills.add(waybill.getAsString());
            }
        }
        return waybills;
    }

    private JsonObject waybill(String number) {
        if (shop.data.has("waybills")) {
            for (JsonElement e : shop.list("waybills")) {
                if (e.getAsJsonObject().get("waybill_num").getAsString().equals(number)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    /**
     * A waybill's tracking as the courier-tracking service answers it (its capitalised keys, which
     * LogisticsBean maps): State 2 on the way, 3 signed for, 4/5 problem parcel, -1 nothing known.
     */
    private JsonObject traces(String number, String company) {
        JsonObject waybill = waybill(number);
        JsonObject answer = new JsonObject();
        answer.addProperty("EBusinessID", "1200000");
        answer.addProperty("LogisticCode", number);
        answer.addProperty("ShipperCode", company);
        if (waybill.size() == 0 || !waybill.get("shipping_id").getAsString().equals(company)) {
            answer.addProperty("Success", "false");
            answer.addProperty("State", "-1");
            answer.addProperty("Reason", "暂无轨迹信息");
            answer.add("TracesList", new JsonArray());
            return answer;
        }
        answer.addProperty("Success", "true");
        answer.add("State", waybill.get("state"));
        answer.add("companyName", waybill.get("companyName"));
        answer.add("companyPhone", waybill.get("companyPhone"));
        answer.add("TracesList", waybill.get("traces"));
        answer.addProperty("Traces", waybill.get("traces").toString());
        return answer;
    }

    // ---- goods ----

    private JsonObject product(int productId) {
        return shop.find("products", "product_id", productId);
    }

    /** The goods of a product while it is on the shelf (market_enable not 0), else null. */
    private JsonObject onShelf(JsonObject product) {
        JsonObject goods = shop.find("goods", "goods_id", product.get("goods_id").getAsInt());
        return goods == null || (goods.has("market_enable") && goods.get("market_enable").getAsInt() == 0) ? null : goods;
    }

    /** A product's specs as the app shows them: [{name, value}]. */
    private static JsonArray specs(JsonObject product) {
        JsonArray specs = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("specs")) {
            JsonObject spec = new JsonObject();
            spec.add("name", e.getAsJsonObject().get("spec_name"));
            spec.add("value", e.getAsJsonObject().get("spec_value"));
            specs.add(spec);
        }
        return specs;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }
}
