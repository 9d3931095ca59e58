package cn.elvero.ae.gl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the renderers: the full-screen quad, the main and mask programs built from the shader
 * sources that the subclass sets, the texture ids and the end-card state.
 */
public abstract class GLRender {

    public enum TextureIDType {
        unkown, mainVideoTextureId, maskVideoTextureId, transitionTextureId
    }

    protected int width;
    protected int height;

    protected int mainprogramName;
    protected int maskprogramName;
    protected GLProgram mainPrograme;
    protected GLProgram maskPrograme;

    protected String mainvertString;
    protected String mainfragString;
    protected String maskvertString;
    protected String maskfragString;

    protected int mainTextureId;
    protected int maskTextureId;
    protected int textTextureId;
    protected int pictureTextureId;

    /**
     * Triangle strip over the viewport: x, y, z, u, v per vertex (20 bytes), u/v at float 3.
     */
    protected float[] mTriangleVerticesData = {
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 0.0f, 1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    protected FloatBuffer mTriangleVertices;
    protected FloatBuffer mTriangleVertices1;

    protected boolean mainVideoEos = false;
    protected Bitmap tailBitMap;

    /**
     * Must run on the GL thread with a current context.
     */
    public void initRender() {
        mTriangleVertices = ByteBuffer.allocateDirect(mTriangleVerticesData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTriangleVertices.put(mTriangleVerticesData).position(0);
        mTriangleVertices1 = ByteBuffer.allocateDirect(mTriangleVerticesData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTriangleVertices1.put(mTriangleVerticesData).position(0);

        mainPrograme = compileShader(mainvertString, mainfragString);
        mainprogramName = mainPrograme.getProgram();
        attachMainVar();

        if (maskvertString != null && maskfragString != null) {
            maskPrograme = compileShader(maskvertString, maskfragString);
            maskprogramName = maskPrograme.getProgram();
            attachMaskVar();
        }
    }

    public abstract GLProgram compileShader(String vertexShader, String fragmentShader);

    public abstract void attachMainVar();

    public abstract void attachMaskVar();

    /**
     * Sets the viewport; subclasses draw after calling it.
     */
    public void drawFrame(int _mainIndex, int _maskIndex) {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Filtering and wrapping of the bound external texture.
     */
    protected void setTextrueFeater() {
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMainTextureId(int mainTextureId) {
        this.mainTextureId = mainTextureId;
    }

    public void setMaskTextureId(int maskTextureId) {
        this.maskTextureId = maskTextureId;
    }

    public void setTextTextureId(int textTextureId) {
        this.textTextureId = textTextureId;
    }

    public void setPictureTextureId(int pictureTextureId) {
        this.pictureTextureId = pictureTextureId;
    }

    /**
     * The end card drawn once the main video has ended; null for none.
     */
    public void setTailBitMap(Bitmap tailBitMap) {
        this.tailBitMap = tailBitMap;
    }

    public void setMainVideoEos(boolean mainVideoEos) {
        this.mainVideoEos = mainVideoEos;
    }
}
