package cn.elvero.ae.exceptions;

/**
 * Unchecked error of the engine: a wrong call or a failure inside a worker thread.
 */
public class EffectRuntimeException extends RuntimeException {

	public EffectRuntimeException() {
		super();
	}

	public EffectRuntimeException(String message) {
		super(message);
	}

	public EffectRuntimeException(Throwable cause) {
		super(cause);
	}

	public EffectRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
