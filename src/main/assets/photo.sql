-- Photo specifications shipped with the app. SQLdm.openDatabase runs this file once into photo.db
-- (the database DBHelper opens) while the table photo is missing or empty.
-- A spec listed under several photo_type values appears once per type, with the same spec_id.
-- Formats read by the screens: pixel_size "295x413px", print_size "25x35mm", resolution "300DPI",
-- file_size "无要求" or "10x30kb" (shown as "10-30kb"), background colours from 蓝/红/白/渐变灰 joined by 、
CREATE TABLE IF NOT EXISTS photo(
    id INTEGER PRIMARY KEY,
    specification_title TEXT,
    pixel_size TEXT,
    print_size TEXT,
    file_size TEXT,
    resolution TEXT,
    background TEXT,
    more_information TEXT,
    photo_type TEXT,
    spec_id TEXT
);

-- 常用寸照
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (1, '一寸', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '1');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (2, '小一寸', '260x378px', '22x32mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '2');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (3, '大一寸', '390x567px', '33x48mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '3');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (4, '二寸', '413x579px', '35x49mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '4');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (5, '小二寸', '413x531px', '35x45mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '5');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (6, '大二寸', '413x626px', '35x53mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '6');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (7, '三寸', '649x991px', '55x84mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '12');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (8, '五寸', '1050x1499px', '89x127mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '常用寸照', '20');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (9, '身份证', '358x441px', '26x32mm', '无要求', '350DPI', '白', '免冠正面照，露出双耳和眉毛，不得佩戴首饰，可戴无色透明框架眼镜，白色背景无边框', '常用寸照', '7');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (10, '护照', '390x567px', '33x48mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，头部居中，五官清晰，不得佩戴饰物，不宜穿白色上衣', '常用寸照', '8');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (11, '驾驶证', '260x378px', '22x32mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，不得穿着制式服装，露出双耳', '常用寸照', '11');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (12, '简历照片', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、红、白', '着正装，表情自然，背景干净，适用于求职简历', '常用寸照', '14');

