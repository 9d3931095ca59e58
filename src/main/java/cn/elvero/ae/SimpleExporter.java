/*
 * Exports one source video with an optional end image. setSourceVideoPath wraps the path in a
 * one-chunk Project, setTailer or createTailer hands a bitmap to the video manager, and export
 * starts the video manager first and then the audio manager on the same ExportEncoder. The class
 * is the video manager's listener: export start, progress, finish and failure arrive here, update
 * the exporting flag and are passed to the SimpleExporterListener, while every playback callback
 * throws. release stops both managers, drops them and recycles the tailer.
 */
package cn.elvero.ae;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import cn.elvero.ae.core.AudioExporterTrackManager;
import cn.elvero.ae.core.ExportEncoder;
import cn.elvero.ae.core.MediaUtils;
import cn.elvero.ae.core.VideoExporterTrackManager;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.model.VideoFile;

public class SimpleExporter implements AfterEffectListener.VideoTrackListener {

	private VideoExporterTrackManager videoexporterTrackManager;
	private AudioExporterTrackManager audioExporterTrackManager;
	private Context context;
	private AfterEffectListener.SimpleExporterListener exportListener;
	/**
	 * Set by export and by the start and progress callbacks, and cleared by exportStop, release,
	 * failure and finish; only setSourceVideoPath reads it, to refuse a new source during an
	 * export.
	 */
	private boolean exporting = false;
	private Project project;
	public SimpleExporter(Context context,AfterEffectListener.SimpleExporterListener exportListener) {
		super();
		// Called with the context here; createTailer later calls the no-argument getInstance.
		MediaUtils.getInstance(context);
		this.context = context;
		this.exportListener=exportListener;
		videoexporterTrackManager=new VideoExporterTrackManager(context, this);
		audioExporterTrackManager=new AudioExporterTrackManager(context);
		Log.i("AE_COMMON", "AfterEffect.SimpleExporter SDK version:1.1.3,DEVICE INFO:"+Build.BRAND+", "+Build.MODEL+", "+Build.VERSION.RELEASE);
		
	}
	public void setSourceVideoPath(String srcvideoPath) throws InvalidVideoSourceException{
		if(this.exporting){
			throw new EffectRuntimeException("export already runing.use stop to stop and do again");
		}
		// Each call replaces the whole project, so only the latest path is exported, as its one
		// chunk.
		Project project=new Project();
		project.addChunk(srcvideoPath, 0);
		this.project=project;
	}
	public VideoFile getVideoFileInfo(){
		// Needs setSourceVideoPath first: with no project this throws a NullPointerException.
		return project.getMainChannel().getChunks().get(0).getVideoFile();
	}
	public void export(String targetPath,int wantedWidth,int wantedHeight,int frameRate,int bitrate){
		if(project==null){
			throw new EffectRuntimeException("srcvideoPath is null");
		}
		Log.d("AE_EXPORT_MANAGER", "export:"+targetPath+",("+wantedWidth+","+wantedHeight+")"+", fps:"+frameRate+", bps:"+bitrate);
		// Video is set up first; the encoder it uses is then fetched and passed to the audio
		// manager, so both tracks are written into one encoder.
		videoexporterTrackManager.doExport(project,targetPath,wantedWidth,wantedHeight,frameRate,bitrate);
		exporting=true;
		ExportEncoder exportEncoder=	videoexporterTrackManager.getExportEncoder();
		audioExporterTrackManager.doExport(project, exportEncoder);
		
	}
	
