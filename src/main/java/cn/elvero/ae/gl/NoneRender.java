/*
 * Renders the main external video through a blur shader, and once the main video has ended,
 * animates the blur and overlays a tail bitmap. While the video plays, lastFrame is 0 and the
 * frame counter stays at 0. After end of stream, each drawFrame sets lastFrame to 1, recomputes
 * the blur size and Gaussian weights from the growing counter, and draws the picture program
 * additively over the blurred frame. initRender builds the inherited main program first, then the
 * picture program, its slots and the starting blur uniforms.
 */
package cn.elvero.ae.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.core.MediaUtils;

import java.io.IOException;

public class NoneRender extends GLRender {

    /**
     * pic program use
     * */
    private int picProgramName;
    private GLProgram picProgram;

    private int picTexturePointSlot;
    private int picSample;

    private int picPointSlot;

    private int mainverPointSlot;
    private int mainTexturePointSlot;
    private int mainSampler;

    private String picVshaderString;

    private String picFshaderString;


    public NoneRender() throws IOException {
        // The blur shaders become the main program in super.initRender; the picture shaders are
        // compiled separately in initRender.
        mainvertString = MediaUtils.getInstance().getGlslFromAssert("glsl/gaussianblur.vert");
        mainfragString = MediaUtils.getInstance().getGlslFromAssert("glsl/gaussianblur.frag");
        picVshaderString = MediaUtils.getInstance().getGlslFromAssert("glsl/picture.vert");
        picFshaderString = MediaUtils.getInstance().getGlslFromAssert("glsl/picture.frag");
    }

    @Override
    public void initRender() {
        super.initRender();
        //pic render 相关初始化
        this.picProgram = this.compileShader(picVshaderString,picFshaderString);
        this.picProgramName = picProgram.getProgram();
        this.attachPicAttr();
        // setDefaultConfig uses uniWightSlot and uniSizeSlot, which attachMainVar fills, so it has
        // to run after super.initRender.
        this.setDefaultConfig();

    }

    private void attachPicAttr(){
        picProgram.addAttribute("aPosition");
        picProgram.addAttribute("aTextureCoord");

        picPointSlot = picProgram.attributeIndex("aPosition");
        picTexturePointSlot = picProgram.attributeIndex("aTextureCoord");
        picSample = picProgram.uniformIndex("sampler");


    }

    private void setDefaultConfig(){
        // Starting values are a blur size of 400 and eleven weights built from sigma 2.
        uniSize = 400.0f;
        uniWight = guessWigh(2.0f ,10);
        GLES20.glUniform1fv(this.uniWightSlot,10,this.uniWight,0);
        GLES20.glUniform1f(this.uniSizeSlot,uniSize);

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
        mainPrograme.addAttribute("aPosition");
        mainPrograme.addAttribute("aTextureCoord");

        mainverPointSlot = mainPrograme.attributeIndex("aPosition");
        mainTexturePointSlot = mainPrograme.attributeIndex("aTextureCoord");
        mainSampler = mainPrograme.uniformIndex("sampler");

        // These are the blur-specific uniforms: uni_Size, the uni_Weight array and the lastFrame
        // flag.
        this.uniSizeSlot = mainPrograme.uniformIndex("uni_Size");
        this.uniWightSlot = mainPrograme.uniformIndex("uni_Weight");
        this.tailFrameSlot = mainPrograme.uniformIndex("lastFrame");
    }

    @Override
    public void attachMaskVar() {

    }

