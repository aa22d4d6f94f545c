/*
 * Holds build switches and shared string constants for the package; DEBUG is the only mutable one
 * and gates every Logger call.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 配置类
 *
 */
public final class MineNaviConfig {
    /** 调试模式 */
    public static boolean DEBUG = false;
    /** 保存GPS信息 */
    public static final boolean RECORD_GPS = false;
    /** 是否需要添加授权 */
    public static final boolean NEED_AUTH = false;
    /** 保存Wget信息 */
    public static final boolean RECORD_WGET = false;
    /** Android日志默认TAG */
    public static final String DEFAULT_TAG = "[MineNavi]";
    /** 商用版本 */
    public static final boolean AOCOS_ANDROID = false;
    /** 加载so库 */
    public static final String LIBRARY = "navicore";
    /** 选择host服务器的IP */
    public static final boolean SELECT_HOST = true;
    /** 统计时间 */
    public static final boolean STATISTIC_TIME = false;
    /** 统计Time TAG */
    public static final String STATISTIC_TAG = "[Time]";
    /** 不要授权 */
    public static final boolean NO_AUTH = false;
    /**
     * 是否使用旧的数据同步策略。
     * true：旧的同步策略，每次进行版本检查，要么无更新，要么全量下载。
     * false：使用新的同步策略，具备增量下载功能。
     */
    public static final boolean USE_OLD_SYNCHRONIZE_POLICY = true;
    /**
     * 使用sdcard一键恢复id
     * true：使用sdcard一键恢复ID；false：自行生成。
     */
    public static final boolean USE_SDCARDS_ID = false;
    /** 是否只使用imei生成的id */
    public static final boolean USE_IMEI_ONLY = false;
    /** 优先使用IMEI */
    public static final boolean USE_IMEI_FIRSTLY = false;
    /**
     * 是否使用新的wget策略，即遇到服务器限流后，可以等待一段时间
     * true：使用新的wget策略，即遇到服务器限流后，可以等待一段时间。
     * false：使用旧的wget策略，即用户限流错误直接返回，不等待。
     */
    public static final boolean USE_NEW_WGET_POLICY = false;
    /**
     * 是否使用authpacket.bin的解密，true：使用；false：不使用
     */
    public static final boolean USE_AUTH_DECRYPT = false;

    /**
     * String keys sharing the "minenavi_" prefix, so they stay distinct from other keys in the
     * same store.
     */
    public static final String STATE_HAS_SAVED_STATE = "minenavi_savedState";
    public static final String STATE_CAMERA_POSITION = "minenavi_cameraPosition";
    public static final String STATE_DEBUG_ACTIVE = "minenavi_debugActive";
    public static final String STATE_ROTATE_ENABLED = "minenavi_rotateEnabled";
    public static final String STATE_TILT_ENABLED = "minenavi_tiltEnabled";
}
