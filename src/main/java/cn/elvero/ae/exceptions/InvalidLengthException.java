package cn.elvero.ae.exceptions;

/**
 * A chunk or transition length outside what the timeline allows.
 */
public class InvalidLengthException extends EffectRuntimeException {

	public InvalidLengthException(String message) {
		super(message);
	}
}
