package shopserver;

import com.google.gson.JsonObject;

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
    }

    /** The member's delivery addresses, kept on the member. */
    static com.google.gson.JsonArray addresses(JsonObject member) {
        if (!member.has("dlyAddresses")) {
            member.add("dlyAddresses", new com.google.gson.JsonArray());
        }
        return member.getAsJsonArray("dlyAddresses");
    }
}
