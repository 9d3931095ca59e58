/*
 * Keeps an ordered timeline of chunks, each a clip of a video file, with one transition between
 * each pair of neighbouring chunks, and keeps their frame and time positions consistent. The add,
 * remove, clone, split, resize and transition-edit methods change the two lists and then call
 * refreshChunks. refreshChunks recomputes every chunk's begin frame, its channel and source times,
 * and the channel's duration and frameCount. Lookup methods then map frame indices, seconds and
 * microsecond timestamps onto chunks using those cached values. The lists keep transitions.get(i)
 * between chunks i and i+1, so there is one fewer transition than chunks, which validate checks.
 */
package cn.elvero.ae.model;

import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.exceptions.InvalidLengthException;

import java.util.ArrayList;

public class VideoChannel {

    /**
     * getChannelName maps 0 to "mainChannel", -1 to "transition" and anything else to
     * "maskChannel"; isMainChannel tests for 0.
     */
    private int         index;

    /**
     * Total seconds of all chunks, written by refreshChunks or setDuration.
     */
    private float duration;
    private long  frameCount;

    /**
     * Starts at 1000 and only grows, through Math.max in addChunk; getChunkByAudioPts adds it to
     * every pts before looking up a chunk.
     */
    private long maxAudioTimeBase = 1L * 1000L;


    /**
     * Order is timeline order; a chunk's begin and time fields are only correct after
     * refreshChunks has run over this list.
     */
    private ArrayList<Chunk>      chunks      = new ArrayList<Chunk>();
    private ArrayList<Transition> transitions = new ArrayList<Transition>();

    public VideoChannel(){
        this.index = 0;
    }

    /**
     * Fails on an empty list, on any invalid chunk, or when more than one chunk does not have
     * exactly size-1 transitions; a single chunk passes whatever the transition count.
     */
    public boolean validate() {
        if (chunks == null || chunks.size() <= 0) {
            return false;
        }

        for (Chunk chunk : chunks) {
            if (!chunk.validate()) {
                return false;
            }
        }

        if (chunks.size() > 1 && transitions.size() != chunks.size() - 1) {
            return false;
        }

        return true;
    }

    /**
     * Uses the half-open range [begin, end) and returns the first match, so a boundary frame
     * belongs to the later chunk; null past the last chunk.
     */
    public Chunk chunkOfFrameIndex(int frameIndex) {
        for (Chunk chunk : chunks) {
            if (chunk.getBegin() <= frameIndex && chunk.getEnd() > frameIndex) {
                return chunk;
            }
        }

        return null;
    }

    /**
     * Add a video file
     */
    public Chunk addChunk(int index, VideoFile videoFile) {

        // Clips shorter than one second are rejected before anything is changed.
        if (videoFile.getDuration() < 1.0f) {
            throw new InvalidLengthException("video File too shot");
        }

        Chunk chunk = new Chunk(videoFile);
        // -1 means append at the end.
        if(index == -1){
            index = chunks.size();
        }
        chunks.add(index, chunk);

        if (chunks.size() > 1) {
            Transition transition = Transition.createNoneTransition();
            // Appending C to [A,B] puts the new transition at index 1, between B and C; inserting
            // at 0 into [A,B] puts it at 0 and shifts the old A-B transition to index 1, so it now
            // joins the new chunk's neighbour B.
            if(index == chunks.size() - 1){
                transitions.add(index-1,transition);
            }else{
                transitions.add(index,transition);
            }
        }

        // Should call refreshChunks to make the data correct after the chunk been added
        refreshChunks();

        // Only files with an audio track raise the audio offset.
        if(videoFile!=null &&videoFile.getAudioFile() != null) {
            maxAudioTimeBase = Math.max(maxAudioTimeBase, videoFile.getAudioFile().getTimebase());
        }

        if(Constants.VERBOSE)
            Log.d("AE_COMMON", "maxAudioTimeBase:" + maxAudioTimeBase);

        return chunk;
    }

    public void removeChunk(int chunkIndex) {
        // Drops the transition after the removed chunk, or, for the last chunk, the one before it.
        // Example: removing index 1 from [A,B,C] drops transition 1, so the old A-B transition now
        // joins A and C.
        if (chunks.size() > 1) {
            if (chunkIndex < chunks.size() - 1) {
                transitions.remove(chunkIndex);
            }

            if (chunkIndex == chunks.size() - 1) {
                transitions.remove(chunkIndex-1);
            }
        }

        chunks.remove(chunkIndex);

        refreshChunks();
    }

