/*
 * AfterEffect sits in front of one shared Project and four track managers: one for video playback,
 * one for audio playback, one for video export and one for audio export. Playback calls go to the
 * video manager first, and the audio manager follows only when the video side succeeds. Edit calls
 * change the project and set seekChannelChangeFlag, so the next seekTo tells the video manager
 * that the channels changed. The class also implements VideoTrackListener: playback and export
 * events come back through it and are passed on to the listener together with self. Thumbnails are
 * cached per video file path, and the tailer bitmap is shared with both video managers.
 */
package cn.elvero.ae;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import cn.elvero.ae.core.AudioExporterTrackManager;
import cn.elvero.ae.core.AudioPlayerTrackManager;
import cn.elvero.ae.core.ExportEncoder;
import cn.elvero.ae.core.MediaUtils;
import cn.elvero.ae.core.VideoExporterTrackManager;
import cn.elvero.ae.core.VideoPlayerTrackManager;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.ChunkThumbs;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.model.Transition;
import cn.elvero.ae.model.TransitionStyle;
import cn.elvero.ae.model.VideoEncoderCapability;
import cn.elvero.ae.model.VideoThumb;
import cn.elvero.ae.util.AECapabilities;
import cn.elvero.ae.util.FramesExtrator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ConcurrentHashMap;

public class AfterEffect implements AfterEffectListener.VideoTrackListener {
	/**
	 * Shared by every instance; it supplies the bitrate table used by export and the encoder list
	 * filtered by getSuportedCapability.
	 */
	private static AECapabilities capabilities=new AECapabilities();

	public AfterEffect(Context context,GLSurfaceView surfaceView,AfterEffectListener listener,int render_width,int render_height) {
		// The context-taking getInstance runs before any manager exists; createTailer later calls
		// the no-argument form.
		MediaUtils.getInstance(context);
		self = this;
		this.context = context;
		this.project = new Project();
		this.surfaceViewRef=new WeakReference<GLSurfaceView>(surfaceView);
		this.listener = listener;
		// The video player gets self as its track listener. It gets the same Project as the audio
		// player, so later edits reach both of them.
		this.videoPlayerTrackManager = new VideoPlayerTrackManager(context, surfaceView, self, project,render_width,render_height);
		this.videoexporterTrackManager = new VideoExporterTrackManager(context, self);
		this.audioExporterTrackManager = new AudioExporterTrackManager(context);
		this.audioPlayerTrackManager = new AudioPlayerTrackManager(context, project);
	}
	
	public static void LogSDKInfo(){
		Log.i("AE_COMMON", "AfterEffect SDK version:1.1.3,DEVICE INFO:" + Build.BRAND + ", "
				+ Build.MODEL + ", " + Build.VERSION.RELEASE);
	}
	
	public void play() throws InvalidVideoSourceException {
		LogSDKInfo();
		if (Constants.VERBOSE)
			Log.d("AE_PLAYBACK", "MSG_AE_PLAY_PROGRESS, "
					+ project.prettyString());
		// Audio starts only when the video manager reports that playback began; when it returns
		// false, the audio stays silent.
		if (videoPlayerTrackManager.play()) {
			audioPlayerTrackManager.playAudio();
		}
	}

	public void playResume() {
		LogSDKInfo();
		boolean result=true;
		try {
			// result starts out true and is set to false only when resume throws; in that case the
			// audio is not resumed.
			result=videoPlayerTrackManager.resume();
		} catch (InvalidVideoSourceException e) {
			result=false;
			e.printStackTrace();
		}
		if(result)
			audioPlayerTrackManager.resume();
	}

	public void playPause() {
		LogSDKInfo();
		videoPlayerTrackManager.pause(true);
		audioPlayerTrackManager.pause();
	}

	public void playPauseWithoutCallBack() {
		// Same as playPause, except that false is passed to the video manager's pause and the SDK
		// info is not logged; editAddChunk uses this variant.
		videoPlayerTrackManager.pause(false);
		audioPlayerTrackManager.pause();
	}
	
