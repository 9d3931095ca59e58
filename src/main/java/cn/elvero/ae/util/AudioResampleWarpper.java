/*
 * Resamples PCM toward 48 kHz by chaining up to two SimpleResample stages chosen from the input
 * rate, and applies a volume factor. The constructor picks the chain and rejects other formats;
 * resample runs the stages in order. release frees the stages, after which resample only scales
 * volume.
 */
package cn.elvero.ae.util;

import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;

/**
 * Audio resampler wrapper
 * <p>
 *     Support audio sample rate: 8/16/24/48 kHz
 * </p>
 *
 */
public class AudioResampleWarpper {
    private SimpleResample firstResample;
    private SimpleResample secondResample;
    private int inSampleRate;
    private int inChannelCount;

    public AudioResampleWarpper(final int inSampleRate, final int inChannelCount) throws InvalidVideoSourceException {
        this.inSampleRate = inSampleRate;
        this.inChannelCount = inChannelCount;

        // 8 kHz uses two stages: 8 to 16 kHz with the input channel count, then 16 to 48 kHz with
        // a channel count of 1. 16 kHz and 24 kHz need one stage, and 48 kHz stereo runs a single
        // 48-to-48 kHz stage.
        if(inSampleRate == 8000){
            this.firstResample = new SimpleResample(inSampleRate,
                16000,
                inChannelCount,
                4960);
            this.secondResample = new SimpleResample(16000,
                48000,
                1,
                4960);
        }
        else if(inSampleRate == 16000){
            this.firstResample = new SimpleResample(inSampleRate,
                48000,
                inChannelCount,
                4960);
        }
        else if(inSampleRate == 24000){
            this.firstResample = new SimpleResample(inSampleRate,
                48000,
                inChannelCount,
                4960);
        }else if(inSampleRate==48000&&inChannelCount==2){
            this.firstResample = new SimpleResample(inSampleRate,
                48000,
                inChannelCount,
                4960);
        }else if(inSampleRate==48000&&inChannelCount==1){
            //48k单声道无需重采样
        }else{
            // Any rate outside these four, or 48 kHz with a channel count other than 1 or 2,
            // throws.
            throw new InvalidVideoSourceException("audio sample rate must be 8k,16,24k or 48k");
        }
        
        
        if (Constants.VERBOSE)
        {Log.d("AE_AUDIO", "create AudioResampleWarpper. inSampleRate:"+inSampleRate+", inChannelCount:"+inChannelCount);}
    }

    /**
     * Each stage receives volume and endOfStream and feeds the next, then changeVolume scales the
     * final output here. Without a first stage (48 kHz mono) the input is only volume-scaled.
     */
    public short[] resample(short[] inBuffer,float volume, boolean endOfStream)
    {
        if (null == firstResample) {
            return changeVolume(inBuffer,volume);        
        }
        short[] outBuffer=null;
        if(firstResample!=null){
            outBuffer  = firstResample.reSample(inBuffer,volume, endOfStream);
        }
        if(secondResample!=null){
            outBuffer  = secondResample.reSample(outBuffer,volume, endOfStream);
        }
       
        outBuffer = changeVolume(outBuffer, volume);
        if (Constants.VERBOSE)
        {Log.d("AE_AUDIO", "resample date. input size:"+inBuffer.length+", output size:"+outBuffer.length);}
        return outBuffer;
    }
    
    /**
     * Scales in place with rounding and clamping; for example 30000 at 1.5 gives 45000, clamped to
     * 32767. Volume 1.0 returns the array unchanged.
     */
    private short[] changeVolume(short[] inBuffer,float volume){
        if(volume==1.0f){
            return inBuffer;
        }
        for(int i=0;i<inBuffer.length;i++){
            int scaled = Math.round(inBuffer[i]*volume);
            inBuffer[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled));
        }
        return inBuffer;
    }
    
    /**
     * Releases each stage once and nulls it, so a second call does nothing.
     */
    public void release(){
        if (null != firstResample) {
            firstResample.release();
            firstResample = null;
        }
        if (null != secondResample) {
            secondResample.release();
            secondResample = null;
        }
    }
}