    public void editTransition(int index, TransitionStyle transitionStyle, float length) {
        // A bad index throws from transitions.get before the length check runs.
        Transition transition = transitions.get(index);
        if(length > getMaxTransitionLength(index,transitionStyle)){
            throw new InvalidLengthException("transition duration is to long");
        }
        if (transition == null) {
            throw new EffectRuntimeException("transition is null");
        }
        transition.setStyle(transitionStyle);
        transition.setDuration(length);
        refreshChunks();
    }

    public float getMaxTransitionLength(int index, TransitionStyle effect){
        // Style none has no limit. Otherwise the result is the smaller of the two neighbours'
        // getLength() times getFps(), minus 2, capped at 1. Example: products 3.5 and 10 give
        // min(1.5, 1) = 1.
        if(effect == TransitionStyle.none){
            return  Float.MAX_VALUE;
        }
        Chunk chunkBefore = chunks.get(index);
        Chunk chunkAfter = chunks.get(index + 1);
        return Math.min(Math.min(chunkBefore.getLength() * chunkBefore.getFps() ,chunkAfter.getLength() * chunkAfter.getFps()) - 2,1);
    }

    /**
     * Clone videofile from index
     * @return
     * @param srcIndex
     */
    public Chunk cloneChunk(int srcIndex) {
        Chunk srcchunk = chunks.get(srcIndex);
        if (srcchunk == null) {
            throw new EffectRuntimeException("invalid chunk index");
        }

        // The clone shares the source's video file and copies its volume and source range; its
        // timeline position comes from refreshChunks.
        Chunk cloned = new Chunk(srcchunk.getVideoFile());
        cloned.setVolume(srcchunk.getVolume());
        cloned.setSrcBegin(srcchunk.getSrcBegin());
        cloned.setSrcEnd(srcchunk.getSrcEnd());

        chunks.add(srcIndex + 1, cloned);
        Transition transition = Transition.createNoneTransition();
        // Index srcIndex is the slot between the source and its clone, so later transitions shift
        // up by one.
        transitions.add(srcIndex, transition);

        // clone chunk thumbnails  data
        ChunkThumbs newChunkThumb = ChunkThumbs.cloneChunkThumbs(srcchunk.getChunkThumbs());
        cloned.setChunkThumbs(newChunkThumb);

        refreshChunks();
        return cloned;
    }

