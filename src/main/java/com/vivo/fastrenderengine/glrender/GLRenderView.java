/*
 * OpenGL ES surface view that is its own renderer, prepared through RenderHelper at construction
 * and drawing only on request; its frame, resize and surface-creation callbacks do nothing.
 */
package com.vivo.fastrenderengine.glrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import renderapi.RenderListener;

import renderutil.RenderHelper;

public class GLRenderView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private boolean renderFlag = false;

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRender();
    }

    private void initRender() {
        if (this.renderFlag) {
            RenderHelper.prepare(this);
        } else {
            RenderHelper.prepare(this);
        }
        // GLSurfaceView requires the client version before setRenderer, so these two calls must
        // stay in this order.
        setEGLContextClientVersion(3);
        setRenderer(this);
        // Mode 0 is RENDERMODE_WHEN_DIRTY, drawing only when a render is requested; it must follow
        // setRenderer.
        setRenderMode(0);
        // With false, the EGL context may be released while the view is paused.
        setPreserveEGLContextOnPause(false);
    }

    public void setRender(RenderListener listener) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
    }
}
