/*
 * Switches Android audio routing to or away from Bluetooth through AudioManager, depending on a
 * recording flag and on whether any paired Bluetooth device is listed. setContext must be called
 * first and stores one process-wide Context; changeBluetooth silently does nothing until then.
 * changeBluetooth uses checkBluetoothState for the pairing check, and both methods swallow every
 * exception, so callers never see a failure.
 */
package com.valrenia.sdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;

import java.util.Iterator;
import java.util.Set;

public class Bluetooth 
{
	
	/**
	 * Static, so one Context serves all callers; a later setContext replaces it.
	 */
	private static Context context = null;
	
	public static void setContext(Context ct)
	{
		context = ct;
	}
	
	public static void changeBluetooth(boolean isRecord)
    {
		if (context != null)
		{
	        try 
	        {
	        	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	            // Mode is reset to normal on every call, before either branch, so both paths start
	            // from the same state.
	            audioManager.setMode(AudioManager.MODE_NORMAL);
	            if(isRecord)
	            {
	            	boolean isBonded = checkBluetoothState();
	            	if(isBonded)
	            	{
	            		// Only when recording and a paired device exists are A2DP and SCO turned
	            		// on; every other combination turns both off.
	            		audioManager.setBluetoothA2dpOn(true);
	            		audioManager.startBluetoothSco();
	            	}
					else
					{
						audioManager.setBluetoothA2dpOn(false);
						audioManager.stopBluetoothSco();
					}
	            }
	            else
	            {
            		audioManager.setBluetoothA2dpOn(false);
            		audioManager.stopBluetoothSco();
	            }
	        } catch (Exception e) {}
		}
    }

	/**
	 * Returns true at the first device in BOND_BONDED state, which means paired, not necessarily
	 * connected; no adapter, an empty set or any exception gives false.
	 */
	public static boolean checkBluetoothState()
    {
    	boolean isBonded = false;
    	try 
    	{
    		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    		if(mBluetoothAdapter != null)
    		{
    			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
    			if(pairedDevices.size() > 0)
    			{
    				Iterator<BluetoothDevice> it = pairedDevices.iterator();
    				while(it.hasNext())
        			{
    					BluetoothDevice device = it.next();
    		        	if(device.getBondState() == BluetoothDevice.BOND_BONDED)
    		        	{
    		        		isBonded = true;
    		        		break;
    		        	}
        			}
    			}
    		}
		} 
    	catch (Exception e){} 
    	return isBonded;
    }
}
