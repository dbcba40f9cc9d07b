package com.example.id_photo.bean;

/**
 * Reply of passport.regcode, registerByMobile and setPassByFind: the backend's envelope
 * {"ret", "msg", "data"}. data is whatever the service answers (null or an object).
 */
public class RegisterBean {

    private int ret;

    private String msg;

    private Object data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "RegisterBean{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
