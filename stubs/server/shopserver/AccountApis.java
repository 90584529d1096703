package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

/**
 * Endpoints of the account: register, verify codes, reset and change password; the app's package
 * that the update downloads. Passwords are held as the app sends them here (plain; login compares
 * their MD5). A verify code is "sent" by keeping it in the state under verifyCodes, keyed by the
 * address it went to, where a test reads it as the user would read the mail or SMS.
 */
public class AccountApis {
    private static final Random RANDOM = new Random();
    private final Shop shop;

    AccountApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
        apis.put("registerVerifyCode", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return registerCode(request.get("email"), request.get("companyId"));
            }
        });
        apis.put("getVerifyCode", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                String account = request.get("mobile");
                if (account == null || account.isEmpty()) {
                    throw new ShopServer.ApiError("mobile null");
                }
                if (member(shop, account) == null) {
                    throw new ShopServer.ApiError(account.contains("@") ? "email not exist" : "user not exist");
                }
                return sendCode(account, "retrieve");
            }
        });
        apis.put("retrievePassword", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return setPassword(request);
            }
        });
        apis.put("updatePassword", new ShopServer.Api() {
            @Override
            public Object answer(ShopServer.Request request) throws ShopServer.ApiError {
                return updatePassword(shop.loggedIn(request), request);
            }
        });
    }

    /** An e-mail not yet registered, of a signed company (88 otherwise), gets a code. */
    private JsonObject registerCode(String email, String companyId) throws ShopServer.ApiError {
        if (email == null || email.isEmpty()) {
            throw new ShopServer.ApiError("email null");
        }
        if (email.length() > 40) {
            throw new ShopServer.ApiError("email too long");
        }
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            throw new ShopServer.ApiError("email format wrong");
        }
        if (!shop.company().get("companyId").getAsString().equals(companyId)) {
            throw new ShopServer.ApiError(88, "company not signed");
        }
        if (member(shop, email) != null) {
            throw new ShopServer.ApiError("email regsitered");
        }
        return sendCode(email, "register");
    }

    private JsonObject sendCode(String address, String purpose) {
        JsonObject sent = new JsonObject();
        sent.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sent.addProperty("purpose", purpose);
        sent.addProperty("time", Shop.now());
        Shop.own(shop.data, "verifyCodes").add(address, sent);
        return new JsonObject();
    }

    /** regtime 0: a new member with the e-mail the code went to; 1: a new password for the account. */
    private JsonObject setPassword(ShopServer.Request request) throws ShopServer.ApiError {
        String account = request.get("mobile");
        String code = request.get("verifyCode");
        String password = request.get("newPassword");
        boolean register = "0".equals(request.get("regtime"));
        if (code == null || code.isEmpty()) {
            throw new ShopServer.ApiError("code null");
        }
        JsonObject codes = Shop.own(shop.data, "verifyCodes");
        JsonObject sent = account == null ? null : codes.getAsJsonObject(account);
        if (sent == null || !sent.get("purpose").getAsString().equals(register ? "register" : "retrieve")) {
            throw new ShopServer.ApiError("mobile not match");
        }
        if (!sent.get("code").getAsString().equals(code)) {
            throw new ShopServer.ApiError("validate code wrong");
        }
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ShopServer.ApiError("password format 6-16");
        }
        if (!password.equals(request.get("rePassword"))) {
            throw new ShopServer.ApiError("new password not match");
        }
        if (register) {
            if (member(shop, account) != null) {
                throw new ShopServer.ApiError("email regsitered");
            }
            shop.list("members").add(newMember(account, password));
        } else {
            member(shop, account).addProperty("password", password);
        }
        codes.remove(account);
        return new JsonObject();
    }

    /** A registered member: named by the e-mail, profile still to be completed. */
    private JsonObject newMember(String email, String password) {
        int id = 0;
        for (JsonElement e : shop.list("members")) {
            id = Math.max(id, e.getAsJsonObject().get("member_id").getAsInt());
        }
        id++;
        JsonObject member = new JsonObject();
        member.addProperty("member_id", id);
        member.addProperty("uname", email);
        member.addProperty("password", password);
        member.addProperty("email", email);
        for (String key : new String[]{"nickname", "name", "mobile", "face", "province", "city", "region", "address"}) {
            member.addProperty(key, "");
        }
        member.addProperty("sex", 0);
        member.addProperty("birthday", 0);
        member.addProperty("point", 0);
        member.addProperty("is_complete", "0");
        member.addProperty("jgAlia", "tf_" + id);
        member.addProperty("member_code", String.format("TF%04d", id));
        return member;
    }

    private JsonObject updatePassword(JsonObject member, ShopServer.Request request) throws ShopServer.ApiError {
        String old = request.get("password");
        String password = request.get("newPassword");
        if (old == null || old.length() < 6 || old.length() > 16) {
            throw new ShopServer.ApiError("old password format 6-16");
        }
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ShopServer.ApiError("new password format 6-16");
        }
        if (!old.equals(member.get("password").getAsString())) {
            throw new ShopServer.ApiError("old password wrong");
        }
        if (!password.equals(request.get("rePassword"))) {
            throw new ShopServer.ApiError("new password not match");
        }
        member.addProperty("password", password);
        return new JsonObject();
    }

    /** The member whose name (CWID), mobile or e-mail this is, or null. */
    public static JsonObject member(Shop shop, String account) {
        for (JsonElement e : shop.list("members")) {
            JsonObject member = e.getAsJsonObject();
            for (String key : new String[]{"uname", "mobile", "email"}) {
                if (member.has(key) && account.equals(member.get(key).getAsString())) {
                    return member;
                }
            }
        }
        return null;
    }

    /** The code last sent to an address, as the user reads it in the mail or SMS; null if none. */
    public static String sentCode(Shop shop, String address) {
        JsonObject sent = Shop.own(shop.data, "verifyCodes").getAsJsonObject(address);
        return sent == null ? null : sent.get("code").getAsString();
    }

    /** The version that getVersionInfo answers (the seed's app), which a test may raise. */
    public static JsonObject appVersion(Shop shop) {
        return shop.data.getAsJsonObject("app");
    }

    /** The app's package at the path of the version's url (null elsewhere): 200 KB made from its version name. */
    public static byte[] appPackage(Shop shop, String path) {
        JsonObject app = appVersion(shop);
        if (!java.net.URI.create(app.get("url").getAsString()).getPath().equals(path)) {
            return null;
        }
        byte[] line = ("同方关爱 " + app.get("versionName").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[200 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = line[i % line.length];
        }
        return apk;
    }
}
