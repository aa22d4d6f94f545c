/*
 * Holds the service endpoint strings as public static, non-final fields, so any code can read them
 * or reassign them at runtime. They are shared by every user of the class, and no method is
 * defined here.
 */
package com.talrirex.minenavi.mapdal;

public class BaseUrl {
    public static String RouteingUrl = "https://api.mapservice.example/service/lbs/route/nc/v1/routing";
    public static String CrpRouteingUrl = "https://api.mapservice.example/service/lbs/route/v2/routing";
    public static String TruckUrl = "https://api.mapservice.example/service/lbs/nc/v1/truck/routing";
    public static String EnrouteRestrictionUrl = "https://api.mapservice.example/service/lbs/nc/v1/enrouteRestriction";
    public static String ExpandViewUrl = "https://api.mapservice.example/service/lbs/nc/v1/jv/roadnet";
    /**
     * This endpoint uses plain http and a fixed address instead of the host the others use.
     */
    public static String Real3dViewUrl = "http://203.0.113.10:7777/nc/v1/mjo";
    /**
     * SearchUrl and InverseUrl hold the same base, which ends with a slash, unlike most entries
     * here that name a full endpoint path.
     */
    public static String SearchUrl = "https://api.mapservice.example/service/lbs/";
    public static String InverseUrl = "https://api.mapservice.example/service/lbs/";
    public static String RouteTmcUrl = "https://api.mapservice.example/service/lbs/nc/v1/nav2tmc";
    public static String RouteBusUrl = "https://api.mapservice.example/service/lbs/route/v1/transit";
    public static String RouteVrpUrl = "https://api.mapservice.example/service/lbs/vrp/tsp";
    public static String DataStoreUrl = "https://api.mapservice.example/service/lbs/nc/v1/datastore/006000000/";
    public static String StyleUrl = "https://api.mapservice.example/service/lbs/nc/v1/tile/v2";
    public static String RegulationRestrictionUrl = "https://truckdata.example/project/fdtruck/dayupdate/nc/v1/regulations";
    public static String MonitorUrl = "https://www.monitor.example";
}
