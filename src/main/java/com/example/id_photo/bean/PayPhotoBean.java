package com.example.id_photo.bean;

/**
 * The payment for one photo order: price, type ("PIC"), and the payment's subject and body.
 */
public class PayPhotoBean {

    private double price;

    private String type;

    private String subject;

    private String body;

    public PayPhotoBean(double price, String type, String subject, String body) {
        this.price = price;
        this.type = type;
        this.subject = subject;
        this.body = body;
    }

    public double getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }
}
