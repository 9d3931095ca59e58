/*
 * Draws a single Bitmap as a full-viewport quad with the picture shaders. initRender creates its
 * own direct vertex buffer from mTriangleVerticesData, compiles the picture program and looks up
 * its slots. setPictureTextureId supplies the GL texture the bitmap is uploaded into. Each
 * drawFrame clears to black and re-uploads the given bitmap to that texture on unit 4 before
 * drawing, so it needs the GL context to be current.
 */
package cn.elvero.ae.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.core.MediaUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PictureRender extends GLRender {
    private int picSampler;
    private int picverPointSlot;
    private int picTexturePointSlot;

    private GLProgram picPrograme;
    private int picProgrameName;

    /**
     * These field initializers read the shader assets during construction, which is why the
     * constructor declares IOException.
     */
    private String picvertString = MediaUtils.getInstance().getGlslFromAssert("glsl/picture.vert");
    private String picfragString = MediaUtils.getInstance().getGlslFromAssert("glsl/picture.frag");


    private int pictureTextureId;

    public PictureRender() throws IOException {
    }

    private void initVerPoint(){

        // 4 bytes per float
        mTriangleVertices = ByteBuffer.allocateDirect(mTriangleVerticesData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Direct, native-order storage lets glVertexAttribPointer read the floats. The position
        // goes back to 0 after put so later readers start at the first vertex.
        mTriangleVertices.put(mTriangleVerticesData).position(0);
    }

    @Override
    public void initRender() {
        // initRender does not call super.initRender; it builds only the buffer and program this
        // class draws with. attachMainVar must follow compileShader, because it reads picPrograme.
        this.initVerPoint();

        picPrograme = this.compileShader(picvertString,picfragString);
        picProgrameName = this.picPrograme.getProgram();

        this.attachMainVar();
    }

    @Override
    public GLProgram compileShader(String vertexShader, String fragmentShader) {
        GLProgram Tmp = new GLProgram(vertexShader,fragmentShader);
        if(!Tmp.link()){
            String  programLog = Tmp.programLog;
            if (Constants.VERBOSE) Log.i("AE_GL", "Program link log" + programLog);

            String _FshaderLog = Tmp.fragmentShaderLog;
            if (Constants.VERBOSE) Log.i("AE_GL", "Program link log" + _FshaderLog);

            String _vshaderLog = Tmp.vertexShaderLog;
            if (Constants.VERBOSE) Log.i("AE_GL", "Program link log" + _vshaderLog);
        }
        return Tmp;
    }

    @Override
    public void attachMainVar() {
        this.picPrograme.addAttribute("aPosition");
        this.picPrograme.addAttribute("aTextureCoord");

        picverPointSlot = picPrograme.attributeIndex("aPosition");
        picTexturePointSlot = picPrograme.attributeIndex("aTextureCoord");

        picSampler = picPrograme.uniformIndex("sampler");
    }

    @Override
    public void attachMaskVar() {

    }

    /**
     * nowBitmap goes straight to GLUtils.texImage2D with no null or recycled check, so callers
     * filter it first; PlayerGLRender checks for null and for a zero byte count.
     */
    public void drawFrame(int _mainIndex, int _maskIndex,Bitmap nowBitmap) {
        super.drawFrame(_mainIndex, _maskIndex);

        GLES20.glViewport(0, 0,width,height);

        GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(picProgrameName);

        // Unit 4 keeps this 2D texture apart from the units the video renders use, and the sampler
        // uniform is pointed at that same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glUniform1i(picSampler,4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,pictureTextureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, nowBitmap,0);


        // With the 20-byte stride, offset 3 reads the two texture floats of each vertex and offset
        // 0 reads the three position floats.
        mTriangleVertices.position(3);
        GLES20.glVertexAttribPointer(picTexturePointSlot,2,GLES20.GL_FLOAT,false,20,mTriangleVertices);
        GLES20.glEnableVertexAttribArray(picTexturePointSlot);

        mTriangleVertices.position(0);
        GLES20.glVertexAttribPointer(picverPointSlot, 3, GLES20.GL_FLOAT, false, 20, mTriangleVertices);
        GLES20.glEnableVertexAttribArray(picverPointSlot);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }





    /**
     * Only the id is stored. It has to be set before drawFrame, since the field otherwise stays 0.
     */
    @Override
    public void setPictureTextureId(int pictureTextureId) {
        this.pictureTextureId = pictureTextureId;
    }


}
