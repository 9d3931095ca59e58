/*
 * Queues 16-bit PCM from two inputs, a video-audio channel and a music channel. Each channel goes
 * through its own AudioUpSampler, which makes it mono and, for 8 kHz input, 48 kHz. mix then
 * returns either mixed or pass-through samples. configureRsample must run for a channel before mix
 * is fed for it. Once both channels are configured, mix pairs queued samples from both
 * ShortBuffers and sums them in mixBuffer; otherwise it drains the single channel as is. The
 * buffers, the per-channel end flags and mixEos are shared under the object's monitor, and
 * wait/notifyAll on it hold back a channel far ahead of an empty partner.
 */
package cn.elvero.ae.util;

import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;

import java.nio.ShortBuffer;

public class AudioMixer {
    /**
     * Music channel upsampler; set by configureRsample with isReConfig true and used when mix is
     * called with isConfig true.
     */
    private AudioUpSampler musicUpSample;
    /**
     * Queue of upsampled music samples, left in write mode between calls: position() is the count
     * of samples waiting, which every branch of mix and isActureEos relies on.
     */
    private ShortBuffer musicBuffer;
    
    /**
     * Video-audio channel upsampler, the counterpart used when isReConfig or isConfig is false.
     */
    private AudioUpSampler videoUpSample;
    private ShortBuffer videoBuffer;
    /**
     * mix only ever sets this to true; in the one-channel case isEos overwrites it with that
     * channel's current end state.
     */
    private boolean mixEos = false;
    /**
     * Capacity of each channel queue in shorts (1,024,000); ShortBuffer.put throws
     * BufferOverflowException if an upsampled chunk would not fit.
     */
    private final int BUFFER_SIZE = 1024 * 1000;//每路缓存的采样数
    
    /**
     * End flags recorded from the eos argument of the latest mix call for each channel.
     */
    private boolean videoEos = false;
    private boolean musicEos = false;
    private int channelCount = 0;
    /**
     * Largest chunk returned when only one side of a two-channel mix still has data, and the unit
     * of the 256,000-sample backpressure threshold in mix.
     */
    public static final int SAMPLE_SIZE = 1024 * 2;

    public AudioMixer() {
        if(Constants.VERBOSE_CODEC_A){
            Log.i("AE_AUDIO_MIX","AudioMixer create AudioMixer");
        }
    }
    

    /**
     * 配置重采样器上采样器
     * @param inSampleRate
     * @param inChannelCount
     */
    public synchronized void configureRsample(int inSampleRate,int inChannelCount,boolean isReConfig) throws InvalidVideoSourceException{
        //暂时上采样成相同的
        if(isReConfig){
            // isReConfig chooses the channel: true rebuilds the music upsampler and queue, false
            // the video ones. If the new AudioUpSampler throws for an unsupported rate, that
            // channel is left with a null upsampler and its queue untouched.
            if(musicUpSample!=null){
                musicUpSample = null;
            }
            musicUpSample = new AudioUpSampler(inSampleRate,inChannelCount);
            // Reconfiguring clears any queued samples but keeps the existing array; the first call
            // allocates BUFFER_SIZE shorts.
            if(musicBuffer!=null){
                musicBuffer.clear();
            }else{
                musicBuffer = ShortBuffer.allocate(BUFFER_SIZE);
            }
            if (Constants.VERBOSE_CODEC_A){
                Log.d("AE_AUDIO_MIX","AudioMixer.configureRsample MUSIC:"+inSampleRate+","+inChannelCount+"of "+audioChannelName(isReConfig));
            }
        }else{
            if(videoUpSample!=null){
                videoUpSample = null;
            }
            videoUpSample = new AudioUpSampler(inSampleRate,inChannelCount);
            if(videoBuffer!=null){
                videoBuffer.clear();
            }else{
                videoBuffer = ShortBuffer.allocate(BUFFER_SIZE);
            }
            if (Constants.VERBOSE_CODEC_A){
                Log.d("AE_AUDIO_MIX","AudioMixer.configureRsample VIDEO AUDIO:"+inSampleRate+","+inChannelCount+"of "+audioChannelName(isReConfig));
            }
        }
        // Readiness is only logged; mix re-checks on every call whether both upsamplers exist to
        // choose mixing or pass-through.
        boolean isReady = videoUpSample!=null && musicUpSample!=null;
        if(isReady){
            if (Constants.VERBOSE_CODEC_A){
                Log.d("AE_AUDIO_MIX","AudioMixer.configureRsample video and audio channel was configured");
            }
        }
        
    }
    
