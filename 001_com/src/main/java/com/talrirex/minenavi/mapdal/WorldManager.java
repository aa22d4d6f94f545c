/*
 * Exposes a native region-data library through one lazily created WorldManager instance. Most
 * query methods first check a static flag that init sets and cleanup clears. They then pass their
 * arguments to a static native method, unpacking Point and Rect values into int coordinates, and
 * log the result in debug builds. Before init, or after cleanup, they skip native code and return
 * a sentinel instead: -1, null, false or NaviDataGeneration.unknown. The nested classes hold level
 * values, bit masks, data-state codes and generation codes, plus two result holders filled by
 * native calls. queryByPositionAndRegionName and getCityId build on the single-call wrappers by
 * combining lookups with WmrObject.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

public class WorldManager {

    /**
     * Values for the level argument of getIdByPositionWithLevel, which passes it unchanged to the
     * native lookup. queryByPositionAndRegionName uses country through district in ascending
     * order. world sits one below country at -1.
     */
    public class StateLevel {

        public static final int world = -1;
        /**
         * 国家的 level 为0
         */
        public static final int country = 0;
        /**
         * 省的 level 为1
         */
        public static final int province = 1;
        /**
         * 市的 level 为2
         */
        public static final int city = 2;
        /**
         * 区的 level 为3
         */
        public static final int district = 3;
    }

    /**
     * 行政区划等级MASK
     *
     */
    public class DistrictLevel {
        /**
         * Each value is a single bit so callers can OR several together. getRegionNameByPosition
         * tests only the pedAdmin bit. all sets all eight low bits, so it includes pedAdmin.
         */
        public static final int province = 0x01;
        public static final int city = 0x02;
        public static final int village = 0x04;
        public static final int pedAdmin = 0x08;
        public static final int all = 0xFF;
    }

    /**
     * Codes compared against getDataState results. uninitialized (-1) is the same number
     * getDataState returns when the manager is not initialised, so callers see one code for both
     * cases.
     */
    public class DataState{
        /**
         * 数据可用
         */
        public static final int ok = 0x0;
        /**
         * 请求的行政区划ID无效
         */
        public static final int invalidWmrObjId = 0x1;
        /**
         * 请求的行政区划节点，数据不存在
         */
        public static final int notExists = 0x2;
        /**
         * 请求的行政区划数据无效
         */
        public static final int invalid = 0x3;
        /**
         * 请求的行政区划数据无权使用
         */
        public static final int notAuthorized = 0x4;
        /**
         * 行政区划节点的数据GUID不一致
         */
        public static final int guidMissmatch = 0x5;
        /**
         * 未初始化
         */
        public static final int uninitialized = -0x1;
    }
    /**
     * 离线数据的 generation
     */
    public static class NaviDataGeneration{
        /**
         * 未知
         */
        public static final int unknown = 0;
        
        /**
         * Possible results of getNaviDataGeneration. unknown (0) is also what that method returns
         * before init.
         */
        public static final int dat = 1;
        
        public static final int db = 2;
        
        public static final int nkvd = 3;
    }

    /**
     * Element type of the array returned by queryPoiWmrObj. The constructor is private, so outside
     * this class instances come only from the native side through JNI. The public fields can be
     * changed freely after return.
     */
    public static class PoiWmrObj {
        public int id;
        public Rect area;
        public int distance;

        /**
         * The four edges become a new android.graphics.Rect as given, without sorting, so left may
         * exceed right if the native side passes them that way.
         */
        private PoiWmrObj(int id, int left, int top, int right, int bottom, int distance){
            this.id = id;
            this.area = new Rect(left, top, right, bottom);
            this.distance = distance;
        }

        @Override
        public String toString() {
            // Produces text such as "PoiWmrObj [id=5, area=Rect(0, 0 - 10, 10), distance=3]",
            // using Rect's own toString for the area.
            StringBuilder sb = new StringBuilder();
            sb.append("PoiWmrObj [id=").append(id).append(", area=").append(area)
                    .append(", distance=").append(distance).append("]");
            return sb.toString();
        }
    }

    /**
     * Result of getPedObjArray, built by native code through the private constructor. The
     * constructor stores the given array references as they are, so these fields share storage
     * with whatever arrays were passed in.
     */
    public static class DistrictInfo {
        public int[] ids;
        public int[] index;
        public String cityNames;

        private DistrictInfo(int[] ids, int[] index, String cityNames){
            this.ids = ids;
            this.index = index;
            this.cityNames = cityNames;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Arrays.toString prints a null array as "null" instead of throwing, so this method
            // also works when an array field is null.
            sb.append("DistrictInfo [ids=").append(java.util.Arrays.toString(ids))
                    .append(", index=").append(java.util.Arrays.toString(index))
                    .append(", cityNames=").append(cityNames).append("]");
            return sb.toString();
        }
    }

    /**
     * The instance is created the first time getInstance touches this holder class. JVM class
     * initialisation makes that creation happen once, even with concurrent first calls.
     */
    private static class SingletonHolder {
        public static final WorldManager instance = new WorldManager();
    }

    /**
     * Static, so it belongs to the class rather than the instance. init sets it, cleanup clears
     * it, and the wrappers read it before each native call.
     */
    private static boolean mInited = false;
    private static final String TAG = "[WorldManager]";

    private WorldManager(){
    }

    public static WorldManager getInstance(){
        return SingletonHolder.instance;
    }

    public boolean isInited(){
        return mInited;
    }

    /**
     * A second init without cleanup only logs in debug builds and does not call nativeInit again.
     * The flag is set after nativeInit returns, so if nativeInit throws, the flag stays false.
     */
    public void init(){
        if (!mInited) {
            nativeInit();
            mInited = true;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[init] -> Has been initialized somewhere!");
        }
    }

    /**
     * After cleanup, the wrappers return their sentinels until init runs again. Calling cleanup
     * when not initialised does not reach nativeCleanup.
     */
    public void cleanup(){
        if (mInited) {
            nativeCleanup();
            mInited = false;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cleanup] -> Uninitialize!");
        }
    }

    /**
     * 获取 wmr 根节点
     * @return  wmrObjId
     */
    public int getRoot() {
        if (mInited) {
            final int root = nativeGetRoot();
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getRoot] -> id = " + root);
            return root;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getRoot] -> Uninitialize!");
            // -1 here means the manager is not initialised. Any other value comes straight from
            // nativeGetRoot.
            return -1;
        }
    }

    /**
     * 通过 行政码 获取 wmr 节点
     * @param adminCode
     * @return  wmrObjId
     */
    public int getIdByAdminCode(int adminCode) {
        if (mInited) {
            int id = nativeGetIdByAdminCode(adminCode);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getIdByAdminCode] -> adminCode = "
                    + adminCode + ", id = " + id);
            return id;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByAdminCode] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * @param bound
     *
     * @param maxNum
     *
     * @return  返回的是wmrObjId数组
     */
    public int[] queryAvfObjectIds(Rect bound, int maxNum) {
        if (mInited) {
            // bound must be non-null. Its edges are read in the same left, top, right, bottom
            // order as the native parameters. In debug builds the log line reads result.length.
            int[] result = nativeQueryAvfObjects(bound.left, bound.top, bound.right, bound.bottom, maxNum);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[queryAvfObjectIds] -> result size is " + result.length);
            return result;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[queryAvfObjectIds] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 通过 范围矩形 查找 wmr 节点
     * @param bound
     * @param maxNum
     * @return  WmrObjId
     */
    public int[] queryPoiObjectIds(Rect bound, int maxNum) {
        if (mInited) {
            int[] result = nativeQueryPoiObjects(bound.left, bound.top, bound.right, bound.bottom, maxNum);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[queryPoiObjectIds] -> result size is " + result.length);
            return result;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[queryPoiObjectIds] -> Uninitialize!");
            return null;
        }
    }

    /**
     * @param pos
     * @param range
     * @param maxNum
     * @return  返回的是PoiWmrObj数组
     */
    public PoiWmrObj[] queryPoiWmrObj(Point pos, int range, int maxNum) {
        if (mInited) {
            // pos supplies the centre as x and y. range and maxNum pass to the native query
            // unchanged.
            PoiWmrObj[] result = nativeQueryPoiWmrObj(pos.x, pos.y, range, maxNum);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[queryPoiWmrObj] -> result size is " + result.length);
            return result;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[queryPoiWmrObj] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 获取 完整的行政区名称
     *
     * @param pos
     * @param level
     * @return
     */
    public String getCompleteRegionName(Point pos, int level) {
        if (mInited) {
            String name = nativeGetCompleteRegionName(pos.x, pos.y, level);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getCompleteRegionName] -> pos is " + pos.toString()
                    + ", level = " + level + ", name = " + name);
            return name;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getCompleteRegionName] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据wmr节点ID获取文件
     *
     * @param id
     *            wmr节点ID
     * @return 文件路径（不带后缀名）
     */
    public String getDataFileWithoutExt(int id) {
        if (mInited) {
            final String filePath = nativeGetDataFileWithoutExt(id);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getDataFileWithoutExt] -> id = "
                    + id + ", filePath = " + filePath);
            return filePath;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getDataFileWithoutExt] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 获取世界范围
     *
     * @return 世界范围
     */
    public Rect getWorldBound() {
        if (mInited) {
            // The Rect object is created by native code and returned to the caller as is.
            final Rect bound = nativeGetWorldBound();
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getWorldBound] -> bound is " + bound.toShortString());
            return bound;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getWorldBound] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据坐标 获取区划ID
     *
     * @param pos
     * @return
     */
    public int getIdByPosition(Point pos) {
        if (mInited) {
            int id = nativeGetIdByPosition(pos.x, pos.y);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getIdByPosition] -> pos is " + pos.toString() + " id = " + id);
            return id;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByPosition] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 根据区划ID判断离线数据是否存在
     * 
     * @param id
     *            wmr节点ID
     * @return 是否存在
     */
    public boolean dataExist(int id) {
        if (mInited) {
            // A false result cannot tell "not initialised" apart from "no data". Callers that need
            // the difference should check isInited first.
            final boolean exist = nativeDataExits(id);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[dataExist] -> id = " + id + " exist = " + exist);
            return exist;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[dataExist] -> Uninitialize!");
            return false;
        }
    }

    /**
     * 获取 离线全国的 WmrObjId
     * @return  国家的wmrObjId
     */
    public int has0achinaNode() {
        // Returns an int node id rather than a boolean, the same value as get0achinaNode,
        // including -1 before init.
        return get0achinaNode();
    }

    /**
     * 获取 离线全国的 WmrObjId
     * @return  国家的wmrObjId
     */
    public int get0achinaNode() {
        if (mInited) {
            int id = nativeGet0achinaNode();
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[get0achinaNode] -> id = " + id);
            return id;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[get0achinaNode] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 根据关键字或拼音 检索行政区
     * @param wmrObjId
     * @param kwandPY
     * @param maxNum
     * @param district
     * @return 返回的值是wmrId的数组
     */
    public int[] queryByKeywordOrPY(int wmrObjId, String kwandPY, int maxNum, int district) {
        if (mInited) {
            int[] result = nativeQueryByKeywordOrPY(wmrObjId, kwandPY, maxNum, district);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[queryByKeywordOrPY] -> result size = " + result.length);
            return result;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByKeywordOrPY] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据位置和行政区名称查找 行政区
     * @param point
     * @param regionName
     * @return  WmrObject.AdminBorder
     */
    public WmrObject.AdminBorder queryByPositionAndRegionName(Point point, String regionName){
        // All four native lookups run before any name is compared, so each call costs four lookups
        // even when the country matches. Before init, each id is -1 and goes to WmrObject
        // unchanged.
        int countryWmrObjId = getIdByPositionWithLevel(point, StateLevel.country);
        int provinceWmrObjId = getIdByPositionWithLevel(point, StateLevel.province);
        int cityWmrObjId = getIdByPositionWithLevel(point,StateLevel.city) ;
        int districtWmrObjId = getIdByPositionWithLevel(point, StateLevel.district);
        WmrObject countryWmrObj = new WmrObject(countryWmrObjId);
        String chsName = countryWmrObj.chsName;
        // Levels are tried from country down to district, and the first equal name wins. If a
        // province and a city share regionName, the province border is returned. The comparison
        // calls equals on the node name, so a null regionName matches no level.
        if (chsName.equals(regionName)) {
            return countryWmrObj.getAdminBorder();
        }
        WmrObject provinceWmrObj = new WmrObject(provinceWmrObjId);
        chsName = provinceWmrObj.chsName;
        if (chsName.equals(regionName)) {
            return provinceWmrObj.getAdminBorder();
        }
        WmrObject cityWmrObj = new WmrObject(cityWmrObjId);
        chsName = cityWmrObj.chsName;
        if (chsName.equals(regionName)) {
            return cityWmrObj.getAdminBorder();
        }
        WmrObject districtWmrObj = new WmrObject(districtWmrObjId);
        chsName = districtWmrObj.chsName;
        if (chsName.equals(regionName)) {
            return districtWmrObj.getAdminBorder();
        }
        // Reached when none of the four names equals regionName.
        return null;
    }

    /**
     * 根据点 获取 行政区
     * @param point
     * @param level DistrictLevel
     * @return
     */
    public String getRegionNameByPosition(Point point, int level) {
        if (mInited) {
            String result = null;
            // Bit test. For level = DistrictLevel.province | DistrictLevel.city = 0x03, the
            // pedAdmin bit is clear, so 0x03 goes to nativeGetRegionName. For DistrictLevel.all =
            // 0xFF, the bit is set, so the pedAdmin name is returned and the other bits are
            // ignored.
            if ((level & DistrictLevel.pedAdmin) == DistrictLevel.pedAdmin){
                result = nativeGetPedAdminRegionName(point.x, point.y);
            } else {
                result = nativeGetRegionName(point.x, point.y, level);
            }
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getRegionNameByPosition] -> pos is "+ point.toString()
                    + ", level = " + level + ", name = " + result);
            return result;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getRegionName] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 通过 行政码 获取 WmrObjId
     * @param adminCodeStr  行政码
     * @return  WmrObjId
     */
    public int getIdByAdminCodeStr(String adminCodeStr) {
        if (mInited) {
            int id = nativeGetWmrIdByAdminCodeStr(adminCodeStr);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getIdByAdminCodeStr] -> adminCode = "
                    + adminCodeStr + ", id = " + id);
            return id;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByAdminCodeStr] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 获取 细分区的DistrictInfo
     * @param wmrObjId
     * @return  DistrictInfo
     */
    public DistrictInfo getPedObjArray(int wmrObjId){
        if (mInited) {
            // Logged before the native call because the returned DistrictInfo is passed straight
            // back without being logged.
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getPedObjArray] -> id = " + wmrObjId);
            return nativeGetPedObjArray(wmrObjId);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getPedObjArray] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据点 获取 细分区的wmrObjId
     *
     * @param point
     * @return
     */
    public int getPedIdByPosition(Point point) {
        if (mInited) {
            int id = nativeGetPedIdByPosition(point.x, point.y);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getPedIdByPosition] -> point is " + point.toString()
                                                    + ", id = " + id);
            return id;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getPedIdByPosition] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 根据点 和 StateLevel 获取 WmrObjId
     * @param point
     * @param level
     * @return
     */
    public int getIdByPositionWithLevel(Point point, int level) {
        if (mInited) {
            int id = nativeGetIdByPositionWithLevel(point.x, point.y, level);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getIdByPositionWithLevel] -> point is " + point.toString() + ", id = " + id);
            return id;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByPositionWithLevel] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * Returns one of the DataState codes from native code. Before init it returns -1, which equals
     * DataState.uninitialized.
     */
    public int getDataState(int wmrObjId) {
        if (mInited) {
            int state = nativeGetDataState(wmrObjId);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getDataState] -> id is " + wmrObjId + ", state is " + state);
            return state;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getDataState] -> Uninitialize!");
            return -1;
        }
    }
    
    public int getAdminCodeByWmrId(int wmrObjId){
        if (mInited) {
            int adminCode = nativeGetAdminCodeByWmrId(wmrObjId);
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getAdminCodeByWmrId] -> id is " + wmrObjId + ", adminCode is " + adminCode);
            return adminCode;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getAdminCodeByWmrId] -> Uninitialize!");
            return -1;
        }
    }
    

    /**
     * 获得 离线数据的 generation字段
     * NaviDataGeneration
     * 
     *
     */
    public int getNaviDataGeneration() {
        if (mInited) {
            int generation = nativeGetNaviDataGeneration();
            if (MineNaviConfig.DEBUG) Logger.i(1, TAG, "[getNaviDataGeneration] ->  " + generation);
            return generation;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getNaviDataGeneration] -> Uninitialize!");
            // Falls back to NaviDataGeneration.unknown (0) rather than -1, unlike the other int
            // wrappers.
            return NaviDataGeneration.unknown;
            
        }
    }
    
    /**
     * 从 aOfflineWmrObjId 开始逐级向父节点查找，返回第一个带有 PED 的节点ID，作为城市节点ID。
     *
     * @param aOfflineWmrObjId 起始的 wmr 节点ID
     * @return 城市节点的 WmrObjId，找不到时返回 -1
     */
    public int getCityId(int aOfflineWmrObjId) {
        if (mInited) {
            int cityId = -1;
            int curWmrObjId = aOfflineWmrObjId;
            // Climbs parent links until a node with hasPed is found or the parent id is -1.
            // Termination depends on the parent chain reaching -1. For example, start at node 42
            // without ped whose parent 7 has ped: the loop returns 7 after two iterations.
            while (curWmrObjId != -1) {
                WmrObject curObj = new WmrObject(curWmrObjId);
                if (curObj.hasPed) {
                    cityId = curWmrObjId;
                    break;
                } else {
                    // Moves one level up. A -1 parent id ends the loop with cityId still -1.
                    curWmrObjId = curObj.getParentId();
                }
            }
            // -1 if no node on the chain had hasPed, including when aOfflineWmrObjId itself is -1.
            return cityId;
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getCityId] -> Uninitialize!");
            return -1;

        }
    }

    // -----------------------------------------------------------------------

    private static native void nativeInit();

    /**
     * The native methods are static, so all native state is global to the process rather than tied
     * to this instance. Only the Java-side mInited flag tracks whether nativeInit has run.
     */
    private static native void nativeCleanup();

    private static native int nativeGetRoot();

    private static native int nativeGetIdByAdminCode(int adminCode);

    /**
     * Takes a rectangle as four ints in left, top, right, bottom order, matching how
     * queryAvfObjectIds unpacks its Rect. queryPoiObjectIds below uses the same order.
     */
    private static native int[] nativeQueryAvfObjects(
            int left, int top, int right, int bottom, int maxNum);

    private static native int[] nativeQueryPoiObjects(
            int left, int top, int right, int bottom, int maxNum);

    /**
     * Returns PoiWmrObj instances that native code creates through the class's private
     * constructor.
     */
    private static native PoiWmrObj[] nativeQueryPoiWmrObj(
            int x, int y, int range, int maxNum);

    private static native String nativeGetCompleteRegionName(int x, int y, int level);

    private static native String nativeGetDataFileWithoutExt(int id);

    private static native Rect nativeGetWorldBound();

    private static native int nativeGetIdByPosition(int x, int y);

    private static native boolean nativeDataExits(int id);

    private static native int nativeGet0achinaNode();

    /**
     * The last parameter receives the district argument of queryByKeywordOrPY unchanged.
     */
    private static native int[] nativeQueryByKeywordOrPY(int wmrObjId, String kwandPY, int maxNum, int districtLevel);

    private static native String nativeGetRegionName(int x, int y, int level);
    
    /**
     * Called instead of nativeGetRegionName whenever the pedAdmin bit is set in the requested
     * level.
     */
    private static native String nativeGetPedAdminRegionName(int x, int y);

    private static native int nativeGetWmrIdByAdminCodeStr(String adminCodeStr);

    /**
     * Builds a DistrictInfo through its private constructor.
     */
    private static native DistrictInfo nativeGetPedObjArray(int wmrObjId);

    private static native int nativeGetPedIdByPosition(int x, int y);

    private static native int nativeGetDataState(int wmrObjId);
    
    private static native int nativeGetAdminCodeByWmrId(int wmrObjId);

    private static native int nativeGetNaviDataGeneration();

    /**
     * levelState takes a StateLevel value as passed by getIdByPositionWithLevel.
     */
    private static native int nativeGetIdByPositionWithLevel(int x, int y, int levelState);

}
