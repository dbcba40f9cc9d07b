package com.example.id_photo.present;

import java.util.Map;

public interface ICreateOrderPresenter<CreateOrderCallBack> {
    /**
     * CreateOrderPresenterImp passes the file path on with the map.
     */
    void toCreateOrder(Map map,String file);
}
