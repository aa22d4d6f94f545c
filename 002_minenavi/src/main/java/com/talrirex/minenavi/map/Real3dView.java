/*
 * A GLSurfaceView that hosts the native real-3D renderer as a translucent OpenGL ES 2.0 layer and
 * serves as its own renderer. Construction sets up the shared EGL context, an RGBA8888 config with
 * a 16-bit depth buffer, a transparent surface and on-demand rendering. It then initializes
 * Real3d, sets its URL and installs a listener that passes events to the registered handlers and
 * asks for a frame on NEEDS_DISPLAY. onSurfaceChanged records the surface size, and onDrawFrame
 * passes it to setViewport and draw under the native lock. Visibility changes made while the
 * native loop or timer pump runs are delayed through a main-thread Handler.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.SharedGLContext;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Real3dView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private final static String TAG = "[Real3dView]";

	/**
	 * 绘图区域
	 */
	private Rect mArea = new Rect();
	
	/**
	 * 事件处理器列表
	 */
	private CopyOnWriteArrayList<Real3d.Listener> mEventHandlers = new CopyOnWriteArrayList<Real3d.Listener>();
	
	public Real3dView(Context context) {
		super(context);
		init();
	}
	
	public Real3dView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Real3dView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 共享EGLContext，使得引擎底层可以创建GL资源
		setEGLContextFactory(new SharedGLContext());
		// 使用OpenGL ES 2.0
		setEGLContextClientVersion(2);
		
		// Only on API level 28 and below is the view given media-overlay z-order.
		if (Build.VERSION.SDK_INT <= 28){
			// 使SurfaceView透明后，将其置于顶层
			setZOrderMediaOverlay(true);
		}

		// 最终输出RGBA8888
		setEGLConfigChooser(8,8,8,8,16,0);
		
		// 将SurfaceView设置为透明
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// GLSurfaceView requires the EGL factory, version and config to be set before setRenderer,
		// and the render mode to be set after it, so this order must stay.
		setRenderer(this);
		// 设置为闲时更新
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// 初始化实景3d
		Real3d.getInstance().init();
		// Both calls work only because init ran just before, since Real3d ignores them while its
		// count is zero. setListener replaces Real3d's single listener, so the view constructed
		// last receives the events.
		Real3d.getInstance().setUrl(BaseUrl.Real3dViewUrl);
		Real3d.getInstance().setListener(new Real3d.Listener() {

			@Override
			public void onReal3dEvent(int eventType) {
				// Handlers are called on the native event thread; the list is copy-on-write, so
				// adding or removing during dispatch is safe.
				for (Real3d.Listener eventHandler : mEventHandlers) {
					// Handlers see each event before the view reacts to NEEDS_DISPLAY.
					eventHandler.onReal3dEvent(eventType);
				}
				
				switch (eventType) {
				// 请求绘制实景3d
				case Real3d.Real3dEvent.NEEDS_DISPLAY:
					// Because the render mode is when-dirty, this request is what makes the native
					// side's redraw appear.
					requestRender();
					break;
				default:
				}
			}

		});
	}

	/**
	 * Surface被创建
	 * @param gl
	 * @param config
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[onSurfaceCreated]");
		}
	}

	/**
	 * Surface位置、大小改变
	 * @param gl
	 * @param width
	 * @param height
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[onSurfaceChanged] width = " + width
					+ ", height = " + height);
		}
		// The rectangle always starts at 0,0. For example, a 1080×720 surface gives an area of (0,
		// 0, 1080, 720).
		mArea.set(0, 0, width, height);
	}

	/**
	 * 绘制帧
	 * @param gl
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[onDrawFrame]");
		}
		
		// Holding the lock across both calls keeps other native calls from running between the
		// viewport change and the draw; setViewport does not lock on its own.
		synchronized (NativeEnv.SyncObject) {
			// 设置视口大小
			Real3d.getInstance().setViewport(mArea);
			Real3d.getInstance().draw(mArea);
		}
	}

	/**
	 * 添加事件监听接口
	 * @param eventHandler 事件监听接口
	 */
	public void addEventHandler(Real3d.Listener eventHandler) {
		this.mEventHandlers.add(eventHandler);
	}
	
	/**
	 * 删除事件监听接口
	 * @param eventHandler 事件监听接口
	 */
	public void removeEventHandler(Real3d.Listener eventHandler) {
		this.mEventHandlers.remove(eventHandler);
	}

	/**
	 * 析构（需要主动调用）
	 */
	public void onDestory() {
		// This releases one Real3d reference, so the native renderer is cleaned up only when the
		// last user calls cleanup.
		Real3d.getInstance().cleanup();
	}

	/**
	 * 直接调用父类的setVisibility
	 * @param visibility
	 */
	private void setVisibilityOfParent(int visibility) {
		super.setVisibility(visibility);
	}
	
	/**
	 * 使用Handler将消息发送到主线程中执行
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MESSAGE_SET_VISIBILITY:
				// If the native loop or timer pump is still running when the message arrives, the
				// same visibility is posted again to retry later.
				if (NativeEnv.isInRunMessageLoop() || NativeEnv.isInTimerPump()) {
					Message newMessage = new Message();
					newMessage.what = MESSAGE_SET_VISIBILITY;
					newMessage.obj = msg.obj;
					mHandler.sendMessage(newMessage);
				} else {
					// This goes through the helper to reach the superclass method directly, so the
					// override below does not delay it a second time.
					Real3dView.this.setVisibilityOfParent((int)msg.obj);
				}
				break;
			default:
			}
			
		}
		
	};
	
	/**
	 * 消息：设置Visibility
	 */
	private static final int MESSAGE_SET_VISIBILITY = 0x01;
	
	/**
	 * 设置Visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		
		// The call is delayed while the native loop or timer pump is running and applied at once
		// otherwise. The int is boxed into the message's obj and unboxed in handleMessage.
		if (NativeEnv.isInRunMessageLoop() || NativeEnv.isInTimerPump()) {
			Message message = mHandler.obtainMessage();
			message.what = MESSAGE_SET_VISIBILITY;
			message.obj = visibility;
			mHandler.sendMessage(message);
		} else {
			super.setVisibility(visibility);
		}
	}

	/**
	 * 设置蒙版贴图相关设置: 贴图路径，显示方法
	 * @param texturePath 蒙版贴图路径
	 * @param method 显示方法, 0填充, 1适应
	 */
	public void setMaskDrawerTexturePathAndMethod(String texturePath, int method) {
		Real3d.getInstance().setMaskDrawerTexturePathAndMethod(texturePath, method);
	}
}
