/*
 * Carries one map POI: its id, a source table code, a label type code, its type name, its name,
 * and two points. It also holds the integer code tables those fields use. The constructor copies
 * its arguments into public fields and builds the points, and nothing checks that the codes fall
 * within the tables. PoiLabelType holds fixed ids with named range bounds, and PoiSourceTable
 * numbers the source tables from zero.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

/**
 * 地图上POI信息
 */

public class MapPoiDetail {
    public long poiId; // poiid
    public int poiSourceTable; // poi表类型 @see PoiSourceTable
    public int poiLabelType; // poi分类 @see PoiLabelType
    public String poiLabelTypeName; // poi分类名称
    public String poiName; // poi名称

    public Point mapPoint; // poi地图点
    public Point entryPoint; // poi入口点显示位置

    /**
     * type fills poiSourceTable and labelType fills poiLabelType. x and y become mapPoint, and
     * entryX and entryY become entryPoint.
     */
    public MapPoiDetail(long id, int type, int labelType, String typeName, String name, int x, int y, int entryX, int entryY) {
        poiId = id;
        poiSourceTable = type;
        poiLabelType = labelType;
        poiLabelTypeName = typeName;
        poiName = name;
        // Each constructor call creates new Point objects, so changing one detail's points never
        // affects another detail.
        mapPoint = new Point(x, y);
        entryPoint = new Point(entryX, entryY);
    }

    /**
     * The codes are sparse. 58 and 67 to 69 are unassigned, and groups are split by gaps such as
     * 141 to 150, 161 to 168, 179 to 199 and 208 to 221.
     */
    public static class PoiLabelType {
        public static final int empty = 0;
        public static final int def = 1; // 默认
        public static final int hotel = 2; // 宾馆
        public static final int restaurant = 3; // 餐饮
        public static final int mansion = 4; // 楼盘
        public static final int school = 5; // 学校
        public static final int park = 6; // 公园

        public static final int bank = 7;  // 银行
        public static final int gasStationPetrolOnly = 8; // 加油站
        public static final int hospital = 9; // 医院
        public static final int parkingLot = 10; // 停车场
        public static final int dock = 11;      // 码头
        public static final int entertainment = 12; // 娱乐
        public static final int residential = 13;  //住宅
        public static final int shopping = 14;   // 购物
        public static final int trafficLight = 15; // 交通灯
        public static final int directionArrow = 16;   // 方向箭头

        public static final int railwayStation = 17;  //火车站
        public static final int airport = 18;  // 机场
        public static final int toilet = 19;   // 厕所
        public static final int bigDotCity = 20;   //大城市 点
        public static final int dotCity = 21;    //城市 点
        public static final int sightSeeing = 22;  // 旅游景点
        public static final int culture = 23;   // 文化馆
        public static final int sport = 24;  // 体育场馆

        public static final int zoo = 25;    // 动物园
        public static final int postOffice = 26;   // 邮局
        public static final int theater = 27;   // 电影院
        public static final int highwayEntrance = 28;
        public static final int highwayExit = 29;
        public static final int mountain = 30;
        public static final int police = 31;
        public static final int government = 32;
        public static final int gasStationAirOnly = 33;
        public static final int gasStationPetrolAir = 34;
        public static final int chargingStation = 35;
        public static final int tollGate = 36; // 收费站

