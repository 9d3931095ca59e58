/*
 * Serves as the GLSurfaceView renderer for a player. On surface creation it generates four
 * textures, wraps the selected ones in SurfaceTexture/Surface pairs for decoders to draw into, and
 * builds the picture render plus the render chosen by type. Frame-available callbacks set update
 * flags and count frames per stream. onDrawFrame latches the flagged textures with updateTexImage,
 * has the render draw with the main and mask counts, then draws a pending preview bitmap once.
 * Other threads call waiteGLRenderReadyByGLSurfaceView to block until onSurfaceCreated has
 * finished, before they fetch the surfaces or the render.
 */
package cn.elvero.ae.gl;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import cn.elvero.ae.Constants;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PlayerGLRender implements GLSurfaceView.Renderer,SurfaceTexture.OnFrameAvailableListener {

    //MainProgram
    private SurfaceTexture mainSurfaceTexture;
    private Surface mainSurface;
    private int mMainTextureID;
    private boolean updateMainSurface;

    //MaskProgram
    private SurfaceTexture maskSurfaceTexture;
    private Surface maskSurface;
    private int mMaskTrxtureID;
    private boolean updateMaskSurface;

    //transitionSurface
    private SurfaceTexture transitionSurfaceTexture;
    private Surface transitionSurface;
    private int mTransitionTextureID;
    private boolean updateTransitionSurface;

    //PictureRender
    private int mPictureTextureID;
    private Bitmap previewBitmap;
    private PictureRender pictureRender;


    /**
     * totalIndex counts every callback. mainIndex and maskIndex count per stream and are passed to
     * drawFrame; transitionIndex is only counted.
     */
    private int totalIndex;
    private int mainIndex;
    private int maskIndex;
    private int transitionIndex;


    private RenderFactory.RenderType type;
    private int surfaceName;

    /**
     * Guarded by glSurfaceViewGLReadySynchObject; it becomes true at the end of onSurfaceCreated.
     */
    private boolean playerRenderAlready = false;
    private Object glSurfaceViewGLReadySynchObject = new Object();

    private GLRender render;

    public PlayerGLRender(RenderFactory.RenderType _type,int _surfaceName){
        this.type = _type;
        this.surfaceName = _surfaceName;
        this.playerRenderAlready = false;

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Textures come first because createSurface builds each SurfaceTexture on one of these
        // ids, and the renders are handed the same ids.
        this.createTexture();
        this.createSurface();

        try{

            pictureRender = (PictureRender) RenderFactory.createRender(RenderFactory.RenderType.renderTypePicture);
            pictureRender.initRender();
            pictureRender.setPictureTextureId(mPictureTextureID);

            // If a render cannot read its shader assets, the IOException is only printed and
            // render or pictureRender stays unset. Readiness is still signalled below.
            render = RenderFactory.createRender(this.type);
            render.initRender();
            render.setMainTextureId(this.getTextureId(GLRender.TextureIDType.mainVideoTextureId));
            render.setMaskTextureId(this.getTextureId(GLRender.TextureIDType.maskVideoTextureId));
            render.setTextTextureId(this.getTextureId(GLRender.TextureIDType.transitionTextureId));

        }catch (IOException e){
            e.printStackTrace();
        }

        synchronized (glSurfaceViewGLReadySynchObject) {
            // notifyAll under the lock wakes every thread waiting in
            // waiteGLRenderReadyByGLSurfaceView.
            this.playerRenderAlready = true;
            glSurfaceViewGLReadySynchObject.notifyAll();
        }
    }

    /**
     * Returns at once if setup has already finished; otherwise it waits for the notify from
     * onSurfaceCreated. An interrupt is logged, and the method returns without waiting further.
     */
    public void waiteGLRenderReadyByGLSurfaceView() {
        synchronized (glSurfaceViewGLReadySynchObject) {
            if (!playerRenderAlready) {
                try {
                    glSurfaceViewGLReadySynchObject.wait();
                } catch (InterruptedException e) {
                    Log.w("AE_COMMON", "glSurfaceViewGLReadySynchObject error" + e.getMessage());
                    e.printStackTrace();
                }

            }
        }

    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0,width,height);
        // Both renders get the new size, which depends on onSurfaceCreated having built them.
        render.setSize(width,height);
        pictureRender.setSize(width,height);

    }


    @Override
    public void onDrawFrame(GL10 gl) {

        // updateTexImage latches the newest decoded frame into the external texture and has to run
        // here on the GL thread. onFrameAvailable only raises the flag.
        if( mainSurfaceTexture != null &&  updateMainSurface == true){
            mainSurfaceTexture.updateTexImage();
        }


        if( maskSurfaceTexture != null&&updateMaskSurface == true){
            maskSurfaceTexture.updateTexImage();
        }


        if(transitionSurfaceTexture != null && updateTransitionSurface == true){
            transitionSurfaceTexture.updateTexImage();
        }

        // The render gets the per-stream counters: after 10 main callbacks and 8 mask callbacks,
        // for example, it receives (10, 8).
        if(render != null){
            render.drawFrame(mainIndex,maskIndex);
        }

        // The preview is drawn once and then dropped, so another setpreviewBitMap call is needed
        // to show a new one.
        if(previewBitmap != null && previewBitmap.getByteCount() != 0 ){
            pictureRender.drawFrame(0,0,previewBitmap);
            previewBitmap = null;
        }

    }

    /**
     * transitionIndex is left as it is.
     */
    public void resetFrameIndex(){
        this.totalIndex = 0;
        this.mainIndex = 0;
        this.maskIndex = 0;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // A callback may come for any of the three textures, and reference comparison picks which
        // flag and counter change. A texture that matches none of them only increments totalIndex.
        totalIndex++;
        if(surfaceTexture == mainSurfaceTexture){
            mainIndex++;
            if(Constants.VERBOSE_LOOP_V) Log.d("AE_COMMON","onFrameAvailable.total:"+mainIndex+",mask:"+mainIndex);
            updateMainSurface = true;
            if(Constants.VERBOSE_LOOP_V) Log.d("AE_COMMON","updateImage Success");
        }
        if(surfaceTexture == maskSurfaceTexture){
            updateMaskSurface = true;
            maskIndex++;
            if(Constants.VERBOSE_LOOP_V) Log.d("AE_COMMON","onFrameAvailable.total:"+totalIndex+",main:"+maskIndex);
            if(Constants.VERBOSE_LOOP_V) Log.d("AE_COMMON","updateImage Success");
        }
        if(surfaceTexture == transitionSurfaceTexture){
            updateTransitionSurface  = true;
            transitionIndex++;
            if(Constants.VERBOSE_LOOP_V) Log.d("AE_COMMON", "onFrameAvailable.total:" + totalIndex + ",main:" + maskIndex);
            if(Constants.VERBOSE_LOOP_V) Log.d("AE_COMMON","updateImage Success");
        }

    }

    private void createTexture(){
        // Four separate ids are generated: main, mask and transition video, plus the picture
        // texture passed to PictureRender.
        int[] texture = new int[1];
        GLES20.glGenTextures(1,texture,0);
        mMainTextureID = texture[0];

        texture = new int[1];
        GLES20.glGenTextures(1,texture,0);
        mMaskTrxtureID = texture[0];

        texture = new int[1];
        GLES20.glGenTextures(1,texture,0);
        mTransitionTextureID = texture[0];

        texture = new int[1];
        GLES20.glGenTextures(1,texture,0);
        mPictureTextureID = texture[0];

    }

    public int getTextureId(GLRender.TextureIDType type) {
        switch (type) {
            // unkown and any other value fall back to the main texture; the picture id cannot be
            // obtained here.
            case unkown:
                return mMainTextureID;
            case mainVideoTextureId:
                return mMainTextureID;
            case maskVideoTextureId:
                return mMaskTrxtureID;
            case transitionTextureId:
                return mTransitionTextureID;
            default:
                return mMainTextureID;

        }
    }

    // surfaceName bits: 1 = main, 2 = mask, 4 = transition
    private void createSurface(){
        // Releasing the old Surface and SurfaceTexture first means a later onSurfaceCreated
        // replaces the earlier pair rather than leaking it. For example, surfaceName 3 (binary
        // 011) creates main and mask surfaces but no transition surface, so getTransitionSurface
        // returns null.
        if((this.surfaceName & 1) == 1){
            if (mainSurface != null) mainSurface.release();
            if (mainSurfaceTexture != null) mainSurfaceTexture.release();
            mainSurfaceTexture = new SurfaceTexture(this.getTextureId(GLRender.TextureIDType.mainVideoTextureId));
            mainSurface = new Surface(mainSurfaceTexture);
            mainSurfaceTexture.setOnFrameAvailableListener(this);
        }

        if((this.surfaceName & 2) == 2){
            if (maskSurface != null) maskSurface.release();
            if (maskSurfaceTexture != null) maskSurfaceTexture.release();
            maskSurfaceTexture = new SurfaceTexture(this.getTextureId(GLRender.TextureIDType.maskVideoTextureId));
            maskSurface = new Surface(maskSurfaceTexture);
            maskSurfaceTexture.setOnFrameAvailableListener(this);
        }

        if((this.surfaceName & 4) == 4){
            if (transitionSurface != null) transitionSurface.release();
            if (transitionSurfaceTexture != null) transitionSurfaceTexture.release();
            transitionSurfaceTexture = new SurfaceTexture(this.getTextureId(GLRender.TextureIDType.transitionTextureId));
            transitionSurface = new Surface(transitionSurfaceTexture);
            transitionSurfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    /**
     * Null until onSurfaceCreated has run with bit 1 set in surfaceName, so callers wait in
     * waiteGLRenderReadyByGLSurfaceView first.
     */
    public Surface getMainSurface(){
        return mainSurface;
    }

    public Surface getmaskSurface(){
        return maskSurface;
    }

    public Surface getTransitionSurface(){return this.transitionSurface;}

    /**
     * The reference is picked up on the next onDrawFrame, where a null or empty bitmap is ignored.
     */
    public void setpreviewBitMap(Bitmap nowBitmap){
        this.previewBitmap = nowBitmap;
    }

    public GLRender getRender(){
        return this.render;
    }
}
