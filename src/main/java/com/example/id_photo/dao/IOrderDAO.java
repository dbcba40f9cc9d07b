/*
 * Contract for storing and reading OrderBean rows, where each call names the table to use.
 */
package com.example.id_photo.dao;

import com.example.id_photo.bean.OrderBean;

import java.util.List;

public interface IOrderDAO {
    //插入
    void insert(String name, OrderBean bean);

    //按照照片的id查询
    OrderBean selectOrder(String name, int id);

    //查询所有
    List<OrderBean> selectAll(String name);

}
