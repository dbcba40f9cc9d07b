package com.example.id_photo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the passport.getPicOrder reply, read on the whole reply:
 * {"ret":200,"msg":"OK","data":{"list":[{"id":1001,"desc":"一寸295x413px25x35mm300DPIblue",
 * "picture":"http://…","picturesmall":"http://…","status":"0"}]}}, newest order first.
 * A reply without data (an error) gives an empty list.
 */
public class OrderInfo {

    private Data data;

    public List<Order> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    public static class Data {
        private List<Order> list;
    }

    public static class Order {
        private int id;
        /**
         * order type + pixel size + print size + resolution + background, as sent by createOrder.
         */
        private String desc;
        private String picture;
        private String picturesmall;
        /**
         * "0" unpaid, "1" paid.
         */
        private String status;

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getPicture() {
            return picture;
        }

        public String getPicturesmall() {
            return picturesmall;
        }

        public String getStatus() {
            return status;
        }
    }
}
