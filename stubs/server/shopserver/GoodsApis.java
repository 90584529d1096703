package shopserver;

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
    }
}
