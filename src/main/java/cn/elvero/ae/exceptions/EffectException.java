package cn.elvero.ae.exceptions;

/**
 * Checked error of the engine; the listeners receive every failure as one.
 */
public class EffectException extends Exception {

	public EffectException(String message) {
		super(message);
	}

	public EffectException(Throwable cause) {
		super(cause);
	}

	public EffectException(String message, Throwable cause) {
		super(message, cause);
	}
}
