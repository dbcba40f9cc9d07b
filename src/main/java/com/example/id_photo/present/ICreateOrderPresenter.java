package com.example.id_photo.present;

import java.util.Map;

public interface ICreateOrderPresenter<CreateOrderCallBack> {
    /**
     * CreateOrderPresenterImp names the second argument type and passes it on with the map.
     */
    void toCreateOrder(Map map,String file);
}