        public static final int serviceArea = 37; // 服务区
        public static final int gate = 38;    //大门（门、出入口，道口，铁路工厂,机场）
        public static final int carService = 39;  //汽车维修
        /**
         * Value 40 lies outside the 70 to 139 subway logo block below.
         */
        public static final int citySubwayLittleLogo = 40;    //城市地铁小图标
        public static final int CMMM = 41;  //中国移动
        public static final int CMB = 42;  //招商银行
        public static final int ECITIC = 43;  //中信银行
        public static final int CMBC = 44;  //民生银行
        public static final int CIB = 45;    //兴业银行
        public static final int SPDB = 46;  //浦发银行
        public static final int CEB = 47;   //光大银行
        public static final int PAB = 48;   //平安银行
        public static final int HXB = 49;   //华夏银行
        public static final int BOB = 50;
        public static final int GDB = 51;     //广发银行
        public static final int CNPC = 52;    //中国石油
        public static final int Sinoepc = 53; //中国石油化工
        public static final int ShellGruop = 54; //荷兰皇家壳牌集团
        public static final int drugstore = 55;    //药店
        public static final int mcDonald = 56;  //麦当劳
        public static final int kfc = 57;  //肯德基

        public static final int redStar = 59; //五星级,默认红星
        public static final int PSBC = 60;  //中国邮政
        public static final int ICBC = 61;    //中国工商
        public static final int ABC = 62; //中国农业
        public static final int BC = 63; //中国银行
        public static final int CCB = 64; //中国建设银行
        public static final int ATM = 65;  //ATM
        public static final int sciResearchInstitution = 66;  //科研机构

        /**
         * citySubwayLogoMin and citySubwayLogoMax bound the subway logo block from 70 to 139. The
         * named codes inside it are 76 to 81 and 84 to 114; the other values in the block have no
         * names.
         */
        public static final int citySubwayLogoMin = 70;
        public static final int blueSubwayTransferStation = 76;
        public static final int redSubwayTransferStation = 77;
        public static final int greenSubwayTransferStation = 78;
        public static final int orangeSubwayTransferStation = 79;
        public static final int darkBlueSubwayTransferStation = 80;
        public static final int lightBlueSubwayTransferStation = 81;
        public static final int beijingSubway = 84; //  北京地铁 logo
        public static final int shanghaiSubway = 85; //  上海地铁 logo
        public static final int guangzhouSubway = 86;//  广州地铁 logo
        public static final int shenzhenSubway = 87;//  深圳地铁 logo
        public static final int tianjinSubway = 88;//  天津地铁 logo
        public static final int chongqingSubway = 89;//  重庆地铁 logo
        public static final int nanjingSubway = 90;//  南京地铁 logo
        public static final int xianSubway = 91;//  西安地铁 logo
        public static final int foshanSubway = 92;    //  佛山地铁 logo
        public static final int chengduSubway = 93;    //  成都地铁 logo
        public static final int hongkongSubway = 94;    //  香港地铁 logo
        public static final int shenyangSubway = 95;    //  沈阳地铁 logo
        public static final int wuhanSubway = 96;    //  武汉地铁 logo
        public static final int kunmingSubway = 97;    //  昆明地铁 logo
        public static final int hangzhouSubway = 98;    //  杭州地铁 logo
        public static final int suzhouSubway = 99;    //  苏州地铁 logo
        public static final int haerbinSubway = 100;  //  哈尔滨地铁 logo
        public static final int zhengzhouSubway = 101;  //郑州地铁 logo
        public static final int changchunSubway = 102;  //长春地铁 logo
        public static final int dalianSubway = 103;//  大连地铁 logo
        public static final int wuxiSubway = 104;//  无锡地铁 logo
        public static final int changshaSubway = 105; //  长沙地铁 logo
        public static final int ningboSubway = 106;      //  宁波地铁 logo
        public static final int qingdaoSubway = 107;     //  青岛地铁 logo
        public static final int nanchangSubway = 108;    //  南昌地铁 logo
        public static final int dongguanSubway = 109;    //  东莞地铁 logo
        public static final int fuzhouSubway = 110;      //  福州地铁 logo
        public static final int nanningSubway = 111;     //  南宁地铁 logo
        public static final int hefeiSubway = 112;   //  合肥地铁 logo
        public static final int shijiazhuangSubway = 113;    //  石家庄地铁 logo
        public static final int xiamenSubway = 114;  //  厦门地铁 logo