-- 热门搜索
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (13, '一寸', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '热门搜索', '1');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (14, '二寸', '413x579px', '35x49mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '热门搜索', '4');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (15, '小二寸', '413x531px', '35x45mm', '无要求', '300DPI', '蓝、红、白', '免冠，照片可看见两耳轮廓和相当于男士喉结处的地方', '热门搜索', '5');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (16, '护照', '390x567px', '33x48mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，头部居中，五官清晰，不得佩戴饰物，不宜穿白色上衣', '热门搜索', '8');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (17, '港澳通行证', '390x567px', '33x48mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，头部居中，露出双耳，用于出入境证件办理', '热门搜索', '9');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (18, '驾驶证', '260x378px', '22x32mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，不得穿着制式服装，露出双耳', '热门搜索', '11');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (19, '社保卡', '358x441px', '26x32mm', '14x40kb', '350DPI', '白', '白色背景，免冠正面照，jpg格式，用于社会保障卡制卡', '热门搜索', '13');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (20, '教师资格证', '295x413px', '25x35mm', '10x200kb', '300DPI', '白', '近六个月内正面免冠证件照，白色背景，jpg格式，用于教师资格考试报名及认定', '热门搜索', '15');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (21, '英语四六级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '热门搜索', '25');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (22, '计算机二级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '全国计算机等级考试报名照片，正面免冠，jpg格式', '热门搜索', '43');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (23, '国家公务员考试', '295x413px', '25x35mm', '10x20kb', '300DPI', '蓝、白', '近期正面免冠证件照，jpg格式，不超过20KB，用于报名资格审查', '热门搜索', '28');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (24, '普通话水平测试', '390x567px', '33x48mm', '无要求', '300DPI', '蓝、白', '正面免冠，露出双耳，用于普通话水平测试报名及证书', '热门搜索', '16');

-- 学历考试
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (25, '高考报名', '480x640px', '41x54mm', '无要求', '300DPI', '蓝、白', '普通高校招生考试报名照片，正面免冠，jpg格式', '学历考试', '19');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (26, '成人自考', '480x640px', '41x54mm', '无要求', '300DPI', '蓝', '高等教育自学考试报名照片，蓝色背景，正面免冠，jpg格式', '学历考试', '21');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (27, '成人高考', '480x640px', '41x54mm', '无要求', '300DPI', '蓝、白', '成人高等学校招生考试报名照片，正面免冠，jpg格式', '学历考试', '22');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (28, '研究生考试', '150x200px', '13x17mm', '10x50kb', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '学历考试', '23');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (29, '专升本', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '学历考试', '24');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (30, '英语四六级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '学历考试', '25');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (31, '学位英语', '150x210px', '13x18mm', '10x40kb', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '学历考试', '26');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (32, '学籍照片', '358x441px', '26x32mm', '无要求', '350DPI', '蓝、白', '学籍信息采集照片，正面免冠，露出双耳和眉毛，jpg格式', '学历考试', '18');

-- 公务员
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (33, '国家公务员考试', '295x413px', '25x35mm', '10x20kb', '300DPI', '蓝、白', '近期正面免冠证件照，jpg格式，不超过20KB，用于报名资格审查', '公务员', '28');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (34, '省公务员考试', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、红、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '公务员', '29');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (35, '事业单位考试', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '公务员', '30');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (36, '选调生考试', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '公务员', '31');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (37, '军队文职', '295x413px', '25x35mm', '无要求', '300DPI', '蓝', '蓝色背景，正面免冠，不着制式服装，jpg格式', '公务员', '32');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (38, '公安招警', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '公务员', '33');

-- 职业资格
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (39, '教师资格证', '295x413px', '25x35mm', '10x200kb', '300DPI', '白', '近六个月内正面免冠证件照，白色背景，jpg格式，用于教师资格考试报名及认定', '职业资格', '15');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (40, '导游证', '285x385px', '24x33mm', '无要求', '300DPI', '蓝、白', '正面免冠，不得佩戴帽子和头饰，用于导游资格考试报名', '职业资格', '17');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (41, '初级会计职称', '114x156px', '10x13mm', '无要求', '300DPI', '白', '近期正面免冠彩色证件照，白色背景，jpg格式，用于考试网上报名上传', '职业资格', '34');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (42, '中级会计职称', '114x156px', '10x13mm', '无要求', '300DPI', '白', '近期正面免冠彩色证件照，白色背景，jpg格式，用于考试网上报名上传', '职业资格', '35');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (43, '一级建造师', '295x413px', '25x35mm', '无要求', '300DPI', '白', '近期正面免冠彩色证件照，白色背景，jpg格式，用于考试网上报名上传', '职业资格', '36');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (44, '二级建造师', '295x413px', '25x35mm', '无要求', '300DPI', '白', '近期正面免冠彩色证件照，白色背景，jpg格式，用于考试网上报名上传', '职业资格', '37');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (45, '执业药师', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '职业资格', '38');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (46, '护士执业资格', '295x413px', '25x35mm', '无要求', '300DPI', '白', '近期正面免冠彩色证件照，白色背景，jpg格式，用于考试网上报名上传', '职业资格', '39');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (47, '医师资格', '295x413px', '25x35mm', '无要求', '300DPI', '白', '近期正面免冠彩色证件照，白色背景，jpg格式，用于考试网上报名上传', '职业资格', '40');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (48, '人力资源管理师', '390x567px', '33x48mm', '无要求', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '职业资格', '41');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (49, '普通话水平测试', '390x567px', '33x48mm', '无要求', '300DPI', '蓝、白', '正面免冠，露出双耳，用于普通话水平测试报名及证书', '职业资格', '16');

-- IT认证
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (50, '计算机一级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '全国计算机等级考试报名照片，正面免冠，jpg格式', 'IT认证', '42');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (51, '计算机二级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '全国计算机等级考试报名照片，正面免冠，jpg格式', 'IT认证', '43');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (52, '计算机三级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '全国计算机等级考试报名照片，正面免冠，jpg格式', 'IT认证', '44');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (53, '计算机四级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '全国计算机等级考试报名照片，正面免冠，jpg格式', 'IT认证', '45');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (54, '软考', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、白', '计算机技术与软件专业技术资格考试报名照片，正面免冠，jpg格式', 'IT认证', '46');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (55, '网络工程师', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、白', '计算机技术与软件专业技术资格考试报名照片，正面免冠，jpg格式', 'IT认证', '47');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (56, 'PMP项目管理', '295x413px', '25x35mm', '无要求', '300DPI', '白', '近期正面免冠彩色证件照，白色背景，jpg格式，用于考试网上报名上传', 'IT认证', '48');

-- 旅游签证
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (57, '护照', '390x567px', '33x48mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，头部居中，五官清晰，不得佩戴饰物，不宜穿白色上衣', '旅游签证', '8');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (58, '港澳通行证', '390x567px', '33x48mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，头部居中，露出双耳，用于出入境证件办理', '旅游签证', '9');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (59, '台湾通行证', '390x567px', '33x48mm', '无要求', '300DPI', '白', '白色背景，免冠正面照，头部居中，露出双耳，用于出入境证件办理', '旅游签证', '10');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (60, '日本签证', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '49');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (61, '美国签证', '600x600px', '51x51mm', '无要求', '300DPI', '白', '白色背景，正方形照片，近六个月内拍摄，正面免冠，头部高度占照片的50%至69%', '旅游签证', '50');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (62, '申根签证', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '51');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (63, '英国签证', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '52');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (64, '韩国签证', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '53');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (65, '泰国签证', '472x709px', '40x60mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '54');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (66, '加拿大签证', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '55');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (67, '澳大利亚签证', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '56');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (68, '新加坡签证', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '57');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (69, '马来西亚签证', '413x591px', '35x50mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '58');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (70, '越南签证', '472x709px', '40x60mm', '无要求', '300DPI', '白', '白色背景，近六个月内拍摄，正面免冠，表情自然，头部约占照片高度的70%至80%', '旅游签证', '59');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (71, '印度签证', '600x600px', '51x51mm', '无要求', '300DPI', '白', '白色背景，正方形照片，近六个月内拍摄，正面免冠，头部高度占照片的50%至69%', '旅游签证', '60');

-- 语言考试
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (72, '雅思', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内正面免冠照片，用于雅思考试报名', '语言考试', '61');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (73, '托福', '413x531px', '35x45mm', '无要求', '300DPI', '白', '白色背景，近六个月内正面免冠照片，用于托福考试', '语言考试', '62');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (74, '英语四六级', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '语言考试', '25');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (75, '日语能力考试', '360x480px', '30x40mm', '无要求', '300DPI', '蓝、白', '日语能力测试JLPT报名照片，正面免冠，jpg格式', '语言考试', '63');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (76, '韩语TOPIK', '354x472px', '30x40mm', '无要求', '300DPI', '白', '韩国语能力考试报名照片，白色背景，正面免冠', '语言考试', '64');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (77, '普通话水平测试', '390x567px', '33x48mm', '无要求', '300DPI', '蓝、白', '正面免冠，露出双耳，用于普通话水平测试报名及证书', '语言考试', '16');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (78, '学位英语', '150x210px', '13x18mm', '10x40kb', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '语言考试', '26');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (79, '公共英语等级考试', '144x192px', '12x16mm', '20x200kb', '300DPI', '蓝、白', '近期正面免冠彩色证件照，jpg格式，用于考试网上报名上传', '语言考试', '65');

-- 图像采集
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (80, '身份证', '358x441px', '26x32mm', '无要求', '350DPI', '白', '免冠正面照，露出双耳和眉毛，不得佩戴首饰，可戴无色透明框架眼镜，白色背景无边框', '图像采集', '7');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (81, '社保卡', '358x441px', '26x32mm', '14x40kb', '350DPI', '白', '白色背景，免冠正面照，jpg格式，用于社会保障卡制卡', '图像采集', '13');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (82, '医保卡', '358x441px', '26x32mm', '14x40kb', '350DPI', '白', '白色背景，免冠正面照，jpg格式，用于医疗保障卡制卡', '图像采集', '66');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (83, '居住证', '358x441px', '26x32mm', '无要求', '350DPI', '白', '免冠正面照，露出双耳和眉毛，不得佩戴首饰，可戴无色透明框架眼镜，白色背景无边框', '图像采集', '67');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (84, '学籍照片', '358x441px', '26x32mm', '无要求', '350DPI', '蓝、白', '学籍信息采集照片，正面免冠，露出双耳和眉毛，jpg格式', '图像采集', '18');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (85, '学信网图像采集(480*640)', '480x640px', '41x54mm', '无要求', '300DPI', '蓝', '学历证书电子注册图像采集照片，浅蓝色背景，正面免冠，jpg格式', '图像采集', '27');
INSERT INTO photo(id, specification_title, pixel_size, print_size, file_size, resolution, background, more_information, photo_type, spec_id) VALUES (86, '健康证', '295x413px', '25x35mm', '无要求', '300DPI', '蓝、红、白', '用于图像信息采集，正面免冠，露出双耳，背景颜色均匀无阴影', '图像采集', '68');