    /**
     * Reads the shared state without the monitor. With both channels configured, it latches mixEos
     * once both streams are flagged ended and both queues are empty. With one configured, mixEos
     * follows that channel alone, so leftover queued samples keep it false.
     */
    public boolean isEos(){
        boolean twoChannelConfigured= videoUpSample!=null && musicUpSample!=null;
        boolean isEos = twoChannelConfigured;
        if(isEos && isActureEos(videoBuffer, videoEos) && isActureEos(musicBuffer, musicEos)){//两路都已结束
            mixEos = true;
            if (Constants.VERBOSE_CODEC_A){
                Log.d("AE_AUDIO_MIX","audio mixing... EOS!");
            }
        }
        
        // With neither channel configured, no branch runs and the last mixEos value is returned.
        if(!isEos){
            if(videoUpSample!=null ){//只有视频
                mixEos = isActureEos(videoBuffer, videoEos);
            }else if(musicUpSample!=null){
                mixEos = isActureEos(musicBuffer, musicEos);
            }
        }
        return mixEos;
    }

    
    /**
     * A stream counts as finished only when its end flag is set and nothing is queued (or no queue
     * exists), so samples already buffered are still drained after eos arrives.
     */
    private boolean isActureEos(ShortBuffer buffer,boolean isClosedStream){
      //上个返回true 并且 buffer 为空
        return isClosedStream&&(buffer==null||buffer.position()==0);
    }
    
