package com.example.id_photo.bean;

/**
 * A VIP plan to pay for: product id ("VIP13" permanent, "VIP1", "VIP3", "VIP12" months), name,
 * price, whether it is the pre-selected plan, and the payment's subject and body.
 */
public class PayBean {

    private String productId;

    private String name;

    private double price;

    private boolean selected;

    private String subject;

    private String body;

    public PayBean(String productId, String name, double price, boolean selected, String subject, String body) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.selected = selected;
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
