/*
 * Holds the details of a tapped map label, as a plain data object: its label type code, its name,
 * its position on the map and the position of its entry point. The two positions are built as
 * android.graphics.Point objects from separate integer coordinates. The nested PoiLabelType class
 * gives names to the integer codes that poiLabelType may hold. The codes are grouped into numeric
 * bands: POI icons, road numbers, place names, road labels, polygon labels and custom labels.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

/**
 * All fields are public and mutable, with no validation. poiLabelType is a plain int, so values
 * outside the PoiLabelType constants are accepted.
 */
public class MapPoiDetail {
    /**
     * poiLabelType: 从 enum PoiLabelType 拿到值
     */
    public int poiLabelType;
    /** 点击的poi 图标名称 */
    public String poiName;
    /** 点击的poi 图标位置*/
    public Point mapPoint;
    /** 点击的poi 对应的入口位置*/
    public Point entryPoint;


    /**
     * Takes coordinates as separate ints, in the order map x, map y, entry x, entry y. It wraps
     * them in new Point objects, so later changes to the caller's variables do not reach this
     * object.
     */
    public MapPoiDetail(int poiLabelType, String poiName, int poinX, int pointY,
                        int entryPointX, int entryPointY) {
        this.poiLabelType = poiLabelType;
        // poiName is stored as given; a null name is kept and shows as "null" in toString.
        this.poiName = poiName;
        // For example, arguments (5, "x", 100, 200, 110, 210) give mapPoint (100, 200) and
        // entryPoint (110, 210).
        this.mapPoint = new Point(poinX, pointY);
        this.entryPoint = new Point(entryPointX, entryPointY);
    }

