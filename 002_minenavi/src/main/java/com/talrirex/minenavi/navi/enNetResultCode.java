/*
 * Result codes for network operations, numbered 0 to 15 with enNetCode_UnKnow at 1001. Codes 11 to
 * 15 report data request outcomes, while lower codes cover connection, download and token states.
 * The fields are static but not final, so they are not compile-time constants and cannot serve as
 * switch case labels.
 */
package com.talrirex.minenavi.navi;

public class enNetResultCode {
   public static int enNetCode_Success = 0;
   public static int enNetCode_Error = 1;
   public static int enNetCode_FindNewVersion = 2;
   public static int enNetCode_Downing = 3;
   public static int enNetCode_Suspend = 4;
   public static int enNetCode_Pecovery = 5;
   public static int enNetCode_ConnectionError = 6;
   public static int enNetCode_TimeOut = 7;   //后台返回超时
   public static int enNetCode_FileDown = 8;
   public static int enNetCode_RefreshSucess = 9;//刷新token成功
   public static int enNetCode_TokenFail = 10;
   public static int enNetCode_DataSuccess = 11; //返回数据成功
   public static int enNetCode_DataError = 12;   //返回数据失败
   public static int enNetCode_DataNotExits = 13;//数据不存在
   public static int enNetCode_DataToEnd = 14; //数据全部返回，请求结束，前端清空
   public static int enNetCode_DataTimeOut = 15;   //请求超时
   public static int enNetCode_UnKnow = 1001;
}
