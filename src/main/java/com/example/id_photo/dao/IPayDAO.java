/*
 * Contract for inserting and listing PayInfo rows in a table named by each call.
 */
package com.example.id_photo.dao;

import com.example.id_photo.bean.PayInfo;

import java.util.List;

public interface IPayDAO {
    //插入
    void insert(String name, PayInfo bean);

    //查询所有
    List<PayInfo> selectAll(String name);
}
