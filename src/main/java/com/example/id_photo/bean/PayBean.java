package com.example.id_photo.bean;

/**
 * A VIP plan to pay for: product id ("VIP13" permanent, "VIP1", "VIP3", "VIP12" months), name,
 * price, whether it is the pre-selected plan, and the payment's subject and body. Name and
 * selected are not read, so they are not kept.
 */
public class PayBean {

    private String productId;

    private double price;

    private String subject;

    private String body;

    public PayBean(String productId, String name, double price, boolean selected, String subject, String body) {
        this.productId = productId;
        this.price = price;
        this.subject = subject;
        this.body = body;
    }

    public String getProductId() {
        return productId;
    }

    public double getPrice() {
        return price;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}