    /**
     * split chunk from position
     * @param index         split chunk index
     * @param position      split position from where? unit:second
     */
    public float splitChunk(int index,float position) {

        Chunk chunk = chunks.get(index);

        if(Constants.VERBOSE)
            Log.d("AE_COMMON", "splitChunk duration1:" + chunk.getDuration() + ",position:" + position);



        // Snaps the requested point to the nearest multiple of the I-frame step in source frames.
        // Example: interval 2 s, 30 fps, srcBegin 0, position 3.1 s gives position2 93 and
        // bestHalf 60. 93/60 = 1.55 rounds to 2, so startFrame2nd is 120, toFrame1st is 120 and
        // toSecond1st is 4.0.
        float beyondstep = chunk.getVideoFile().getIframesInteval();
        int position2 = chunk.getSrcBegin() + Math.round(position * chunk.getFps());
        int bestHalf = (int)(beyondstep * chunk.getFps());

        // snap the split point to the nearest I frame
        int startFrame2nd = Math.round(position2 / (float) bestHalf) * bestHalf;
        int toFrame1st = startFrame2nd - chunk.getSrcBegin();
        float toSecond1st = toFrame1st / chunk.getFps();

        // Each half must keep at least fps frames, one second; the channel is unchanged when
        // either check throws.
        if(toFrame1st < 1.0f * chunk.getFps()){
            throw new EffectRuntimeException("first too short");
        }

        if(chunk.getLength() - toFrame1st < 1.0f * chunk.getFps()){
            throw new EffectRuntimeException("second too short");
        }

        // The new chunk takes source frames from startFrame2nd to the old srcEnd, and the first
        // chunk is cut to end at srcBegin + toFrame1st.
        Chunk second = new Chunk(chunk.getVideoFile());
        second.setSrcEnd(chunk.getSrcEnd());
        second.setSrcBegin(startFrame2nd);
        second.setBegin(chunk.getBegin() + toFrame1st);
        second.setVolume(chunk.getVolume());
        chunk.setSrcEnd(chunk.getSrcBegin() + toFrame1st);
        chunks.add(index + 1, second);
        transitions.add(index, Transition.createNoneTransition());

        // setup chunk thumb data
        ChunkThumbs firstChunkThumb =  chunk.getChunkThumbs();
        // size - (size*interval - duration)/interval reduces to duration/interval; for example, a
        // 4 s chunk with 1 s thumbs gets length 4.
        float firstChunkThumLength = firstChunkThumb.getThumbs().size() - (firstChunkThumb.getThumbs().size() * firstChunkThumb.getInterval() - chunk.getDuration()) / firstChunkThumb.getInterval();

        firstChunkThumb.setLength(firstChunkThumLength);

        ChunkThumbs secondChunkThumb = ChunkThumbs.cloneChunkThumbs(firstChunkThumb);
        // The second half's thumbnails start where the first half's thumbnail length ends.
        secondChunkThumb.setBegin(firstChunkThumb.getBegin() + firstChunkThumLength);
        secondChunkThumb.setLength(secondChunkThumb.getThumbs().size() - (secondChunkThumb.getThumbs().size() * secondChunkThumb.getInterval() - second.getDuration()) / secondChunkThumb.getInterval());
        second.setChunkThumbs(secondChunkThumb);


        refreshChunks();


        if(Constants.VERBOSE)
            Log.d("AE_COMMON", "splitChunk duration1:" + chunk.getDuration() + ",position:" + toSecond1st);
        if(Constants.VERBOSE)
            Log.d("AE_COMMON", "splitChunk VideoChannel:" + this.prettyString());
        if(Constants.VERBOSE)
            Log.d("AE_COMMON", "splitChunk firstChunkThumb:" + firstChunkThumb.toString());
        if(Constants.VERBOSE)
            Log.d("AE_COMMON", "splitChunk secondChunkThumb:" + secondChunkThumb.toString());

        // Returns the snapped split point in seconds from the chunk's source start, which may
        // differ from the requested position.
        return toSecond1st;
    }

    /**
     * if true it can split, if false,it can;t split
     * @param chunkIndex
     * @param position
     */
    public boolean canSplit(int chunkIndex, float position) {
        // Repeats splitChunk's snapping and both one-second checks without changing anything,
        // returning false instead of throwing; an index past the end is also false.
        if(chunkIndex >= chunks.size()){
            return false;
        }
        Chunk chunk = chunks.get(chunkIndex);
        if(Constants.VERBOSE)
            Log.d("AE_COMMONsplitChunk", "duration1:" + chunk.getDuration() + ",position:" + position);

        float beyondstep = chunk.getVideoFile().getIframesInteval();
        int position2 = chunk.getSrcBegin() + Math.round(position * chunk.getFps());
        int bestHalf = (int)(beyondstep * chunk.getFps());

        int startFrame2nd = Math.round(position2 / (float) bestHalf) * bestHalf;
        int toFrame1st = startFrame2nd - chunk.getSrcBegin();
        int toSecond1st = Math.round(toFrame1st / chunk.getFps());

        if(toFrame1st < 1.0f * chunk.getFps()){
            Log.d("AE_COMMON", "first too short");
            return false;
        }

        if(chunk.getLength() - toFrame1st < 1.0f * chunk.getFps()){
            Log.d("AE_COMMON", "second too short");
            return false;
        }

        return true;
    }

    /**
     * Can resize the chunk
     * @param chunkIndex
     * @param start         target start position
     * @param duration      target duration
     * @return
     */
    public boolean canResizeChunk(int chunkIndex, float start, float duration) {

        // Accepts when the duration is within min/max, start is not negative, and round(start*fps)
        // + round(duration*fps) fits in maxLength. Example: 30 fps, start 2, duration 3, maxLength
        // 150 gives 60 + 90 = 150, accepted.
        Chunk chunk = chunks.get(chunkIndex);
        if(chunk == null){
            return false;
        }

        if (duration < this.getMinDurationOfChunk(chunkIndex)) {
            return false;
        }

        if (duration > this.getMaxDurationOfChunk(chunkIndex)) {
            return false;
        }

        if (start < 0) {
            return false;
        }

        int length = Math.round(chunk.getFps() * duration);
        int end = Math.round((start + duration) * chunk.getFps());
        if (Math.round(start * chunk.getFps()) + length <= chunk.getMaxLength()) {
            return true;
        }

        return false;
    }

