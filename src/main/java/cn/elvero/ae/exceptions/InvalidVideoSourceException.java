package cn.elvero.ae.exceptions;

/**
 * A media file that can't be used: unreadable, without a video track, or with an unsupported
 * audio format.
 */
public class InvalidVideoSourceException extends EffectException {

	public InvalidVideoSourceException(String message) {
		super(message);
	}
}
