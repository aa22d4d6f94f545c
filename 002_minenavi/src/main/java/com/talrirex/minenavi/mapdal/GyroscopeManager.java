/*
 * Passes gyroscope samples and settings to native code. onDataChanged drops samples until init has
 * set mInited. A sample that arrives on a thread other than the one NativeEnv reports as the main
 * thread goes straight to nativeCallback. A sample on the main thread starts a DaemonThread if
 * none is running and is posted to that thread's Handler, so the native call runs off the main
 * thread. cleanup stops new samples, sends an exit message, joins the worker and clears the shared
 * static thread and handler.
 */
package com.talrirex.minenavi.mapdal;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Gyroscope管理器。
 * 接口调用。
 * 全局注册。
 */
public class GyroscopeManager {
	private static final String TAG = "[GyroscopeManager]";
	/**
	 * MESSAGE_UPDATE carries a GyroscopeData in msg.obj, and MESSAGE_EXIT makes the worker's
	 * Looper quit.
	 */
	private static final int MESSAGE_UPDATE = 0;
	private static final int MESSAGE_EXIT = 1;

	/**
	 * A value holder whose seven fields are passed in this order to nativeCallback.
	 */
	public static class GyroscopeData {
		// 方向盘换向信号:false:直行  true:换向信号   
		public boolean dirSwitch;
		// 陀螺两个数据点时间间隔
		public int deltaTime;
		// 温度单位度
		public int temperature;
		// 速度
		public double speed;
		// X陀螺输出值
		public double gyroOutX;
		// Y陀螺输出值
		public double gyroOutY;
		// Z陀螺输出值
		public double gyroOutZ;

		public GyroscopeData(boolean dirSwitch, int deltaTime, int temperature,
				double speed, double gyroOutX, double gyroOutY, double gyroOutZ) {
			super();
			this.dirSwitch = dirSwitch;
			this.deltaTime = deltaTime;
			this.temperature = temperature;
			this.speed = speed;
			this.gyroOutX = gyroOutX;
			this.gyroOutY = gyroOutY;
			this.gyroOutZ = gyroOutZ;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("GyroscopeData [dirSwitch=").append(dirSwitch)
					.append(", deltaTime=").append(deltaTime)
					.append(", temperature=").append(temperature)
					.append(", speed=").append(speed).append(", gyroOutX=")
					.append(gyroOutX).append(", gyroOutY=").append(gyroOutY)
					.append(", gyroOutZ=").append(gyroOutZ).append("]");
			return builder.toString();
		}
	}
	
	/**
	 * reckonAlongGpsDirection is package-private, unlike the other two fields, so only this
	 * package can read it directly; setInfomation forwards all three.
	 */
	public static class GyroscopeInformation {
		// 陀螺仪安装角度
		public int installDegree;
		// 陀螺推算结果可用时间
		public double reckonTime;
		// 陀螺推算是否按gps对准
		boolean reckonAlongGpsDirection;
		
		public GyroscopeInformation(int installDegree, double reckonTime,
				boolean reckonAlongGpsDirection) {
			super();
			this.installDegree = installDegree;
			this.reckonTime = reckonTime;
			this.reckonAlongGpsDirection = reckonAlongGpsDirection;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("GyroscopeInformation [installDegree=")
					.append(installDegree).append(", reckonTime=")
					.append(reckonTime).append(", reckonAlongGpsDirection=")
					.append(reckonAlongGpsDirection).append("]");
			return builder.toString();
		}
	}
	
	/**
	 * The lock and monitor for the handshake in which DaemonThread publishes mHandler while
	 * cleanup waits for it.
	 */
	private final static Object SYNC = new Object();
	private static Thread mDaemonThread = null;
	private static Handler mHandler = null;
	/**
	 * Volatile so that onDataChanged, on any thread, sees cleanup clear the flag without taking
	 * the lock.
	 */
	private static volatile boolean mInited = false;

