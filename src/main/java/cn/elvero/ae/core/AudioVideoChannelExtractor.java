/*
 * Feeds the compressed audio samples of a video channel to an audio pipeline, one chunk at a time.
 * Each chunk maps a span of channel time onto a span of a source video file, and a MediaExtractor
 * opened on that file's first audio track supplies the samples. Callers alternate hasNext, which
 * positions the extractor, and next, which reads one sample and updates ptsOfChannel and
 * ptsOfFile. adjustChunkAndExtrator chooses between advancing inside the current chunk, seeking
 * within the same file, or opening a new extractor for another file. seekTo jumps straight to a
 * given chunk and file time.
 */
package cn.elvero.ae.core;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Pair;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.AudioFile;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.VideoChannel;
import cn.elvero.ae.model.VideoFile;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioVideoChannelExtractor extends AbstractAudioChannelExtractor {

	private long ptsOfFile;// 当前chunk中源文件的时间戳
	/**
	 * Channel time of the last sample read, mapped by channel.getChannelTime; -1 until the first
	 * sample, which the chunk lookup clamps to 0.
	 */
	private long ptsOfChannel;
	private long hasNext = 0;

	private Chunk currentChunk;
	private MediaExtractor currrentExtractor;
	private VideoChannel channel;
	/**
	 * When 1, the next hasNext returns 1 without advancing, so the sample the extractor was just
	 * positioned on is read instead of skipped.
	 */
	private int videoChangeTag = 0;
	/**
	 * Despite its name, holds the audio format of the current source file; it is used to warn when
	 * a later file's audio mime type differs.
	 */
	private MediaFormat inputVideoFormat;

	public AudioVideoChannelExtractor(VideoChannel channel)
			throws InvalidVideoSourceException {
		this.channel = channel;
		ptsOfChannel = -1;
		ptsOfFile = -1;

		inputVideoFormat = getDefaultVideoFormat();
	}

	@Override
	public void reset() {

		// Only the counters and the format are restored; currentChunk and the open extractor are
		// kept as they are.
		ptsOfChannel = -1;
		ptsOfFile = -1;
		try {
			inputVideoFormat = getDefaultVideoFormat();
		} catch (InvalidVideoSourceException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int hasNext() {

		// Set after a file switch (result 2) or after seekTo: the new position is already valid,
		// so this call reports 1 without touching the extractor.
		if (videoChangeTag == 1) {
			videoChangeTag = 0;
			return 1;
		}
		
		// The duration is scaled by 1,000,000 to compare with channel time; for example, a
		// duration of 10 ends the channel once ptsOfChannel reaches 10,000,000.
		if(ptsOfChannel >= channel.getDuration() * 1000000F  )
		{
			return -1;
		}

		int r = adjustChunkAndExtrator();

		// 没有下一个chunk或已到达文件末尾
		if (r <= 0) {
			return -1;
		}else{
			
			if(r==2){
				//change video when next
				videoChangeTag = 1;
			}
			
		}

		return r;
	}

	@Override
	public String resultString() {
		return "hasNext=" + hasNext + ",ptsOfChannel=" + ptsOfChannel
				+ ",ptsOfFile=" + ptsOfFile;
	}

	@Override
	public int next(ByteBuffer buffer, Integer sampleSize,
			Object[] otherBuffers) {

		// sampleSize is passed as the write offset into buffer, not as a size limit.
		int size = currrentExtractor.readSampleData(buffer, sampleSize);

		if (size <= 0)
			return -1;

		long sf = currrentExtractor.getSampleFlags();
		long sampleTime = currrentExtractor.getSampleTime();
		// otherBuffers must have room for three entries: the boxed sample flags, the file sample
		// time and the chunk the sample came from.
		otherBuffers[0] = sf;
		otherBuffers[1] = sampleTime;
		otherBuffers[2] = currentChunk;
		
		
		ptsOfChannel = channel.getChannelTime(currentChunk, sampleTime);
		ptsOfFile = sampleTime;
		
		if(Constants.VERBOSE_LOOP_A)
	      Log.d("AE_AUDIO_MIX", "AudioVideoChannelExtractor ptsOfChannel"+ptsOfChannel+"\tsize:"+size+"\tpts:"+sampleTime+"\tflag:"+sf);

		return size;

	}

	private Chunk getVideoSourceChunk(long index) {
		return channel.chunkOfFrameIndex((int) index);
	}

	/**
	 * Advances the extractor, switching to another chunk (and file) when
	 * the channel time leaves the current chunk.
	 * 
	 * @return ret == 1 ,正常请求；ret == 0 ,没有下一个chunk；ret == -1 ,已到达末尾或出错；
	 *         ret==2,hasNext之后，change video
	 */
	public int adjustChunkAndExtrator() {
		long tmp ;
		
		if (null != currentChunk) {
			// The current file's audio timebase is added before the bounds test. A sample stays in
			// the current chunk only while that sum lies within the chunk's begin and end times,
			// both scaled by 1,000,000.
			tmp = ptsOfChannel + currentChunk.getVideoFile().getAudioFile().getTimebase() ;
			if (null != currentChunk
					&&  tmp >= (currentChunk.getTimeBegin() * 1000000F)
					&& tmp <= (currentChunk.getTimeEnd() * 1000000F)) {

				tmp = 1;
				
				boolean r = currrentExtractor.advance();
				
				
				if(Constants.VERBOSE_LOOP_A)
					Log.d("AUDIO","currrentExtractor.advance:"+r);
				
				if (!r) {
					tmp = -1;
				}
				return (int) tmp;

			}
		}

		//seek to next chunk
		Chunk nextChunk = channel.getChunkByAudioPts(Math.max(0,ptsOfChannel ));
		if (null == nextChunk) {
			//most of this case is caused by ptsOfChannel goes big than channel.duration. 
			Log.w("AE_AUDIO", "no next chunk by pts:"
					+ (ptsOfChannel + channel.getMaxAudioTimeBase() )+"of channel:"+channel.prettyString());
			return 0;
		} else {// hot change chunk
			if (nextChunk == currentChunk) {
				// not reach EOS,just read data
				return !currrentExtractor.advance() ? -1 : 1;
			} else {// chunk change
				// First chunk: after opening and seeking, control falls through to set
				// currentChunk and return 1, and no advance is made, so the first sample is not
				// skipped.
				if (null == currrentExtractor || null == currentChunk) {
					try {
						reCreateCurrentVideoExtractor(nextChunk);
						if(Constants.VERBOSE_CODEC_A)
		        	      Log.d("AE_AUDIO", "VideoChannelExtractor begin.create extrator");
					} catch (InvalidVideoSourceException e) {
						if(Constants.VERBOSE_CODEC_A)
		        	    	 Log.w("AE_AUDIO", "extrator chunk error by ptsOfChannel " + ptsOfChannel, e);
			
						return -1;
					}

					if(Constants.VERBOSE_CODEC_A)
		        	      Log.d("AE_AUDIO", "first chunk:"+nextChunk.toString());
					if (nextChunk.getSrcBegin() != 0) {
						VideoFile vf = nextChunk.getVideoFile();
						// The chunk's source start is divided by the file's fps and scaled to
						// microseconds; for example, a start of 90 at 30 fps seeks to 3,000,000.
						long seekTo = (long) (1000000F * (nextChunk
								.getSrcBegin() / vf.getFps()));
						currrentExtractor.seekTo(seekTo,
								MediaExtractor.SEEK_TO_CLOSEST_SYNC);
						if(Constants.VERBOSE_CODEC_A)
			        	      Log.i("AE_AUDIO", "VideoChannelExtractor create first extrator. chunk:" + nextChunk
								+ ", seekTo:" + seekTo);
					}

				} else {//check whether the new chunk and old chunk is in same video file
					if (nextChunk.getVideoFile() != currentChunk
							.getVideoFile()) {// 不同视频文件
						try {
							reCreateCurrentVideoExtractor(nextChunk);
							if(Constants.VERBOSE_CODEC_A)
			        	    	  Log.i("AE_AUDIO", "create other chunk and file.recreate extrator and seeking");
						} catch (InvalidVideoSourceException e) {
							if(Constants.VERBOSE_CODEC_A)
			            	    Log.w("AE_AUDIO", "extrator chunk error by ptsOfChannel " + ptsOfChannel, e);
							return -1;
						}

						if (nextChunk.getSrcBegin() != 0) {
							VideoFile vf = nextChunk.getVideoFile();
							long seekTo = (long) (1000000F * (nextChunk
									.getSrcBegin() / vf.getFps()));
							currrentExtractor.seekTo(seekTo,
									MediaExtractor.SEEK_TO_CLOSEST_SYNC);
							if(Constants.VERBOSE_CODEC_A)
			        	    	 Log.i("AE_AUDIO", "the new Extractor seekTo " + seekTo + " chunk:"
									+ nextChunk);
						}
						currentChunk = nextChunk;
						
						// Returns 2 so that hasNext sets videoChangeTag; the freshly seeked sample
						// is then read before any advance.
						return 2;
					}

					VideoFile vf = nextChunk.getVideoFile();

					// The file is the same, so the extractor is reused and always seeked, even
					// when the source start is 0.
					long seekTo = (long) (1000000F * (nextChunk.getSrcBegin() / vf
							.getFps()));
					currrentExtractor.seekTo(seekTo,
							MediaExtractor.SEEK_TO_CLOSEST_SYNC);
					
					if(Constants.VERBOSE_CODEC_A)
		        	      Log.i("AE_AUDIO", "VideoChannelExtractor reuse extrator,seekto:"+seekTo+",chunk"+nextChunk);
				}
			}
		}

		currentChunk = nextChunk;
		return 1;
	}

	public static void selectVideorack(MediaExtractor extractor)
			throws InvalidVideoSourceException {
		// Selects the first track whose mime type starts with "audio/" and throws if there is
		// none.
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			MediaFormat format = extractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			Log.d("AE_AUDIO", "format for track " + i + " is "
					+ mime);
			if (mime.startsWith("audio/")) {
				extractor.selectTrack(i);
				return;
			}
		}
		throw new InvalidVideoSourceException("no video track selected");
	}

	/**
	 * create or recreate Extrator.
	 * @param nextChunk
	 * @throws InvalidVideoSourceException
	 */
	private void reCreateCurrentVideoExtractor(Chunk nextChunk)
			throws InvalidVideoSourceException {

		// The new extractor is opened before the old one is released, so a failed open leaves the
		// current extractor and chunk untouched.
		MediaExtractor extractor = new MediaExtractor();

		try {
			extractor.setDataSource(nextChunk.getVideoFile().getFilePath());
		} catch (IOException e) {
			extractor.release();
			throw new InvalidVideoSourceException(
					"error by set datasource to Extrator" + e.getMessage());
		}

		MediaFormat fromat;
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			fromat = extractor.getTrackFormat(i);
			String mime = fromat.getString(MediaFormat.KEY_MIME);
			Log.d("AE_AUDIO", "format for track " + i + " is "
					+ mime);
			// Only the first audio track is selected; a file without one is still installed, with
			// no track selected.
			if (mime.startsWith("audio/")) {
				extractor.selectTrack(i);
				if(inputVideoFormat != null){
					if(!compareMediaFormart(inputVideoFormat,fromat)){
						Log.w("AE_AUDIO", "different video format in same channel."+"previous fromart:"+inputVideoFormat+"\n"+(currentChunk !=null? currentChunk.prettyString():"")+",\nnew formart:"+fromat+nextChunk.getVideoFile().prettyString()+"\n"+nextChunk.prettyString());
					}
				}
				break;
			}
		}
		
		// The stored format comes from the file's audio description, not from the track format
		// read above. The caller is responsible for updating currentChunk afterward.
		this.inputVideoFormat = nextChunk.getVideoFile().getAudioFile().getFormart();
		if (currrentExtractor != null) {

			try {
				if(Constants.VERBOSE_CODEC_A)
					Log.d("AE_AUDIO", "release old Extractor...");
				currrentExtractor.release();
				currrentExtractor = null;
			} catch (Exception e) {
				Log.e("AE_AUDIO", "release old Extractor error:" + e.getMessage());
			}
		}
		currrentExtractor = extractor;
		Log.d("AE_AUDIO", "VideoAudioChannelExtractor create extractor:"+inputVideoFormat);
	}



	private boolean compareMediaFormart(MediaFormat pre,
			MediaFormat newMeidaFormart) {
		try {
			boolean c = true;
			Log.d("AE_AUDIO", "compareMediaFormart:"+pre+",\n"+newMeidaFormart);
			// Only the mime types are compared, ignoring case; any RuntimeException while reading
			// them counts as a mismatch.
			c = c
					& pre.getString(MediaFormat.KEY_MIME).equalsIgnoreCase(
							newMeidaFormart.getString(MediaFormat.KEY_MIME));
			return c;
		} catch (RuntimeException e) {
			// if some key not exist
			return false;
		}
	}

	/**
	 * 不应该这么做. 返回第一个
	 * 
	 * @throws InvalidVideoSourceException
	 */
	private MediaFormat getDefaultVideoFormat()
			throws InvalidVideoSourceException {
		// Uses the first chunk of the channel, so the format is available before any chunk has
		// been selected.
		Chunk chunk = channel.getChunks().get(0);
		return chunk.getVideoFile().getAudioFile().getFormart();

	}

	@Override
	public void release() {
		if (currrentExtractor != null) {
			try {
				if(Constants.VERBOSE_CODEC_A)
					Log.d("AE_AUDIO", "release  Extractor...");
				currrentExtractor.release();
				currrentExtractor = null;
			} catch (Exception e) {
				Log.e("AE_AUDIO", "release  Extractor error:" + e.getMessage());
			}
		}

	}

	@Override
	public MediaFormat getInputMediaFormat() {
		if(inputVideoFormat == null)
		{
			inputVideoFormat = getCurrentChunk().getVideoFile().getAudioFile().getFormart();
		}
		
		return inputVideoFormat;
	}
	
	private Chunk getCurrentChunk(){
		
		// Falls back to the first chunk until hasNext has chosen one, so the format getters work
		// before any read.
		return currentChunk == null ? channel.getChunks().get(0):currentChunk;
	}

	@Override
	public int getSampleRate() {
		return getCurrentChunk().getVideoFile().getAudioFile().getSampleRate();
	}

	@Override
	public int getChannelCount() {
		return getCurrentChunk().getVideoFile().getAudioFile().getChannelCount();
	}

	@Override
	public int getChannelConfig() {
		return getCurrentChunk().getVideoFile().getAudioFile().isMono()? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
	}

	@Override
	public AudioFile getCurrentAudiaoFileInfo() {
		return getCurrentChunk().getVideoFile().getAudioFile();
	}
	
	@Override
	public void seekTo(long timeUs,Pair<Chunk, Long> pair) {
		
		Log.d("AE_AUDIO","seek to "+pair.second);

		Chunk chunk = pair.first;
		// pair.second is a file time in microseconds, passed directly to MediaExtractor.seekTo.
		// The timeUs argument is not read.
		ptsOfFile = pair.second;
		if (chunk == currentChunk) {
			currrentExtractor.seekTo(ptsOfFile,
					MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		} else {
			try {
				reCreateCurrentVideoExtractor(chunk);
				currrentExtractor.seekTo(ptsOfFile,
						MediaExtractor.SEEK_TO_CLOSEST_SYNC);
				// currentChunk changes only after the new extractor is open and seeked; on failure
				// the method returns and videoChangeTag stays unchanged.
				currentChunk = chunk;
			} catch (InvalidVideoSourceException e) {
				e.printStackTrace();
				return;
			}
		}
		
		this.ptsOfChannel = channel.getChannelTime(currentChunk, ptsOfFile);
		// Makes the next hasNext read the sample at the seek point instead of advancing past it.
		videoChangeTag = 1;
		
	}
	


}
