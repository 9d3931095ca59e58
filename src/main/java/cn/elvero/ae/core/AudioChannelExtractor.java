/*
 * Reads the compressed samples of the first audio track of one audio file through MediaExtractor
 * and plays the file in a loop. The extractor is opened lazily by the first hasNext or seekTo.
 * Each reset rewinds it and raises loop, and next adds loop times the file duration to every
 * sample time, so times keep rising across passes. seekTo splits a target time into a loop index
 * and an in-file position, and sets a flag so the following hasNext does not advance past the
 * sample just sought to.
 */
package cn.elvero.ae.core;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Pair;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.AudioChannel;
import cn.elvero.ae.model.AudioFile;
import cn.elvero.ae.model.Chunk;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioChannelExtractor extends AbstractAudioChannelExtractor {

	
	private boolean first;
	private  MediaFormat inputVideoFormat;
	private MediaExtractor currrentExtractor;
	private AudioChannel channel;
	/**
	 * Set to 1 right after a seek; the next hasNext clears it.
	 */
	private int seekedFlag=0;
	private int loop=0;
	public AudioChannelExtractor(AudioChannel channel) throws InvalidVideoSourceException {
		this.channel=channel;
		this.inputVideoFormat=channel.getAudioFile().getFormart();
	}
	@Override
	public int hasNext() {
		// The seek already placed the extractor on the target sample; advancing here would skip
		// that sample.
		if(seekedFlag==1){
			seekedFlag=0;
			return 1;
		}
		// A new extractor already sits on its first sample, so the first call reports data without
		// advancing; a failed open ends the stream with -1.
		if(this.currrentExtractor==null){
			try {
				createAudioExtractor();
				return 1;
			} catch (InvalidVideoSourceException e) {
				e.printStackTrace();
				return -1;
			}
		}
		
		// Returns -1 at the end of the file, the point where reset can start another pass.
		boolean retval=this.currrentExtractor.advance();
		if(retval){
			return 1;
		}else{
			return -1;
		}
	}

	@Override
	public int next(ByteBuffer dst, Integer offset, Object[] infoHolder) {
		int samplesize = currrentExtractor.readSampleData(dst, offset);
		// A size of zero or less means no sample is there, and infoHolder is then left untouched.
		if ( samplesize<= 0) {
			return -1;
		}
		
		long flag = currrentExtractor.getSampleFlags();
		// Duration is in seconds here. With a 10 s file on loop 2, a sample at 1,500,000 µs gets
		// 1,500,000 + 2 × 10 × 1,000,000 = 21,500,000 µs.
		long presentationTime =currrentExtractor.getSampleTime()+(long)(loop*channel.getAudioFile().getDuration()*1E06F);
		infoHolder[0]=flag;
		infoHolder[1] = presentationTime;
		if(Constants.VERBOSE_LOOP_A){
			
			Log.d("AE_AUDIO", "AudioChannelExtractor.next \tsize:" + samplesize + "\tpts:"
					+ presentationTime + "\tflag:" + flag + ",loop"+loop);
		}	
		return samplesize;
	}
	@Override
	public void reset() {
		// Needs an open extractor, so hasNext or seekTo must have run first.
		this.loop+=1;
		this.currrentExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		super.reset();
	}

	private void createAudioExtractor()
			throws InvalidVideoSourceException {
		// The new extractor is fully set up before the old one is touched; on failure the new one
		// is released and the current one stays in place.
		MediaExtractor  videoExtractor = new MediaExtractor();
		String src = this.channel.getAudioFile().getFilePath();
		try {
			 videoExtractor.setDataSource(src);
			 selectAudioTrack(videoExtractor);
		} catch (IOException e) {
			videoExtractor.release();
			throw new InvalidVideoSourceException("error by set datasource to Extrator"
					+ e.getMessage());
		} catch (InvalidVideoSourceException e) {
			videoExtractor.release();
			throw e;
		}
		this.inputVideoFormat = getInputMediaFormat();
		if (this.currrentExtractor != null) {
			try{
			if(Constants.VERBOSE_CODEC_A)
				Log.d("AE_AUDIO", "release old Extractor...");
			 this.currrentExtractor.release();
			 this.currrentExtractor = null;
			} catch (Exception e) {
				Log.e("AE_AUDIO",
						"release old Extractor error:" + e.getMessage());
			}
		}
		this.currrentExtractor =  videoExtractor;
		

	}
	/**
	 * Selects the first audio track.
	 * 
	 * @throws InvalidVideoSourceException if no audio track is found
	 */
	public static void selectAudioTrack(MediaExtractor extractor) throws InvalidVideoSourceException {
		// Select the first audio track we find, ignore the rest.
		int numTracks = extractor.getTrackCount();
		for (int i = 0; i < numTracks; i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			Log.d("AE_AUDIO", "format for track " + i + " is "
					+ mime);
			if (mime.startsWith("audio/")) {
				
				extractor.selectTrack(i);
				return ;
			}
		}
		throw new InvalidVideoSourceException("no audio track selected");
	}
	@Override
	public void release() {
		if (this.currrentExtractor != null) {
			try{
			if(Constants.VERBOSE_CODEC_A)
				Log.d("AE_AUDIO", "release  Extractor...");
			 this.currrentExtractor.release();
			 this.currrentExtractor = null;
			} catch (Exception e) {
				Log.e("AE_AUDIO",
						"release  Extractor error:" + e.getMessage());
			}
		}
	}
	@Override
	public MediaFormat getInputMediaFormat() {
		
		if(inputVideoFormat==null){
			inputVideoFormat=channel.getAudioFile().getFormart();
		}
		return inputVideoFormat;
	}
	@Override
	public int getSampleRate() {
		
		return this.channel.getAudioFile().getSampleRate();
	}
	@Override
	public int getChannelCount() {
		
		return this.channel.getAudioFile().getChannelCount();
	}
	@Override
	public int getChannelConfig() {
		// Anything not mono, including more than two channels, is reported as stereo.
		if(channel.getAudioFile().isMono()){
			return AudioFormat.CHANNEL_OUT_MONO;
		}
		return AudioFormat.CHANNEL_OUT_STEREO;
	}
	@Override
	public AudioFile getCurrentAudiaoFileInfo() {
		return this.channel.getAudioFile();
	}
	@Override
	public void seekTo(long target, Pair<Chunk, Long> sampleAudioTime) {
	
		// A null pair makes the whole seek a no-op, and the target is not used.
		if (sampleAudioTime != null) {
			Log.d("AE_AUDIO", "AudioChannelExtractor seek to "+target+",loop"+this.loop);

			
			if(this.currrentExtractor==null){
				try {
					createAudioExtractor();
				} catch (InvalidVideoSourceException e) {
					e.printStackTrace();
					return;
				}
			}
			float timeInSec=target/1E06F;
			
			// index of the loop the target time falls into
			this.loop=(int)(timeInSec/this.channel.getDuration());
			
			// Example with a 10 s channel and a target of 25,300,000 µs: 25.3 s gives loop 2,
			// posOfFile 5.3 s and targetInFile 5,300,000.
			float posOfFile=timeInSec-(loop*this.channel.getDuration());
			long targetInFile=Math.round(posOfFile*1E06F);
			
			// The closest sync sample may not match the target exactly.
			this.currrentExtractor.seekTo(targetInFile,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
			Log.d("AE_AUDIO", "AudioChannelExtractor seeked to "+posOfFile+",loop"+this.loop+",posOfFile:"+posOfFile);
			this.seekedFlag=1;
		}
	}
	@Override
	public String resultString() {
		
		return "";
	}
}
