/*
 * Connects an Android app to a native navigation engine and gives the rest of the app static
 * helpers around it. init loads the engine library, requires the main thread, prepares data
 * folders and asset copies, and registers a connectivity receiver. It then creates a main-thread
 * Handler, passes the saved parameters to nativeInit, and starts the TTS, OBD and battery
 * subsystems before setting mInited. Other threads and native code reach the main thread through
 * that Handler: timer pumps and function calls arrive as Messages and run under SyncObject, and a
 * waiting RunFunctionInMainThread object receives each result. Most public methods check mInited
 * and return a default (null, 0, -1, false or unknown) when the environment is not ready; the rest
 * forward settings such as HTTP headers, server host, SSL paths and log level to native methods,
 * and cleanup tears down in roughly the reverse order of init.
 */
package com.talrirex.minenavi.mapdal;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.talrirex.minenavi.tts.TTSManager;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.UnzipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is held in static fields, so the process has one environment; mInited makes a repeated
 * init a no-op until cleanup clears it.
 */
public final class NativeEnv {
    private static final String TAG = "[NativeEnv]";
    
    public static final class Action {
        public static final String OBD2_STARTSERVER_FAILED = "com.talrirex.minenavi.obd.startserver.failed";
        public static final String OBD2_CONNECT_FAILED = "com.talrirex.minenavi.obd.connect.failed";
        public static final String OBD2_REALTIMEDATA_UPDATED = "com.talrirex.minenavi.obd.realtimedata.updated";
        public static final String OBD2_ALARMDATA_UPDATED = "com.talrirex.minenavi.obd.alarmdata.updated";
    }
    
    private static final class Permission {
        public static final String OBD2_DATA_UPDATED = "com.talrirex.minenavi.obd.service.permission.OBD_DATA_UPDATED";
    }
    
    /**
     * 日志级别定义
     */
    public static final class LogLevel {
        /** 继承父级日志级别 */
        public static int inherit        = 0;
        /** 致命错误必须上报 */
        public static int fatal          = 1;
        /** 严重错误/事故 必须上报 */
        public static int critical       = 3;
        /** 一般错误/故障 必须上报 */
        public static int error          = 6;
        /** 警报信息上报，用于调试 */
        public static int warning        = 9;
        /** 上报重要的重要的系统操作信息 */
        public static int essentialInfo  = 12;
        /** 普通系统信息上报, 用于观察和定位 */
        public static int info           = 15;
        /** 普通调试信息不上报, 用于观察和调试 */
        public static int trivial        = 18;
    }
    
    /**
     * Codes returned by getNetwork and getNetworkStatus: unknown when no ConnectivityManager is
     * available, unavailable when there is no active connected network, otherwise the transport
     * that was found.
     */
    public class NetworkStatus {
        /** 未知的 */
        public static final int unknown         = 0;
        /** 网络不可用 */
        public static final int unavailable     = 1;
        /** 无线网 */
        public static final int wifi            = 2;
        /** 移动网络 */
        public static final int mobile          = 3;
        /** 以太网 */
        public static final int ethernet        = 4;
    }
    
    /**
     * packageStatus yields unknown, packageIsValid, packageIsIncompatible or
     * packageIsNotInstalled; serviceStatus passes any non-valid package code through unchanged and
     * otherwise yields one of the three service codes.
     */
    public class PackageServiceStatus {
        /** 未知的 */
        public static final int unknown = 0;
        /** 安装包有效 */
        public static final int packageIsValid = 1;
        /** 安装包无效 */
        public static final int packageIsIncompatible = 2;
        /** 安装包不存在 */
        public static final int packageIsNotInstalled = 3;
        /** 服务有效 */
        public static final int serviceIsValid = 4;
        /** 服务无效 */
        public static final int serviceIsIncompatible = 5;
        /** 服务不存在 */
        public static final int serviceIsNotExistent = 6;
    }
    
    /**  Application 组件状态变化事件  */
    public class AppEventType {
        /** 激活事件 */
        public static final int postActivate = 4;
        /** 休眠事件 */
        public static final int preDeactivate = 5;
    }
    
    /**
     * 数据包位置
     */
    public class PacketLocation {
        /** 在APK安装包中 */
        public static final int inAPK = 0;
        /** 在SD卡中 */
        public static final int inSDCard = 1;
        /** 根据APK安装包版本自动变化 */
        public static final int auto = 2;
    }
    
    /**
     * An instance is handed to the native engine through setHttpConnectionListener; its return
     * value tells the caller whether the request goes out unchanged (0) or was changed and not
     * sent.
     */
    public interface HttpConnectionListener {
        /**
         * 当Http连接将发送请求时的回调函数
         * 
         * @param request
         *            Http请求信息
         * @return 如果返回0表示不需要修改直接发送，返回非0表示需要修改没有发送
         */
        int onHttpConnectionWillSendRequest(HttpRequest request);
    }
    
    /**  服务器类型地址定义  */
    public class ServerHost {
        /**  公网地址  */
        public static final String internet = "w.mapservice.example";
        /**  内网地址  */
        public static final String intranet = "svr.intranet.example";
        /**  K8S地址  */
        public static final String k8s = "k8s.cluster.example";
    }
    
    /**  服务器schem定义  */
    public class ServerScheme {
        public static final String http = "http";
        public static final String https = "https";
    }
    
    // 运行回调接口
    public interface RunInMainThread {
        /**
         * 在主线程上运行
         * 
         * @param userData 运行参数
         * @return 如果返回值是0则表示成功, 非0表示失败
         */
        int onRun(Object userData);
    }
    
    /**
     * Counts lockSync calls made on the main thread, so unlockSync on the main thread releases
     * g_syncLock only while that count is positive.
     */
    private static int g_lockCount = 0;
    
    /**
     * Monitor held while the Handler runs nativeRun or a queued function, and around GL recreation
     * and resizing, so these native calls never overlap each other.
     */
    @Internal
    public static final Object SyncObject = new Object();
    /**
     * Reentrant, so the same thread may call lockSync several times as long as it calls unlockSync
     * the same number of times; init holds it while loading the library.
     */
    private static final Lock g_syncLock = new ReentrantLock();
	
    /**
     * Raised by one for the duration of each nativeRun in the timer pump; isInTimerPump reports
     * whether that is happening. Volatile so reads from other threads see the current value.
     */
    private static volatile int mIsInTimerPump = 0;
    /**
     * Read by isInRunMessageLoop, which reports true while the value is non-zero.
     */
    private static volatile int mIsInRunMessageLoop = 0;
    /**
     * Set once the library has loaded and never cleared, so an init that follows a cleanup does
     * not load the library again.
     */
    private static volatile boolean mLibraryLoaded = false;
    /**
     * Set only as the last step of init and cleared as the first step of cleanup; the Handler and
     * most public methods check it before doing any work.
     */
    private static volatile boolean mInited = false;

	/**
	 * Created inside init, which has already required the main thread, so its no-argument
	 * constructor binds it to the main looper; cleanup sets it back to null.
	 */
	private static Handler mHandler = null;
	private static Context mContext = null;
	
	/**
	 * Kept from init; getRootDirectory, saveDebugLog and enableSaveGpsLog read appPath from it
	 * without checking mInited.
	 */
	private static NativeEnvParams mParams = null;
	
	// 内存调试器
	private static boolean mStopMemoryDumperThread = false;
	/**
	 * Non-null while a memory dumper is running; enableDumpMemoryUsage(false) sets the stop flag
	 * and drops this reference, and the thread ends once its current sleep finishes.
	 */
	private static Thread mMemoryDumperThread = null;
	/**
	 * Holds this process's pid as the only element, so getProcessMemoryInfo returns one entry and
	 * the dumper reads index 0.
	 */
	private static int[] mPids = null;
	private static ActivityManager mActivityManager = null;
	
	// 主线程ID
	private static long mMainThreadId = 0;
	
	// 网络状态检测
	private static ConnectivityManager mConnectivityManager = null;
	
	// 任务池
	private static Handler mTaskHandler = null;
	
	// 网络状态改变断点回调接收器
	private static BroadcastReceiver mConnectionChangedReceiver = null;

