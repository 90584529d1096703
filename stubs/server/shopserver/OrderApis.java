package shopserver;

import java.util.Map;

/**
 * Endpoints of the cart, the order confirmation, payment, orders and logistics.
 */
class OrderApis {
    private final Shop shop;

    OrderApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
    }
}
