package android.media;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

/**
 * Stand-in for a device's AAC encoder (Robolectric lists no codecs): MediaCodecList lists an
 * "audio/mp4a-latm" encoder after whatever a run adds itself, and MediaCodec gives it buffers of
 * 8192 bytes; like Robolectric's other codecs it copies its input (PCM) to its output unchanged.
 */
@Implements(MediaCodecList.class)
public class ShadowMediaCodecListStandIn extends ShadowMediaCodecList {
    public static final String AAC_ENCODER = "c2.standin.aac.encoder";
    @Implementation
    protected static synchronized int native_getCodecCount() {
        ShadowMediaCodec.addEncoder(AAC_ENCODER, new ShadowMediaCodec.CodecConfig(8192, 8192,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }
                }));
        int count = ShadowMediaCodecList.native_getCodecCount();
        for (int i = 0; i < count; i++) {
            if (AAC_ENCODER.equals(getNewCodecInfoAt(i).getName())) {
                return count;
            }
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 1);
        addCodec(MediaCodecInfoBuilder.newBuilder().setName(AAC_ENCODER).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(true).build())
                .build());
        return count + 1;
    }
}
