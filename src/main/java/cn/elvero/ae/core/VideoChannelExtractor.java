/*
 * Feeds the video samples of a VideoChannel frame by frame, using one MediaExtractor at a time and
 * reopening or seeking it as the channel's chunks move between files or jump within one. A caller
 * alternates hasNext, which advances frameIndex and positions the extractor on the chunk that
 * covers it, with next, which copies the current sample into a buffer and reports its flags, pts
 * and chunk. videoChangeTag links the two: after a file switch, a move to the next chunk or a
 * seekTo, the following hasNext returns 1 without advancing, so the already positioned sample is
 * read. inputVideoFormat holds the format that each newly opened file's video mime must match.
 */
package cn.elvero.ae.core;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.util.Pair;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.VideoChannel;
import cn.elvero.ae.model.VideoFile;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoChannelExtractor extends AbstractChannelExtractor {

    private VideoChannel channel;

    /**
     * Channel frame position; starting at -1 makes the first hasNext move it to 0.
     */
    private long frameIndex = -1;

    /**
     * Only one extractor is open at a time; reCreateCurrentVideoExtractor swaps in a new one and
     * release closes it.
     */
    private MediaExtractor currrentExtractor;
    private Chunk currentChunk;
    /**
     * Every newly opened file's video mime is compared against this; it starts as the first
     * chunk's file format and is replaced on each reopen.
     */
    private MediaFormat inputVideoFormat;

    /**
     * These five counters are tallies that are only read by resultString.
     */
    private long hasNext = 0;
    private long noNext = 0;
    private long skipNext = 0;
    private long readok = 0;
    private long readFaild = 0;
    /**
     * When 1, the next hasNext clears it and returns 1 without advancing frameIndex, so the sample
     * the extractor was just positioned on is read for the current index.
     */
    private int videoChangeTag = 0;
    /**
     * GOP number inside its file of the last seekTo target; -1 means none, and hasNext and next
     * both set it back to -1.
     */
    private int lastNearstIFrameIndexOfFile = -1;

    public VideoChannelExtractor(VideoChannel channel) throws InvalidVideoSourceException {
        this.channel = channel;
        frameIndex = -1;
        // getDefaultVideoFormat reads chunk 0, so the channel must hold at least one chunk.
        inputVideoFormat = getDefaultVideoFormat();
    }

    @Override
    public void reset() {
        // The frame position, the seek memory, the expected format and the current chunk are
        // rewound, so the next read reopens the first chunk from its start.
        frameIndex = -1;
        // With a null chunk, adjustChunkAndExtrator takes its first-open branch, which opens a new
        // extractor and releases the one still held.
        currentChunk = null;
        lastNearstIFrameIndexOfFile = -1;
        try {
            // The expected format is taken again from the first chunk because
            // reCreateCurrentVideoExtractor checks each opened file against it; if this throws,
            // the previous format stays.
            inputVideoFormat = getDefaultVideoFormat();
        } catch (InvalidVideoSourceException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int hasNext() {
        // Any GOP memory from seekTo is dropped, so a later seek into the same GOP is performed
        // again once playback has stepped.
        lastNearstIFrameIndexOfFile = -1;
        //pre check
        if (videoChangeTag == 1) {
            videoChangeTag = 0;
            if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "VideoChannelExtractor videoChangeTag==1 do not check extrator,return 1");
            return 1;
        }
        //aonther check
        frameIndex++;
        // Indexes outside the channel's first-to-last range end the stream with -1 before any
        // chunk lookup.
        if (frameIndex > channel.getLastFrameIndex()  || frameIndex < channel.getFirstFramIndex()) {
            noNext++;
            if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "VideoChannelExtractor frameIndex > channel.getLastFrameIndex() || frameIndex < channel.getFirstFramIndex(),return -1");
            return -1;
        }

        int result = adjustChunkAndExtrator();
        if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "VideoChannelExtractor adjustChunkAndExtrator result:" + result);
        if (result <= -1) {
            noNext++;
            return -1;
        }
        // A hole with no chunk is reported as 0 so the caller still ticks this frame slot.
        if (result == 0) {//被跳过
            skipNext++;
            if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "VideoChannelExtractor no frame in this index:" + frameIndex + "at channel:" + channel + "return:" + 0);
            //需要跳过的刷新
            return 0;
        }
        // The new file's extractor already sits on its first sample; the flag makes the next
        // hasNext return 1 so that sample is read at this same frameIndex.
        if (result == 2) {//归属文件变了
            videoChangeTag = 1;
            if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "VideoChannelExtractor result == 2,videoChangeTag = 1 return 2");
            return 2;
        }
        hasNext++;
        return 1;
    }

    @Override
    public String resultString() {
        return "hasNext=" + hasNext + ",noNext=" + noNext + ",skipNext=" + skipNext + ",readok=" + readok + ",readFaild=" + readFaild;
    }

    @Override
    public int next(ByteBuffer buteBuf, Integer offset, Object[] additionInfo) {
        // Reading a sample also clears the seek memory, like hasNext.
        lastNearstIFrameIndexOfFile = -1;
        if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "VideoChannelExtractor next. currrentExtractor.readSampleData.buteBuf:" + buteBuf);
        int reval;
        try {
            // Any exception, including there being no extractor yet because hasNext never opened
            // one, is reported as -1.
            reval = currrentExtractor.readSampleData(buteBuf, offset);
        } catch (Exception e) {
            if (Constants.VERBOSE_LOOP_V) Log.e("AE_VIDEO", "currrentExtractor.readSampleData ERROR!" + e);
            return -1;
        }
        if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "VideoChannelExtractor next. currrentExtractor.readSampleData result:.buteBuf:" + buteBuf);
        // No data may mean the chunk's file ran out before the chunk's end; actureEos then moves
        // on to the next chunk instead of ending.
        if (reval <= 0) {//等于0有可能时seek时会出现
            if (actureEos()) {
                readFaild++;
                return -1;
            }
            if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "not acture eos.index:" + frameIndex);
            // additionInfo must hold at least three slots: flags, pts in microseconds and the
            // chunk. Here the -1 placeholders and the -2 result tell the caller that the extractor
            // moved to the next chunk, and that the next hasNext returns 1 for the same
            // frameIndex.
            additionInfo[0] = -1;
            additionInfo[1] = -1;
            additionInfo[2] = currentChunk;
            return -2;
        }
        readok++;
        // Flags and time describe the sample just copied, because the extractor only advances in
        // adjustChunkAndExtrator.
        long flag = currrentExtractor.getSampleFlags();
        long pts = currrentExtractor.getSampleTime();
        additionInfo[0] = flag;
        additionInfo[1] = pts;
        additionInfo[2] = currentChunk;
        if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "index" + frameIndex + "\tsize:" + reval + "\tpts:" + pts + "\tflag:" + flag);
        return reval;
    }

    /**
     * This runs when a read returns no data. If frameIndex still lies inside currentChunk, the
     * extractor is moved to the next chunk in the list and false is returned. Otherwise, or when
     * there is no later chunk or it cannot be opened, the end is real and true is returned.
     */
    private boolean actureEos() {
        if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "VideoChannelExtractor actureEos...");
        if (currentChunk != null && frameIndex >= currentChunk.getBegin() && frameIndex < currentChunk.getEnd()) {//还在本Chunk
            // The next chunk is found by list position, so the chunk list order must be the
            // playback order.
            int chunkIndex = channel.getChunks().indexOf(currentChunk);
            if (chunkIndex >= channel.getChunks().size() - 1) {
                if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "VideoChannelExtractor actureEos YES");
                return true;
            }
            Chunk newChunk = channel.getChunks().get(chunkIndex + 1);
            if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "VideoChannelExtractor channel.getChunks().get(chunkIndex + 1):" + newChunk);
            try {
                reCreateCurrentVideoExtractor(newChunk);
                if (Constants.VERBOSE_CODEC_V) Log.i("AE_VIDEO","create other chunk and file.recreate extrator and seeking");
            } catch (InvalidVideoSourceException e) {
                if (Constants.VERBOSE_CODEC_V) Log.w("AE_VIDEO", "extrator chunk error by index " + frameIndex, e);
                return true;
            }
            // srcBegin divided by fps gives seconds in the file; for example, srcBegin 90 at 30
            // fps seeks to 3,000,000 microseconds.
            if (newChunk.getSrcBegin() != 0) {//seek时候重新定位
                VideoFile videoFile = newChunk.getVideoFile();
                long targetSeek = (long) (newChunk.getSrcBegin() / videoFile.getFps() * 1000000f);
                currrentExtractor.seekTo(targetSeek, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                if (Constants.VERBOSE_CODEC_V) Log.i("AE_VIDEO","the new Extractor seekTo " + targetSeek + " chunk:" + newChunk);
            }
            currentChunk = newChunk;
            // The flag makes the next hasNext return 1 without advancing, so the current
            // frameIndex is read again from the new chunk.
            videoChangeTag = 1;
            return false;
        }
        return true;
    }

    private Chunk getVideoSourceChunk(long channelIndex) {
        // The long index is narrowed to int for the channel lookup.
        return channel.chunkOfFrameIndex((int) channelIndex);
    }

    /***
     * @return -1:没有下一个视频源，0:下一个视频源需要跳过（返回要0时需要刷帧，因编码器有帧率控制）,1：下一个视频源有数据返回,2:当前有数据返回，但视频已经切换了
     */
    public int adjustChunkAndExtrator() {
        if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "VideoChannelExtractor adjustChunkAndExtrator...");
        long nextFrameIndex = frameIndex;
        // Chunks cover the half-open range [begin, end) of channel frame indexes; only an index
        // outside it triggers a chunk lookup.
        if (currentChunk == null || nextFrameIndex < currentChunk.getBegin() || nextFrameIndex >= currentChunk.getEnd()) {
            //超出了currentChunk范围获取新的Chunk
            Chunk newChunk = getVideoSourceChunk(nextFrameIndex);
            if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "VideoChannelExtractor getVideoSourceChunk newChunk:" + newChunk);
            // Both a gap before the last frame and a position past every chunk return 0 here; the
            // end of the channel is reported by the range check in hasNext.
            if (newChunk == null) {
                if (channel.getLastFrameIndex() > nextFrameIndex) {//中间空洞，需要跳过
                    if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "skip. channel.getLastFrameIndex() > nextFrameIndex:" + nextFrameIndex);
                    return 0;
                }
                if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "end channel. nextFrameIndex:" + nextFrameIndex);
                return 0;//全轨道结束了
            } else {
                // The first open returns 1 without calling advance, so the first sample, or the
                // sync sample after the seek, is what next reads.
                if (currrentExtractor == null || currentChunk == null) {//第一次初始化
                    try {
                        reCreateCurrentVideoExtractor(newChunk);
                        if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "VideoChannelExtractor begin.create extrator");
                    } catch (InvalidVideoSourceException e) {
                        if (Constants.VERBOSE_CODEC_V) Log.w("AE_VIDEO", "extrator chunk error by index " + frameIndex, e);
                        return -1;
                    }
                    if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "first chunk:" + newChunk.toString());
                    if (newChunk.getSrcBegin() != 0) {//seek时候重新定位
                        VideoFile videoFile = newChunk.getVideoFile();
                        long targetSeek = (long) (newChunk.getSrcBegin() / videoFile.getFps() * 1000000f);
                        // The first chunk seeks to the sync sample at or before the target, while
                        // later reopens use the closest sync sample.
                        currrentExtractor.seekTo(targetSeek, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        if (Constants.VERBOSE_CODEC_V) Log.i("AE_VIDEO","VideoChannelExtractor create first extrator. chunk:" + newChunk + ", seekTo:" + targetSeek);
                    }
                    currentChunk = newChunk;
                    return 1;
                } else {//视频文件变化了
                    // The reuse test needs the same VideoFile object and the new chunk starting
                    // exactly where the old one ended in the source, for example an old srcEnd of
                    // 150 and a new srcBegin of 150.
                    if (newChunk.getVideoFile() == currentChunk.getVideoFile() && newChunk.getSrcBegin() == currentChunk.getSrcEnd()) {
                        //这个新chunk接在之前的视频文件后面所以不用重新retextarctor
                        if (Constants.VERBOSE_CODEC_V) Log.i("AE_VIDEO","VideoChannelExtractor reuse extrator because of continuing src file");
                        currentChunk = newChunk;
                        // Reading simply continues in the same file; the switch is not reported,
                        // so this returns 1 rather than 2.
                        if (currrentExtractor.advance()) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else {
                        try {
                            reCreateCurrentVideoExtractor(newChunk);
                            if (Constants.VERBOSE_CODEC_V) Log.i("AE_VIDEO","create other chunk and file.recreate extrator and seeking");
                        } catch (InvalidVideoSourceException e) {
                            if (Constants.VERBOSE_CODEC_V) Log.w("AE_VIDEO", "extrator chunk error by index " + frameIndex, e);
                            return -1;
                        }
                        // A chunk that starts at source frame 0 needs no seek, since a fresh
                        // extractor begins at the start of the file.
                        if (newChunk.getSrcBegin() > 0) {//该chunk从文件的某开始，而不是0开始
                            VideoFile videoFile = newChunk.getVideoFile();
                            long targetSeek = (long) (newChunk.getSrcBegin() / videoFile.getFps() * 1000000f);
                            currrentExtractor.seekTo(targetSeek, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            if (Constants.VERBOSE_CODEC_V) Log.i("AE_VIDEO","the new Extractor seekTo " + targetSeek + " chunk:" + newChunk);
                        }else{
                            if (Constants.VERBOSE_CODEC_V) Log.i("AE_VIDEO","the new Extractor seekTo " + 0 + " chunk:" + newChunk);
                        }
                        currentChunk = newChunk;
                        return 2;//这个新chunk是一个新的文件开头所以要重新retextarctor
                    }
                }
            }
        } else {
            //在currentChunk范围内
            if (currrentExtractor.advance()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Selects the first track whose mime begins with video/ and stops there; throws if no track
     * matches.
     */
    public static void selectVideorack(MediaExtractor extractor) throws InvalidVideoSourceException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            Log.d("AE_VIDEO", "format for track " + i + " is " + mime);
            if (mime.startsWith("video/")) {
                extractor.selectTrack(i);
                return;
            }
        }
        throw new InvalidVideoSourceException("no video track selected");
    }

    /**
     * Opens the chunk's file and checks the mime of its first video track against
     * inputVideoFormat. Only after that succeeds does it release the old extractor and install the
     * new one, so on any failure the current extractor and chunk are left untouched.
     */
    private void reCreateCurrentVideoExtractor(Chunk chunk) throws InvalidVideoSourceException {
        MediaExtractor newExtractor = new MediaExtractor();
        VideoFile videoFile = chunk.getVideoFile();
        try {
            newExtractor.setDataSource(videoFile.getFilePath());
        } catch (IOException e) {
            // The half-built extractor is released before throwing so it does not leak.
            newExtractor.release();
            throw new InvalidVideoSourceException("error by set datasource to Extrator" + e.getMessage());
        }
        for (int i = 0; i < newExtractor.getTrackCount(); i++) {
            MediaFormat format = newExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            Log.d("AE_VIDEO", "format for track " + i + " is " + mime);
            if (mime.startsWith("video/")) {
                newExtractor.selectTrack(i);
                // With no expected format yet, the first video track is accepted without
                // comparison.
                if (inputVideoFormat == null) break;
                if (!compareMediaFormart(inputVideoFormat, format)) {
                    newExtractor.release();
                    throw new InvalidVideoSourceException("different video format in same channel."
                            + "previous fromart:" + this.inputVideoFormat + "\n"
                            + (this.currentChunk != null ? this.currentChunk.prettyString() : "")
                            + ",\n" + "new formart:" + format
                            + videoFile.prettyString() + "\n"
                            + chunk.prettyString()
                    );
                }
                break;
            }
        }
        // The expected format becomes the file's own recorded format, not the track format read
        // above.
        this.inputVideoFormat = chunk.getVideoFile().getVideoFormat();
        if (currrentExtractor != null) {
            try {
                if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "release old Extractor...");
                currrentExtractor.release();
                currrentExtractor = null;
            } catch (Exception e) {
                Log.e("AE_VIDEO", "release old Extractor error:" + e.getMessage());
            }
        }
        currrentExtractor = newExtractor;
        Log.d("AE_VIDEO", "VideoChannelExtractor create extractor:" + inputVideoFormat);
    }

    /**
     * Only the mime is compared, ignoring case, so formats that differ in size or other keys still
     * match; a null mime on the first format, or any other RuntimeException, gives false.
     */
    private boolean compareMediaFormart(MediaFormat format, MediaFormat other) {
        try {
            Log.d("AE_VIDEO", "compareMediaFormart:" + format + ",\n" + other);
            if (format.getString(MediaFormat.KEY_MIME).equalsIgnoreCase(other.getString(MediaFormat.KEY_MIME))) {
                return true;
            }
        } catch (java.lang.RuntimeException e) {
            return false;
        }
        return false;
    }

    /**
     * A channel with no chunks fails here when the list is read at index 0.
     */
    private MediaFormat getDefaultVideoFormat() throws InvalidVideoSourceException {
        Chunk firstChunk = channel.getChunks().get(0);
        VideoFile videoFile = firstChunk.getVideoFile();
        return videoFile.getVideoFormat();
    }

    @Override
    public void release() {
        // The field is cleared after release, so repeated calls do nothing.
        if (currrentExtractor != null) {
            try {
                if (Constants.VERBOSE_CODEC_V) Log.d("AE_VIDEO", "release  Extractor...");
                currrentExtractor.release();
                currrentExtractor = null;
            } catch (Exception e) {
                Log.e("AE_VIDEO", "release  Extractor error:" + e.getMessage());
            }
        }
    }

    @Override
    public MediaFormat getInputMediaFormat() {
        return inputVideoFormat;
    }

    /**
     * positionOfChannel is in microseconds. The method returns the chunk and the actual sample pts
     * after the seek. It returns null if the position is past the last chunk, if the target chunk's
     * file cannot be opened, or if forceSeek is false and the target falls in the same GOP as the
     * previous seek.
     */
    public Pair<Chunk, Long> seekTo(final long positionOfChannel, boolean forceSeek) {
        // Chunk durations are treated as seconds, so the position is converted to seconds first.
        final float channelSec = positionOfChannel / 1000000f;
        float sum = 0f;
        Chunk foundChunk = null;
        float sec = 0f;
        // Chunk durations are summed until one ends at or after the target; with durations 2.0 and
        // 3.0 and a position of 3,500,000, the second chunk is found with sec 1.5.
        for (Chunk chunk : channel.getChunks()) {
            float chunkEnd = chunk.getDuration() + sum;
            if (channelSec > chunkEnd) {
                sum = chunkEnd;
                continue;
            }
            // This is always true once the check above fails, so the first chunk that reaches the
            // target wins; a target exactly on a boundary belongs to the earlier chunk.
            if (channelSec <= chunkEnd) {
                foundChunk = chunk;
                sec = channelSec - sum;
                break;
            }
        }
        if (foundChunk == null) {
            return null;
        }
        //videoFile中定位
        float positionOfFile = sec + foundChunk.getSrcBegin() / foundChunk.getFps();
        float iframesInterval = foundChunk.getVideoFile().getIframesInteval();
        // The GOP number is frames divided by frames per I-frame interval; at 30 fps, an interval
        // of 1.0 and 3.5 seconds this is round(105 / 30) = 4.
        int nearstIFrameIndexOfFile = Math.round(foundChunk.getFps() * positionOfFile / Math.round(iframesInterval * foundChunk.getFps())   );
        // Without forceSeek, a second request into the same GOP as the last seek does nothing,
        // unless hasNext or next ran in between.
        if(!forceSeek){
            if(lastNearstIFrameIndexOfFile != -1){//避免频繁调用同一个I帧问题,可以跳到frame级别的不要调用本方法
                if(lastNearstIFrameIndexOfFile == nearstIFrameIndexOfFile){
                    Log.d("AE_PLAYBACK", "VideoChannelExtractor noseek channel:" + positionOfChannel + ", positonOfFile:" + positionOfFile + ",nearstIFrameIndexOfFile:" + nearstIFrameIndexOfFile);
                    return null;
                }
            }
        }
        //通过IFrame找到最合理的位置
        lastNearstIFrameIndexOfFile = nearstIFrameIndexOfFile;
        // The same chunk keeps its extractor, while another chunk reopens its file through
        // reCreateCurrentVideoExtractor.
        if (foundChunk == currentChunk) {
            currrentExtractor.seekTo((long) (1000000f * positionOfFile), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        } else {//seek到别的video Chunk了
            try {
                reCreateCurrentVideoExtractor(foundChunk);
                currrentExtractor.seekTo((long) (1000000f * positionOfFile), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // currentChunk changes only after the reopen succeeds; on failure the old chunk
                // and extractor stay and the GOP memory is cleared.
                currentChunk = foundChunk;
            } catch (InvalidVideoSourceException e) {
                e.printStackTrace();
                lastNearstIFrameIndexOfFile = -1;
                return null;
            }
        }
        // The actual pts is the sync sample the extractor landed on, which may differ from the
        // requested position.
        long ptsInFile = currrentExtractor.getSampleTime();
        // frameIndex is set from the landed pts, so stepping resumes from the frame actually
        // reached.
        frameIndex = channel.getFrameIndex(foundChunk, ptsInFile);
        //特殊处理，用videoChangeTag == 1这个标记来代表视频源发生变化
        videoChangeTag = 1;
        Pair<Chunk, Long> result = new Pair<>(currentChunk, ptsInFile);
        Log.d("AE_PLAYBACK", "VideoChannelExtractor seekto channel:" + positionOfChannel + ", positonOfFile:" + positionOfFile + ",nearstIFrameIndexOfFile:" + nearstIFrameIndexOfFile + ",ptsInfile:" + result.second);
        return result;
    }

    /**
     * Null before the first chunk is opened and after reset.
     */
    public Chunk getCurrentChunk() {
        return currentChunk;
    }
}
