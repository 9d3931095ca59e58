/*
 * Draws each frame in two passes over one viewport: first a main external-OES video texture with
 * the main program, then a mask external texture with a second program, added on top by blending.
 * The main sampler is set to unit 0 and the mask sampler to unit 1. Subclasses supply
 * drawMainFrame and drawMaskFrame, which run after this class has chosen the program, bound the
 * texture and pointed the texture-coordinate attribute. attachMainVar and attachMaskVar fill the
 * slot fields those subclasses read.
 */
package cn.elvero.ae.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import cn.elvero.ae.Constants;

import java.io.IOException;

public abstract class GLTwoInputRender extends GLRender{


    protected int mainTexturePointSlot;
    protected int mainverPointSlot;
    protected int mainSampler;

    protected int completeFrameIndex;

    //MaskProgram
    protected int maskTexturePointSlot;
    protected int maskVerPointSlot;
    protected int maskSampler;

    protected int mMainSTMatrixHandle;
    protected int mMaskSTMatrixHandle;

    public GLTwoInputRender() throws IOException {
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

    //complete draw logic
    @Override
    public void drawFrame(int _mainIndex,int _maskIndex) {
        // The base drawFrame runs first; the clear then wipes the whole colour buffer to opaque
        // black before both passes.
        super.drawFrame(_mainIndex,_maskIndex);
        //绘制对背景进行set
        GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(0, 0,width,height);
        //绘制主视频流;
        {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glUseProgram(mainprogramName);

            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mainTextureId);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(mainSampler, 0);

            this.setTextrueFeater();
            //绘制纹理
            mTriangleVertices.position(3);
            // Vertices are interleaved as 5 floats each (3 position, 2 texture). So the 20-byte
            // stride and a buffer position of 3 make this attribute read the two texture floats of
            // each vertex.
            GLES20.glVertexAttribPointer(mainTexturePointSlot, 2, GLES20.GL_FLOAT, false, 20, mTriangleVertices);
            GLES20.glEnableVertexAttribArray(mainTexturePointSlot);

            // The vertex-position attribute is not pointed in this pass, so drawMainFrame has to
            // set mainverPointSlot and issue the draw itself.
            this.drawMainFrame(_mainIndex,_maskIndex);
        }

        //绘制mask
        {
            GLES20.glUseProgram(maskprogramName);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glUniform1i(maskSampler,1);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,maskTextureId);

            this.setTextrueFeater();
            // The mask pass reads its own buffer, mTriangleVertices1, so its texture coordinates
            // can differ from those of the main quad.
            mTriangleVertices1.position(3);
            GLES20.glVertexAttribPointer(maskTexturePointSlot, 2, GLES20.GL_FLOAT, false, 20, mTriangleVertices1);
            GLES20.glEnableVertexAttribArray(maskTexturePointSlot);

            // With GL_SRC_ALPHA, GL_ONE the mask colour, scaled by its alpha, is added to what the
            // main pass left in the buffer. Blending was enabled in the main pass and is still on.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
            this.drawMaskFrame(_mainIndex,_maskIndex);

        }
        GLES20.glFlush();

    }

    protected abstract void drawMainFrame(int _mainIndex,int _maskIndex);
    protected abstract void drawMaskFrame(int _mainIndex,int _maskIndex);

    /**
     * 绑定main相关属性
     */
    @Override
    public void attachMainVar(){
        // Slots are looked up after addAttribute so the indices match the registered names.
        // "sampler" is the uniform that drawFrame points at unit 0.
        mainPrograme.addAttribute("aPosition");
        mainPrograme.addAttribute("aTextureCoord");

        mainverPointSlot = mainPrograme.attributeIndex("aPosition");
        mainTexturePointSlot = mainPrograme.attributeIndex("aTextureCoord");
        mainSampler = mainPrograme.uniformIndex("sampler");
    }


    /**
     * 绑定mask中的相关变量
     */
    @Override
    public void attachMaskVar(){
        maskPrograme.addAttribute("aPosition");
        maskPrograme.addAttribute("aTextureCoord");
        maskVerPointSlot = maskPrograme.attributeIndex("aPosition");
        maskTexturePointSlot = maskPrograme.attributeIndex("aTextureCoord");
        maskSampler = maskPrograme.uniformIndex("sampler");
    }

}
