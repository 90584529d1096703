package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the Me tab: care coins, profile and avatar, work and delivery addresses, settings and feedback.
 */
class MeApis {
    private final Shop shop;

    MeApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        apis.put("getWorkAddressList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                shop.loggedIn(request);
                return shop.list("workAddresses");
            }
        });
        apis.put("getMyDlyAddressList", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return addresses(shop.loggedIn(request));
            }
        });
        apis.put("onePointTypePage", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return coinPage(shop.loggedIn(request), request.getInt("pageNo", 1), request.getInt("pageSize", 10));
            }
        });
        apis.put("getMyInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return myInfo(shop.loggedIn(request));
            }
        });
        apis.put("updateInfo", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                updateInfo(shop.loggedIn(request), request);
                return null;
            }
        });
        apis.put("updateNickName", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                shop.loggedIn(request).addProperty("nickname", nickname(request));
                return null;
            }
        });
        apis.put("egeoshop/rest/upload/member", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                if (request.files.isEmpty()) {
                    throw new ShopServer.ApiError("failed");
                }
                String path = "member/" + (shop.pictures.size() + 1) + "-" + Shop.now() + ".jpg";
                shop.pictures.put(path, request.files.values().iterator().next());
                return path;
            }
        });
        apis.put("updateFace", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                String face = request.get("newFace");
                if (face == null || !shop.pictures.containsKey(face)) {
                    throw new ShopServer.ApiError("failed");
                }
                member.addProperty("face", face);
                return face;
            }
        });
        apis.put("saveGeneratedDlyAddress", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                saveAddress(member, request);
                return addresses(member);
            }
        });
        apis.put("updateDefaultAddress", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                makeDefault(member, address(member, request.getInt("addressId", 0)));
                return addresses(member);
            }
        });
        apis.put("deleteDlyAddress", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                addresses(member).remove(address(member, request.getInt("addressId", 0)));
                return addresses(member);
            }
        });
        apis.put("getStaticUrl", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                if (!shop.company().get("companyId").getAsString().equals(request.get("companyId"))) {
                    throw new ShopServer.ApiError("failed");
                }
                return shop.list("staticPages");
            }
        });
        apis.put("addFeedback", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                JsonObject member = shop.loggedIn(request);
                String content = request.get("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new ShopServer.ApiError("failed");
                }
                JsonObject feedback = new JsonObject();
                feedback.add("member_id", member.get("member_id"));
                for (String key : new String[]{"content", "device_type", "device_id", "system_version", "device_model", "app_version"}) {
                    feedback.addProperty(key, request.get(key));
                }
                feedback.addProperty("adddatetime", Shop.now());
                shop.list("feedbacks").add(feedback);
                return null;
            }
        });
    }

    /**
     * The page at a path that the app opens by address, from the seed's pages (title and text), or null. A page
     * behind a hash (…/wechat/#/set/privateRule) is asked for by the path before the hash.
     */
    static ShopServer.Html page(Shop shop, String path) {
        JsonObject page = shop.data.getAsJsonObject("pages").getAsJsonObject(path);
        return page == null ? null : new ShopServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                + "</title></head><body><h3>" + page.get("title").getAsString() + "</h3><p>" + page.get("text").getAsString() + "</p></body></html>");
    }

    /** The member's delivery addresses, kept on the member. */
    static com.google.gson.JsonArray addresses(JsonObject member) {
        if (!member.has("dlyAddresses")) {
            member.add("dlyAddresses", new com.google.gson.JsonArray());
        }
        return member.getAsJsonArray("dlyAddresses");
    }

    /** The balance and one page of the care-coin history, newest first; the records count as seen. */
    private JsonObject coinPage(JsonObject member, int pageNo, int pageSize) {
        List<JsonObject> records = new ArrayList<JsonObject>();
        int newest = 0;
        if (member.has("coinRecords")) {
            for (JsonElement e : member.getAsJsonArray("coinRecords")) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.add("member_id", member.get("member_id"));
                records.add(record);
                newest = Math.max(newest, record.get("id").getAsInt());
            }
        }
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("update_time").getAsLong(), a.get("update_time").getAsLong());
            }
        });
        Shop.own(member, "seen").addProperty("coin", newest);
        int size = Math.max(1, pageSize);
        JsonObject page = new JsonObject();
        page.addProperty("totalPageCount", Shop.pageCount(records.size(), size));
        page.add("result", Shop.array(Shop.page(records, pageNo, size)));
        JsonObject answer = new JsonObject();
        answer.add("cost", member.get("point"));
        answer.add("page", page);
        return answer;
    }

    private JsonObject myInfo(JsonObject member) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"nickname", "sex", "member_code", "birthday", "mobile", "email", "province", "city", "region", "address"}) {
            info.add(key, member.get(key));
        }
        if (member.has("workAddressId")) {
            info.add("defaultWorkAddress", shop.find("workAddresses", "id", member.get("workAddressId").getAsInt()));
        }
        return info;
    }

    /** The nickname that the request sets; a blank one is refused. */
    private static String nickname(ShopServer.Request request) throws ShopServer.ApiError {
        String nickname = request.get("nickname");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new ShopServer.ApiError("failed");
        }
        return nickname;
    }

    /** Nickname, sex, birthday (yyyy-MM-dd), mobile and, when given, the work address; the profile is then complete. */
    private void updateInfo(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        String nickname = nickname(request);
        String mobile = request.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ShopServer.ApiError("mobile format wrong");
        }
        String birthday = request.get("birthday");
        if (birthday != null && birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            try {
                member.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").parse(birthday).getTime() / 1000);
            } catch (ParseException e) {
                throw new ShopServer.ApiError("failed");
            }
        }
        int workAddressId = request.getInt("workAddressId", 0);
        if (workAddressId != 0) {
            if (shop.find("workAddresses", "id", workAddressId) == null) {
                throw new ShopServer.ApiError("failed");
            }
            member.addProperty("workAddressId", workAddressId);
        }
        member.addProperty("nickname", nickname);
        member.addProperty("sex", request.getInt("sex", member.get("sex").getAsInt()));
        member.addProperty("mobile", mobile);
        member.addProperty("is_complete", "1");
    }

    /** A new address (addressId 0) or the member's own one changed; the area comes as a JSON object. */
    private void saveAddress(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        String name = request.get("name");
        String mobile = request.get("mobile");
        if (name == null || name.isEmpty() || mobile == null || mobile.isEmpty()) {
            throw new ShopServer.ApiError("address null");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopServer.ApiError("mobile format wrong");
        }
        JsonObject area;
        try {
            area = JsonParser.parseString(request.get("address")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ShopServer.ApiError("address null");
        }
        int id = request.getInt("addressId", 0);
        JsonObject address;
        if (id == 0) {
            address = new JsonObject();
            address.addProperty("addr_id", nextAddressId());
            address.addProperty("zip", "");
            address.addProperty("def_addr", 0);
            addresses(member).add(address);
        } else {
            address = address(member, id);
        }
        address.addProperty("name", name);
        address.addProperty("mobile", mobile);
        for (String key : new String[]{"province", "city", "region"}) {
            address.add(key, area.get(key));
        }
        address.add("addr", area.get("address"));
        if ("1".equals(request.get("def_addr"))) {
            makeDefault(member, address);
        } else {
            address.addProperty("def_addr", 0);
        }
    }

    private int nextAddressId() {
        int max = 0;
        for (JsonElement m : shop.list("members")) {
            for (JsonElement a : addresses(m.getAsJsonObject())) {
                max = Math.max(max, a.getAsJsonObject().get("addr_id").getAsInt());
            }
        }
        return max + 1;
    }

    private static JsonObject address(JsonObject member, int id) throws ShopServer.ApiError {
        for (JsonElement a : addresses(member)) {
            if (a.getAsJsonObject().get("addr_id").getAsInt() == id) {
                return a.getAsJsonObject();
            }
        }
        throw new ShopServer.ApiError("failed");
    }

    private static void makeDefault(JsonObject member, JsonObject chosen) {
        JsonArray all = addresses(member);
        for (JsonElement a : all) {
            a.getAsJsonObject().addProperty("def_addr", a == chosen ? 1 : 0);
        }
    }
}
