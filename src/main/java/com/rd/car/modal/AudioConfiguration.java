/*
 * Four-slot int array of audio parameters with value equality and a readable string form.
 */
package com.rd.car.modal;

import java.util.Arrays;
import java.util.Locale;

/**
 * 音频参数：[0]采样率 [1]声道数 [2]码率 [3]编码，数组由引擎填写或读取
 */
public class AudioConfiguration {
    /**
     * getConfiguration returns this array itself, so callers write into it directly. equals and
     * hashCode follow its current contents, so changing it after the object is put in a hash set
     * breaks lookups.
     */
    private final int[] configuration = new int[4];

    public int[] getConfiguration() {
        return configuration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioConfiguration
                && Arrays.equals(configuration, ((AudioConfiguration) o).configuration);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(configuration);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "rate:%d,channels:%d,bitrate:%d,codec:%d", configuration[0],
                configuration[1], configuration[2], configuration[3]);
    }
}
