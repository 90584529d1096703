package shopserver;

import java.util.Map;

/**
 * Endpoints of the second-hand market: lists, detail, search, publishing with photos, my items.
 */
class IdleApis {
    private final Shop shop;

    IdleApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
    }
}
