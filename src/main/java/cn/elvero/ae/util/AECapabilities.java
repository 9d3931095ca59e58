/*
 * Works out which H.264 encoder presets (848x480, 1280x720, 1920x1080) the running device can use,
 * and picks a sleep value for export by clip height. getSuportedCapability fills a cached list on
 * first call. A model named in the low-end list gets only the smallest preset. Otherwise each
 * preset must pass filterRestrictionsDevice (brand/model keywords and API level), then a trial
 * configure of a real encoder that is released afterward. If no preset passes, the smallest preset
 * is returned. isRestrictions1080PExportDevice is a separate static brand-and-model test that
 * keeps no state.
 */
package cn.elvero.ae.util;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.model.VideoEncoderCapability;

import java.util.ArrayList;

public class AECapabilities {
    // 低能设备的型号
    private static String[] lowCaDevices = {"HM 1S", "HM NOTE 1S"};

    //不支持1080p导出的机型们 小写
    private static String[] restrictions1080PExportModel = {"p6","k30"};
    /**
     * Used with restrictions1080PExportModel; a device counts only when both its brand and its
     * model match.
     */
    private static String[] restrictions1080PExportBrand = {"huawei","lenovo"};

    //不支持media codec的机型们
    private static String[] restrictionsHUAWEIDeviceKEYWORD = {"GRA","CL10","GRA","UL10","UL00","TL00","ALE","CL00","P7","L07","L09","P6","S-U06","P8"};
    /**
     * Brand keywords for filterRestrictionsDevice; as in every match here, lowercase substring
     * containment in either direction counts.
     */
    private static String[] restrictionsHUAWEIDeviceBRAND = {"huawei","hw","P6","P7","P8"};


    /**
     * Ordered smallest to largest, so the supported list keeps that order; bitrates are powers of
     * two, e.g. 2097152 = 2 × 1024 × 1024 bits per second.
     */
    public final VideoEncoderCapability[] allCapabilities = {

            new VideoEncoderCapability(848, 480, 25.0f, 2097152),
            new VideoEncoderCapability(1280, 720, 30.0f, 4194304),
            new VideoEncoderCapability(1920, 1080, 30.0f, 10485760)};
    /**
     * Indexed by clip-height band (low, middle, high) in adviceSleepTime; this set is chosen when
     * the 1080p probe passes, sleepTimesForLP otherwise.
     */
    private final  int[] sleepTimesForHP = { 20, 30, 50 };
    private final  int[] sleepTimesForLP = { 31, 61, 101 };

    /**
     * The fallback preset, returned when nothing else is supported or the model is low-end.
     */
    public final VideoEncoderCapability defaultCapability = allCapabilities[0];

    /**
     * Null until getSuportedCapability first runs; after that the same list object is handed to
     * every caller.
     */
    ArrayList<VideoEncoderCapability> surportedCapabilities = null;
    private MediaCodecInfo videoCodecInfo = null;

    /**
     * Probes with a fixed bitrate of 1000000 instead of a preset's bitrate.
     */
    private boolean isSurport(int width, int height, float fps) {

        return isSurport(new VideoEncoderCapability(width, height, fps, 1000000));
    }

