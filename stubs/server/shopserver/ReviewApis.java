package shopserver;

import java.util.Map;

/**
 * Endpoints of the reviews that the older screens write and read: order reviews with photos, a product's reviews, my reviews.
 */
class ReviewApis {
    private final Shop shop;

    ReviewApis(Shop shop) {
        this.shop = shop;
    }

    void register(Map<String, ShopServer.Api> apis) {
    }
}