	private Bitmap tailerBitmap;
	/**
	 * Draws the two texts onto a transparent copy of the given image and
	 * installs the result as the tailer.
	 */
	public Bitmap createTailer(final Bitmap checkImg, String exportBitrate,String fileSize,Typeface tf) {
		 
		// The text positions are fixed pixels and are not scaled to the image: on an image
		// narrower than 1090 px the bitrate text starts outside it and is clipped.
		int viewWidth =  checkImg.getWidth();
		int viewHeight = checkImg.getHeight();
		Bitmap bmpRet = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		Canvas cRet = new Canvas(bmpRet);
		bmpRet.eraseColor(Color.TRANSPARENT);
		cRet.drawARGB(0, 0, 0, 0);
		cRet.drawBitmap(checkImg, 0, 0, null);
		MediaUtils.getInstance().getContext();
		Paint paint = new Paint(); 
		paint.setTypeface(tf);
		
		
		paint.setTextSize(36);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		cRet.drawText(fileSize,750,696, paint);
		cRet.drawText(exportBitrate,1090,696, paint);
		// The old tailer is recycled and nulled here, so setTailer finds no previous bitmap to
		// recycle a second time.
		if (tailerBitmap != null) {
			try {
				tailerBitmap.recycle();
				tailerBitmap = null;
			} catch (Exception ex) {
				tailerBitmap = null;
			}
		}
		setTailer(bmpRet);
		return bmpRet;
	}
	public void setTailer(Bitmap bitmap) {
		
		// Setting the current bitmap again returns early, because recycling it would spoil the
		// bitmap being installed.
		if (tailerBitmap == bitmap) {
			return;
		}
		if (tailerBitmap != null) {
			try {
				tailerBitmap.recycle();
			} catch (Exception ex) {

			}
		}
		this.tailerBitmap = bitmap;
		// After release the manager is null, so the bitmap is only stored.
		if (videoexporterTrackManager != null) {
			videoexporterTrackManager.setTailerBitmap(bitmap);
		}
	}
	
	
	
	public void exportStop(){
		videoexporterTrackManager.stopExport();
		this.exporting=false;
	}
	
	public void release(){
		this.exporting=false;
		// Once the managers are dropped this instance cannot export again; a new SimpleExporter is
		// needed.
		if(videoexporterTrackManager!=null){
			videoexporterTrackManager.stopExport();
			videoexporterTrackManager.release();
			videoexporterTrackManager=null;
		}
		if(audioExporterTrackManager!=null){
			audioExporterTrackManager.stop();
			audioExporterTrackManager.release();
			audioExporterTrackManager=null;
		}
		if (tailerBitmap != null) {
			tailerBitmap.recycle();
			tailerBitmap = null;
		}
	}
	

	@Override
	public void onExporting(float percent) {
		exporting=true;
		this.exportListener.onExporting(this, percent);
		
	}

	@Override
	public void onPlaying(float percent, float cursorPostion, int loopIndex, float audioVolume) {
		// This listener only serves export, so playback callbacks are treated as impossible and
		// throw.
		throw new EffectRuntimeException("should never happen");
	}

	@Override
	public void onplayingChunkEnd(float chunkDuration, float cursorPostion, int loopIndex, float audioVolume) {
		
		throw new EffectRuntimeException("should never happen");
	}

	@Override
	public void onExportStarted() {
		exporting=true;
		this.exportListener.onStartToExport(this);
		
	}

	@Override
	public void onPlayStart() {
		
		throw new EffectRuntimeException("should never happen");
	}
	@Override
	public void setSum(long sampleTime) {
		throw new EffectRuntimeException("should never happen");
		
	}
	@Override
	public void onPlayPaused() {
		throw new EffectRuntimeException("should never happen");
		
	}
	@Override
	public void onPlayResume() {
		throw new EffectRuntimeException("should never happen");
		
	}
	@Override
	public void onExportFailed(Exception exception) {
		exporting=false;
		EffectException ex;
		// Failures always reach the listener as an EffectException: other exceptions are wrapped,
		// with the original kept as the cause.
		if (exception instanceof EffectException) {
			ex = (EffectException) exception;
		} else {
			ex= new EffectException(
					"export  error:", exception);
		}
		this.exportListener.onExportFailed(this, ex);
	}

	@Override
	public void onExportFinished(String outputPath, boolean isSuccess) {
			exporting=false;
			// An unsuccessful finish is reported to the listener as a failure with no cause
			// attached.
			if(isSuccess){
				this.exportListener.onExportFinished(this, outputPath);
			}else{
				this.exportListener.onExportFailed(this, new EffectException("export  error"));

			}
	}
	@Override
	public void onPlayingFailed(EffectException exception) {
		throw new EffectRuntimeException("should never happen");
	}

	@Override
	public void onPlayFinished() {
		throw new EffectRuntimeException("should never happen");
		
	}
}