    /**
     * True only if the device filter passes and an encoder accepts this exact format; the cheap
     * device check runs first so listed devices never create a codec.
     */
    private boolean isSurport(VideoEncoderCapability vec) {

        if(!filterRestrictionsDevice(vec)){
            return false;
        }
        boolean rst = false;
        MediaCodec encoder = null;
        try {

            MediaFormat format = MediaFormat.createVideoFormat(
                    "video/avc", vec.getWidth(), vec.getHeight());
            // Requests Surface input, so the probe tests the configuration where frames come from
            // a Surface rather than from buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, vec.getBitrate());
            // Fractional frame rates are truncated, e.g. 25.0 becomes 25.
            format.setInteger(MediaFormat.KEY_FRAME_RATE,
                    (int) vec.getFps());
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            if (Constants.VERBOSE) {
                Log.d("AE_COMMON", "AECapabilities TEST create videoOutputformat:" + format);
            }

            encoder = MediaCodec.createEncoderByType("video/avc");
            // Any exception from creating or configuring the encoder counts as unsupported, not
            // only codec errors.
            encoder.configure(format, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            rst = true;

        } catch (Exception e) {
            Log.d("AE_COMMON", "AECapabilities not surport encode Capability:" + vec.getWidth() + "x" + vec.getHeight() + "and " + vec.getFps() + "fps");
            rst = false;
        } finally {
            // Releasing in finally frees the hardware encoder whether or not configure succeeded;
            // errors during release are swallowed so they cannot change the result.
            if (encoder != null) {
                try {
                    encoder.release();
                } catch (Exception ex) {

                }
            }
        }

        return rst;
    }

    /**
     * 判断是否是1080p不支持导出的机型们
     */
    public static boolean isRestrictions1080PExportDevice() {
        // Matching is two-way substring on lowercase text, so an empty brand or model string
        // contains-matches every entry.
        String lowerCaseDeviceBrand = android.os.Build.BRAND.toLowerCase();
        String lowerCaseDeviceModel = android.os.Build.MODEL.toLowerCase();
        boolean isSuportBrand = false;
        boolean isSuportModel = false;
        for (String suportedBrand : restrictions1080PExportBrand) {
            if (suportedBrand.toLowerCase().contains(lowerCaseDeviceBrand) || lowerCaseDeviceBrand.contains(suportedBrand.toLowerCase())) {
                isSuportBrand = true;
                break;
            }
        }
        for (String suportedModel : restrictions1080PExportModel) {
            if (suportedModel.toLowerCase().contains(lowerCaseDeviceModel) || lowerCaseDeviceModel.contains(suportedModel.toLowerCase())) {
                isSuportModel = true;
                break;
            }
        }

        //打印设备信息

        String deviceInfo = lowerCaseDeviceBrand + "," + lowerCaseDeviceModel + "," + android.os.Build.VERSION.RELEASE;
        Log.i("AE_COMMON", "AECapabilities DEVICE INFO:" + deviceInfo);


        // Both a brand hit and a model hit are needed; a listed model under another brand returns
        // false.
        if (isSuportModel && isSuportBrand) {
            if (Constants.VERBOSE) {
                Log.i("AE_EXPORT_MANAGER", "isRestrictions1080PExportDevice true");
            }
            return true;
        }
        if (Constants.VERBOSE) {
            Log.i("AE_EXPORT_MANAGER", "isRestrictions1080PExportDevice false");
        }
        return false;
    }


    /**
     * 判断是否是不能支持mediacodec的机型们
     */
    private boolean filterRestrictionsDevice(VideoEncoderCapability vec) {

        // Same two-way, lowercase substring match as isRestrictions1080PExportDevice, against the
        // media-codec keyword lists.
        String lowerCaseDeviceBrand = android.os.Build.BRAND.toLowerCase();
        String lowerCaseDeviceModel = android.os.Build.MODEL.toLowerCase();
        boolean isSuportBrand = false;
        boolean isSuportModel = false;
        for (String suportedBrand : restrictionsHUAWEIDeviceBRAND) {
            if (suportedBrand.toLowerCase().contains(lowerCaseDeviceBrand) || lowerCaseDeviceBrand.contains(suportedBrand.toLowerCase())) {
                isSuportBrand = true;
                break;
            }
        }
        for (String suportedModel : restrictionsHUAWEIDeviceKEYWORD) {
            if (suportedModel.toLowerCase().contains(lowerCaseDeviceModel) || lowerCaseDeviceModel.contains(suportedModel.toLowerCase())) {
                isSuportModel = true;
                break;
            }
        }

        //打印设备信息

        String deviceInfo = lowerCaseDeviceBrand + "," + lowerCaseDeviceModel + "," + android.os.Build.VERSION.RELEASE;
        Log.i("AE_COMMON", "AECapabilities DEVICE INFO:" + deviceInfo);


        // Example: 1920 wide on API 20 is rejected, 1280 wide on API 18 is rejected, and 848 wide
        // always reaches the brand/model check.
        try {
            // Above 1280 wide needs at least 5.0, and above 848 wide needs at least 4.4.
            if (vec.getWidth() > 1280 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                return false;
            } else if (vec.getWidth() > 848 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                return false;
            }

        } catch (Exception ex) {

        }

        // Matching devices lose the 720p and 1080p presets but keep 848x480.
        if (isSuportModel && isSuportBrand && vec.getWidth() > 848) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the first call probes encoders; later calls return the cached list even if conditions
     * change.
     */
    public ArrayList<VideoEncoderCapability> getSuportedCapability() {

        if (surportedCapabilities != null) {
            return surportedCapabilities;
        }
        surportedCapabilities = new ArrayList<VideoEncoderCapability>();


        //单独判断低能设备的型号
        String model = android.os.Build.MODEL;
        boolean isLowCaDevice = false;
        // The direction differs from the other checks: the listed entry must contain the device
        // model, case-sensitively, so a model that is part of an entry also matches.
        for (String caModel : lowCaDevices) {
            if (caModel.contains(model)) {
                isLowCaDevice = true;
                break;
            }
        }

        if (isLowCaDevice) {
            surportedCapabilities.add(defaultCapability);
            if (Constants.VERBOSE) {
                Log.i("AE_COMMON", "AECapabilities surportedCapabilities of LOW (" + getDeviceModel() + ") is:" + surportedCapabilities);
            }
            return surportedCapabilities;
        }


        // Each preset is tested on its own, so a device could pass 1080p and fail 720p; the list
        // then skips 720p.
        for (int i = 0; i < allCapabilities.length; i++) {

            VideoEncoderCapability maxCapability = allCapabilities[i];
            if (isSurport(maxCapability)) {
                surportedCapabilities.add(maxCapability);

            } else {
                if (Constants.VERBOSE) {
                    Log.i("AE_COMMON", "(" + getDeviceModel() + ") not SuportedMaxCapability of  is:" + maxCapability);
                }
            }
        }

        //万一大家都支持不了 就返回最基本的能力

        if (surportedCapabilities.size() == 0) {
            // Ensures callers always receive at least one preset.
            surportedCapabilities.add(defaultCapability);

        }

        if (Constants.VERBOSE) {
            Log.i("AE_COMMON", "AECapabilities surportedCapabilities of (" + getDeviceModel() + ") is:" + surportedCapabilities);
        }

        return surportedCapabilities;


    }

    /**
     * Brand, model and OS release joined by underscores, used only in log text.
     */
    private String getDeviceModel() {

        String sysVer = android.os.Build.VERSION.RELEASE;
        String deviceModel = android.os.Build.MODEL;
        String deviceBrand = android.os.Build.BRAND;
        return deviceBrand + "_" + deviceModel + "_" + sysVer;
    }

    /**
     * Returns the first codec whose direction matches isEncode and that reports capabilities for
     * "video/avc", or null if none does.
     */
    private MediaCodecInfo getCodecInfo(boolean isEncode) {


        MediaCodecInfo codecInfo = null;
        // Find a codecInfo with the named MIME type (encoder or decoder).
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder() == isEncode) {
                try {
                    // Retrieving the capabilities will throw an IllegalArgumentException if the
                    // codec doesn't support the given MIME type.
                    codecInfo.getCapabilitiesForType("video/avc");


                    return codecInfo;
                } catch (IllegalArgumentException e) {
                    // That codecInfo didn't support this content type. Try the next one.
                    continue;
                }
            }
        }
        return null;
    }

    /**
     * Found lazily; a null result is not cached, so the scan repeats on the next call.
     */
    private MediaCodecInfo getVideoCodecInfo() {
        if (videoCodecInfo == null) {
            videoCodecInfo = getCodecInfo(true);


        }
        return videoCodecInfo;
    }


    /**
     * Runs a full encoder probe on every call, as isSurport is not cached. Only clipHeight picks
     * the band. Example: height 720 gives 30 when 1080p at 25 fps passes, and 61 otherwise.
     */
    public int adviceSleepTime(int clipHeight, int clipWidth, int clipLenMSec) {

        int[] sleepTimes;

        if (isSurport(1920, 1080, 25.0f)) {
            sleepTimes = sleepTimesForHP;
        } else {
            sleepTimes = sleepTimesForLP;
        }

        int videoSleepTime;
        // Bands: 480 or less uses index 0, 1920 or more uses index 2, and every height in between
        // uses index 1.
        if (clipHeight <= 480) {
            videoSleepTime = sleepTimes[0];
        } else if (clipHeight >= 1920) {
            videoSleepTime = sleepTimes[2];
        } else {
            videoSleepTime = sleepTimes[1];
        }
        return videoSleepTime;

    }

}
