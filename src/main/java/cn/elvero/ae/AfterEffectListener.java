package cn.elvero.ae;

import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.Project;

/**
 * Callbacks of an AfterEffect, each with the AfterEffect that sends it. The nested interfaces are
 * the track managers' callbacks and the SimpleExporter's.
 */
public interface AfterEffectListener {

	void onReplayWithMusicStrarting(AfterEffect ae);

	void onReplayWithMusicStrarted(AfterEffect ae);

	void onReplayWithMusicFailed(AfterEffect ae);

	void onChunkAddedFinished(AfterEffect ae, Project project, Chunk chunk);

	void onChunkAddedFailed(AfterEffect ae, Project project, String videoPath);

	void onGeneratedThumbs(AfterEffect ae, Chunk chunk);

	void onGeneratedThumbsFailed(AfterEffect ae, Chunk chunk);

	/**
	 * @param time position in seconds
	 * @param totalTime channel duration plus the tail
	 * @param chunkIndex playing chunk, -1 in the tail
	 * @param chunkTime position in the chunk (in the tail: time into the tail)
	 */
	void onPlaying(AfterEffect ae, float time, float totalTime, int chunkIndex, float chunkTime);

	void onplayingChunkEnd(float chunkEndTime, float channelDuration, int chunkIndex, float chunkDuration);

	void onPlayFinished(AfterEffect ae);

	void onPlayPaused(AfterEffect ae);

	void onPlayResume(AfterEffect ae);

	void onStartToPlay(AfterEffect ae);

	void onPlayingFailed(AfterEffect ae, EffectException e);

	void onStartToExport(AfterEffect ae);

	/** @param progress 0..1 */
	void onExporting(AfterEffect ae, float progress);

	void onExportFinished(AfterEffect ae, String outputFile, boolean hadAudio);

	void onExportFailed(AfterEffect ae, EffectException e);

	/** Export callbacks of the encoder and the export managers. */
	interface ExportListener {
		void onExportStarted();

		void onExporting(float progress);

		void onExportFailed(Exception e);

		void onExportFinished(String outputFile, boolean successed);
	}

	/** Callbacks of the video track managers. */
	interface VideoTrackListener extends ExportListener {
		void onPlaying(float time, float channelDuration, int chunkIndex, float chunkTime);

		void onplayingChunkEnd(float chunkEndTime, float channelDuration, int chunkIndex, float chunkDuration);

		void onPlayStart();

		void onPlayPaused();

		void onPlayResume();

		void onPlayFinished();

		void onPlayingFailed(EffectException e);

		void setSum(long sum);
	}

	/** Callbacks of a SimpleExporter. */
	interface SimpleExporterListener {
		void onStartToExport(SimpleExporter exporter);

		void onExporting(SimpleExporter exporter, float progress);

		void onExportFinished(SimpleExporter exporter, String outputFile);

		void onExportFailed(SimpleExporter exporter, EffectException e);
	}
}