    /**
     * Pass-through path for a single configured channel: the input is upsampled and appended, then
     * the whole queue is drained into a new array, so the output length is everything queued
     * rather than SAMPLE_SIZE.
     */
    private short[] mixOneChannel(ShortBuffer buffer, short[]inBuffer,AudioUpSampler upSampler,boolean eos,boolean configuring,String name){
        short[] outBuffer=null;
        if(Constants.VERBOSE_LOOP_A){
            Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+name+" one channel");
        }
      //上个返回true 并且 buffer 为空
        if(eos && isActureEos(buffer, eos)){//本路已结束
            mixEos = true;
            if(Constants.VERBOSE_LOOP_A){
                Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+name+ "EOS");
            }
            return null;
        }else{
            // On an eos call nothing is appended and only leftovers are drained; for example 500
            // queued samples at eos come back as a 500-sample array, and the next eos call returns
            // null.
            if(!configuring&&!eos){//正在编码、混音
                buffer.put(upSampler.upsample(inBuffer));//上采样
            }
            int pos = buffer.position();
            if(pos>0){
                // flip, get and compact read every queued sample and return the buffer to write
                // mode at position 0, keeping the write-mode rule.
                buffer.flip();
                outBuffer = new short[pos];
                buffer.get(outBuffer);
                buffer.compact();
            }
            
            if(Constants.VERBOSE_LOOP_A){
                if(Constants.VERBOSE_LOOP_A){
                    Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+name+", return resample result length:"+(outBuffer!=null?outBuffer.length:0)+"cache size:"+buffer.position());
                }     
            }
            return outBuffer;
        }
        
        
    }
    /**
     * Scales samples in place, so the caller's array is modified; null, empty or volume 1.0 input
     * is returned untouched.
     */
    private short[] changeVolume(short[] inBuffer,float volume){
        if(Constants.VERBOSE_LOOP_A){
            Log.d("AE_AUDIO_MIX","AudioMixer_mix__ changeVolume:"+volume+",inBuffer:"+(inBuffer!=null?inBuffer.length:null));
        }
        if(inBuffer==null||inBuffer.length<=0){
            return inBuffer;
        }else if(volume==1.0f){
            return inBuffer;
        }
        for(int i=0;i<inBuffer.length;i++){
            // Round then clamp to the short range; for example 20000 at volume 2.0 gives 40000,
            // clamped to 32767.
            inBuffer[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(inBuffer[i]*volume)));
            if(inBuffer[i]>Short.MAX_VALUE)
                inBuffer[i] = Short.MAX_VALUE;
            if(inBuffer[i]<Short.MIN_VALUE)
                inBuffer[i] = Short.MIN_VALUE;
        }
        return inBuffer;
    }
    /**
     * Feeds one chunk for one channel (isConfig true for music, false for video). Returns the
     * samples ready for output, or null when nothing can be produced yet or the streams have
     * ended. The method is synchronized and can block in wait() in the backpressure case until the
     * other channel's call notifies.
     */
    public synchronized short[] mix(boolean isConfig,short[]inBuffer,float volume,boolean eos){
        if(Constants.VERBOSE_LOOP_A){
            Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"BEFORE: "+prettyString(isConfig,inBuffer,volume,eos,null));
        }
        // Empty input without eos is only logged; processing continues.
        if(!eos&&(inBuffer==null||inBuffer.length==0)){
            Log.e("AE_AUDIO_MIX","invalid data.eos!=true buffer is empty,DUMP BUFFER!!!");
        }
        // Volume is applied before upsampling and only to live data; eos calls carry no samples to
        // scale.
        if(inBuffer!=null&&inBuffer.length>0&&!eos){
            inBuffer = changeVolume(inBuffer, volume);
        }
        short[] outBuffer = null;        
        // Mixing is decided per call from whether both upsamplers exist, so configuring the second
        // channel mid-stream switches later calls to mixing.
        boolean twoRoad = videoUpSample!=null && musicUpSample!=null;
        if(!twoRoad){//非混音，只有一路
            if(isConfig){
                musicEos = eos;
                outBuffer  =  mixOneChannel(musicBuffer, inBuffer, musicUpSample,eos,false,audioChannelName(isConfig));//音乐通道
            }else{
                videoEos = eos;
                outBuffer  =  mixOneChannel(videoBuffer, inBuffer, videoUpSample,eos,false,audioChannelName(isConfig));//视频通道
            }
            if( Constants.VERBOSE_LOOP_A){
                Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER one channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
            }
            return outBuffer;
        }else{//混音
            if(Constants.VERBOSE_LOOP_A){
                Log.d("AE_AUDIO_MIX","two channel");
            }
            ShortBuffer currentBuf=null,otherBuf=null;
            AudioUpSampler currentUpsampler=null;
            boolean otherStreamEos;
            // Current is the channel making this call and other is its partner. This call's eos
            // updates the current flag, while the partner's flag is whatever its own last call
            // set.
            if(isConfig){ //音乐通道
                currentBuf = musicBuffer;
                currentUpsampler = musicUpSample;
                otherBuf = videoBuffer;
                musicEos = eos;
                otherStreamEos = videoEos;
            }else{ //视频通道
                currentBuf = videoBuffer;
                currentUpsampler = videoUpSample;
                otherBuf = musicBuffer;
                videoEos = eos;
                otherStreamEos = musicEos;
            }
            // Both ended checks also require an empty queue, so queued samples still get drained
            // after eos.
            boolean currentEos = isActureEos(currentBuf,eos);
            boolean otherEos = isActureEos(otherBuf,otherStreamEos);
              //上个返回true 并且 buffer 为空
            if(currentEos&&otherEos){//两路都已结束
                mixEos = true;
                if(Constants.VERBOSE_LOOP_A){
                    Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+audioChannelName(isConfig)+"两路全部结束。audio mixing... EOS!");
                }
                // Wakes a partner blocked in the backpressure wait so it can observe the end.
                notifyAll();
                if( Constants.VERBOSE_LOOP_A){
                    Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                }
                return null;
            }else{
                // An eos call appends nothing; it only lets the queues drain.
                if(!eos){//未结束，需要上采样后缓存
                    if(inBuffer!=null&&inBuffer.length>0){//上游有数据则put
                        currentBuf.put(currentUpsampler.upsample(inBuffer));//上采样
                    }
                }
                int currentPos = currentBuf.position();
                int anotherPos = otherBuf.position();
                // Normal case: mix as many samples as both queues hold. For example, 3000 queued
                // here and 2048 in the partner yield 2048 mixed samples, leaving 952 here and 0
                // there.
                if(currentPos>0&&anotherPos>0){
                    int outSize = Math.min(currentPos, anotherPos);
                    short[] buffer1 = new short[outSize];                    
                    short[] buffer2 = new short[outSize];
                    
                    // Both buffers are flipped and read from the start. They are then compacted,
                    // so unread samples move to the front and both return to write mode.
                    currentBuf.flip();
                    otherBuf.flip();
                    currentBuf.get(buffer1);
                    otherBuf.get(buffer2);
                    
                    outBuffer = mixBuffer( buffer1, buffer2);
                    currentBuf.compact();
                    otherBuf.compact();
                    // Samples were taken from the partner's queue too, so a partner waiting on the
                    // monitor may continue.
                    notifyAll();
                    if( Constants.VERBOSE_LOOP_A){
                        Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+"两路都有数据，MIXED,result:"+(outBuffer!=null?outBuffer.length:null)+", "+audioChannelName(isConfig));//正常流程，两路都有数据的时候，输出混合数据
                    }
                    if( Constants.VERBOSE_LOOP_A){
                        Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                    }
                    return outBuffer;
                }else{
                    // Partner empty and not flagged ended: nothing can be mixed yet, so this chunk
                    // stays queued and null is returned.
                    if(currentBuf.position()>0&&otherBuf.position()==0&&!otherEos){//本通道有数据、另一通道无数据且另一通道未结束
                        // Backpressure: beyond 256,000 queued shorts (125 × 2048), with the other
                        // side empty and not ended, this thread waits until a call from the other
                        // side notifies. The input is already queued, so null is returned after
                        // waking. An interrupt is printed, the thread's interrupt status is restored,
                        // and null is returned.
                        if(currentBuf.position()>SAMPLE_SIZE*125){//缓存过多时等待另一通道
                            if( Constants.VERBOSE_LOOP_A){
                                Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+ audioChannelName(isConfig)+" 我太大，你为空，我等待!!!!!!!!!!!!!!!!!!!waiting other channel.\t"+audioChannelName(isConfig));
                            }                     
                            if(Constants.VERBOSE_LOOP_A){
                                Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                            }                           
                            try {
                                    AudioMixer.this.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                            }
                            if( Constants.VERBOSE_LOOP_A){
                                Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+ audioChannelName(isConfig)+"我太大，你为空，我等待，我又被唤醒 waiting resumed.\t"+audioChannelName(isConfig));
                            }  
                            if( Constants.VERBOSE_LOOP_A){
                                Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                            }  
                            return null;
                        }else{
                            if(Constants.VERBOSE_LOOP_A){
                                Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+audioChannelName(isConfig)+" 我不空、你空、你没结束、我也没结束，也不需要等.返回空. "+audioChannelName(isConfig));
                            }
                            // Below the threshold this wakes any waiting thread and returns null
                            // without blocking.
                            notifyAll();
                            if( Constants.VERBOSE_LOOP_A){
                                Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                            }  
                            return null;
                        }                        
                    }else if(currentBuf.position()>0&&otherBuf.position()==0&&otherEos){//本通道有数据、另一通道无数据且另一通道结束了
                        // Partner finished and drained, so this channel's samples pass through
                        // unmixed in chunks of at most SAMPLE_SIZE; for example 5000 queued gives
                        // 2048 now and leaves 2952 for later calls.
                        int outSize = SAMPLE_SIZE<currentBuf.position()?SAMPLE_SIZE:currentBuf.position();
                        outBuffer = new short[outSize];

                        currentBuf.flip();
                        currentBuf.get(outBuffer);
                        
                        currentBuf.compact();
                        notifyAll();
                        if(Constants.VERBOSE_LOOP_A){
                            Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+audioChannelName(isConfig)+" 我不空、你空、你结束、我也没结束，返回我的数据. "+audioChannelName(isConfig)+", size:"+outSize);
                        }

                        if(Constants.VERBOSE_LOOP_A){
                            Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                        }  
                        return outBuffer;
                    }else if(currentBuf.position()==0&&otherBuf.position()>0&&eos){//本通道无数据、另一通道有数据且本通道结束了
                        
                        int outSize = SAMPLE_SIZE<otherBuf.position()?SAMPLE_SIZE:otherBuf.position();
                        outBuffer = new short[outSize];
                        otherBuf.flip();
                        otherBuf.get(outBuffer);
                        otherBuf.compact();
                        notifyAll();
                        if(Constants.VERBOSE_LOOP_A){
                            Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+audioChannelName(isConfig)+" 我空、你不空，我结束，返回你的数据. "+audioChannelName(isConfig)+", size:"+outSize);
                        }
                        if(Constants.VERBOSE_LOOP_A){
                            Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                        }  
                        return outBuffer;                        
                    }else if(currentBuf.position()==0&&otherBuf.position()>0&&!eos){//本通道无数据、另一通道有数据且本通道未结束
                        if(Constants.VERBOSE_LOOP_A){
                            Log.d("AE_AUDIO_MIX","AudioMixer_mix__ "+audioChannelName(isConfig)+"我空、你不空，我没结束，返回空. "+audioChannelName(isConfig));
                        }
                        notifyAll();
                        if(Constants.VERBOSE_LOOP_A){
                            Log.d("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                        }  
                        return null;//上流还未qi来，等待上流来数据
                    }else{//两路都无数据且未全部结束
                        // Reached when both queues are empty and the streams have not both
                        // finished, such as a live call with empty input; null is returned.
                        Log.e("AE_AUDIO_MIX","AudioMixer_mix__ "+audioChannelName(isConfig)+"  应该不会走到这一步. "+audioChannelName(isConfig));
                        if(Constants.VERBOSE_LOOP_A){
                            Log.e("AE_AUDIO_MIX","AudioMixer_mix__  "+"tid:"+Thread.currentThread().getId()+","+"AFTER two channel: "+prettyString(isConfig,inBuffer,volume,eos,outBuffer));
                        }  
                        return null;//上流还未qi来，等待上流来数据
                    }
                }
            }
        }
        
        
    }
    
    /**
     * Drops the buffers and upsamplers without taking the monitor; a later configureRsample
     * allocates fresh queues because both buffers are null.
     */
    public void release(){
        videoBuffer = null;
        musicBuffer = null;
        videoUpSample = null;
        musicUpSample = null;
        if(Constants.VERBOSE_CODEC_A){
            Log.i("AE_AUDIO_MIX","AudioMixer release AudioMixer");
        }
    }

    /**
     * Sums two equal-length chunks sample by sample. A length mismatch or empty input throws
     * EffectRuntimeException; mix always passes two arrays of the same positive size.
     */
    private short[] mixBuffer(short[]buffer1,short[]buffer2){
        if(buffer1.length!=buffer2.length|| buffer1.length<=0){
            throw new EffectRuntimeException();
        }
        long  sumLen = buffer1.length;
        short[] outBuffer = new short[(int)sumLen];
        for(int i = 0; i < sumLen; i++) {
          // Samples are normalized to [-1, 1), summed, scaled by 0.8 and hard-clipped before
          // converting back. For example, 20000 + 20000 gives 40000 × 0.8 = 32000, while 30000 +
          // 30000 gives 48000 and clips to 32767.
          float f1 = (float) buffer1[i] / 32768.0f;
          float f2 = (float) buffer2[i] / 32768.0f;
          float mixed = f1 + f2;
          // reduce the volume a bit:
          mixed *= 0.8;
          // hard clipping
          if (mixed > 32767f / 32768f) mixed = 32767f / 32768f;
          if (mixed < -1.0f) mixed = -1.0f;
          outBuffer[i] = (short) (mixed * 32768.0f);
        }
        return outBuffer;
    }

    /**
     * Builds the diagnostic text logged before and after mix calls, with both channels'
     * upsamplers, buffer states and end flags.
     */
    public String prettyString(boolean isConfig,short[]inBuffer,float volume,boolean eos,short[] outBuffer){
        StringBuffer sb = new StringBuffer("");
        sb.append("INPUT:"+audioChannelName(isConfig)+", inBuffer"+(inBuffer!=null?inBuffer.length:null)+", volume"+volume+", eos:"+eos+",\t");
        sb.append("AudioMixer state:"+"mixEos="+mixEos+", channelCount:"+channelCount+"\t");
        sb.append("VIDEO: "+"videoUpsample:"+videoUpSample+", ");
        sb.append("videoBuffer:"+(videoBuffer!=null?videoBuffer.toString():"null")+", ");
        sb.append("videoEos:"+videoEos+", ");
        
        sb.append("\t"+"MUSIC: "+"musicUpSample:"+musicUpSample+", ");
        sb.append("musicBuffer:"+(musicBuffer!=null?musicBuffer.toString():"null")+", ");
        sb.append("musicEos:"+musicEos+", ");
        
        if(outBuffer!=null){
            sb.append("\t"+"Mix result:"+outBuffer.length);
        }
        return sb.toString();
    }
    /**
     * true names the music channel and false the video channel, matching the isConfig and
     * isReConfig flags.
     */
    public static String audioChannelName(boolean isGLRun){
        return isGLRun?"music CHANNEL ":"video CHANNEL ";
    }
    
}