    /**
     * Integer codes grouped by range. POI icons run up to poiEnd_ at 0x8C, and the subway band
     * runs from citySubwayLogoMin 0x46 to citySubwayLogoMax 0x8B, which includes the transfer
     * stations at 0x4C–0x51 and the city logos at 0x54–0x72. Road number labels run from 0x97 to
     * 0xA0, place names from 0xA9 to 0xB2, and road labels from 0xC8 to 0xCF. Polygon labels start
     * at polygonLabel_begin_ 0xDE (222), which is also hospitalPolygon, and run through
     * otherPolygon 0xEC, just below polygonLabel_end_ 0xED. Custom types use 0x100–0x41F, which is
     * 800 values.
     */
    public static class PoiLabelType {
        /**
         * poi标签类型-空（无）
         */
        public final static int empty = 0x0;
        /**
         * poi标签类型-默认
         */
        public final static int def = 0x1;
        /**
         * poi标签类型-酒店
         */
        public final static int hotel = 0x2;
        /**
         * poi标签类型-餐厅
         */
        public final static int restaurant = 0x3;
        /**
         * poi标签类型-小区
         */
        public final static int mansion = 0x4;
        /**
         * poi标签类型-学校
         */
        public final static int school = 0x5;
        /**
         * poi标签类型-公园
         */
        public final static int park = 0x6;
        /**
         * poi标签类型-银行
         */
        public final static int bank = 0x7;
        /**
         * poi标签类型-加油
         */
        public final static int gasStationPetrolOnly = 0x08;
        /**
         * poi标签类型-医院
         */
        public final static int hospital = 0x9;
        /**
         * poi标签类型-停车场
         */
        public final static int parkingLot = 0x0A;
        /**
         * poi标签类型-码头
         */
        public final static int dock = 0x0B;
        /**
         * poi标签类型-娱乐
         */
        public final static int entertainment = 0x0C;
        /**
         * poi标签类型-居家生活
         */
        public final static int residential = 0x0D;
        /**
         * poi标签类型-购物
         */
        public final static int shopping = 0x0E;
        /**
         * poi标签类型-信号灯
         */
        public final static int trafficLight = 0x0F;
        /**
         * poi标签类型-方向箭头
         */
        public final static int directionArrow = 0x10;
        /**
         * poi标签类型-火车站
         */
        public final static int railwayStation = 0x11;
        /**
         * poi标签类型-飞机场
         */
        public final static int airport = 0x12;
        /**
         * poi标签类型-厕所
         */
        public final static int toilet = 0x13;
        /**
         * poi标签类型-大点城市
         */
        public final static int bigDotCity = 0x14;
        /**
         * poi标签类型-点城市
         */
        public final static int dotCity = 0x15;
        /**
         * poi标签类型-风景名胜
         */
        public final static int sightSeeing = 0x16;
        /**
         * poi标签类型-文化
         */
        public final static int culture = 0x17;
        /**
         * poi标签类型-体育
         */
        public final static int sport = 0x18;
        /**
         * poi标签类型-动物园
         */
        public final static int zoo = 0x19;
        /**
         * poi标签类型-邮局：img:MI_POI_POSTOFFICE
         */
        public final static int postOffice = 0x1A;
        /**
         * poi标签类型-剧场
         */
        public final static int theater = 0x1B;
        /**
         * poi标签类型-高速入口
         */
        public final static int highwayEntrance = 0x1C;
        /**
         * poi标签类型-高速出口
         */
        public final static int highwayExit = 0x1D;
        /**
         * poi标签类型-山
         */
        public final static int mountain = 0x1E;
        /**
         * poi标签类型-派出所
         */
        public final static int police = 0x1F;
        /**
         * poi标签类型-政府机构
         */
        public final static int government = 0x20;
        /**
         * poi标签类型-仅空气加注
         */
        public final static int gasStationAirOnly = 0x21;
        /**
         * poi标签类型-加油加气
         */
        public final static int gasStationPetrolAir = 0x22;
        /**
         * poi标签类型-充电站
         */
        public final static int chargingStation = 0x23;
        /**
         * poi标签类型-收费站
         */
        public final static int tollGate = 0x24;
        /**
         * poi标签类型-服务区
         */
        public final static int serviceArea = 0x25;
        /**
         * poi标签类型-道闸
         */
        public final static int gate = 0x26;
        /**
         * poi标签类型-维修服务
         */
        public final static int carService = 0x27;
        /**
         * poi标签类型-地铁小图标
         */
        public final static int citySubwayLittleLogo = 0x28;
        /**
         * poi标签类型-img:MI_BRAND_CMMM
         */
        public final static int CMMM = 0x29;
        /**
         * The constants from here to ShellGruop carry no doc comments. They continue the sequence
         * one apart, 0x2A through 0x36, right after CMMM at 0x29 and before drugstore at 0x37.
         */
        public final static int CMB = 0x2A;
        public final static int ECITIC = 0x2B;
        public final static int CMBC = 0x2C;
        public final static int CIB = 0x2D;
        public final static int SPDB = 0x2E;
        public final static int CEB = 0x2F;
        /**
         * PAB is 0x30, decimal 48, the midpoint of this run.
         */
        public final static int PAB = 0x30;
        public final static int HXB = 0x31;
        public final static int BOB = 0x32;
        public final static int GDB = 0x33;
        public final static int CNPC = 0x34;
        public final static int Sinoepc = 0x35;
        /**
         * Last of the run, at 0x36. The codes go on through kfc at 0x39, then skip 0x3A and resume
         * at redStar 0x3B.
         */
        public final static int ShellGruop = 0x36;
        /**
         * poi标签类型-药店
         */
        public final static int drugstore = 0x37;
        /**
         * poi标签类型-mcd
         */
        public final static int mcDonald = 0x38;
        /**
         * poi标签类型-kfc
         */
        public final static int kfc = 0x39;
        /**
         * poi标签类型-红星美凯龙
         */
        public final static int redStar = 0x3B;
        /**
         * poi标签类型-邮政银行
         */
        public final static int PSBC = 0x3C;
        /**
         * poi标签类型-工行
         */
        public final static int ICBC = 0x3D;
        /**
         * poi标签类型-农行
         */
        public final static int ABC = 0x3E;
        /**
         * poi标签类型-交行
         */
        public final static int BC = 0x3F;
        /**
         * poi标签类型-建行
         */
        public final static int CCB = 0x40;
        /**
         * poi标签类型-自动取款机
         */
        public final static int ATM = 0x41;
        /**
         * poi标签类型-科研院所
         */
        public final static int sciResearchInstitution = 0x42;
        /**
         * poi标签类型-地铁logo最小值
         */
        public final static int citySubwayLogoMin = 0x46;
        /**
         * poi标签类型-蓝色地铁换乘站：img: MI_POI_TUBE_LOGO_lebel_blue
         */
        public final static int blueSubwayTransferStation = 0x4C;
        /**
         * poi标签类型-红色地铁换乘站：img: MI_POI_TUBE_LOGO_lebel_red
         */
        public final static int redSubwayTransferStation = 0x4D;
        /**
         * poi标签类型-绿色地铁换乘站：img: MI_POI_TUBE_LOGO_lebel_green
         */
        public final static int greenSubwayTransferStation = 0x4E;
        /**
         * poi标签类型-橙色地铁换乘站：img: MI_POI_TUBE_LOGO_lebel_orange
         */
        public final static int orangeSubwayTransferStation = 0x4F;
        /**
         * poi标签类型-深蓝色地铁换乘站：img: MI_POI_TUBE_LOGO_lebel_dark_blue
         */
        public final static int darkBlueSubwayTransferStation = 0x50;
        /**
         * poi标签类型-浅蓝色地铁换乘站：img: MI_POI_TUBE_LOGO_lebel_sky_blue
         */
        public final static int lightBlueSubwayTransferStation = 0x51;
        /**
         * poi标签类型-北京地铁logo img:MI_POI_TUBE_LOGO_1
         */
        public final static int beijingSubway = 0x54;
        /**
         * poi标签类型-上海地铁logo img:MI_POI_TUBE_LOGO_2
         */
        public final static int shanghaiSubway = 0x55;
        /**
         * poi标签类型-广州地铁logo img:MI_POI_TUBE_LOGO_3
         */
        public final static int guangzhouSubway = 0x56;
        /**
         * poi标签类型-深圳地铁logo img:MI_POI_TUBE_LOGO_4
         */
        public final static int shenzhenSubway = 0x57;
        /**
         * poi标签类型-天津地铁logo img:MI_POI_TUBE_LOGO_5
         */
        public final static int tianjinSubway = 0x58;
        /**
         * poi标签类型-重庆地铁logo img:MI_POI_TUBE_LOGO_6
         */
        public final static int chongqingSubway = 0x59;
        /**
         * poi标签类型-南京地铁logo img:MI_POI_TUBE_LOGO_7
         */
        public final static int nanjingSubway = 0x5A;
        /**
         * poi标签类型-西安地铁logo img:MI_POI_TUBE_LOGO_8
         */
        public final static int xianSubway = 0x5B;
        /**
         * poi标签类型-佛山地铁logo img:MI_POI_TUBE_LOGO_9
         */
        public final static int foshanSubway = 0x5C;
        /**
         * poi标签类型-成都地铁logo img:MI_POI_TUBE_LOGO_10
         */
        public final static int chengduSubway = 0x5D;
        /**
         * poi标签类型-香港地铁logo img:MI_POI_TUBE_LOGO_11
         */
        public final static int hongkongSubway = 0x5E;
        /**
         * poi标签类型-沈阳地铁logo img:MI_POI_TUBE_LOGO_12
         */
        public final static int shenyangSubway = 0x5F;
        /**
         * poi标签类型-武汉地铁logo img:MI_POI_TUBE_LOGO_13
         */
        public final static int wuhanSubway = 0x60;
        /**
         * poi标签类型-昆明地铁logo img:MI_POI_TUBE_LOGO_14
         */
        public final static int kunmingSubway = 0x61;
        /**
         * poi标签类型-杭州地铁logo img:MI_POI_TUBE_LOGO_15
         */
        public final static int hangzhouSubway = 0x62;
        /**
         * poi标签类型-苏州地铁logo img:MI_POI_TUBE_LOGO_16
         */
        public final static int suzhouSubway = 0x63;
        /**
         * poi标签类型-哈尔滨地铁logo img:MI_POI_TUBE_LOGO_17
         */
        public final static int haerbinSubway = 0x64;
        /**
         * poi标签类型-郑州地铁logo img:MI_POI_TUBE_LOGO_18
         */
        public final static int zhengzhouSubway = 0x65;
        /**
         * poi标签类型-长春地铁logo img:MI_POI_TUBE_LOGO_19
         */
        public final static int changchunSubway = 0x66;
        /**
         * poi标签类型-大连地铁logo img:MI_POI_TUBE_LOGO_20
         */
        public final static int dalianSubway = 0x67;
        /**
         * poi标签类型-无锡地铁logo img:MI_POI_TUBE_LOGO_21
         */
        public final static int wuxiSubway = 0x68;
        /**
         * poi标签类型-长沙地铁logo img:MI_POI_TUBE_LOGO_22
         */
        public final static int changshaSubway = 0x69;
        /**
         * poi标签类型-宁波地铁logo img:MI_POI_TUBE_LOGO_23
         */
        public final static int ningboSubway = 0x6A;
        /**
         * poi标签类型-青岛地铁logo img:MI_POI_TUBE_LOGO_24
         */
        public final static int qingdaoSubway = 0x6B;
        /**
         * poi标签类型-南昌地铁logo img:MI_POI_TUBE_LOGO_25
         */
        public final static int nanchangSubway = 0x6C;
        /**
         * poi标签类型-东莞地铁logo img:MI_POI_TUBE_LOGO_26
         */
        public final static int dongguanSubway = 0x6D;
        /**
         * poi标签类型-福州地铁logo img:MI_POI_TUBE_LOGO_27
         */
        public final static int fuzhouSubway = 0x6E;
        /**
         * poi标签类型-南宁地铁logo img:MI_POI_TUBE_LOGO_28
         */
        public final static int nanningSubway = 0x6F;
        /**
         * poi标签类型-合肥地铁logo img:MI_POI_TUBE_LOGO_29
         */
        public final static int hefeiSubway = 0x70;
        /**
         * poi标签类型-石家庄地铁logo img:MI_POI_TUBE_LOGO_30
         */
        public final static int shijiazhuangSubway = 0x71;
        /**
         * poi标签类型-厦门地铁logo img:MI_POI_TUBE_LOGO_31
         */
        public final static int xiamenSubway = 0x72;
        /**
         * poi标签类型-地铁logo最大值
         */
        public final static int citySubwayLogoMax = 0x8B;
        /**
         * 标签类型 - poi结束
         */
        public final static int poiEnd_ = 0x8C;
        /**
         * 标签类型 - 高速编号( G )
         */
        public final static int numberedExpressway = 0x97;
        /**
         * 标签类型 - 普通道路编号(S, X, Y)
         */
        public final static int numberedNormalRoad = 0x98;
        /**
         * 标签类型 - 道路编号(香港 C)
         */
        public final static int numberedHKRoad = 0x99;
        /**
         * 标签类型 - 地图道路出入口
         */
        public final static int subwayEntrance = 0x9A;
        /**
         * 标签类型 - 封闭地点(半透灰色）
         */
        public final static int enclosedPlace = 0x9B;
        /**
         * 标签类型 - 封闭地点(暖灰色-弱）
         */
        public final static int enclosedPlaceWeak = 0x9C;
        /**
         * 标签类型 - 道路-G(国道）
         */
        public final static int roadG = 0x9D;
        /**
         * 标签类型 - 道路-S(省道)
         */
        public final static int roadS = 0x9E;
        /**
         * 标签类型 - 道路-X(县道)
         */
        public final static int roadX = 0x9F;
        /**
         * 标签类型 - 道路-Y(乡道、县道、专用道)
         */
        public final static int roadY = 0xA0;
        /**
         * 地名-城市
         */
        public final static int placeCity = 0xA9;
        /**
         * 地名-一般地名
         */
        public final static int place = 0xAA;
        /**
         * 地名-弱
         */
        public final static int placeWeak = 0xAB;
        /**
         * 地名-桥梁、码头等
         */
        public final static int bridge = 0xAC;
        /**
         * 地名-海|江|河流|湖泊等
         */
        public final static int water = 0xAD;
        /**
         * 地名-岛屿
         */
        public final static int island = 0xAE;
        /**
         * 地名-洲级
         */
        public final static int continent = 0xAF;
        /**
         * 地名-国级
         */
        public final static int nation = 0xB0;
        /**
         * 地名-省直辖市自治区
         */
        public final static int province = 0xB1;
        /**
         * 地名-地市州上有县市区
         */
        public final static int county = 0xB2;
        /**
         * 标签类型 - 地铁路线名称
         */
        public final static int subwayLineName = 0xC8;
        /**
         * 标签类型 - 道路高
         */
        public final static int roadHigh = 0xC9;
        /**
         * 标签类型 - 道路城市高
         */
        public final static int roadCityHigh = 0xCA;
        /**
         * 标签类型 - 道路国道
         */
        public final static int roadNational = 0xCB;
        /**
         * 标签类型 - 道路省道
         */
        public final static int roadProvincial = 0xCC;
        /**
         * 标签类型 - 道-内道
         */
        public final static int roadLocalMajor = 0xCD;
        /**
         * 标签类型 - 道-县道
         */
        public final static int roadLocal = 0xCE;
        /**
         * 标签类型 - 人行道
         */
        public final static int roadPedestrian = 0xCF;
        /**
         * 标签类型 - polygonLabel_begin_ 222
         */
        public final static int polygonLabel_begin_ = 0xDE;
        /**
         * 标签类型 - 面label-医院
         */
        public final static int hospitalPolygon = polygonLabel_begin_;
        /**
         * 标签类型 - 面label-学校
         */
        public final static int schoolPolygon = 0xDF;
        /**
         * 标签类型 - 面label-居住区
         */
        public final static int communityPolygon = 0xE0;
        /**
         * 标签类型 - 面label-零售区
         */
        public final static int shoppingPolygon = 0xE1;
        /**
         * 标签类型 - 面label-自然景观
         */
        public final static int landscapePolygon = 0xE2;
        /**
         * 标签类型 - 面label-娱乐区
         */
        public final static int entertainmentPolygon = 0xE3;
        /**
         * 标签类型 - 面label-文化区
         */
        public final static int culturePolygon = 0xE4;
        /**
         * 标签类型 - 面label-运动场地
         */
        public final static int sportPolygon = 0xE5;
        /**
         * 标签类型 - 面label-广场
         */
        public final static int squarePolygon = 0xE6;
        /**
         * 标签类型 - 面label-停车场
         */
        public final static int parkingPolygon = 0xE7;
        /**
         * 标签类型 - 面label-交通设施
         */
        public final static int transportPolygon = 0xE8;
        /**
         * 标签类型 - 面label-展览
         */
        public final static int exhibitionPolygon = 0xE9;
        /**
         * 标签类型 - 面label-商业区
         */
        public final static int businessPolygon = 0xEA;
        /**
         * 标签类型 - 面label-工业区
         */
        public final static int industryPolygon = 0xEB;
        /**
         * 标签类型 - 面label-其他
         */
        public final static int otherPolygon = 0xEC;
        /**
         * 标签类型 - polygonLabel_end_
         */
        public final static int polygonLabel_end_ = 0xED;
        /**
         * 预设label-类型-值范围(<0x100)
         */
        public final static int predefined_max = polygonLabel_end_;
        /**
         * 自定义label-类型-最小值
         */
        public final static int custom_min = 0x100;
        /**
         * 自定义label-类型-最大值
         */
        public final static int custom_max = 0x41F;
    }

    /**
     * Prints both points with Point's own toString and puts the name in single quotes. For
     * example, type 5 named "x" at (100, 200) with entry (110, 210) becomes
     * MapPoiDetail{poiLabelType=5, poiName='x', mapPoint=Point(100, 200), entryPoint=Point(110,
     * 210)}.
     */
    @Override
    public String toString() {
        return "MapPoiDetail{" +
                "poiLabelType=" + poiLabelType +
                ", poiName='" + poiName + '\'' +
                ", mapPoint=" + mapPoint +
                ", entryPoint=" + entryPoint +
                '}';
    }
}