    /**
     * Resize the chunk
     * @param chunkIndex
     * @param start
     * @param duration
     */
    public void resizeChunk(int chunkIndex, float start, float duration) {

        // Only the minimum and maximum duration are enforced here; the start and maxLength bounds
        // are tested only by canResizeChunk.
        Chunk chunk = chunks.get(chunkIndex);
        if (chunk == null) {
            throw new EffectRuntimeException("invalid chunk index");
        }

        if (duration < this.getMinDurationOfChunk(chunkIndex)) {
            throw new InvalidLengthException("chunk duration too shot");
        }

        if (duration > this.getMaxDurationOfChunk(chunkIndex)) {
            throw new InvalidLengthException("chunk duration too long");
        }

        int length = Math.round(chunk.getFps() * duration);
        int end = Math.round((start + duration) * chunk.getFps());
        if (chunk.getSrcBegin() + length < chunk.getMaxLength()) {
            end = Math.round((start + duration) * chunk.getFps());
        } else { // todo have to ajust
            end = Math.round((start + duration) * chunk.getFps());
        }

        // The source range becomes [round(start*fps), round((start+duration)*fps)), with start in
        // source seconds.
        chunk.setSrcBegin(Math.round(start * chunk.getFps()));
        chunk.setSrcEnd(end);
        refreshChunks();
    }

    /**
     *  edit chunk volume
     *
     * @param targetChunk
     * @param volume
     */
    public void editChunkVolume(int targetChunk,float volume){
        // Out-of-range indices are ignored silently; there is no refreshChunks call because volume
        // does not move any position.
        if(this.chunks == null || this.chunks.size() == 0){
            return;
        }

        if (targetChunk < 0 || targetChunk >= this.chunks.size()) {
            return;
        }

        Chunk chunk = this.chunks.get(targetChunk);
        chunk.setVolume(volume);

        Log.d("AE_AUDIO", "editChunkVolume project: chunkIndex:" + targetChunk + ",volume:" + volume + ",chunk:"  + chunk);
    }

    /**
     * Refresh all fields of chunks
     */
    public void refreshChunks() {
        // Walks chunks in order, adding up frames and seconds. Example: two 30 fps chunks of 60
        // and 90 frames get begins 0 and 60 and times 0-2 s and 2-5 s, giving duration 5 and
        // frameCount 150. Source times are srcBegin/fps plus the chunk duration.
        float preTimeEnd = 0.0f;
        int end = 0;
        float elapsed = 0.0f;
        int frameCount = 0;
        for (int i = 0; i < chunks.size(); i++) {
            Chunk chunk = chunks.get(i);
            chunk.setBegin(end);
            frameCount = frameCount + chunk.getLength();
            end = end + chunk.getLength();
            chunk.setTimeBegin(preTimeEnd);
            preTimeEnd = preTimeEnd + (float) chunk.getLength() / chunk.getFps();
            chunk.setTimeEnd(preTimeEnd);
            elapsed = elapsed + (float) chunk.getLength() / chunk.getFps();

            chunk.setTimeSrcBegin((float) chunk.getSrcBegin() / chunk.getFps());
            chunk.setTimeSrcEnd(chunk.getDuration() + chunk.getTimeSrcBegin());
        }

        for (int i = 0; i < transitions.size(); i++) {
            Transition transition = transitions.get(i);
        }

        duration = elapsed;
        this.frameCount = frameCount;

        if(Constants.VERBOSE)
            Log.d("AE_COMMON", "VideoChannel_refreshChunks_AFTER_edited:" + this.prettyString());
    }

    public Chunk getChunkByAudioPts(long pts){
        // pts is in microseconds; the audio offset is added first, then the sum is divided by 1e6
        // and matched against [timeBegin, timeEnd); null past the end.
        float position = (float)(pts + this.maxAudioTimeBase) / 1000000.0f;
        Chunk result = null;

        for(int i = 0; i < this.chunks.size(); i++){
            Chunk chunk = this.chunks.get(i);
            if(position >= chunk.getTimeBegin() && position < chunk.getTimeEnd()){
                result = chunk;
                break;
            }
        }

        return result;
    }

