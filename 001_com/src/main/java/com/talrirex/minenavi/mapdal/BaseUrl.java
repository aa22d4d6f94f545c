/*
 * Holds the endpoint addresses of the remote services as public static strings that are not final,
 * so any code can replace one at run time, for example to point requests at another server.
 * Nothing here joins or checks them; each is read as it stands wherever a request is built.
 */
package com.talrirex.minenavi.mapdal;

public class BaseUrl {
    public static String RouteingUrl ="https://api.example/service/lbs/route/nc/v1/routing";
    public static String CrpRouteingUrl ="https://api.example/service/lbs/route/v2/routing";

    public static String TruckUrl ="https://api.example/service/lbs/nc/v1/truck/routing";

    public static String EnrouteRestrictionUrl ="https://api.example/service/lbs/nc/v1/enrouteRestriction";

    public static String ExpandViewUrl ="https://api.example/service/lbs/nc/v1/jv/roadnet";

    public static String Real3dViewUrl ="http://203.0.113.10:7777/nc/v1/mjo";

    /**
     * Search and inverse lookups share one base that ends in "/", so callers append their own path
     * to it.
     */
    public static  String SearchUrl ="https://api.example/service/lbs/";

    public static  String InverseUrl ="https://api.example/service/lbs/";

    public static  String EnrouteSearchUrl ="https://api.example/service/lbs/nc/v1/poi/enroute";

    public static String RouteTmcUrl = "https://api.example/service/lbs/nc/v1/nav2tmc";

    public static String RouteBusUrl = "https://api.example/service/lbs/route/v1/transit";
    public static  String RouteVrpUrl = "https://api.example/service/lbs/vrp/tsp";

    // 离线引擎厂商
    public static String DataStoreUrl = "https://api.example/hct/datastore/download/fleet-app/006000000/";

    public static String StyleUrl = "https://api.example/service/lbs/nc/v1/tile/v2";
    // 车限行接口
    public static String RegulationRestrictionUrl = "https://api.example/hct/fdtruck/dayupdate/nc/v1/regulations";

    public static String MonitorUrl = "https://monitor.example";

    // 方案审批匹配厂商
    public static  String PlanApprovalUrl = "https://api.example/hct/server/selectDataStoreJson/";

    public static String RealWeatherUrl = "https://conditions.example/roadweather/realweather";

}
