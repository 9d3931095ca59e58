/*
 * Callbacks for photo notes: a paged list result with start, count and total, plus removal, score,
 * comment count and reply.
 */
package com.valrenia.sdk.listener;

public interface PhotoNoteListener {
	public void PhotoNoteListEvent(boolean isSuccess, int start, int num, int total);

	public void PhotoNoteRemovedEvent(boolean isSuccess);

	public void PhotoNoteScoreEvent(int score);

	public void PhotoNoteCommentEvent(int comments);

	public void PhotoNoteReplyEvent(boolean isSuccess);

}