    public long getChannelTime(Chunk chunk, long pts){
        // Moves a source pts to channel time: pts - timeSrcBegin + timeBegin, in microseconds.
        // Example: pts 5,000,000, timeSrcBegin 4, timeBegin 10 gives 11,000,000.
        return (long)Math.round(((float)pts / (float)1000000 - chunk.getTimeSrcBegin() + chunk.getTimeBegin()) * 1000000);
    }

    public long getFrameIndex(Chunk chunk, long pts){
        // Example: pts 5,000,000 at 30 fps is source frame 150; with srcBegin 120 and begin 60 the
        // channel frame is 60 + 30 = 90.
        return chunk.getBegin() + Math.round((float)pts * chunk.getFps()/ 1000000 - chunk.getSrcBegin());
    }

    /**
     * Getter of duration
     * @return  return the duration for total video channel
     */
    public float getDuration() {
        return duration;
    }

    /**
     *
     * @return   return the frame index of first chunk
     */
    public int getFirstFramIndex() {
        // Throws on an empty channel, as does getLastFrameIndex.
        return (chunks.get(0)).getBegin();
    }

    /**
     *
     * @return              return the last frame index of this channel
     */
    public int getLastFrameIndex() {
        return chunks.get(chunks.size() - 1).getEnd();
    }

    /**
     * get max duration for the chunk
     * @param chunkIndex
     * @return
     */
    public float getMaxDurationOfChunk(int chunkIndex) {
        Chunk chunk = chunks.get(chunkIndex);
        if (chunk == null) {
            throw new EffectRuntimeException("invalid chunk index");
        }

        // Max duration is the whole source, maxLength frames divided by fps.
        return (float) chunk.getMaxLength() / chunk.getFps();
    }

    /**
     * get min duration for the chunk
     * @param chunkIndex
     * @return
     */
    public float getMinDurationOfChunk(int chunkIndex) {
        // A chunk next to any transition whose style is not none needs 2 s, otherwise 1 s.
        // Example: with transitions [none, fade], chunk 1 needs 2 s because of the transition
        // after it.
        if (transitions.size() <= 0) {
            return 1.0f;
        }

        if (chunkIndex > 0 && chunkIndex - 1 < transitions.size()) {
            Transition transitionBefore = transitions.get(chunkIndex - 1);
            if (transitionBefore.getStyle() != TransitionStyle.none) {
                return 2.0f;
            }
        }

        if (chunkIndex < transitions.size()) {
            Transition transition = transitions.get(chunkIndex);
            if (transition.getStyle() != TransitionStyle.none) {
                return 2.0f;
            }
        }

        return 1.0f;
    }

    /**
     * Getter of index
     * @return  the index of this video channel in the total timeline
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Setter of index
     * @param index the index of this video channel
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the live list; changes made through it skip refreshChunks and the transition
     * pairing.
     */
    public ArrayList<Chunk> getChunks() {
        return chunks;
    }

    public void setChunks(ArrayList<Chunk> chunks) {
        this.chunks = chunks;
    }

    public ArrayList<Transition> getTransitions() {
        return transitions;
    }

    public void setTransitions(ArrayList<Transition> transitions) {
        this.transitions = transitions;
    }

    public long getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(long frameCount) {
        this.frameCount = frameCount;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Check if this channel is main channel
     * @return
     */
    public boolean isMainChannel() {
        return index == 0;
    }

    /**
     * getChannel Name
     */

    public String getChannelName(){
        if (index == 0){
            return "mainChannel";
        }

        if (index == -1) {
            return "transition";
        }

        return "maskChannel";
    }

    public String toString(){
        return prettyString();
    }

    public String prettyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("channel[" + index + "]:");
        sb.append(getDuration() + "s,");
        sb.append(getFrameCount() + "frames, timeline:");
        for (int i = 0; i < chunks.size(); i++) {
            sb.append(chunks.get(i).prettyString());
            if (i < chunks.size() - 1) {
                sb.append("--");
            }

            if (i < transitions.size()) {
                sb.append(transitions.get(i).prettyString());
                sb.append("--");
            }
        }
        sb.append(" ");

        return sb.toString();
    }

    /**
     * Adds the full duration of every chunk that ends before the frame, then the part of the chunk
     * holding it. Example: a 2 s first chunk ending at 60 and frame 75 at 30 fps with begin 60
     * give 2.5 s, returned as 2,500,000 (seconds times 1e6).
     */
    public long computePresentationTimeNsec(
            long drawFrameIndex) {
        long result = 0;
        float seconds = 0.0f;

        for (Chunk chunk : this.chunks) {
            if (drawFrameIndex > chunk.getEnd()) {
                seconds = seconds + chunk.getDuration();
            } else if (drawFrameIndex <= chunk.getEnd()) {
                seconds = seconds + ((float) (drawFrameIndex - chunk.getBegin()) / chunk.getFps());
                break;
            }
        }

        result = Math.round(seconds * 1e6f);
        return result;
    }

