/*
 * Bundles a request target, a fixed operation name and a phone number. url and GET_CODE start with
 * preset values that the setters may replace. phone stays null until setPhone is called.
 */
package com.example.id_photo.bean;

public class RegisterInfo {
    private String url = "https://www.photo-service.example/api.php";
    private String GET_CODE = "passport.regcode";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGET_CODE() {
        return GET_CODE;
    }

    public void setGET_CODE(String GET_CODE) {
        this.GET_CODE = GET_CODE;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // The phone value is printed along with both preset strings.
        return "RegisterInfo{" +
                "url='" + url + '\'' +
                ", GET_CODE='" + GET_CODE + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
