/*
 * Implements the EGL11 interface with methods that do nothing and report failure: every boolean
 * method returns false, every method returning an EGL object or string returns null, and
 * eglGetError returns 0. The static errorName helper turns an EGL error code into the name of its
 * constant, or into hex text for any other value.
 */
package com.rd.car.editor;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class EmptyEgl11 implements EGL11 {
	/**
	 * Matches the code against each EGL10 error constant and EGL11.EGL_CONTEXT_LOST. Any other
	 * value falls through to formatHex, so 255 gives "0xff" and -1 gives "0xffffffff".
	 */
	public static String errorName(int errorCode) {

		switch (errorCode) {
		case EGL10.EGL_SUCCESS:
			return "EGL_SUCCESS";
		case EGL10.EGL_NOT_INITIALIZED:
			return "EGL_NOT_INITIALIZED";
		case EGL10.EGL_BAD_ACCESS:
			return "EGL_BAD_ACCESS";
		case EGL10.EGL_BAD_ALLOC:
			return "EGL_BAD_ALLOC";
		case EGL10.EGL_BAD_ATTRIBUTE:
			return "EGL_BAD_ATTRIBUTE";
		case EGL10.EGL_BAD_CONTEXT:
			return "EGL_BAD_CONTEXT";
		case EGL10.EGL_BAD_CONFIG:
			return "EGL_BAD_CONFIG";
		case EGL10.EGL_BAD_CURRENT_SURFACE:
			return "EGL_BAD_CURRENT_SURFACE";
		case EGL10.EGL_BAD_DISPLAY:
			return "EGL_BAD_DISPLAY";
		case EGL10.EGL_BAD_SURFACE:
			return "EGL_BAD_SURFACE";
		case EGL10.EGL_BAD_MATCH:
			return "EGL_BAD_MATCH";
		case EGL10.EGL_BAD_PARAMETER:
			return "EGL_BAD_PARAMETER";
		case EGL10.EGL_BAD_NATIVE_PIXMAP:
			return "EGL_BAD_NATIVE_PIXMAP";
		case EGL10.EGL_BAD_NATIVE_WINDOW:
			return "EGL_BAD_NATIVE_WINDOW";
		case EGL11.EGL_CONTEXT_LOST:
			return "EGL_CONTEXT_LOST";
		default:
			return formatHex(errorCode);
		}
	}

	/**
	 * Integer.toHexString gives lowercase digits with no zero padding, and shows negative values
	 * in two's complement.
	 */
	private static String formatHex(int x) {
		return "0x" + Integer.toHexString(x);
	}

	/**
	 * Leaves the configs and num_config arrays exactly as the caller passed them, so a caller
	 * reading num_config after the false return sees its own initial value.
	 */
	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list,
			EGLConfig[] configs, int config_size, int[] num_config) {

		return false;
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface,
			Object native_pixmap) {

		return false;
	}

	/**
	 * Every create and query method returns null, so any caller that dereferences the result
	 * without a check gets a NullPointerException.
	 */
	@Override
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config,
			EGLContext share_context, int[] attrib_list) {

		return null;
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display,
			EGLConfig config, int[] attrib_list) {

		return null;
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display,
			EGLConfig config, Object native_pixmap, int[] attrib_list) {

		return null;
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay display,
			EGLConfig config, Object native_window, int[] attrib_list) {

		return null;
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {

		return false;
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {

		return false;
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config,
			int attribute, int[] value) {

		return false;
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs,
			int config_size, int[] num_config) {

		return false;
	}

	@Override
	public EGLContext eglGetCurrentContext() {

		return null;
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {

		return null;
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {

		return null;
	}

	@Override
	public EGLDisplay eglGetDisplay(Object native_display) {

		return null;
	}

	/**
	 * None of the EGL error constants is 0, so errorName(eglGetError()) on this class yields "0x0"
	 * rather than "EGL_SUCCESS".
	 */
	@Override
	public int eglGetError() {

		return 0;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {

		return false;
	}

	@Override
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw,
			EGLSurface read, EGLContext context) {

		return false;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context,
			int attribute, int[] value) {

		return false;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {

		return null;
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface,
			int attribute, int[] value) {

		return false;
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {

		return false;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {

		return false;
	}

	@Override
	public boolean eglWaitGL() {

		return false;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {

		return false;
	}

	/**
	 * Like every other boolean method here, this one reports failure and does nothing else.
	 */
	@Override
	public boolean eglReleaseThread() {
		return false;
	}

}