    /**
     * Compares against running totals of durations, so a time on a boundary belongs to the earlier
     * chunk; null past the total.
     */
    public Chunk getChunkBySecond(float targetTime) {
        float duration = 0.0f;

        for (Chunk chunk : chunks) {
            duration = duration + chunk.getDuration();

            if (targetTime > duration) {

            } else if (targetTime <= duration) {
                return chunk;
            }
        }

        return null;
    }

    /**
     * Finds the chunk and offset as getChunkBySecond does, turns the offset into a source frame,
     * rounds it down to a multiple of the I-frame step, and maps it back to a channel frame.
     * Example: 3 s in a chunk with begin 0, srcBegin 0, 30 fps and a 2 s interval gives frame 90,
     * step 60, result 60.
     */
    public int getFrameIndexOfChannelBySecond(float second) {

        float duration = 0.0f;
        Chunk target = null;
        float targetSecond = 0.0f;

        for (Chunk chunk : chunks) {
            float chunkEnd = duration + chunk.getDuration();

            if (second > chunkEnd) {
                duration = chunkEnd;
            } else if (second <= chunkEnd) {
                targetSecond = second - duration;
                target = chunk;
                break;
            }
        }

        if (target != null) {
            int frame = Math.round(targetSecond * target.getFps()) + target.getSrcBegin();
            int backstep = Math.round(target.getFps() * target.getVideoFile().getIframesInteval());
            // step back to the previous I frame
            int startFrame2nd = (int) Math.floor(frame / backstep) * backstep;
            int newPosition = startFrame2nd - target.getSrcBegin() + target.getBegin();

            return newPosition;
        }

        // 0 when the second lies past every chunk.
        return 0;
    }

    /**
     * Same snapping as getFrameIndexOfChannelBySecond, but the result is a source time in
     * microseconds. Example: 3,000,000 in the chunk above gives frame 60, returned as 2,000,000.
     */
    public long getSecondOfSrcVideoByChannelPosition(long position) {
        float targetTime = position / 1000000.0f;
        float duration = 0.0f;
        Chunk targetChunk = null;
        float targetSecond = 0.0f;

        for (Chunk chunk : chunks) {
            float chunkEnd = duration + chunk.getDuration();

            if (targetTime > chunkEnd) {
                duration = chunkEnd;
            } else if (targetTime <= chunkEnd) {
                targetSecond = targetTime - duration;
                targetChunk = chunk;
                break;
            }
        }

        if (targetChunk != null) {
            int frame = Math.round(targetSecond * targetChunk.getFps()) + targetChunk.getSrcBegin();
            int backstep = Math.round(targetChunk.getFps() * targetChunk.getVideoFile().getIframesInteval());
            // step back to the previous I frame
            int startFrame2nd = (int) Math.floor(frame / backstep) * backstep;

            return Math.round((double) startFrame2nd / targetChunk.getFps() * 1000000l);
        }

        return 0;
    }

    /**
     * Matches by reference, so a chunk not in the list gives the total duration of all chunks.
     */
    public float getPreviousDurationBeforeChunk(Chunk targetChunk) {
        float duration = 0.0f;

        for (Chunk chunk : chunks) {
            if (chunk == targetChunk) {
                break;
            }

            duration = duration + chunk.getDuration();
        }

        return duration;
    }

    /**
     * Null for an index out of range, for the side before the first chunk, and for the side after
     * the last chunk; otherwise the neighbouring transition in that direction.
     */
    public Transition getTransition(int chunkIndex, boolean isBefore) {
        if (chunkIndex < 0 || chunkIndex >= chunks.size()) {
            return null;
        }

        if (chunkIndex == 0 && isBefore == true) {
            return null;
        }

        if (chunkIndex == chunks.size() - 1 && isBefore == false) {
            return null;
        }

        int index = isBefore ? chunkIndex - 1 : chunkIndex;
        return transitions.get(index);
    }

    public long getMaxAudioTimeBase() {
        return maxAudioTimeBase;
    }
}
