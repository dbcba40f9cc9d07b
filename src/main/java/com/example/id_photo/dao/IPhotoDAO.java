/*
 * Contract for reading PhotoInfo rows from a caller-named table, either by exact type or by a
 * loose text match.
 */
package com.example.id_photo.dao;

import com.example.id_photo.bean.PhotoInfo;

import java.util.List;

public interface IPhotoDAO {

    //按照照片的类型查询
    List<PhotoInfo> selectByType(String name, String type);

    //根据某一个信息查询
    List<PhotoInfo> selectBySomeTip(String name, String tip);
}
