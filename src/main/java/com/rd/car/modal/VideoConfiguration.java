/*
 * Five-slot int array of video parameters with a fast-join comparison and a string form.
 */
package com.rd.car.modal;

import java.util.Locale;

/**
 * 视频参数：[0]宽 [1]高 [2]帧率 [3]码率 [4]编码(fourcc)，数组由引擎填写或读取
 */
public class VideoConfiguration {
    private final int[] configuration;

    public VideoConfiguration() {
        configuration = new int[5];
    }

    /**
     * Copies at most five values. A shorter array leaves the remaining slots 0, a longer one is
     * cut off, and a null argument throws.
     */
    public VideoConfiguration(int[] configuration) {
        this.configuration = new int[5];
        System.arraycopy(configuration, 0, this.configuration, 0, Math.min(5, configuration.length));
    }

    public int[] getConfiguration() {
        return configuration;
    }

    public int getVideoWidth() {
        return configuration[0];
    }

    public int getVideoHeight() {
        return configuration[1];
    }

    /**
     * 宽、高及编码相同即可快速合并
     */
    public boolean equalsForFastJoin(VideoConfiguration other) {
        // Frame rate and bitrate (slots 2 and 3) are ignored. For example, 1280x720 at 30 fps and
        // 1280x720 at 25 fps with the same codec still match.
        return other != null && configuration[0] == other.configuration[0]
                && configuration[1] == other.configuration[1]
                && configuration[4] == other.configuration[4];
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%dx%d,fps:%d,bitrate:%d,codec:%d", configuration[0],
                configuration[1], configuration[2], configuration[3], configuration[4]);
    }
}