    /**
     * 异常处理回调(不能由用户直接使用)
     */
    protected interface NativeRuntimeExceptionHandler {
        /**
         * Implemented by mExceptionHandler, which init passes to nativeInit; each message becomes
         * a broadcast.
         */
        void onException(String message);
    }
	
	// 捕获异常回调句柄
	private static volatile Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = null;
	
	// OpenGL版本
	private static int mGLVersion = 2;

	/**
	 * Asset sub-folder that holds engine resources; getResFile and the cacert.pem copy build their
	 * asset paths under it.
	 */
	public static final String ASSETS_NAVICORE = "navicore";
	/**
	 * Used by getPrivateDataPath only when init has not run, to build paths in the form
	 * /data/data/<package>/files.
	 */
	private static final String PRIVATE_DATA_PREFIX_ENDWITH_SLASH = "/data/data/";
	
	// 内存调试间隔
	private static final int MEMORY_DUMPER_INTERVAL = 2000;
	
	/**  本地计时器回调  */
	private static final int NATIVE_TIMER_PUMP = 1;
	
	/**  主线程任务回调  */
	private static final int NATIVE_MAIN_THREAD_PUMP = 2;
	
	/**  本地计时器在Java上运行 */
	private static final int JAVA_MAIN_THREAD_PUMP = 8;
	
	// Surface格式后缀
	private static final String PNG_SUFFIX = ".png";
	/**
	 * getResFile tries this suffix only after the .png lookup fails for a name that carries
	 * neither suffix.
	 */
	private static final String OGG_SUFFIX = ".ogg";
	
