package shopserver;

import java.util.Map;

/**
 * Endpoints of the account: register, verify codes, reset and change password.
 */
class AccountApis {
    private final Shop shop;

    AccountApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
    }
}
