package com.example.id_photo.ad.config

enum class  AdOrigin {
     gdt, // 广点通
     toutiao // 今日头条
}