	/**
	 * The steps run in a fixed order: the library is loaded before the main-thread check, mContext
	 * is set before checkPermissions reads it, and the Handler and receiver exist before
	 * nativeInit. mInited is set only at the end. A call from a worker thread therefore still
	 * loads the library and then throws. A second call returns at once until cleanup has run.
	 */
	public static void init(Context context, NativeEnvParams nativeEnvParams) {
		if (mInited) {
			return;
		}

		if(MineNaviConfig.DEBUG) {
		    Logger.init();
		    Logger.setLevel(15);
		    Logger.setMode(1);
		    Logger.d(TAG, "Begin - Initialize native evnironment");
		}
		
		// 加载库
		if (!mLibraryLoaded) {
		    // lockSync and unlockSync are paired around the load; on the main thread lockSync
		    // raises g_lockCount, and unlockSync lowers it as it releases g_syncLock.
		    lockSync();
		    loadNativeLibrary(context);
		    unlockSync();
		    mLibraryLoaded = true;
		}
		
		// 检查是否在主线程
		if (Looper.getMainLooper() != Looper.myLooper()) {
			// Every later Handler and receiver callback assumes the main looper, which is why this
			// check comes before mMainThreadId is recorded and the Handler is built.
			throw new RuntimeException("NativeEnv.init() must be invoked in main thread");
		}

		// 主线程ID
		mMainThreadId = Thread.currentThread().getId();

		// 检查权限
		mContext = context.getApplicationContext();
		
		// checkPermisstion reads mContext, so this call must follow the assignment above; outside
		// DEBUG it checks nothing.
		checkPermissions();
		
		// 保存参数
		mParams = nativeEnvParams;

		// 插件偏移
		mPluginOffset = mParams.pluginOffset;
		
		// 应用数据目录以'/'结尾
		if (mParams.appPath.endsWith("/")) {
			// 去掉'/'结尾
			mParams.appPath = mParams.appPath.substring(0, mParams.appPath.length() - 1);
		}

        // cn路径
        File cndir = new File(mParams.appPath + "/cn");
        // The trailing slash has been removed from appPath by this point, so "/cn" adds one
        // separator: an appPath of "/sdcard/app/" becomes "/sdcard/app" and the folder is
        // "/sdcard/app/cn". The result of mkdirs is not checked.
        if (!cndir.exists()) {
            cndir.mkdirs();
        }

        // 拷贝文件
        copyAssetFile2Sdcard("satellite.nkvd", cndir.getAbsolutePath() + "/satellite.nkvd");
        
        // 创建crash目录
        File crashdir = new File(mParams.appPath + "/crash");
        // The uncaught-exception handler writes its .crash files into this same folder and creates
        // it again if it is missing.
        if (!crashdir.exists()) {
            crashdir.mkdirs();
        }
        
        // 检查应用目录
        File root = new File(mParams.appPath);
        // Only logged; init goes on even when the root is missing or not writable.
        if (!root.exists() || !root.canWrite()) {
            if (MineNaviConfig.DEBUG) {
                Logger.w(
                        TAG,
                        "The directory `" + mParams.appPath
                                + "` is not existent or unwritable, the application cann't use offline data!");
            }
        }

		// cacert.pem 拷贝到sdcard
		if(MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[init] copy cacert.pem to sdcard");
		}
		
		File appDataFile = new File(mParams.appPath + "/appdata");
		if(!appDataFile.exists()) {
			// appdata路径
			appDataFile.mkdirs();
		}
		// The copy runs on every init and overwrites any earlier file; copyAssetFile2Sdcard
		// returns without error if the asset is absent.
		copyAssetFile2Sdcard(ASSETS_NAVICORE + "/appdata/cacert.pem", appDataFile.getAbsolutePath() + "/cacert.pem");

        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "dpi used: " + mParams.dpi);
        }

		// 网络状态检测
		mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// 注册网络状态改变回调接收器
		mConnectionChangedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Recomputes the status, honouring a value fixed by setNetworkStatus, and hands it
				// to the engine; a receiver registered without a Handler runs on the main thread.
				int status = getNetworkStatus();
				
				if(MineNaviConfig.DEBUG) {
		            Logger.d(TAG, "The status of connection has changed!");
		        }
				
				nativeNetworkStatusChangedCallback(status);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered on the application context saved above; cleanup unregisters it from that same
		// context.
		mContext.registerReceiver(mConnectionChangedReceiver, filter);
		
		// 获取APK路径
		String privatePath = context.getFilesDir().getAbsolutePath();
		// Stays null if the package lookup fails, and nativeInit then receives a null APK path.
		String appFileName = null;
		try {
			PackageManager pkgMgr = context.getPackageManager();
			PackageInfo packageInfo =
					pkgMgr.getPackageInfo(context.getPackageName(), 0);
			appFileName = packageInfo.applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
	    	if(MineNaviConfig.DEBUG) {
	    		e.printStackTrace();
	    	}
		}
		
		// 初始化字库
		GLFontImp.init(mContext, mParams.fontFilePath);

		// 创建Handler
		mHandler = new Handler() {
			// 处理消息
			public void handleMessage(Message msg) {
				// Messages are dropped while mInited is false, which covers both the window before
				// init finishes and any messages still queued after cleanup.
				if (!mInited) {
					return;
				}

				switch (msg.what) {
					// Posted by exhaustMessage; each message runs one nativeRun step, with
					// mIsInTimerPump raised so isInTimerPump returns true during the step.
					case NATIVE_TIMER_PUMP: {	// 本地定时器，运行在主线程
						synchronized (SyncObject) {
							mIsInTimerPump += 1;
							nativeRun();
							mIsInTimerPump -= 1;
						}
						break;
					}
					case NATIVE_MAIN_THREAD_PUMP: {	// 本地主线程任务, 运行在主线程
						synchronized (SyncObject) {
							// The payload is an Object array: index 0 holds the native argument
							// pointers and index 1 the RunFunctionInMainThread that receives the
							// result.
							Object[] pack = (Object[])msg.obj;
							RunFunctionInMainThread func = (RunFunctionInMainThread)pack[1];
							int retValue = nativeRunFunctionInMainThread((long[])pack[0]);
							func.setReturnValue(retValue);
							// mNotified is set inside func's monitor before notifyAll, so a thread
							// that waits on func sees the flag as soon as it wakes.
							synchronized (func) {
								func.mNotified = true;
								func.notifyAll();
							}
						}
						break;
					}
					case JAVA_MAIN_THREAD_PUMP: { // 上层主线程任务, 运行在主线程
						synchronized (SyncObject) {
							// Layout differs from the native case: index 0 is the RunInMainThread
							// callback, index 1 its user data, and index 2 the
							// RunFunctionInMainThread that gets the result.
							Object[] pack = (Object[])msg.obj;
							RunFunctionInMainThread func = (RunFunctionInMainThread)pack[2];
							Object userData = pack[1];
							int retValue = ((RunInMainThread)pack[0]).onRun(userData);
							func.setReturnValue(retValue);
							synchronized (func) {
								func.mNotified = true;
								func.notifyAll();
							}
						}
						break;
					}
					default:
						// Only the three pump codes are ever assigned to what in this class; any
						// other value ends in this exception on the main thread.
						throw new RuntimeException("Should not reach here!");
				}
			}
		};
		
		// 自动转向
		if(mParams.autoTurn){
			// 设置自定义内存分配器
			nativeSetCustomEngineAllocator();
		}
		
		// 调用本地初始化
        nativeInit(
                mParams.appPath, 
                mParams.appName, 
                mParams.dpi, 
                mParams.packetLoc,
                mExceptionHandler, 
                privatePath, 
                appFileName, 
                mParams.gyroscopeInformation != null,
                mParams.useAccelerometer, 
                mParams.useCarSensor,
                mParams.customImagePostfixWithDpi,
                mParams.coordType == CoordType.GCJ02 ? 1 : 0);

		// 设置tbt角速度信息
        GyroscopeManager.setInfomation(mParams.gyroscopeInformation);

		/**  TTSManager初始化  */
        TTSManager.init((AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE), mParams.audioStreamType);

		// 设置默认User-Agent
		setDefaultUserAgent("");
		
		if(MineNaviConfig.DEBUG) {
			Logger.i(TAG, "current engine version " + MineNavi.getVersion());
		}

        // OBD数据订阅
        OBDManager.getInstance().init(mContext);
        
        // 电池状态订阅
		BatteryStatusWatcher.getInstance().init(mContext);
		
		// Set last so that the Handler and the mInited-guarded methods act only once every
		// subsystem above is ready.
		mInited = true;
		
		if(MineNaviConfig.DEBUG) {
        	Logger.d(TAG, "End - Initialize native environment");
        }
	}
	
	/**
	 * Once setNetworkStatus has set this flag, nothing here clears it, so system detection is not
	 * used again for the rest of the process.
	 */
	private static boolean isUseExtraNetworkStatus = false;
    
    private static int networkStatus = 0;

    /**
     * Stores the value only; the engine is not notified until the next connectivity broadcast
     * triggers the receiver.
     */
    public static void setNetworkStatus(int status) {
        networkStatus = status;
        isUseExtraNetworkStatus = true;
    }
	/**
	 * 获取当前网络连接状态 <br>
	 * 如已通过 {@link #setNetworkStatus(int)} 设置，则返回设置的状态
	 * 
	 * @return 状态常量
	 */
	public static int getNetworkStatus() {
	    // Before init, mConnectivityManager is null, so getNetwork returns NetworkStatus.unknown
	    // (0).
	    if(!isUseExtraNetworkStatus){
	        return availableNetwork();
        }
		return networkStatus;	
	}

	/**
	 * 获取当前网络连接状态 <br>
	 * 如已通过 {@link #setNetworkStatus(int)} 设置，则返回设置的状态
	 * 
	 * @param context
	 *            CONTEXT
	 * @return 状态常量
	 */
	public static int getNetworkStatus(Context context) {
	    if(!isUseExtraNetworkStatus){
	        // A null context yields 0, the same code as NetworkStatus.unknown.
	        if (context != null){  
	    		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    		return getNetwork(cm);
	    	}else{
	    		if(MineNaviConfig.DEBUG) {
	                Logger.e(TAG, "[getNetworkStatus] Context is null!");
	            }
	    		return 0;
	    	}
        }
		return networkStatus;
	
	}

	/** 重建GL上下文 */
	public static void recreateGlContext() {
	    if(MineNaviConfig.DEBUG) {
	    	Logger.d(TAG, "[recreateGlContext] -> before ");
	    }
	    
		if (mInited) {
			// Holding SyncObject keeps this call from running while the Handler is inside
			// nativeRun or a queued function.
			synchronized (SyncObject) {
				nativeRecreateGlContext();
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[recreateGlContext] Uninitialized!");
            }
		}
		
		if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[recreateGlContext] -> after ");
        }
	}

	/**
	 * 重设尺寸
	 *
	 * @param cx
	 *            画面的宽度
	 * @param cy
	 *            画面的高度
	 */
	@SuppressWarnings("deprecation")
	public static void resizeScreen(int cx, int cy) {
	    if(MineNaviConfig.DEBUG) {
    		Logger.d(TAG, "[resizeScreen] width = " + cx + ", height = " + cy);
    	}

		if (mInited) {
			// Uses the same monitor as the Handler pumps, so the engine never sees a resize in the
			// middle of one of its steps.
			synchronized (SyncObject) {
				nativeResizeScreen(cx, cy);
			}
		} else {
		    if(MineNaviConfig.DEBUG) {
		        Logger.e(TAG, "[resizeScreen] Uninitialized!");
		    }
		}
	}

	/**
	 * 在主线程上运行，如果当前线程是主线程则立即执行，否则在未来执行
	 * 
	 * @param r
	 *            运行接口
	 * @param userData
	 *            用户数据
	 * @return 如果返回0则表示成功，非0表示失败
	 */
	public static int runInMainThread(RunInMainThread r, Object userData) {
		if (mInited) {
			// On the main thread the callback runs inline. Posting it would make the main thread
			// wait for a message that only the main thread can process.
			if (Thread.currentThread().getId() == mMainThreadId) {
				return r.onRun(userData);
			} else {
				// Other threads hand the call to RunFunctionInMainThread; the Handler's
				// JAVA_MAIN_THREAD_PUMP branch runs it and stores the callback's return value with
				// setReturnValue.
				RunFunctionInMainThread obj = new RunFunctionInMainThread(true);
				return obj.sendToMainThread(r, userData);
			}
		} else {
		    if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[runInMainThread] -> Uninitialized!");
            }
			// -1 is the only code this method returns by itself; every other result comes from the
			// callback.
			return -1;
		}
	}

	/**
	 * 保存Logcat的日志, 日志文件会被输出到<{@link NativeEnv#getRootDirectory()} + "/log">
	 */
	public static void saveDebugLog() {
		// Produces one file per call, named with the local timestamp pattern plus ".log" inside
		// appPath/log.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());

		String logRootPath = mParams.appPath + "/log";
		File file = new File(logRootPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		String logPath = logRootPath + "/" + formatter.format(new Date(System.currentTimeMillis())) + ".log";

		try {
			//clear log and add parameter -g, print buf size.
			Runtime.getRuntime().exec("logcat -c");     
            Runtime.getRuntime().exec("logcat -g");  
			Runtime.getRuntime().exec("logcat -v long tag /minenavi -f " + logPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求保存 GPS 日志
	 * 
	 * @param enable
	 *            是否可用
	 */
	public static void enableSaveGpsLog(boolean enable) {
		// Only the presence of this marker file changes; nothing is written into it, and calls
		// that match the current state do nothing.
		File file = new File(mParams.appPath + "/i_need_gps_log");
		if (enable && !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (!enable && file.exists()) {
			file.delete();
		}
	}

	public static void cleanup() {		
		// Outside DEBUG this check does nothing, so the main-thread rule is not enforced in
		// release builds.
		enforceMainThread();
		
		if(mInited) {
            // Cleared first so that Handler messages arriving during teardown are dropped instead
            // of calling into an engine that is shutting down.
            mInited = false;
            
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "Begin - Cleanup native environment");
			}
			if (mConnectionChangedReceiver != null) {
				mContext.unregisterReceiver(mConnectionChangedReceiver);
			}
	        
			BatteryStatusWatcher.getInstance().cleanup();
	        
	        /**  撤销OBD数据订阅  */
	        OBDManager.getInstance().cleanup();
			
	        /**  撤销TTS管理器  */
	        TTSManager.cleanup();
	        
			// 清理世界坐标转换
	        if(WorldManager.getInstance().isInited()) {
	            WorldManager.getInstance().cleanup();
	        }
	        
	        // 调用本地反初始化
			nativeCleanup();
	
			mHandler = null;
			mTaskHandler = null;
			mUncaughtExceptionHandler = null;
	
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "End - Cleanup native environment");
				Logger.cleanup();
			}
		}
	}

	/**
	 * 获取主线程ID
	 * @return 主线程ID
	 */
	public static long getMainThreadId() {
		return mMainThreadId;
	}

	/**
	 * 强制该函数在主线程上运行
	 */
	public static void enforceMainThread() {
		// Before init, mMainThreadId is 0, so in DEBUG every thread fails this check.
		if (MineNaviConfig.DEBUG) {
			long threadId = Thread.currentThread().getId();
			if (threadId != mMainThreadId) {
				throw new RuntimeException("The function should run in main thread(" + mMainThreadId
						+ "), current thread id is " + threadId);
			}
		}
	}

	/**
	 * 是否初始化 NativeEnv
	 * @return 是否已经初始化
	 */
	public static boolean isInited() {
		return mInited;
	}

	/**
	 * 检查权限，如果没有该权限则抛出 SecurityException
	 * @param permission
	 *            权限
	 */
	public static void checkPermisstion(String permission) {
		// Needs mContext, so calling it before init throws a NullPointerException instead of a
		// SecurityException.
		if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("need Permission " + permission);
		}
	}

	/**
	 * 开启/关闭捕获异常
	 * @param enable
	 *            是否开启
	 */
	public static synchronized void enableCatchUncaughtException(boolean enable) {
		// A non-null mUncaughtExceptionHandler both keeps the previous default handler and marks
		// the feature as enabled. The method is synchronized on the class, so two enable calls
		// cannot each install a wrapper.
		if (enable) {
			if (mUncaughtExceptionHandler == null) {
				mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
				Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						// 创建文件名
						String crashPath = getRootDirectory() + "/crash";
						
						File crashFile = new File(crashPath);
						if (!crashFile.exists()) {
							crashFile.mkdir();
						}
						
						// The name is the current epoch milliseconds, giving files such as
						// <millis>.crash under appPath/crash.
						String filePath = crashPath + "/" + System.currentTimeMillis() + ".crash";
						
						// 将异常输出到该文件
						PrintWriter printWriter = null;
						try {
							printWriter = new PrintWriter(filePath);
							ex.printStackTrace(printWriter);
							// close runs only when printing succeeds; if the file cannot be
							// created, the exception is only logged.
							printWriter.close();
						} catch (FileNotFoundException e) {
						    if(MineNaviConfig.DEBUG) {
						        e.printStackTrace();
						    }
						}
						
						// 调用系统默认异常处理
						if (mUncaughtExceptionHandler != null) {
							// Chaining to the earlier default handler lets normal crash handling
							// go on after the trace is saved.
							mUncaughtExceptionHandler.uncaughtException(thread, ex);
						}
					}
				});
			} else {
			    if(MineNaviConfig.DEBUG) {
			        Logger.d(TAG, "[enableCatchUncaughtException] -> has enabled");
			    }
			}
		} else {
			// Restores the handler saved at enable time and clears the field, which marks the
			// feature as disabled again.
			if (mUncaughtExceptionHandler != null) {
				Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
				mUncaughtExceptionHandler = null;
			} else {
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[enableCatchUncaughtException] -> has disabled");
                }
			}
		}
	}
	
	/**
	 * 开启/停止导出内存用于调试
	 * @param enable
	 *            是否开启
	 */
	@Internal
	public static void enableDumpMemoryUsage(boolean enable) {
		// Works only when DEBUG is set and init has run; otherwise it only logs.
		if (MineNaviConfig.DEBUG) {
			if(mInited) {
				if (enable) {
	                mStopMemoryDumperThread = false;
	                if (mMemoryDumperThread == null) {
	                    mPids = new int[] { android.os.Process.myPid() };
	                    mActivityManager = (ActivityManager) mContext
	                            .getSystemService(Context.ACTIVITY_SERVICE);
	                    mMemoryDumperThread = new Thread(new Runnable() {
	                        @Override
	                        public void run() {
	                            while (!mStopMemoryDumperThread) {
	                                Debug.MemoryInfo[] memoryInfos = mActivityManager
	                                        .getProcessMemoryInfo(mPids);
	                                // The array was built from mPids, which holds one pid, so the
	                                // result has exactly one entry.
	                                Debug.MemoryInfo mi = memoryInfos[0];
	                                Logger.d(TAG, "[MemoryInfo] [Native] [KB] Pss: " + mi.nativePss
	                                        + ", PrivateDirty: " + mi.nativePrivateDirty
	                                        + ", SharedDirty: " + mi.nativeSharedDirty);
	                                Logger.d(TAG, "[MemoryInfo] [Dalvik] [KB] Pss: " + mi.dalvikPss
	                                        + ", PrivateDirty: " + mi.dalvikPrivateDirty + ", SharedDirty: "
	                                        + mi.dalvikSharedDirty);
	                                Logger.d(TAG, "[MemoryInfo] [Native] [B] HeapSize: "
	                                        + Debug.getNativeHeapSize() + ", AllocateSize: "
	                                        + Debug.getNativeHeapAllocatedSize());
	
	                                try {
	                                    // With MEMORY_DUMPER_INTERVAL at 2000, a sample is logged
	                                    // about every two seconds, and a stop request takes effect
	                                    // within one interval.
	                                    Thread.sleep(MEMORY_DUMPER_INTERVAL);
	                                } catch (InterruptedException e) {
	                                    e.printStackTrace();
	                                }
	                            }
	                        }
	                    });
	                    mMemoryDumperThread.setName("MemoryDumper");
	                    mMemoryDumperThread.start();
	                } else {
	                    Logger.w(TAG, "Memory dumper has been started!");
	                }
	            } else {
	                // The thread is not joined; it notices the flag at the top of its next loop.
	                mStopMemoryDumperThread = true;
	                mMemoryDumperThread = null;
	            }
			} else {
				Logger.e(TAG, "[enableDumpMemoryUsage] -> Uninitialized!");
			}
		} else {
			Logger.w(TAG, "[enableDumpMemoryUsage] -> It is only effective in debug mode!");
		}
	}
	
	/**
	 * 获得应用数据根目录
	 * @return 应用数据根目录
	 */
	public static String getRootDirectory() {
		// There is no mInited check, so this throws a NullPointerException when mParams has not
		// been set yet.
		return mParams.appPath;
	}

	/**
	 * 得到应用名
	 * @return 应用名
	 */
	public static String getAppName() {
		if (mInited) {
			return mParams.appName;
		} else {
		    if(MineNaviConfig.DEBUG) {
		        Logger.e(TAG, "[getAppName] -> Uninitialized!");
		    }
			return null;
		}
	}

	/**
	 * 得到屏幕DPI
	 * @return 屏幕的dpi
	 */
	public static int getDpi() {
		if (mInited) {
			return mParams.dpi;
		} else {
		    if(MineNaviConfig.DEBUG) {
		        Logger.e(TAG, "[getDpi] -> Uninitialized!");
		    }
			return 0;
		}
	}

	/**
	 * dip转px
	 * @param dipValue
	 *            dip值
	 * @return px值
	 */
	public static int dp2px(float dipValue) {
		if (mInited) {
			// Scales by dpi/160 and truncates toward zero: at dpi 240, 3.3dp gives 1.5 × 3.3 =
			// 4.95, which becomes 4 px.
			return (int) (mParams.dpi / 160.0f * dipValue);
		} else {
		    if(MineNaviConfig.DEBUG) {
		        Logger.e(TAG, "[dp2px] -> Uninitialized!");
		    }
			// Returns 0 before init, whatever the input.
			return (int) 0.0f;
		}
	}

	/**
     * 获取{@link Context}，用于加载资源，<br>
	 * 如果NativeEnv尚未初始化，则返回null
	 * 
	 * @return 上下文环境
	 */
	public static Context getContext() {
		return mContext;
	}
	
	@Internal
	public static String checkLogFlag(byte[] id) {
		// Reads appPath/<nativeUnique(id)> as JSON. Native logging to log/<ID>.log starts only
		// when the "engine" value matches the fixed flag, ignoring case. The raw file text is
		// returned when the file could be read, otherwise null.
		if (mInited) {
			if (id != null) {	
				String ID = nativeUnique(id);
				String logString = null;
				
				File file = new File(getRootDirectory() + "/" + ID);
				if (file.exists()) {
					StringBuilder sb = new StringBuilder();
					BufferedReader br = null;
					try {
						br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
						String line = null;	
						while (null != (line = br.readLine())) {
							// Lines are joined without separators, so the JSON must still parse
							// with its line breaks removed.
							sb.append(line);
						}
						
						logString = sb.toString();
						JSONObject jsonObj = new JSONObject(logString);
						// getString throws JSONException when the key is missing; that is caught
						// below, and the text already stored in logString is still returned.
						String nativeStatus = jsonObj.getString("engine");
						
						if(MineNaviConfig.DEBUG) {
							Logger.d(TAG, "[checkLogFlag] -> LogFlag: " + nativeStatus);
						}
						
						File logFolder = new File(getRootDirectory() + "/log");
						if(!logFolder.exists()){
							// Created before native logging starts, so the log folder exists for
							// the relative file name passed to nativeStartLogging.
							logFolder.mkdir();
						}
						
						if (nativeStatus.equalsIgnoreCase("golenigne")) {
							nativeStartLogging("log/" + ID + ".log");
						} else {
						    if(MineNaviConfig.DEBUG) {
						        Logger.w(TAG, "[checkLogFlag] -> LogFlag: Invalid flag!");
						    }
						}	
					} catch (IOException e) {
						if(MineNaviConfig.DEBUG) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						if(MineNaviConfig.DEBUG) {
							e.printStackTrace();
						}
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (IOException e) {
								if(MineNaviConfig.DEBUG) {
									e.printStackTrace();
								}
							}
						}
					}
					
				} else {
					if(MineNaviConfig.DEBUG) {
						Logger.d(TAG, "[checkLogFlag] -> LogFlag is not existent!");
					}
				}
				
				return logString;
			} else {
				if(MineNaviConfig.DEBUG) {
					Logger.d(TAG, "[checkLogFlag] -> id is null");
				}
				return null;
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[checkLogFlag] -> Uninitialized!");
			}
			return null;
		}
	}
	
	public static int packageStatus(String packageName, PackageInfoFilter pkgFilter) {
		if (mInited) {
			int status = PackageServiceStatus.unknown;
			
			try {
				PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
				// A null filter accepts any installed package.
				if(pkgFilter == null) {
				    if(MineNaviConfig.DEBUG) {
                        Logger.w(TAG, "[packageStatus] Filter is null!");
				    }
				    status = PackageServiceStatus.packageIsValid;
                } else if(pkgFilter.isCompatible(info)) {
				    status = PackageServiceStatus.packageIsValid;
				} else {
					status = PackageServiceStatus.packageIsIncompatible;
				}
			} catch (PackageManager.NameNotFoundException e) {
				if(MineNaviConfig.DEBUG) {
					e.printStackTrace();
				}
				status = PackageServiceStatus.packageIsNotInstalled;
			}
			
			return status;
		} else {
			if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[packageStatus] -> Uninitialized!");
            }
			return PackageServiceStatus.unknown;
		}
	}
	
	public interface PackageInfoFilter {
		boolean isCompatible(PackageInfo packageInfo);
	}
    
	public interface ServiceInfoFilter {
		boolean isCompatile(ServiceInfo serviceInfo);
	}
	
	public static int serviceStatus(String packageName, PackageInfoFilter pkgFilter, String serviceName,
			ServiceInfoFilter serviceFilter) {
		if (mInited) {
			int status = PackageServiceStatus.unknown;
			
			// Reuses packageStatus, so the service is looked up only when the package is installed
			// and passes pkgFilter.
			int packageStatus = packageStatus(packageName, pkgFilter);
			if (packageStatus == PackageServiceStatus.packageIsValid) {
				ComponentName cn = new ComponentName(packageName, serviceName);
	    		PackageManager packageManager = mContext.getPackageManager();
	    		
	    		try {
					ServiceInfo serviceInfo = packageManager.getServiceInfo(cn, 0);
					if(serviceFilter == null) {
						if (MineNaviConfig.DEBUG) {
		                    Logger.w(TAG, "[serviceStatus] ServiceInfoFilter is null!");
		                }
						status = PackageServiceStatus.serviceIsValid;
					} else if(serviceFilter.isCompatile(serviceInfo)) {
						status = PackageServiceStatus.serviceIsValid;
					} else {
						status = PackageServiceStatus.serviceIsIncompatible;
					}
				} catch (PackageManager.NameNotFoundException e) {
					if(MineNaviConfig.DEBUG) {
						e.printStackTrace();
					}
					status = PackageServiceStatus.serviceIsNotExistent;
				}
			} else {
				// Passes the package code through: a missing package gives packageIsNotInstalled
				// (3), never a service code.
				status = packageStatus;
			}
			
			return status;
		} else {
			if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[serviceStatus] -> Unintialized!");
            }
			return PackageServiceStatus.unknown;
		}
	}
	
	public static String getPrivateDataPath(String packageName) {
		String path = "";
		String currentPackageName = "";
		
		if (mInited) {
			if (packageName == null) {
				return mContext.getFilesDir().getAbsolutePath();
			} else {
				currentPackageName = mContext.getPackageName();
				// Swaps the package name inside this app's files path: "/data/user/0/a.b/files"
				// with packageName "c.d" gives "/data/user/0/c.d/files". String.replace changes
				// every occurrence of the current package name.
				path = mContext.getFilesDir().getAbsolutePath().replace(currentPackageName, packageName);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPrivateDataPath] -> Uninitialized!");
			}
			
			if (packageName != null) {
                if (MineNaviConfig.DEBUG) {
                    Logger.w(TAG, "Use the *DEFAULT EXPERIENCE DIRECTORY* for private data path!");
                }
				// Without init there is no context to copy from, so the fixed prefix gives
				// "/data/data/<packageName>/files".
				path = PRIVATE_DATA_PREFIX_ENDWITH_SLASH + packageName + "/files";
			} else {
				return null;
			}
		}
		
		// 检查存在性
		File file = new File(path);
		
		// The path is returned only if it exists on disk; otherwise the result is null.
		if (file.exists()) {
			return path;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getPrivateDataPath] -> The private path(" + path + ") is not existent!");
			}
			return null;
		}
	}
	
    /**
     * 判断服务是否开启(基于上下文)
     * @param serviceClassName   服务类名
     * @return true 在运行 false 服务停止
     */
    public static boolean isServiceRunning(String serviceClassName) {    
        if(mInited) {
            return isServiceRunning(mContext, serviceClassName);
        } else {
            if(MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[isServiceRunning] -> Uninitialized");
            }
            return false;
        }
    }
    

	/**
	 * Compares only the class name of each running service's component, ignoring its package; an
	 * empty list gives false.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {    
	    boolean isRunning = false;    
	    ActivityManager activityManager = (ActivityManager)    
	            mContext.getSystemService(Context.ACTIVITY_SERVICE);    
	    List<ActivityManager.RunningServiceInfo> serviceList    
	            = activityManager.getRunningServices(Integer.MAX_VALUE);    
	    if (!(serviceList.size()>0)) {    
	        return false;    
	    }    
	    for (int i=0; i<serviceList.size(); i++)  {  
	        if (className.equals(serviceList.get(i).service.getClassName())) {     
	            isRunning = true;   
	            break;    
	        }    
	    }    
	    return isRunning;    
	}
	
    public static boolean isApplicationRunning(String className) {
        if (mInited) {
            return isApplicationRunning(mContext, className);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isApplicationRunning] -> Uninitialized!");
            }
            return false;
        }
    }

	/**判断应用是否开启
	 * @param context 上下文环境
	 * @param appPackageName 应用包名
	 * @return true 在运行 false 应用停止
	 */
	public static boolean isApplicationRunning(Context context, String appPackageName) {
		// Without GET_TASKS the method reports false, the same answer as for an app that is not
		// running.
		int permissionResult = context.checkCallingOrSelfPermission(android.Manifest.permission.GET_TASKS);
		if (permissionResult != PackageManager.PERMISSION_GRANTED) {
			if(MineNaviConfig.DEBUG) {
				Logger.w(TAG, "Permission: " + android.Manifest.permission.GET_TASKS + " is missing!");
			}
			return false;
		}
        
		ActivityManager activityManager = (ActivityManager) 
				context.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningTaskInfo> taskInfos = 
				activityManager.getRunningTasks(Integer.MAX_VALUE);
		
		for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
			// Matches the package of each task's base activity against the given name.
			if (appPackageName.equals(taskInfo.baseActivity.getPackageName()))
				return true;
		}
        
		return false;
	}
	
	/** 是否正在定时器周期内 */
	public static boolean isInTimerPump() {
		return mIsInTimerPump != 0;
	}
	
	/** 是否在消息循环里面 */
	public static boolean isInRunMessageLoop() {
		return mIsInRunMessageLoop != 0;
	}

	/**
     * 设置默认的UA（User-Agent）<br>
	 *
	 * @param userAgent
	 *            默认的UA（User-Agent）
	 */
	public static void setDefaultUserAgent(String userAgent) {
        // There is no mInited check; init itself calls this with an empty string after nativeInit.
        nativeSetDefaultUserAgent(userAgent);
	}
	
	/**
	 * 获取默认的UA（User-Agent）<br>
	 *
	 * @return 默认的UA（User-Agent）
	 */
	public static String getDefaultUserAgent() {
		return nativeGetDefaultUserAgent();
	}

	/**
	 * The count is kept only for the main thread, so unlockSync can tell whether the main thread
	 * holds any acquisition.
	 */
	public static void lockSync() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			g_lockCount++;
		}

		g_syncLock.lock();
	}

	public static void unlockSync() {
		// On the main thread, an unlock without a matching counted lock is ignored. Other threads
		// always unlock, and ReentrantLock throws IllegalMonitorStateException if that thread does
		// not hold the lock.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			if (g_lockCount > 0) {
				g_syncLock.unlock();
				g_lockCount--;
			}
		} else {
			g_syncLock.unlock();
		}
	}

	public static boolean addGlobalHttpHeader(String key, String value) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[addGlobalHttpHeader] key is " + key + ", value is " + value);
			}
			
			// The header goes both to the Java HTTP helper and to the native engine; the return
			// value reports only the native result.
			OkHttp3Utils.addGlobalHttpHeader(key, value);
			return nativeAddGlobalHttpHeader(key, value);
		} else {
			Logger.d(TAG, "[addGlobalHttpHeader] UNINITALIZED!");
			return false;
		}
	}

	public static boolean removeGlobalHttpHeaderWithKey(String key) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[removeGlobalHttpHeaderWithKey] key is " + key);
			}
			return nativeRemoveGlobalHttpHeaderWithKey(key);	
		} else {
			Logger.d(TAG, "[removeGlobalHttpHeaderWithKey] UNINITALIZED!");
			return false;
		}
	}

	public static void removeAllGlobalHttpHeaders() {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[removeAllGlobalHttpHeaders]");
			}
			nativeRemoveAllGlobalHttpHeaders();
		} else {
			Logger.d(TAG, "[removeAllGlobalHttpHeaders] UNINITALIZED!");
		}
	}

	public static void setLogLevel(int logLevel) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setLogLevel] level is " + logLevel);
		}
		nativeSetLogLevel(logLevel);
	}

	public static void setLogFilter(String logFilter) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setLogFilter] filter is " + logFilter);
		}
		nativeSetLogFilter(logFilter);
	}

	public static void setGLVersion(int version) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[segGLVersion] version is " + version);
		}
		// Kept in Java only and returned by getGLVersion; the default is 2.
		mGLVersion = version;
	}

	public static int getGLVersion() {
		return mGLVersion;
	}

	public static void saveSetting() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[saveSetting]");
		}
		nativeSaveSetting();
	}

	/**
	 * 	广播app事件
	 * 
	 * @param appEventType
	 *            事件类型，可用*PostActivate* 和 *PreDeactivate*
	 */
	public static void broadcastEvent(int appEventType) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[broadcastEvent] appEventType = " + appEventType);
		}
		
		// Meant for AppEventType.postActivate (4) or preDeactivate (5); the value reaches the
		// engine unchecked.
		nativeBroadcastEvent(appEventType);
	}

	/**
	 * 获取服务器地址
	 * 
	 * @return 服务器地址
	 */
	public static String getServerHost() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[getServerHost]");
		}
		return nativeGetServerHost();
	}
	
	/**
	 * 修改服务器地址
	 * 
	 * @param host
	 *            服务器地址
	 */
	public static void setServerHost(String host) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setServerHost] host is " + host);
		}
		nativeSetServerHost(host);
	}
	

	/**
	 * 获取服务器协议
	 * 
	 * @return 服务器协议
	 */
	public static String getServerScheme() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[getServerScheme]");
		}

		return nativeGetServerScheme();
	}
	
	/**
	 * 修改服务器协议
	 * 
	 * @param scheme
	 *            修改服务器协议
	 */
	public static void setServerScheme(String scheme) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setServerScheme] scheme is " + scheme);
		}
		nativeSetServerScheme(scheme);
	}
	

	/**
	 * 设置自签名密钥
	 * 
	 * @param keyPath
	 *            密钥路径
	 */
	public static void setSSLKeyPath(String keyPath) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setSSLKeyPath] keyPath is " + keyPath);
		}
		nativeSetSSLKeyPath(keyPath);
	}
	

	/**
	 * 设置自签名证书
	 * 
	 * @param certPath
	 *            证书路径
	 */
	public static void setSSLCertPath(String certPath) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setSSLCertPath] certPath is " + certPath);
		}
		nativeSetSSLCertPath(certPath);
	}
	

	/**
	 * 设置 HTTPS 连接时，是否验证证书，在 HTTP 连接时，忽略该选项
	 */
	public static void setVerifyPeer(long bVerifyPeer) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setVerifyPeer] verifyPeer is " + bVerifyPeer);
		}

		// Passed as a number: 0 turns peer verification off, as setVerifyHost's doc spells out for
		// host checks.
		nativeSetVerifyPeer(bVerifyPeer);
	}

	/**
	 * Sets if we should verify the certificate's host
	 * name. 0 is assumed to mean that the check is disabled, while any other
	 * value means it's enabled.
	 */
	public static void setVerifyHost(long bVerifyHost) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setVerifyHost] verifyHost is " + bVerifyHost);
		}
		nativeSetVerifyHost(bVerifyHost);
	}

	/**
	 * 设置URL的匹配公共参数
	 * 
	 * 如果URL匹配该正则表达式，加上对应的公共参数
	 * 
	 * @param pattern
	 *            URL的匹配正则表达式
	 * @param params
	 *            公共参数
	 * @return 为true表示设置成功，否则失败
	 */
	public static boolean setGlobalParamsForPattern(String pattern, String params) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setGlobalParamsForPattern] pattern = " + pattern + ", params = " + params);
		}
		
		// The pattern is a regular expression matched against request URLs, and params are the
		// shared parameters added to matching ones.
		return nativeSetGlobalParamsForPattern(pattern, params);
	}
	
	/**
	 * 获取URL匹配的公共参数
	 * @param url
	 *            连接地址，在本地引擎中只有完整URL才可以匹配，否则全球公共参数将不生效
	 * @return 公共参数的字符串形式
	 */
	public static String findGlobalParamsMatchingUrl(String url) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[findGlobalParamsMatchingUrl] url = " + url);
		}
		
		return nativeFindGlobalParamsMatchingUrl(url);
	}

	public static void setHttpConnectionListener(HttpConnectionListener httpConnectionListener) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setHttpConnectionListener]");
		}
		nativeSetHttpConnectionListener(httpConnectionListener);
	}

	/**
	 * 清除Http缓存
	 */
	public static void clearHttpCache() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[clearHttpCache]");
		}
		nativeClearHttpCache();
	}

	/**
	 * 获取当前磁盘使用量
	 * 
	 * @return 磁盘使用量
	 */
	public static int getCurrentDiskUsage() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[getCurrentDiskUsage]");
		}
		return nativeGetCurrentDiskUsage();
	}

	/**
	 * 在主线程上延迟执行
	 * 
	 * @param runnable
	 *            运行接口
	 * @param delayMillis
	 *            延迟毫秒数
	 */
	public static void postDelayed(Runnable runnable, long delayMillis) {
		if (mInited) {
			// Runs on the main-thread Handler; before init, or after cleanup, the runnable is
			// dropped and only an error is logged in DEBUG.
			mHandler.postDelayed(runnable, delayMillis);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[postDelayed] Uninitialized!");
			}
		}
	}
	
	/**
	 * 设置日志监控服务URL
	 * @param url
	 *            URL地址
	 */
	public static void setMonitorUrl(String url) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[setMonitorUrl] url is " + url);
		}
		nativeSetMonitorUrl(url);
	}
	
	public static NativeEnvParams getNativeEnvParams() {
		return mParams;
	}
	
    private static long mTotalGetResTime = 0;
    private static long mTotalGetSuccessTime = 0;
    private static long mTotalGetFailureTime = 0;
    /**
     * Copied from the parameters in init and added to every asset offset in openResFile.
     */
    private static long mPluginOffset = 0;

	/**
     * 获取当前网络状态
	 */
	private static int getNetwork(ConnectivityManager cm) {
		// Decision order: no manager gives unknown; no active connected network gives unavailable;
		// otherwise Wi-Fi wins over mobile, and mobile wins over Ethernet. An active network of
		// any other type keeps the starting value mobile.
		int network = NetworkStatus.unavailable;
		
		if (cm != null) {
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo == null || !netInfo.isAvailable() || !netInfo.isConnected()) {
				if(MineNaviConfig.DEBUG) {
					Logger.e(TAG, "Current status of network is UNAVAILABLE");
				}
				
				network = NetworkStatus.unavailable;
			} else {
				network = NetworkStatus.mobile;
				
				NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);	// Wifi网络类型
				NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 移动网络类型
				NetworkInfo ethernet = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET); // 以太网
				if(wifi != null && wifi.isAvailable() && wifi.isConnected()) {
                    if(MineNaviConfig.DEBUG) {
                        Logger.d(TAG, "Current status of network is WIFI");
                    }

                    network = NetworkStatus.wifi;
				} else if (mobile != null && mobile.isAvailable() && mobile.isConnected()) {
	                if(MineNaviConfig.DEBUG) {
	                    Logger.d(TAG, "Current status of network is MOBILE");
	                }
					
					network = NetworkStatus.mobile;
				} else if(ethernet != null && ethernet.isAvailable() && ethernet.isConnected()) {
                    if(MineNaviConfig.DEBUG) {
                        Logger.d(TAG, "Current status of network is ETHERNET");
                    }

                    network = NetworkStatus.ethernet;
				}
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "ConnectivityManager is null!");
			}
			
			network = NetworkStatus.unknown;
		}
		
		return network;
	}

	/**
	 * Passed to nativeInit and called with engine error text; the broadcast reaches only receivers
	 * that hold the named permission.
	 */
	private static NativeRuntimeExceptionHandler mExceptionHandler = new NativeRuntimeExceptionHandler() {
		
		@Override
		public void onException(String message) {
			Intent intent=new Intent();
			intent.setAction("com.talrirex.minenavi.navicore.FatalException");
			intent.putExtra("message", message);
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[NATIVE FATAL ERROR] message: " + message);
			}
			mContext.sendBroadcast(intent,"com.self.permission.recv_broadcast");
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "NAVICORE_FATAL_EXECPTION");
			}
		}
	};
	
	/**
     * 获取资源文件信息, 未带后缀时先尝试*.png后缀, 再尝试*.ogg后缀
	 * 
	 * @param resName 资源文件名
	 * @return 资源文件信息
	 */
	private static MapResFile getResFile(String resName) {
		// For "road" it tries navicore/road.png and then navicore/road.ogg. A name that already
		// ends in .png or .ogg is opened once as given. The result is null when nothing opens.
		MapResFile target = null;
		
		// 拼接路径
		StringBuilder resPath = new StringBuilder();
		resPath.append(ASSETS_NAVICORE).append("/").append(resName);
		
		// 带后缀
		if (resName.endsWith(PNG_SUFFIX) || resName.endsWith(OGG_SUFFIX)) {
			target = openResFile(resPath.toString());
		} else {
			// 加*.png后缀
			resPath.append(PNG_SUFFIX);
			
			target = openResFile(resPath.toString());
		
			// 还未找到则切换到加*.ogg做后缀
			if (target == null) {
				// Cuts off the four characters of ".png" so that ".ogg" replaces it on the same
				// base path.
				resPath.setLength(resPath.length() - PNG_SUFFIX.length());
				resPath.append(OGG_SUFFIX);
				
				target = openResFile(resPath.toString());
			}
		}
		
		return target;
	}

	private static MapResFile openResFile(String resPath) {
		AssetManager assetManager = mContext.getAssets();
		
		MapResFile target = null;
		AssetFileDescriptor afd = null;	

		try {
			// AssetManager.openFd fails for assets stored compressed in the APK, so such resources
			// come back as null.
			afd = assetManager.openFd(resPath);
			target = new MapResFile();
			target.fileName = resPath;
			// The offset is the asset's start within its containing file plus mPluginOffset, and
			// length is the asset's byte size.
			target.offset = afd.getStartOffset() + mPluginOffset;
			target.length = afd.getLength();
			
			afd.close();
		} catch(IOException e) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getResFile] -> res file " + resPath + " not exist!");
			}
		}
		
		return target;
	}

	/**
	 * A missing asset returns quietly; otherwise the target file is overwritten in 1 KB chunks,
	 * and any later error is only printed.
	 */
	public static void copyAssetFile2Sdcard(String assetsPath, String sdcardPath) {
		AssetManager am = mContext.getAssets();
		InputStream in = null;
		
		try {
			in = am.open(assetsPath);
		} catch (Exception e1) {
			return;
		}
		
		try {
			FileOutputStream fos = new FileOutputStream(sdcardPath);

			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = in.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}

			// The streams are closed only on this path; after an exception they are left to be
			// reclaimed.
			fos.close();
			in.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 判断可用网络
	 */
	private static int availableNetwork() {
		// Uses the manager captured in init, so before init it returns unknown.
		return getNetwork(mConnectivityManager);
	}

	/**
	 * Queues one NATIVE_TIMER_PUMP; the Handler then runs a single nativeRun step on the main
	 * thread.
	 */
	private static void exhaustMessage() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(NATIVE_TIMER_PUMP);
		}
	}

	@SuppressWarnings("unused")
	private static void onNativeCrashed() {
		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG, "Crash Handle");
		}
		// Prints only the Java stack at this point, without throwing.
		new RuntimeException("Crashed here (Native trace should follow after the Java trace)").printStackTrace();
	}
	
	/**
     * 在主线程上运行指定参数的函数
	 * @param pointers
	 *            参数指针
	 * @return 如果返回值为0表示成功，非0失败
	 */
	@SuppressWarnings("unused")
	private static int runFunctionInMainThread(long[] pointers) {
		// Native counterpart of runInMainThread: on the main thread the pointers run inline, and
		// from other threads they are queued through RunFunctionInMainThread and the
		// NATIVE_MAIN_THREAD_PUMP case.
		if (mInited) {
			if (Thread.currentThread().getId() == mMainThreadId) {
				return nativeRunFunctionInMainThread(pointers);
			} else {
				RunFunctionInMainThread obj = new RunFunctionInMainThread();
				return obj.sendToMainThread(pointers);
			}
		} else {
		    if(MineNaviConfig.DEBUG) {
		        Logger.e(TAG, "[runFunctionInMainThread] -> Uninitialized!");
		    }
			return -1;
		}
	}

	// 在主线程上运行
	static void sendRunInMainThreadMessage(Message msg) {
		if (mInited) {
			// Callers must already have set msg.obj to the two-element array that the
			// NATIVE_MAIN_THREAD_PUMP branch unpacks.
			msg.what = NATIVE_MAIN_THREAD_PUMP;
			mHandler.sendMessage(msg);
		} else {
		    if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "Handler is null!");
            }
		}
	}
	
	static void sendRunInMainThreadMessageInJava(Message msg) {
		if (mInited) {
			// msg.obj must be the three-element array that the JAVA_MAIN_THREAD_PUMP branch
			// unpacks.
			msg.what = JAVA_MAIN_THREAD_PUMP;
			mHandler.sendMessage(msg);
		} else {
		    if(MineNaviConfig.DEBUG) {
                Logger.e(TAG, "Handler is null!");
            }
		}
	}
	
	private static void checkPermissions() {
		// Runs only in DEBUG; each missing permission throws SecurityException from inside init.
		if (MineNaviConfig.DEBUG) {
			checkPermisstion(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			checkPermisstion(android.Manifest.permission.INTERNET);
			checkPermisstion(android.Manifest.permission.ACCESS_NETWORK_STATE);
			checkPermisstion(android.Manifest.permission.ACCESS_WIFI_STATE);
		}
	}

	@Internal
	private static void test() {
		if (MineNaviConfig.DEBUG) {
			nativeTest();
		}
	}

	/**
	 * Tries System.loadLibrary("navicore") first. If that fails, it retries up to ten more times,
	 * 50 ms apart, before trying the system library path and then a copy extracted from the APK.
	 */
	private static void loadNativeLibrary(Context context) {
	    // 加载引擎
        try {
            System.loadLibrary("navicore");   
        } catch (UnsatisfiedLinkError e) {   
            e.printStackTrace();   

            int count;
            // Each try returns on success; after ten failures the loop ends and the fallbacks
            // below are tried.
            for (count = 0; count < 10; count++) {
                try {
                    System.loadLibrary("navicore");
                    return;
                } catch (UnsatisfiedLinkError ex) {
                    if (count == 9)
                        ex.printStackTrace();
                }
                SystemClock.sleep(50);
            }
            
            // 尝试从系统库目录加载
            ApplicationInfo miApplicationInfo = context.getApplicationInfo();
            // File name shared by the system-path attempt and the APK extraction below.
            final String libName = "libnavicore.so";
            String destPath = context.getFilesDir().toString();

            String loadSystemSoPath = "";
            try
            {
                // Absolute path tried with System.load, which takes a full file path instead of a
                // library name.
                loadSystemSoPath = "/system/lib/" + libName;
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[loadNativeLibrary] loadSystemSoPath = " + loadSystemSoPath);
                }
                System.load(loadSystemSoPath);
                return;
            }
            catch (UnsatisfiedLinkError e1)
            {
                e1.printStackTrace();

                int count1;
                // Same retry pattern for the absolute system path: ten tries, 50 ms apart,
                // then falling through to extraction from the APK.
                for (count1 = 0; count1 < 10; count1++) {
                    try
                    {
                        System.load(loadSystemSoPath);
                        return;
                    }
                    catch (UnsatisfiedLinkError ex1)
                    {
                        if (count1 == 9)
                            ex1.printStackTrace();
                    }
                    SystemClock.sleep(50);
                }
            }
            // extract lib from apk
            String loaderSoPath = "";
            File loaderSoFile;
            try
            {
                // lib from apk
                loaderSoPath = destPath + File.separator + libName;
                loaderSoFile = new File(loaderSoPath);
                // Any earlier copy is removed first, so the loader only ever sees a file taken
                // from the current APK.
                if (loaderSoFile.exists())
                    loaderSoFile.delete();
                try
                {
                    // Pulls the lib/armeabi entry out of the installed APK into the app's files
                    // folder; an extraction error is only printed, and the load below then fails.
                    UnzipUtil.extractFile(miApplicationInfo.sourceDir, "lib/armeabi/" + libName, destPath);
                }
                catch (IOException e2)
                {
                    e2.printStackTrace();
                }
                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[loadNativeLibrary] " + loaderSoPath + " exist " + loaderSoFile.exists() + " size = " + loaderSoFile.length());
                }
                System.load(loaderSoPath);
                return;
            }
            catch (UnsatisfiedLinkError e1)
            {
                e1.printStackTrace();

                int count1;
                // Last round of retries; the tenth failure rethrows that UnsatisfiedLinkError, so
                // init fails with it.
                for (count1 = 0; count1 < 10; count1++) {
                    try
                    {
                        System.load(loaderSoPath);
                        return;
                    }
                    catch (UnsatisfiedLinkError ex1)
                    {
                        if (count1 == 9)
                            throw ex1;
                    }
                    SystemClock.sleep(50);
                }
                throw new RuntimeException("load library failed", e1);
            }
        }    
	}

	// 本地调用，必须初始化好所有环境
	private static native void nativeInit(String rootPath, String appName, int dpi, int packetLoc, 
            NativeRuntimeExceptionHandler exceptionHandler, String privatePath, String apkPath, 
			boolean haveGyroscope, boolean useAccelerometer, boolean useCarSensor, boolean customImagePostfixWithDpi, int coordType);
	
	private static native void nativeCleanup();
	
	/**
	 * One engine step, run once for each NATIVE_TIMER_PUMP message while SyncObject is held.
	 */
	private static native void nativeRun();
	
	private static native String nativeGetImagePostfix();

	/**
	 * Called on the main thread only, either inline or from the NATIVE_MAIN_THREAD_PUMP branch;
	 * its int result goes back to the waiting caller.
	 */
	private static native int nativeRunFunctionInMainThread(long[] pointers);
	
	// 网络状态变化本地回调
	private static native void nativeNetworkStatusChangedCallback(int status);

	/**
	 * Produces the file name that checkLogFlag looks for under the root folder and reuses for the
	 * log file name.
	 */
	private static native String nativeUnique(byte[] ID);

	private static native void nativeStartLogging(String filename);

	private static native void nativeTest();
	
	private static native void nativeRecreateGlContext();
	
	private static native void nativeResizeScreen(int cx, int cy);

	private static native void nativeSetDefaultUserAgent(String userAgent);

	private static native String nativeGetDefaultUserAgent();

	private static native boolean nativeAddGlobalHttpHeader(String key, String value);

	private static native boolean nativeAddGlobalHttpHeaders(String[] headers);

	private static native boolean nativeRemoveGlobalHttpHeaderWithKey(String key);

	private static native void nativeRemoveAllGlobalHttpHeaders();

	private static native void nativeSetLogLevel(int logLevel);

	private static native void nativeSetLogFilter(String logFilter);

	private static native void nativeSaveSetting();
	
	private static native void nativeBroadcastEvent(int appEventType);

	private static native String nativeGetServerHost();
	
	private static native void nativeSetServerHost(String host);

	private static native String nativeGetServerScheme();
	
	private static native void nativeSetServerScheme(String scheme);
	
	private static native boolean nativeSetGlobalParamsForPattern(String pattern, String params);
	
	private static native String nativeFindGlobalParamsMatchingUrl(String url);

	private static native void nativeSetHttpConnectionListener(HttpConnectionListener httpConnectionListener);

	private static native void nativeSetMonitorUrl(String url);
	
	/**
	 * Called by init before nativeInit, and only when the autoTurn parameter is set.
	 */
	private static native void nativeSetCustomEngineAllocator();
	
	private static native void nativeClearHttpCache();
	
	private static native int nativeGetCurrentDiskUsage();

	private static native void nativeSetSSLKeyPath(String keyPath);
	
	private static native void nativeSetSSLCertPath(String certPath);
	
	private static native void nativeSetVerifyPeer(long isVerifyPeer);
	
	private static native void nativeSetVerifyHost(long isVerifyHost);
	
}
