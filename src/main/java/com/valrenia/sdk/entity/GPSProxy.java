/*
 * Methods to ask whether a location source is enabled and to start or stop it.
 */
package com.valrenia.sdk.entity;

public interface GPSProxy {
	public boolean isStateEnabled();

	public void StartRun();

	public void StopRun();
}
