/*
 * Converts PCM chunks to mono and, for 8 kHz input, to 48 kHz by six-fold linear interpolation.
 * upsample runs steroToMone and then upSample6Multiple. preSample carries the last sample between
 * calls, so each instance serves one continuous stream.
 */
package cn.elvero.ae.util;

import cn.elvero.ae.exceptions.InvalidVideoSourceException;

/**
 * 线性插值上采样，立体声先转为单声道，只有8k采样率才进行上采样
 */
public class AudioUpSampler {
    private int inSampleRate = 0;
    private int inChannelCount = 0;
    /**
     * Last mono sample of the previous chunk, starting at 0, so the first output ramps up from
     * silence.
     */
    private short preSample = 0;

    public AudioUpSampler(int inSampleRate,
                          int inChannelCount) throws InvalidVideoSourceException {
        this.inSampleRate = inSampleRate;
        this.inChannelCount = inChannelCount;
        // Only 8000 and 48000 Hz are accepted; 48000 input is mono-converted but not interpolated.
        if(inSampleRate!=8000&&inSampleRate!=48000){
            throw new InvalidVideoSourceException("audio sample rate must be 8k or 48k");
        }
    }
    
    public short[]upsample(short[]in){
        short[] out = null;
        out = steroToMone(in);
        if(inSampleRate==8000){
            out = upSample6Multiple(out);
        }
        return out;
    }
   
    /**
     * 上采样，把8000采样率采样成48000
     * @param src
     */
    private short[]upSample6Multiple(short[]src){
        // Each input sample yields six outputs stepping from preSample to it in sixths, with
        // integer truncation; for example preSample 0 and sample 600 give 100, 200, 300, 400, 500,
        // 600.
        short[] out = new short[src.length*6];
        for(int i=0;i<src.length;i++){
            //5 4 3 2 1 0
            out[6*i+0] = (short) ((preSample*5/6)+(src[i]*1/6));
            out[6*i+1] = (short) ((preSample*4/6)+(src[i]*2/6));
            out[6*i+2] = (short) ((preSample*3/6)+(src[i]*3/6));
            out[6*i+3] = (short) ((preSample*2/6)+(src[i]*4/6));
            out[6*i+4] = (short) ((preSample*1/6)+(src[i]*5/6));
            out[6*i+5] = (short) ((preSample*0/6)+(src[i]*6/6));
            preSample = src[i];
        }
        
       
        return out;
    }
    

    /**
     * With two channels, each left/right pair is averaged into one sample and an odd trailing
     * sample is copied as is, so [100, 300, 50] becomes [200, 50]. Other channel counts return the
     * input array itself.
     */
    private short[]steroToMone(short[]src){
        short[]out=src;
        if(inChannelCount==2){
            out  = new short[src.length/2+src.length%2];
            int preLeftValue=0;
            for(int i=0;i<src.length;i++){
                int cur = i;
                if(src.length%2!=0){
                    if(i==src.length-1){//最后一个是单的，直接取该值
                        out[i/2] = src[i];
                    }
                }
                cur+=1;
                if(cur%2==0){
                    // At each odd index the sample is paired with the one before it; the sum is
                    // done in int, so it cannot overflow before the cast.
                    out[i/2] = (short)((src[i]+preLeftValue)/2);
                }
                preLeftValue = src[i];
            }
        }
        return out;
    }
    
      @Override
    public String toString() {
        return "AudioUpSampler [inSampleRate=" + inSampleRate + ", inChannelCount=" + inChannelCount
                + "]";
    }







}
