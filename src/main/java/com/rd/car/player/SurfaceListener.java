/*
 * Callback contract for hardware-acceleration errors and surface size reports.
 */
package com.rd.car.player;

interface SurfaceListener
{
	void eventHardwareAccelerationError();
	void setSurfaceSize(int width, int height, int sar_num, int sar_den, int visible_width, int visible_height);
}
