package com.talrirex.minenavi.navi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.SharedGLContext;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 路口放大图视图
 * <p>
 * Draws {@link ExpandView3} on its own GL surface. ExpandView3 is set up while the view is attached
 * to a window and released when it is detached.
 */
public class JunctionView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "[JunctionView]";

    /**
     * 绘图区域
     */
    private Rect mArea = new Rect();

    /**
     * The view renders only on demand, so a shown or changed expand view asks for a new frame.
     * Refresh events may come on the native thread; requestRender may be called from any thread.
     */
    private ExpandView3.EventHandler mRenderHandler = new ExpandView3.EventHandler() {
        @Override
        public void onExpandViewEvent(int eventType) {
            // Other event types need no new frame.
            switch (eventType) {
                case ExpandView3.Event.show:
                case ExpandView3.Event.refresh:
                    // requestRender only marks the view dirty, so several refreshes before the
                    // next frame produce one draw.
                    requestRender();
                    break;
                default:
            }
        }
    };

    public JunctionView(Context context) {
        super(context);
        init();
    }

    public JunctionView(Context context, AttributeSet attrs) {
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
        if (Build.VERSION.SDK_INT <= 28) {
            // 使SurfaceView透明后，将其置于顶层
            setZOrderMediaOverlay(true);
        }
        // 最终输出RGBA8888
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // The translucent format, the 8-bit alpha config and the alpha-0 clear colour together let
        // what lies under the view show through.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(this);
        // 设置为闲时更新
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    protected void onAttachedToWindow() {
        // ExpandView3 is set up before the GL surface can be created, so handlers added from
        // onSurfaceCreated are kept.
        ExpandView3.init();
        ExpandView3.setUrlBase(ExpandView3.UrlType.roadnet, BaseUrl.ExpandViewUrl);
        ExpandView3.addEventHandler(mRenderHandler);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The GL thread has stopped once super returns, so nothing renders after the cleanup.
        super.onDetachedFromWindow();
        ExpandView3.removeEventHandler(mRenderHandler);
        ExpandView3.cleanup();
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
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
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
            Logger.i(TAG, "[onSurfaceChanged] width = " + width + ", height = " + height);
        }
        // The area starts at the origin, so the right and bottom that setViewport passes equal
        // the width and height.
        mArea.set(0, 0, width, height);
        // The native viewport changes only while NativeEnv.SyncObject is held.
        synchronized (NativeEnv.SyncObject) {
            ExpandView3.setViewport(mArea);
        }
    }

    /**
     * 绘制帧
     * @param gl
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Clears to transparent first, so parts the expand view does not draw show no old frame.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // mArea holds the size from onSurfaceChanged, which GLSurfaceView calls before the first
        // onDrawFrame on a new surface.
        ExpandView3.render(mArea);
    }

    /**
     * 添加放大图事件处理器
     * <p>
     * ExpandView3 drops all handlers when it is released, so a handler must be added again after
     * the view is attached anew (for example from onSurfaceCreated).
     * @param eventHandler 事件处理器
     */
    public void addEventHandler(ExpandView3.EventHandler eventHandler) {
        ExpandView3.addEventHandler(eventHandler);
    }
}
