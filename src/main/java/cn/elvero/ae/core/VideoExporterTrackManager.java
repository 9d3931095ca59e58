/*
 * Runs one export: doExport() builds the render manager, encoder and GL export renderer, waits for
 * GL to be ready, then starts a decoder thread on the project's main channel that renders into the
 * manager's main surface. Decoder callbacks (synchFramIndex, videoChannelEos) are forwarded to the
 * current ExportGLRender. Encoder events received as an ExportListener go on to the
 * VideoTrackListener. stopExport() stops the decoder before terminating the renderer.
 */
package cn.elvero.ae.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.elvero.ae.AfterEffectListener;
import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.gl.ExportGLRender;
import cn.elvero.ae.gl.RenderManager;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.util.AECapabilities;

/**
 * 视轨导出轨管理器。
 * <br/>此类负责同步视轨主轨遮罩轨和图层。
 *
 */
public class VideoExporterTrackManager implements AfterEffectListener.ExportListener{

	protected VideoExportDecoderThread mainVideoDecoderThread;
	protected VideoExportDecoderThread maskVideoDecoderThread;
	protected Project project;
	private ExportGLRender exportGlRender;
	/**
	 * Counts every frame reported by synchFramIndex, tail frames included, since the last
	 * doExport().
	 */
	protected long synchroIndex =0;//同步机制相关
	private RenderManager renderManager;
	private ExportEncoder exportEncoder;
	/**
	 * Blocks a second doExport(). It is cleared by stopExport(), onExportFailed() and
	 * onExportFinished().
	 */
	private boolean running =false;
	/**
	 * Replaced on every export by AECapabilities' advice for the size and fps, then passed to
	 * ExportEncoder.
	 */
	private int sleepTime =20;
	private Bitmap tailerBitmap;
	private AfterEffectListener.VideoTrackListener trackListener;
	protected Context context;


	/**
	 * 构造函数
	 * @param context 传入主Activity对象
	 * @param trackListener 回调监听器
	 */
	public VideoExporterTrackManager(Context context, AfterEffectListener.VideoTrackListener trackListener){
		this.context = context;
		this.trackListener = trackListener;
	}

	/**
	 * 执行导出
	 * @param project 视频项目数据模型
	 * @param outPutFile 导出文件名
	 * @param exportWith 导出宽度
	 * @param exportHeight 导出高度
	 * @param fps 导出帧率
	 * @param bitRate 导出码率
	 */
	public void doExport(Project project, String outPutFile, int exportWith, int exportHeight,
						 int fps, int bitRate){
		// The order matters: the renderer is created and waitGLCreate() returns before
		// getMainSurface() is handed to the decoder, which configures its codec with that surface.
		if( running ) throw new EffectRuntimeException("export already runing." +
				"use stop to stop and do again");
		AECapabilities capabilities = new AECapabilities();
		sleepTime = capabilities.adviceSleepTime(exportWith, exportHeight, fps);
		Log.d("AE_EXPORT_MANAGER",
				"export:(" + exportWith + "," + exportHeight + "), " + fps + "f/s, "
						+ bitRate +"b/s, "+outPutFile+", project:"+project);
		Log.d("AE_EXPORT_MANAGER",
				"export:(" + exportWith + "," + exportHeight + "), " + fps + "f/s, "
						+ bitRate +"b/s, "+", sleepTime:"+ sleepTime);
		running =true;
		synchroIndex = 0;
		renderManager = new RenderManager(exportWith, exportHeight);
		exportEncoder = new ExportEncoder(exportWith, exportHeight, bitRate, fps,
				project, outPutFile, this, sleepTime);
		exportGlRender = renderManager.createExportGLRender(1, exportEncoder );
		exportGlRender.startExport();
		exportGlRender.waitGLCreate();
		//启动主轨线程
		mainVideoDecoderThread = new VideoExportDecoderThread(this,
				project, project.getMainChannel(),
				renderManager.getMainSurface(),fps);
		// A bitmap stored earlier by setTailerBitmap() is handed to the renderer here; during an
		// export, setTailerBitmap() applies it at once.
		mainVideoDecoderThread.start();
		//渲染尾针
		renderManager.getRender().setTailBitMap(tailerBitmap);
	}


