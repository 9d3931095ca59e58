/*
 * Produces the export's audio. doExport starts one decoder thread for the background music channel
 * and one for the main video channel's audio, one for each channel present, and both threads
 * report to this manager. Every decoded buffer goes into the AudioMixer with its source flag.
 * Mixed output is cut into chunks and written to the ExportEncoder shared with the video side, and
 * once the mixer reports end of stream the encoder is told that audio has ended. stop halts the
 * threads and frees the mixer, and release also frees the extractors.
 */
package cn.elvero.ae.core;

import android.content.Context;
import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.util.AudioMixer;

public class AudioExporterTrackManager extends AbstractAudioTrackManager {

	private ExportEncoder exportEncoder;
	private AudioTrackDecoderThread bgAudioTrackDecoderThread;
	private AudioTrackDecoderThread mainAudioTrackDecoderThread;
	private   AudioMixer        audioMixer;
	private AbstractAudioChannelExtractor bgChannelExtractor;
	private AbstractAudioChannelExtractor videoChannelExtractor;

	public AudioExporterTrackManager(Context context) {
		super();
		this.context = context;
	}

	public void doExport(Project project, ExportEncoder exportEncoder) {

		// Stops the threads and frees the extractors of any earlier run before new ones are
		// started.
		this.release();
		this.project = project;
		this.exportEncoder = exportEncoder;
		
		// A fresh mixer is made for each run; configureRsample then sets it up for each source.
		this.audioMixer = new AudioMixer();
		// Setup errors are logged. A music thread already started goes on and ends the audio; with
		// none started, the encoder is told here that audio has ended.
		try {
			if (this.project.getBgMusicChannel() != null) {
				this.bgChannelExtractor = new AudioChannelExtractor(
						 this.project.getBgMusicChannel());
				this.bgAudioTrackDecoderThread = new AudioTrackDecoderThread(
						this, this.project,
						this.bgChannelExtractor, true,true);
				this.bgAudioTrackDecoderThread.start();
			} else {
				this.bgAudioTrackDecoderThread = null;
			}
			if (this.project.getMainChannel() != null) {
				this.videoChannelExtractor = 
				new AudioVideoChannelExtractor( this.project.getMainChannel());
				this.mainAudioTrackDecoderThread = new AudioTrackDecoderThread(
						this, this.project,
						this.videoChannelExtractor, false,true);
				this.mainAudioTrackDecoderThread.start();
			} else {
				this.mainAudioTrackDecoderThread = null;
			}

			
			Log.d("AE_AUDIO", "created Audio player.");
		} catch (Exception e) {
			Log.e("AE_AUDIO", "error", e);
			if (this.bgAudioTrackDecoderThread == null) {
				this.exportEncoder.audioChannelSawEos();
			}
		}
	}

	@Override
	public void stop() {
		Log.d("AE_AUDIO", "AudioExporterTrackManager.audio stop");
		if (this.bgAudioTrackDecoderThread != null) {
			this.bgAudioTrackDecoderThread.stopDecode();
			this.bgAudioTrackDecoderThread=null;
		}

		if (this.mainAudioTrackDecoderThread != null) {
			this.mainAudioTrackDecoderThread.stopDecode();
			this.mainAudioTrackDecoderThread=null;
		}
		
		// Until the next doExport builds a new mixer, frameArrive returns true without encoding
		// anything.
		if (this.audioMixer != null) {
			audioMixer.release();
			audioMixer=null;
		}

	}

	@Override
	public void release() {
		stop();
		if (this.bgChannelExtractor != null) {
			Log.d("AE_AUDIO", "release bgChannelExtractor");
			bgChannelExtractor.release();
			bgChannelExtractor = null;
		}
		if (this.videoChannelExtractor != null) {
			Log.d("AE_AUDIO", "release videoChannelExtractor");
			videoChannelExtractor.release();
			videoChannelExtractor = null;
		}
	}

	@Override
	public boolean frameArrive(
			AudioTrackDecoderThread audioTrackDecoderThread,
			short[] sampleBuffer, float audiolen, boolean isbgMusic,
			boolean eos) {
		if(Constants.VERBOSE_LOOP_A){
			Log.d("AE_AUDIO", AudioMixer.audioChannelName(isbgMusic)
					+ "AudioExporterTrackManager frameArrive. sampleSize:"
					+ (sampleBuffer!=null?sampleBuffer.length:-1));
		}
		// Mix can return null or an empty buffer, in which case nothing is encoded. The mixer is
		// read once, as stop may null it meanwhile.
		AudioMixer mixer = this.audioMixer;
		if (mixer == null) {
			return true;
		}
		short[] mixedBuffer =mixer.mix(isbgMusic, sampleBuffer, audiolen,eos);
		if(mixedBuffer!=null&&mixedBuffer.length>0){
			encodeBuffer(mixedBuffer);
		}
		
		
		// Once the mixer has ended, the encoder is told that audio is finished, and true is
		// returned.
		if(mixer.isEos()){
			if (Constants.VERBOSE_CODEC_A) {
				Log.d("AE_EXPORT_MANAGER",
						"AudioExporterTrackManager audioMixer.isEos()");
			}
			this.exportEncoder.audioChannelSawEos();
		}
		
		
		return mixer.isEos();
	}
	/**
	 * Synchronized so that the chunks of one buffer are written in a row even when both decoder
	 * threads deliver at once. Chunks are at most 2048 shorts: 5000 shorts go out as 2048, 2048
	 * and 904.
	 */
	private synchronized void  encodeBuffer(short[] mixedBuffer) {
		int pos = 0;
		
		
		while ((mixedBuffer.length - pos) > 0) {
			int rawData = Math.min(mixedBuffer.length - pos, 1024 *2 );
			short[] output = new short[rawData];
			if (Constants.VERBOSE)
				Log.d("AE_EXPORT_MANAGER",
						"encodeBuffer: mixedBuffer:" + mixedBuffer.length + ",pos"
								+ pos + "rawData:" + rawData + ",length:"
								+ rawData);
			System.arraycopy(mixedBuffer, pos, output, 0, rawData);
			// Stepping by the full chunk size also works for the last, shorter chunk, since pos
			// then passes the length and the loop ends.
			pos = pos + 1024 *2;
			this.exportEncoder.writeAudioSample(output);
		}
	
		
	}
	@Override
	public void configureRsample(
			AudioTrackDecoderThread audioTrackDecoderThread, int inSampleRate,
			int inChannelCount, boolean isbgMusic) {
		// An InvalidVideoSourceException from the mixer is only printed and is not reported.
		try {
			this.audioMixer.configureRsample(inSampleRate, inChannelCount, isbgMusic);
		} catch (InvalidVideoSourceException  e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDecocdErroe(Exception e) {
		EffectException ex;
		// Exceptions that are not EffectExceptions are wrapped, with the original kept as the
		// cause.
		if (e instanceof EffectException) {
			ex = (EffectException) e;
		} else {
			ex = new EffectException(
					"AudioPlayer codec error", e);
		}
		Log.e("AE_AUDIO", "AudioExporter codec error", ex);
		// Reported as the video side does, so the export fails instead of waiting for the sound.
		this.exportEncoder.getExportListener().onExportFailed(ex);
	}

}