    @Override
    public void drawFrame(int _mainIndex, int _maskIndex) {
        super.drawFrame(_mainIndex, _maskIndex);
        // The counter is reset while the main video still plays, so the tail animation starts from
        // frame 0 each time end of stream is reached.
        if (!mainVideoEos){
            tailFrameCount = 0;
        }

        GLES20.glClearColor(0.0f,0.0f,0.0f,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glUseProgram(this.mainprogramName);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mainTextureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(mainSampler, 0);
        this.setTextrueFeater();
        // After end of stream the counter drives updateVideo and then advances by one per drawn
        // frame.
        if(mainVideoEos){
            GLES20.glUniform1i(this.tailFrameSlot,1);
            this.updateVideo(tailFrameCount);
            tailFrameCount++;
        }else{
            GLES20.glUniform1i(this.tailFrameSlot,0);
        }

        mTriangleVertices.position(3);
        GLES20.glVertexAttribPointer(mainTexturePointSlot, 2, GLES20.GL_FLOAT, false, 20, mTriangleVertices);
        GLES20.glEnableVertexAttribArray(mainTexturePointSlot);

        // This uses the same interleaved buffer as the texture coordinates: position 0 and size 3
        // pick the x, y, z floats of each 20-byte vertex. The four vertices are drawn as a
        // triangle strip that forms the quad.
        mTriangleVertices.position(0);
        GLES20.glVertexAttribPointer(mainverPointSlot, 3, GLES20.GL_FLOAT, false, 20, mTriangleVertices);
        GLES20.glEnableVertexAttribArray(mainverPointSlot);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The tail overlay is drawn only when a bitmap is set and the main video has ended. It
        // uses texture unit 5, so the main sampler on unit 0 is untouched.
        if(tailBitMap != null && mainVideoEos){
            GLES20.glUseProgram(picProgramName);
            
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glUniform1i(picSample,5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,pictureTextureId);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

            // The bitmap is uploaded again on every overlay frame. A recycled bitmap is skipped,
            // and the texture keeps its last contents.
            if(tailBitMap != null && !tailBitMap.isRecycled() ) {
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, tailBitMap, 0);
            }
            // This is an additive blend: the picture, weighted by its alpha, is added on top of
            // the blurred frame.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);

            mTriangleVertices.position(3);
            GLES20.glVertexAttribPointer(picTexturePointSlot,2,GLES20.GL_FLOAT,false,20,mTriangleVertices);
            GLES20.glEnableVertexAttribArray(picTexturePointSlot);

            mTriangleVertices.position(0);
            GLES20.glVertexAttribPointer(picPointSlot, 3, GLES20.GL_FLOAT, false, 20, mTriangleVertices);
            GLES20.glEnableVertexAttribArray(picPointSlot);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        }
        GLES20.glFlush();

    }

    private int uniSizeSlot;
    private int uniWightSlot;
    private int tailFrameSlot;
    private int tailFrameCount;
    private float uniSize;
    private float[] uniWight;


    /**
     * Animates linearly over 65 frames: uniSize falls from 500 by 300/65 per frame, and sigma
     * rises from 2 by 4/65 per frame. At frame 65, uniSize = 500 - 300 = 200 and sigma = 2 + 4 =
     * 6. Nothing clamps the count, so the size keeps falling after that and goes below 0 past
     * about frame 108 (500 / (300/65) ≈ 108.3). radius_count is only logged.
     */
    private void updateVideo(int _frameCount){
        uniSize  = 500F - ( 300F / 65F) *  _frameCount;
        int radius_count  = (int) (5F + (5F / 65F) * _frameCount);
        float sigma_count = 2.0F + (4.0F / 65F) * _frameCount;
        uniWight = this.guessWigh(sigma_count ,10);

        if(Constants.VERBOSE_LOOP_V){
            Log.d("AE_GL","unisie"+ uniSize + "  radioCOunt " +radius_count + "sigma  " + sigma_count);
        }

        GLES20.glUniform1fv(this.uniWightSlot,10,this.uniWight,0);
        GLES20.glUniform1f(this.uniSizeSlot,uniSize);
        if(Constants.VERBOSE_LOOP_V) Log.d("frameCount","frameCount" + _frameCount  + "sigma" + sigma_count);

    }


    /**
     * Builds n+1 one-sided Gaussian weights for offsets 0..n. The total counts offset 0 once and
     * every other offset twice, because a symmetric kernel uses each nonzero offset on both sides.
     * Dividing by that total makes w[0] + 2·(w[1]+…+w[n]) = 1, so the blur keeps overall
     * brightness.
     */
    private float[] guessWigh(float sigma,int n){
        float[] wigh = new float[n + 1];
        float total = 0.0f;
        for(int i = 0;i < wigh.length;i++){

            // numr does not depend on i and cancels out in the normalization; only the exp term
            // shapes the weights. For sigma 2, w[0] before normalizing is about 0.1995, and w[2]
            // is about 0.1995·e^-0.5 ≈ 0.121.
            double numr = 1.0/Math.sqrt(2 * Math.PI * Math.pow(sigma ,2));
            double numl = Math.exp( -Math.pow(i ,2) / (2.0 * Math.pow(sigma ,2)));
            wigh[i]  = (float) (numr * numl);
            if(i == 0){
                total += wigh[i];
            }else{
                total += (2.0 * wigh[i]);
            }


        }
        for(int i = 0;i < wigh.length;i++){
            wigh[i] = wigh[i] / total;
        }
        return wigh;

    }

}
