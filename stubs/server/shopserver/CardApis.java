package shopserver;

import java.util.Map;

/**
 * Endpoints of virtual cards, phone top-up, company activities and outings, my records and the shake lottery.
 */
class CardApis {
    private final Shop shop;

    CardApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
    }
}
