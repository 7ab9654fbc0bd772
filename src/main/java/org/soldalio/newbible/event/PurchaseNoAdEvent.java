package org.soldalio.newbible.event;

/**
 * Posted by the menu's no-ads entry; the activity asks billing for the product.
 */
public class PurchaseNoAdEvent {
    private final String productId;

    public PurchaseNoAdEvent(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