	/**
	 * 回调.视频轨解码结束事件，此回调来自解码线程，转交给 ExportGLRender.<br/>
	 * isTail为true时表示尾针已经合成完毕.
	 */
	public void videoChannelEos(boolean isTail){
		// The field is read once into a local, so a concurrent stopExport() nulling exportGlRender
		// cannot cause a null dereference between the check and the call.
		ExportGLRender render = exportGlRender;
		if (render != null) {
			render.videoChannelEos(isTail);
		}
	}


	/**
	 * 回调.当解码线程获取到一帧数据时会回调此方法，把帧交给 ExportGLRender 渲染.
	 */
	public void synchFramIndex(VideoExportDecoderThread videoChannelThread,
							   long currentIndex,
							   long currentPositionUs,
							   boolean isTailMode){
		synchroIndex++;

		ExportGLRender render = exportGlRender;
		if (render != null) {
			render.frameArrived(currentIndex, currentPositionUs, isTailMode);
		}
	}



	/**
	 * 设置尾针
	 * @param bitmap
	 */
	public void setTailerBitmap(Bitmap bitmap) {
		this.tailerBitmap = bitmap;
		if(renderManager!=null && renderManager.getRender()!=null){
			renderManager.getRender().setTailBitMap(bitmap);
		}
	}

	/**
	 * Safe to call from the decoder thread itself; there stopDecode() does not wait. Each step has
	 * its own try, so a failure stopping the decoder still terminates the renderer.
	 */
	public void stopExport() {
		Log.i("AE_COMMON", "VideoExporterTrackManager.stopExport");
		try{
			if(mainVideoDecoderThread !=null) {
				mainVideoDecoderThread.stopDecode();
				mainVideoDecoderThread = null;
			}
		}catch (Exception e){e.printStackTrace();}
		try{
			if(exportGlRender !=null  ){
				exportGlRender.terminateExport();
				exportGlRender = null;
			}
		}catch (Exception e){e.printStackTrace();}
		running =false;
	}

	public AfterEffectListener.VideoTrackListener getTrackListener() {
		return trackListener;
	}


	/**
	 * 停止解码线程.
	 */
	public void release() {
		Log.i("AE_EXPORT_MANAGER", "VideoExporterTrackManager.release..");
		if(maskVideoDecoderThread !=null) maskVideoDecoderThread.stopDecode();//设置停止标志
		if(mainVideoDecoderThread !=null) mainVideoDecoderThread.stopDecode();//设置停止标志
		mainVideoDecoderThread = null;
		maskVideoDecoderThread = null;
	}

	@Override
	public void onExportStarted() {
		if(Constants.VERBOSE){
			Log.d("AE_EXPORT_MANAGER", "onExportStarted");
		}
		trackListener.onExportStarted();
	}

	@Override
	public void onExporting(float rate) {
		if(Constants.VERBOSE){
			Log.i("AE_EXPORT_MANAGER", "onExporting.rate:"+rate);
		}
		trackListener.onExporting(rate);
	}

	@Override
	public void onExportFailed(Exception e) {
		// running is cleared before the listener is called, so a listener may start a new export
		// from inside this callback.
		running =false;
		if(Constants.VERBOSE){
			Log.d("AE_EXPORT_MANAGER", "onExportFailed. error:"+e.getMessage());
		}
		trackListener.onExportFailed(e);
	}

	@Override
	public void onExportFinished(String file, boolean successed) {
		running =false;
		if(Constants.VERBOSE){
			Log.d("AE_EXPORT_MANAGER", "onExportFinished.file:"+file + "successed:" + successed);
		}
		trackListener.onExportFinished(file, successed);
	}

	public ExportEncoder getExportEncoder() {
		return exportEncoder;
	}
}
