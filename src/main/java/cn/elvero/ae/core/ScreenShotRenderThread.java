/*
 * A worker thread that turns the newest frame request (a file path plus a frame time) into a
 * bitmap at a fixed height and passes it to trackManager.renderBitMap. Other threads call push,
 * and older pending requests are discarded. Renders are spaced by more than 20 ms of push time.
 * queueLock guards the queue and flags, and the retriever's monitor keeps frame retrieval and
 * stopRender's release from overlapping.
 */
package cn.elvero.ae.core;

import android.graphics.Bitmap;
import android.util.Log;

import cn.elvero.ae.util.FrameRetriever;

import java.util.LinkedList;

public class ScreenShotRenderThread extends Thread {
    VideoPlayerTrackManager trackManager;
    LinkedList<ScreenShot> queue;
    private Object queueLock = new Object();
    /**
     * Push time in milliseconds of the last rendered request; starting at 0 lets the first request
     * render at once.
     */
    private long lastPts = 0;
    private boolean quiting = false;
    /**
     * Set before the first idle wait and never cleared, so from then on every push notifies.
     */
    private boolean waiting = false;
    private ScreenShot lastScreenShot = null;
    private int height;
    private FrameRetriever retriever;

    public ScreenShotRenderThread(VideoPlayerTrackManager trackManager,int height) {
        super();
        this.trackManager = trackManager;
        this.retriever = new FrameRetriever();
        this.queue = new LinkedList<ScreenShot>();
        this.height=height;
    }

    public void push(String filePath,long timestampUs){
        synchronized (queueLock) {
            // The wall-clock push time becomes pts and is used only for throttling; timestampUs is
            // the frame position in the file.
            ScreenShot s = new ScreenShot(filePath, timestampUs,System.currentTimeMillis());
            Log.d("AE_PLAYBACK","ScreenShotRenderThread_queue_ac_push:"+timestampUs);
            queue.offer(s);
            if(waiting)
                queueLock.notifyAll();
        }
    }

    @Override
    public void run() {
        ScreenShot shot =null;
        while (!quiting) {
            synchronized (queueLock) {
                // Takes the newest request and drops the rest. After a wait, shot is still null,
                // so the loop polls again.
                shot = queue.pollLast();
                queue.clear();  //discard old data
                if(shot == null){
                    try {
                        waiting = true;
                        queueLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if(quiting)
                return;
            if(null != shot)
                Log.d("AE_PLAYBACK","ScreenShotRenderThread_queue_pull:"+shot.timestampUs);

            // Throttles on push time, e.g. last rendered at 1000 ms and new push at 1015 ms is
            // held back and requeued unless a newer request arrives meanwhile.
            if(shot != null && shot.pts - lastPts <= 20){
                try {
                    // Sleeps only for the time remaining; with lastPts 1000 and pts 1015 that is
                    // min(20, 6) = 6 ms.
                    Thread.sleep(Math.min(20, lastPts + 21 - shot.pts));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (queueLock) {
                    if (queue.isEmpty())
                        queue.offer(new ScreenShot(shot.file, shot.timestampUs, lastPts + 21));
                }
                continue;
            }
            if(shot != null &&  shot.pts - lastPts > 20){//at most one frame per 20 ms
                Log.d("AE_PLAYBACK","ScreenShotRenderThread_queue_retrive:"+shot.timestampUs);

                Bitmap bitmap;
                synchronized (retriever) {
                    // stopRender sets quiting before taking this lock to release the retriever, so
                    // checking here under the lock keeps a released retriever from being used.
                    if (quiting)
                        return;
                    bitmap = retriever.getFrameAtTime(shot.file,shot.timestampUs,height);
                }
                if(bitmap == null)
                    return;//don't try again
                Log.d("AE_PLAYBACK","ScreenShotRenderThread_queue_ac_render:"+shot.timestampUs);
                trackManager.renderBitMap(bitmap);
                lastPts = shot.pts;
            }
        }
    }

    /**
     * Sets quiting, releases the retriever once any retrieval in progress finishes, and wakes a
     * waiting thread so run can return.
     */
    public void stopRender() {
        synchronized (queueLock) {
            quiting = true;
            if (retriever != null) {
                synchronized (retriever) {
                    try {
                        retriever.release();
                    }catch (Exception e){
                        Log.d("AE_COMMON","ScreenShotRenderThread stopRender",e);
                    }
                }
            }
            if (waiting) {
                queueLock.notifyAll();
            }
        }
    }

    /**
     * Holds the file path, the frame time in microseconds and the push time in milliseconds.
     */
    class ScreenShot{
        public ScreenShot(String file,long timestampUs,long pts) {
            this.file = file;
            this.timestampUs = timestampUs;
            this.pts = pts;
        }
        String file;
        long timestampUs;
        long pts;
    }
}