	/**
	 * Only sets the flag; no thread starts until the first sample arrives on the main thread.
	 */
	public static void init() {
		if (!mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[init]");
			}
			mInited = true;
		}
	}

	public static void cleanup() {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[cleanup] before");
			}
			// Cleared before teardown so that samples arriving during cleanup return early instead
			// of being posted to a handler that is going away.
			mInited = false;

			// set exit handler loop
			synchronized (SYNC) {
				// mHandler is set on the worker thread, so a thread just started may not have it
				// yet; wait for it so the exit message can be sent.
				while (mDaemonThread != null && mHandler == null) {
					try {
						SYNC.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Restores the interrupt flag and stops waiting; if mHandler is still
						// null, no exit message can be sent.
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MESSAGE_EXIT);
			}

			// join thread
			if (mDaemonThread != null) {
				try {
					// Returns once Looper.loop in the worker has ended after handling
					// MESSAGE_EXIT.
					mDaemonThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mDaemonThread = null;
			}
			mHandler = null;
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[cleanup] after");
			}
		}
	}

	/**
	 * The check runs under SYNC, so two concurrent callers cannot both create a thread; while one
	 * exists, later calls do nothing.
	 */
	public static void startDaemonThread() {
		synchronized (SYNC) {
			if (mDaemonThread == null) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(TAG, "[startDaemonThread] before");
				}
				mDaemonThread = new DaemonThread();
				mDaemonThread.start();

				if (MineNaviConfig.DEBUG) {
					Logger.d(TAG, "[startDaemonThread] after");
				}
			}
		}
	}

	public static void onDataChanged(GyroscopeData data) {
		if (!mInited) {
			return;
		}

		// Samples off the main thread are delivered in the caller's thread; only main-thread
		// samples take the queued path.
		if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
			nativeCallback(data.dirSwitch, data.deltaTime,
					data.temperature, data.speed, data.gyroOutX,
					data.gyroOutY, data.gyroOutZ);
		} else {
			// start daemon thread
			if (mDaemonThread == null) {
				startDaemonThread();
			}

			// Just after the thread starts, mHandler can still be null, and then this sample is
			// not posted.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = MESSAGE_UPDATE;
				msg.obj = data;
				// send message
				mHandler.sendMessage(msg);
			}
		}
	}
	
	public static void setInfomation(GyroscopeInformation information) {
		if (information != null) {
			nativeSetInfomation(information.installDegree,
					information.reckonTime,
					information.reckonAlongGpsDirection);
		}
	}

	private static class DaemonThread extends Thread {
		@SuppressLint("HandlerLeak")
		@Override
		public void run() {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "start run thread");
			}

			// Must come before the Handler is created, because the no-argument Handler binds to
			// the current thread's Looper.
			Looper.prepare();

			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MESSAGE_UPDATE:
						GyroscopeData data = (GyroscopeData) msg.obj;
						nativeCallback(data.dirSwitch, data.deltaTime,
								data.temperature, data.speed, data.gyroOutX,
								data.gyroOutY, data.gyroOutZ);
						break;
					case MESSAGE_EXIT:
						if (MineNaviConfig.DEBUG) {
							Logger.d(TAG, "exit loop");
						}
						// exit loop
						Looper.myLooper().quit();
					default:
						break;
					}
				}
			};

			// Wakes cleanup if it is waiting for mHandler to become non-null.
			synchronized (SYNC) {
				SYNC.notifyAll();
			}

			// Blocks this thread, handling messages one at a time, until MESSAGE_EXIT quits the
			// Looper.
			Looper.loop();

			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "after run thread");
			}
		}
	}

	/**
	 * Called either on the sample's own thread or on DaemonThread, depending on which thread
	 * called onDataChanged.
	 */
	private static native void nativeCallback(boolean dirSwitch,
			int deltaTime, int temperature, double speed, double gyroOutX,
			double gyroOutY, double gyroOutZ);
	
	private static native void nativeSetInfomation(int installDegree,
			double reckonTime, boolean reckonAlongGpsDirection);
}
