/*
 * Reads back a float array stored in SharedPreferences as a JSON array string.
 */
package com.rd.car.player;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

class SharedPrefsFloatArrays
{
	public static float[] getFloatArray(SharedPreferences prefs, String key)
	{
		float[] result = null;
		String json = prefs.getString(key, null);
		// A missing key or unparsable JSON gives null. If an element is not numeric, the array
		// allocated before the loop is returned with the remaining slots at 0.
		if (json != null)
		{
			try {
				JSONArray jsonarray = new JSONArray(json);
				int nbr = jsonarray.length();
				result = new float[nbr];
				for (int i = 0; i < nbr; i++) {
					result[i] = (float)jsonarray.getDouble(i);
				}
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