	public void playStop() {
		LogSDKInfo();
		// Each stop has its own try, so an error while stopping video still lets the audio stop.
		try {
			videoPlayerTrackManager.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			audioPlayerTrackManager.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void export(String outputFile,int exportHeight,int width,int height,int frameRate) {
		LogSDKInfo();

		// The guard uses the exporting flag; only onExportFinished and onExportFailed clear it.
		if (exporting) {
			throw new EffectRuntimeException("export already runing.use stop to stop and do again");
		}
		
		if(AECapabilities.isRestrictions1080PExportDevice() && project.has1080POrDefectiveVideo()){
			Log.i("AE_EXPORT_MANAGER", " isRestrictions1080PExportDevice and has1080POrDefectiveVideo, export failed");
			// onExportFailed stops both exporters and notifies the listener. exporting is never
			// set on this path, so a later export can still start.
			this.onExportFailed(new EffectException("device is restricted for export 1080P video"));
			return;
		}
		
		// Starts from the default bitrate; every capability whose height equals exportHeight
		// overwrites it, so the last match wins. With exportHeight 720 and no 720-high entry, the
		// default is kept. width and height are passed on separately from exportHeight.
		int bitRate=capabilities.defaultCapability.getBitrate();
		for(VideoEncoderCapability ec:capabilities.allCapabilities){
			if(ec.getHeight()==exportHeight) bitRate=ec.getBitrate();
		}
		videoexporterTrackManager.doExport(project, outputFile,width,height,frameRate,bitRate);
		
		exporting=true;
		ExportEncoder exportEncoder=videoexporterTrackManager.getExportEncoder();
		
		// The audio exporter writes into the encoder that the video exporter created, so it must
		// run after doExport.
		audioExporterTrackManager.doExport(project, exportEncoder);
	}
	
	public void exportStop() {
		LogSDKInfo();
		// exporting is not reset here; only the export callbacks clear it.
		videoexporterTrackManager.stopExport();
	}
	
	public void seekTo(float time) {
		LogSDKInfo();
		if(Constants.VERBOSE)
			Log.d("AE_COMMON","seek to:"+time);
		try {
			// The pending flag is passed once and then cleared, so only the first seek after an
			// edit carries true. If seekTo throws, the flag stays set.
			Pair<Chunk, Long> pair=videoPlayerTrackManager.seekTo(time,seekChannelChangeFlag);
			seekChannelChangeFlag=false;
			if(pair==null){
				return;
			}
			long since=pair.second;
			Chunk chunk=pair.first;
			// The audio position is the channel time of the chunk that was found, plus the offset
			// within that chunk.
			long audiosince=project.getMainChannel().getChannelTime(chunk, since);
			audioPlayerTrackManager.seekTo(audiosince,pair);
		} catch (InvalidVideoSourceException e) {
			e.printStackTrace();
		}
	}

	public void seekTo(int chunkArrayIndex, float chunkTime) {
		LogSDKInfo();
		float time = chunkTime;
		// Adds the durations of all chunks before chunkArrayIndex. Example: durations 3.0 and 4.5,
		// index 2, chunkTime 1.0 give 8.5. An index beyond the chunk count makes get throw.
		for (int i = 0; i < chunkArrayIndex; i++) {
			time += project.getMainChannel().getChunks().get(i).getDuration();
		}
		this.seekTo(time);
	}

	public float getDuration() {
		return project.getMainChannel().getDuration();
	}

	public void onActivityPause() {
		if (Constants.VERBOSE)
			Log.d("AE_LIFECYCLE", "onActivityPause ");
		// Goes through playPause, so the video manager is told pause(true).
		this.playPause();
	}

	/**
	 * Only logs; playback is not resumed automatically.
	 */
	public void onActivityResume() {
		if (Constants.VERBOSE)
			Log.d("AE_COMMON", "onActivityResume ");
	}

	public void release() {
		Log.i("AE_COMMON","AfterEffect  release ae stuff");
		// Each manager is stopped and then released in its own try, and errors are swallowed. The
		// field is then set to null, so a second release skips it.
		if (videoexporterTrackManager != null) {
			try{
				videoexporterTrackManager.stopExport();
			}catch (Exception e) {
			}
			try{
				videoexporterTrackManager.release();
			}catch (Exception e) {
			}
			videoexporterTrackManager = null;
		}
		if (videoPlayerTrackManager != null) {
			try{
				videoPlayerTrackManager.stop();
			}catch (Exception e) {
			}
			try{
				videoPlayerTrackManager.destory();
			}catch (Exception e) {
			}
			videoPlayerTrackManager = null;
		}
		if (audioExporterTrackManager != null) {
			try{
				audioExporterTrackManager.stop();
			}catch (Exception e) {
			}
			try{
				audioExporterTrackManager.release();
			}catch (Exception e) {
			}
			audioExporterTrackManager = null;
		}
		if (audioPlayerTrackManager != null) {
			try{
				audioPlayerTrackManager.stop();
			}catch (Exception e) {
			}
			try{
				audioPlayerTrackManager.release();
			}catch (Exception e) {
			}
			audioPlayerTrackManager = null;
		}
		if(tailerBitmap!=null){
			Log.i("AE_COMMON","AfterEffect release tailerBitmap");
			tailerBitmap.recycle();
			tailerBitmap=null;
		}
		
		// Every cached thumbnail bitmap is recycled, but the map keeps its entries.
		for(ArrayList<VideoThumb> thumbs:videoThumsMap.values()){
			Log.i("AE_COMMON","AfterEffect release VideoThumbs");
			for(VideoThumb thumb:thumbs){
				thumb.recyle();
			}
		}
		
		// After shutdown, replayWithMusic can no longer queue work on this executor.
		playbackThreadExecutor.shutdown();
		Log.i("AE_COMMON","AfterEffect  released ae stuff");
	}

	public void enableLog(boolean enable){
		// Static flag, so it switches verbose logging for every instance.
		Constants.VERBOSE=enable;
	}
	

	
	public void replayWithMusic(final String specialMusicPath) throws InvalidVideoSourceException{
		LogSDKInfo();
		// The single-thread executor runs replay requests one after another, in the order they
		// were submitted.
		playbackThreadExecutor.execute(new Runnable() {
			public void run() {
			    try{
			    	listener.onReplayWithMusicStrarting(self);
			    	
			    	editBackgroundMusic(specialMusicPath);
					// Any exception from the listener, the music change or play ends up in
					// onReplayWithMusicFailed.
					play();

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} //sleep some milliseconds
					// Reported about 100 ms after play returns.
					listener.onReplayWithMusicStrarted(self);
			    }catch(Exception e){
			    	listener.onReplayWithMusicFailed(self);
			    }
			}
		});
	}
	
	public void editBackgroundMusic(String audioPath) throws InvalidVideoSourceException {
		LogSDKInfo();
		long start=System.currentTimeMillis();
		project.setBackgroundMusic(audioPath);
		if(Constants.VERBOSE)
		Log.i("AE_PERFORMENCE", "editBackgroundMusic elpased time:"+(System.currentTimeMillis()-start)+", music info:"+(project.getBgMusicChannel()!=null?project.getBgMusicChannel().getAudioFile().toString():"null"));
		
		// Marks the channels as changed so that the next seek picks up the new music.
		seekChannelChangeFlag=true;
	}
	
	/**
	 * 添加视频片段，耗时操作。耗时操作内部会开线程进行
	 * @param videoPath
	 * @param index
	 */
	public void editAddChunk(final String videoPath,final int index){
		LogSDKInfo();
		// Playback is paused before the project changes on another thread.
		this.playPauseWithoutCallBack();
		final String myvideoPath=videoPath;
		final int myindex=index;
		Thread addthread=new Thread(new Runnable() {
			public void run() {
				try{
				    long start = System.currentTimeMillis();
				    // Runs on addChunkThread, so both listener callbacks below are delivered on
				    // that thread and not on the caller's thread.
				    Chunk chunk = project.addChunk(myvideoPath, myindex);                
				    seekChannelChangeFlag=true;
					Log.d("AE_PERFORMENCE", "add chunk elapse time:"+(System.currentTimeMillis() - start));
					
					listener.onChunkAddedFinished(self,project,chunk);
				}catch(Exception e){
					// Every exception, not just a format error, ends in onChunkAddedFailed.
					Log.e("AE_COMMON", "视频文件格式错误", e);
					listener.onChunkAddedFailed(self,project,myvideoPath);
				}
			}
		},"addChunkThread");
		addthread.start();
		// Set at once on the calling thread, and set again after the add, so a seek made while the
		// add is still running also reports a change.
		seekChannelChangeFlag=true;
	}

	/**
	 * 调整Chunk的开始和播放的截至时间
	 * @param index
	 * @param from
	 * @param to
	 */
	public void editResizeChunk(int index,float from,float to) {
		LogSDKInfo();
		// Uses the pause that notifies the listener, unlike editAddChunk.
		playPause();
		project.resizeChunk(index, from, to);
		seekChannelChangeFlag=true;
	}

	/**
	 * 移除Chunk
	 * @param index
	 */
	public void editRemoveChunk(int index) {
		LogSDKInfo();
		playPause();
		project.removeChunk(index);
		seekChannelChangeFlag=true;
	}
	
	public void editExchangeChunk(int fromIndex, int toIndex) {
		LogSDKInfo();
		playPause();
		project.editExchangeChunk(fromIndex, toIndex);
		
		seekChannelChangeFlag=true;
	}
	
	public void editTransition(int index, TransitionStyle style,float time) {
		LogSDKInfo();
		// Unlike most edits, this does not pause playback.
		project.editTransition(index, style,time);
		seekChannelChangeFlag=true;
	}
	
	public Chunk editCloneChunk(int arrayIndex) {
		LogSDKInfo();
		playPause();
		// The flag is set before cloning, so it stays set even if cloneChunk throws.
		seekChannelChangeFlag=true;
		Chunk chunk=project.cloneChunk(arrayIndex);
		return chunk;
	}
	
	public float editSplitChunk(int index, float clickTime) {
		LogSDKInfo();
		playPause();
		seekChannelChangeFlag=true;
		// Returns whatever splitChunk computes for the chunk at index and clickTime.
		float result=project.splitChunk(index, clickTime);
		return result;
	}
	
	public boolean canSplit(int index, float clickTime){
		LogSDKInfo();
		return project.canSplit(index, clickTime);
	}
	
	public void editChunkVolume(int chunkIndex, float volume) {
		LogSDKInfo();
		Log.d("AE_AUDIO", "editChunkVolume chunkIndex:"+chunkIndex+",volume:"+volume);
		// Accepts volumes from 0 to MAX_VOLUME, both ends included; anything else throws before
		// the project changes. Playback is not paused.
		if(volume<0 || volume>Constants.MAX_VOLUME){
			throw new EffectRuntimeException("volume 0-5");
		}
		project.editChunkVolume(chunkIndex, volume);
		seekChannelChangeFlag=true;
	}
	
	public float getMaxDurationOfChunk(int arrayIndex) {
		return project.getMaxDurationOfChunk(arrayIndex);
	}
	
	public void editAudioTailerFadeLength(float length) {
		LogSDKInfo();
		playPause();
		project.setAudioTailerFadeLength(length);
		seekChannelChangeFlag=true;
	}
	
	public int getTailerThumbWidth() throws EffectRuntimeException {
		LogSDKInfo();
		ChunkThumbs ctb=null;
		try{
			// Uses the last chunk of the main channel. An empty chunk list makes get(-1) throw;
			// that is caught and turned into the exception below.
			Chunk nearTailerChunk=project.getMainChannel().getChunks().get(project.getMainChannel().getChunks().size()-1);
			ctb=nearTailerChunk.getChunkThumbs();
			
		}catch(Exception ignore){
		}
		
		if(ctb==null){
			throw new EffectRuntimeException("no chunk has been loaded");
		}
		
		// Thumb width divided by interval gives pixels per second of video, which is then scaled
		// by the tailer length. Example: width 120 and interval 2 give 60 per second.
		return Math.round(ctb.getThumbWidth()/ctb.getInterval()*Constants.TAILER_LENGTH);
	}
	
	public void generateThumbAsyn(final Chunk chunk,final int interval,final int size){
		LogSDKInfo();
		// Rejects only an interval below 2 that is not a multiple of the key-frame interval.
		// Example: 1 with a key-frame interval of 2 throws; 4 always passes. The check runs on the
		// caller's thread, so the caller gets the exception directly.
		if (interval < 2
				&& interval
						% chunk.getVideoFile().getIframesInteval() != 0) {
			throw new EffectRuntimeException(
					"interval must be Multiple of "
							+ chunk.getVideoFile().getIframesInteval()+",建议为 2");
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// Runs on thumbGenerateThread. Any failure, including an empty frame list, is
					// reported through onGeneratedThumbsFailed.
					generateThumb(chunk, interval, size);
					listener.onGeneratedThumbs(self, chunk);
				}catch(Exception e){
					listener.onGeneratedThumbsFailed(self, chunk);
				}
			}
		},"thumbGenerateThread").start();
	}
	
	private Chunk generateThumb(Chunk chunk,int interval,int size) {
		long start=System.currentTimeMillis();
		if (interval < 2
				&& interval
						% chunk.getVideoFile().getIframesInteval() != 0) {
			throw new EffectRuntimeException(
					"interval must be Multiple of "
							+ chunk.getVideoFile().getIframesInteval()+",建议为 2");
		}
		
		// The cache key is the file path, so chunks cut from the same file share one list and the
		// same bitmaps.
		ArrayList<VideoThumb> thumbs=videoThumsMap.get(chunk.getVideoFile().getFilePath());
		if(thumbs==null){
			if(Constants.VERBOSE)
				Log.d("AE_COMMON","generateThumb of File:"+chunk.getVideoFile());
			
			thumbs=new ArrayList<VideoThumb>();
			String videoFilePath=chunk.getVideoFile().getFilePath();
			chunk.getVideoFile().getDuration();
			
			// Returns the frames together with a flag that marks the video file as defective.
			Pair<ArrayList<Bitmap>, Boolean> pair= FramesExtrator.extractFrames(videoFilePath, size,interval);
			
			ArrayList<Bitmap> bitmaps=pair.first;
			chunk.getVideoFile().setDefective(pair.second);
	
			for(int i=0;i<bitmaps.size();i++){
				Bitmap frame=bitmaps.get(i);
				VideoThumb thumb=new VideoThumb();
				thumb.setBitmap(frame);
				thumb.setVideoFilePath(videoFilePath);
				// The frame at index i stands for source time i*interval.
				thumb.setVideoPosition(i*interval);
				thumb.generateId();
				thumbs.add(thumb);
			}
			// An empty result is not cached, and thumbs.get(0) below then throws.
			if(!thumbs.isEmpty())
				videoThumsMap.put(videoFilePath, thumbs);
		}
		ChunkThumbs chunkThumbs=new ChunkThumbs();
		chunkThumbs.setInterval(interval);
		chunkThumbs.setThumbs(thumbs);
		chunkThumbs.setThumbWidth(thumbs.get(0).getBitmap().getWidth());
		chunkThumbs.setBegin(0);
		// Works out to duration/interval in thumb units. Example: 5 thumbs, interval 2, duration 9
		// give 5 - (10 - 9)/2 = 4.5.
		float thumbLength=thumbs.size()-((thumbs.size()*(float)interval)-chunk.getDuration())/interval;
		chunkThumbs.setLength(thumbLength);
		chunkThumbs.setTotalLength(thumbLength);
		chunk.setChunkThumbs(chunkThumbs);
	
		Log.d("AE_PERFORMENCE", "generate thumb elapsed time:"+(System.currentTimeMillis()-start)+". thumb count:"+chunkThumbs.getThumbs().size() +". fileInfo:"+chunk.getVideoFile().prettyString());
		
		return chunk;
	}
	
	public Bitmap createTailer(Bitmap src,String time,String date,final Typeface font) {
		// The new ARGB_8888 canvas is the same size as src and starts fully transparent; src is
		// then drawn at the origin. src itself is left to the caller.
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(Color.TRANSPARENT);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawBitmap(src, 0, 0, null);
		MediaUtils.getInstance().getContext();
		Paint paint = new Paint();
		paint.setTypeface(font);
		paint.setTextSize(56);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		
		// The text positions are fixed pixel coordinates and do not change with the size of src.
		canvas.drawText(date, 650, 718, paint);
		canvas.drawText(time, 1104, 718, paint);
		
		// The old tailer is recycled and set to null here, so setTailer finds null and does not
		// recycle it a second time.
		if(tailerBitmap!=null){
			try{
				tailerBitmap.recycle();
				tailerBitmap=null;
			}catch(Exception e){
				tailerBitmap=null;
			}
		}
		// The returned bitmap is also kept as the tailer and will be recycled by the next
		// createTailer, setTailer or release call.
		this.setTailer(bitmap);
	    
		return bitmap;
	}
	
	public void setTailer(Bitmap bitmap){
		// Installing the current bitmap again is a no-op; without this check it would be recycled
		// while still in use.
		if(tailerBitmap==bitmap)
			return;
		if(tailerBitmap!=null){
			try{
				tailerBitmap.recycle();
			}catch(Exception e){
			}
		}
		tailerBitmap=bitmap;
		// A manager set to null by release is skipped.
		if(videoPlayerTrackManager!=null){
			videoPlayerTrackManager.setTailerBitmap(tailerBitmap);
		}
		if(videoexporterTrackManager!=null){
			videoexporterTrackManager.setTailerBitmap(tailerBitmap);
		}
	}
	public Context getContext() {
		return context;
	}

	public AfterEffectListener getListener() {
		return listener;
	}

	public Project getProject() {
		return project;
	}

	/**
	 * Runs replayWithMusic tasks one at a time and is shut down by release.
	 */
	ExecutorService playbackThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * The same object as this; anonymous runnables and callbacks pass it to the listener.
	 */
	private final AfterEffect self;
	private Context context;
	private VideoPlayerTrackManager videoPlayerTrackManager;
	private AudioPlayerTrackManager audioPlayerTrackManager;

	private VideoExporterTrackManager videoexporterTrackManager;
	private AudioExporterTrackManager audioExporterTrackManager;

	private Project project;

	private AfterEffectListener listener;
	private WeakReference<GLSurfaceView> surfaceViewRef;

	boolean activityHasPaused=false;
	/**
	 * volatile because addChunkThread writes it while other threads read it in seekTo. It starts
	 * true, so the first seek always reports a channel change.
	 */
	volatile boolean seekChannelChangeFlag=true;
	@Override
	public void onPlaying(float owntime, float owntimeBegin, int currentPlayingIdx,float playingChunkTime) {
		LogSDKInfo();
		//add tailer length
		final float finalITime=owntimeBegin+Constants.TAILER_LENGTH;	
		listener.onPlaying(self,owntime, finalITime, currentPlayingIdx,playingChunkTime);
	}

	@Override
	public void onPlayFinished() {
		LogSDKInfo();
		self.listener.onPlayFinished(self);
	}

	@Override
	public void onPlayingFailed(EffectException e) {
		self.listener.onPlayingFailed(self, e);
	}

	@Override
	public void onPlayPaused() {
		listener.onPlayPaused(self);
	}

	@Override
	public void onPlayStart() {
		LogSDKInfo();
		listener.onStartToPlay(self);

	}

	@Override
	public void onplayingChunkEnd(float owntime, float owntimeBegin, int currentPlayingIdx,float playingChunkTime) {
		LogSDKInfo();
		listener.onplayingChunkEnd(owntime, owntimeBegin, currentPlayingIdx,playingChunkTime);
	}

	@Override
	public void onPlayResume() {
		LogSDKInfo();
		listener.onPlayResume(self);	
	}

	@Override
	public void onExporting(float seconds) {
		// Every progress report sets the flag again.
		exporting=true;
		listener.onExporting(self, seconds);
	}
	
	/**
	 * Guards export; it is set by export, onExporting and onExportStarted, and cleared by
	 * onExportFinished and onExportFailed.
	 */
	private boolean exporting=false;

	@Override
	public void onExportFailed(Exception e) {
		LogSDKInfo();
		Log.w("AE_COMMON", "AfterEffect.onExportFailed..");
		try{
			// Both exporters are stopped, each in its own try, before the listener is told.
			videoexporterTrackManager.stopExport();
		}catch (Exception ee) {
			Log.w("AE_COMMON", ee);
		}
		try{
			audioExporterTrackManager.stop();
		}catch (Exception ee) {
			Log.w("AE_COMMON", ee);
		}
		
		EffectException ee=null;
		// An EffectException is passed through as it is; any other exception is wrapped.
		if (e instanceof EffectException)
			ee = (EffectException) e;
		else
			ee = new EffectException(e);

		listener.onExportFailed(self,ee);
		// Cleared only after the listener returns.
		exporting=false;
	}

	@Override
	public void onExportFinished(String outPuth,boolean hadAudio) {
		exporting=false;
		listener.onExportFinished(self, outPuth,hadAudio);
	}

	@Override
	public void onExportStarted() {
		LogSDKInfo();
		exporting=true;
		listener.onStartToExport(self);
	}
	
	@Override
	public void setSum(long sum){
		
	}

	public ArrayList<Chunk> getMainChunks() {
		return project.getMainChannel().getChunks();
	}

	public ArrayList<Transition> getMainTransition() {
		return project.getMainChannel().getTransitions();
	}

	public Transition getTransition(int index, boolean leftOrRight) {
		return project.getMainChannel().getTransition(index, leftOrRight);
	}

	public float previousDurationBeforeChunk(Chunk chunk){
		return project.getMainChannel().getPreviousDurationBeforeChunk(chunk);
	}
	
	private void drawThumbnail(VideoThumb frame) {
		videoPlayerTrackManager.drawThumb(frame);
	}
	
	/**
	 * Concurrent map because thumbnail threads write it while other threads read it.
	 */
	private Map<String, ArrayList<VideoThumb>> videoThumsMap=new ConcurrentHashMap<String, ArrayList<VideoThumb>>();
	
	public List<VideoEncoderCapability> getSuportedCapability(){
		// Ends up as the smallest width among the chunks, capped at 1920. Example: chunks 1280 and
		// 720 wide give 720; an empty project gives 1920.
		int fileMaxWidth=1920;
		for(Chunk c:project.getMainChannel().getChunks()){
			if(c.getVideoFile().getWidth()<fileMaxWidth){
				fileMaxWidth=c.getVideoFile().getWidth();
			}
		}
		List<VideoEncoderCapability> result= getSuportedCapability(fileMaxWidth);
		if(Constants.VERBOSE)
			Log.d("AE_EXPORT_MANAGER", "getSuportedCapability. maxWidth:"+fileMaxWidth+",VideoEncoderCapability: "+result);
		return result;
	}
	
	public static List<VideoEncoderCapability> getSuportedCapability(int maxWidth){
		List<VideoEncoderCapability> result= new ArrayList<VideoEncoderCapability>();
		// A null or empty supported list yields an empty result.
		if (capabilities.getSuportedCapability()!=null && capabilities.getSuportedCapability().size()>0) {

			for (VideoEncoderCapability ec : capabilities.getSuportedCapability()) {

				// Keeps each encoder no wider than maxWidth.
				if (ec.getWidth() <=maxWidth) {
					result.add(ec);
				}
			}
			
			// When none fits, the first supported capability is returned alone.
			if(result.size()==0){
				result.add(capabilities.getSuportedCapability().get(0));
			}
		}
		if(Constants.VERBOSE)
			Log.d("AE_EXPORT_MANAGER", "getSuportedCapability. maxWidth:"+maxWidth+",VideoEncoderCapability: "+result);
		return result;
	}

	private Bitmap tailerBitmap ;
	
	private void exportProjectWithHighQualityVideos(final String outputFile, final int timeout, final int width,
			final int height, final int densityDpi,int type,Map<String, String> config){
	}
}