        public static final int citySubwayLogoMax = 139; //  地铁 logo
        /**
         * One past citySubwayLogoMax: 139 + 1 = 140, a value no other constant uses.
         */
        public static final int poiEnd_ = citySubwayLogoMax + 1;

        /**
         * Road number codes start at 151, after the unnamed values 141 to 150.
         */
        public static final int numberedExpressway = 151; //高速编号
        public static final int numberedNormalRoad = 152; //国道编号
        public static final int numberedHKRoad = 153; //港澳编号

        public static final int subwayEntrance = 154;      //地铁出入口图标
        public static final int enclosedPlace = 155;     //圈内地名
        public static final int enclosedPlaceWeak = 156;     //圈外地名

        public static final int roadG = 157;
        public static final int roadS = 158;
        public static final int roadX = 159;
        public static final int roadY = 160;

        /**
         * Place codes resume at 169 after roadY at 160, leaving 161 to 168 unnamed.
         */
        public static final int placeCity = 169; //中
        public static final int place = 170; //大
        public static final int placeWeak = 171;// 小 weak

        public static final int bridge = 172;
        public static final int water = 173;
        public static final int island = 174;
        public static final int continent = 175;
        public static final int nation = 176;
        public static final int province = 177;
        public static final int county = 178;

        /**
         * Line labels take 200 to 207.
         */
        public static final int subwayLineName   = 200;  // 地铁线路名称
        public static final int roadHigh                = 201;//线级别
        public static final int roadCityHigh            = 202;
        public static final int roadNational            = 203;
        public static final int roadProvincial          = 204;
        public static final int roadLocalMajor          = 205;
        public static final int roadLocal               = 206;
        public static final int roadPedestrian          = 207;

        /**
         * Polygon labels run from polygonLabel_begin_ (222) up to, but not including,
         * polygonLabel_end_ (237). So a code c is a polygon label when 222 <= c < 237, which is
         * fifteen codes.
         */
        public static final int polygonLabel_begin_ = 222;
        public static final int hospitalPolygon = polygonLabel_begin_;//222
        public static final int schoolPolygon = 223;
        public static final int communityPolygon = 224;
        public static final int shoppingPolygon = 225;
        public static final int landscapePolygon = 226;
        public static final int entertainmentPolygon = 227;
        public static final int culturePolygon = 228;
        public static final int sportPolygon = 229;
        public static final int squarePolygon = 230;
        public static final int parkingPolygon = 231;
        public static final int transportPolygon = 232;
        public static final int exhibitionPolygon = 233;
        public static final int businessPolygon = 234;
        public static final int industryPolygon = 235;
        public static final int otherPolygon = 236;
        public static final int polygonLabel_end_ = otherPolygon + 1;
        /**
         * Equals polygonLabel_end_, 237. Every predefined code in this class is below it.
         */
        public static final int predefined_max = polygonLabel_end_;//237

        // 自定义分类范围(custom_min ~ custom_max)
        public static final int custom_min = 256;
        /**
         * The custom range holds 256 to 1055, which is 800 codes. Values 237 to 255 belong to
         * neither the predefined nor the custom range.
         */
        public static final int custom_max = 1055;

    }

    /**
     * Source table codes run from 0 to 11, and the value is stored in poiSourceTable.
     */
    public static class PoiSourceTable {
        public static final int none = 0;
        public static final int poi = 1;
        public static final int transport = 2;
        public static final int ac = 3;
        public static final int fname = 4;
        public static final int hamlet = 5;
        public static final int mapbar = 6;
        public static final int transit = 7;
        public static final int commercialDistrict = 8;
        public static final int customer = 9;
        public static final int t = 10;
        public static final int buildingNumber = 11;
        /**
         * One past the last named code, so it equals the number of codes from 0 to 11.
         */
        public static final int max = 12;
    }

    /**
     * Prints only the label type, the name and both points; poiId, poiSourceTable and
     * poiLabelTypeName are left out.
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
