/*
 * Exercises AudioMixer and AudioUpSampler only through their public calls. A mixer is told each
 * channel's rate and channel count with configureRsample, one call for the clip sound and one for
 * the music. Buffers are then fed through mix, which gives back mixed 48 kHz mono or null. isEos
 * turns true only once both channels have ended. The tests cover mixing, clipping to the short
 * range, holding back a channel that runs far ahead, and upsampling to 48 kHz mono.
 */
package cn.elvero.ae.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.elvero.ae.exceptions.InvalidVideoSourceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AudioMixingTest {

    private static short[] filled(int n, int value) {
        short[] s = new short[n];
        Arrays.fill(s, (short) value);
        return s;
    }

    /** 8 kHz mono sound of a clip and 48 kHz stereo music at half volume become 48 kHz mono. */
    @Test
    public void mixesClipSoundWithMusic() throws Exception {
        AudioMixer mixer = new AudioMixer();
        mixer.configureRsample(8000, 1, false);
        mixer.configureRsample(48000, 2, true);

        // The clip alone gives nothing back, because the music channel has no data to mix with
        // yet.
        assertNull(mixer.mix(false, filled(100, 1000), 1f, false));
        // 1200 stereo samples are 600 mono ones; the first value is 166, the first of six ramp
        // steps from 0 to 1000, plus half of 2000, all scaled by 0.8.
        short[] mixed = mixer.mix(true, filled(1200, 2000), 0.5f, false);
        assertEquals(600, mixed.length);
        assertEquals((166 + 1000) * 0.8, mixed[0], 1);
        assertEquals(2000 * 0.8, mixed[599], 1);

        // the clip ends: the music goes on alone, then ends too
        assertNull(mixer.mix(false, null, 1f, true));
        // The clip's end alone does not end the mixer while the music still plays.
        assertFalse(mixer.isEos());
        // With the clip ended, the music passes through without the 0.8 scaling: 2400 stereo
        // samples of 3000 become 1200 mono ones.
        assertArrayEquals(filled(1200, 3000), mixer.mix(true, filled(2400, 3000), 1f, false));
        assertNull(mixer.mix(true, null, 1f, true));
        assertTrue(mixer.isEos());
    }

    /** Loud sums and volumes clip at the ends of the short range instead of wrapping round. */
    @Test
    public void clipsInsteadOfWrapping() throws Exception {
        AudioMixer mixer = new AudioMixer();
        mixer.configureRsample(48000, 1, false);
        mixer.configureRsample(48000, 1, true);
        mixer.mix(false, new short[]{30000, -30000, 10000}, 1f, false);
        short[] out = mixer.mix(true, new short[]{30000, -30000, 8000}, 1f, false);
        // 30000 + 30000 and its negative clip to the short limits, while 10000 + 8000 = 18000
        // scaled by 0.8 gives 14400.
        assertArrayEquals(new short[]{Short.MAX_VALUE, Short.MIN_VALUE, 14400}, out);

        AudioMixer single = new AudioMixer();
        single.configureRsample(48000, 1, false);
        // A volume of 5 gives 50000 and -50000, which clip, while 100 x 5 = 500 fits.
        assertArrayEquals(new short[]{Short.MAX_VALUE, Short.MIN_VALUE, 500},
                single.mix(false, new short[]{10000, -10000, 100}, 5f, false));
        assertNull(single.mix(false, null, 1f, true));
        assertTrue(single.isEos());
    }

    /** A channel more than 256,000 samples ahead of an empty one waits until the other one mixes. */
    @Test
    public void waitsForTheOtherChannelWhenFarAhead() throws Exception {
        final AudioMixer mixer = new AudioMixer();
        mixer.configureRsample(48000, 1, false);
        mixer.configureRsample(48000, 1, true);
        // Buffers the clip channel 100 x SAMPLE_SIZE samples while the music stays empty.
        assertNull(mixer.mix(false, filled(AudioMixer.SAMPLE_SIZE * 100, 1), 1f, false));

        final AtomicReference<Object> result = new AtomicReference<Object>("not returned");
        Thread ahead = new Thread() {
            public void run() {
                // 25 x SAMPLE_SIZE + 1 more samples take the clip one sample past the limit, so
                // this call must block.
                result.set(mixer.mix(false, filled(AudioMixer.SAMPLE_SIZE * 25 + 1, 1), 1f, false));
            }
        };
        ahead.start();
        // Polls for up to 2 s until the blocked mix call is seen waiting.
        for (int i = 0; i < 200 && ahead.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        assertEquals(Thread.State.WAITING, ahead.getState());

        // Music arriving mixes 1000 samples and wakes the waiting clip call.
        assertEquals(1000, mixer.mix(true, filled(1000, 2), 1f, false).length);
        ahead.join(2000);
        assertFalse(ahead.isAlive());
        // The woken call returns null, replacing the marker text.
        assertNull(result.get());
    }

    /** Stereo pairs are averaged (an odd last sample kept); 8 kHz ramps six steps from the last sample. */
    @Test
    public void upSamplesToMono48k() throws Exception {
        AudioUpSampler up = new AudioUpSampler(8000, 2);
        // Pairs average to 200 and the odd 50 is kept; each sample is reached in six steps from
        // the one before, starting at 0.
        assertArrayEquals(new short[]{33, 66, 100, 133, 166, 200, 174, 149, 125, 99, 74, 50},
                up.upsample(new short[]{100, 300, 50}));
        // The ramp starts from 50, the last sample of the previous call, so the upsampler keeps
        // state across calls.
        assertArrayEquals(new short[]{57, 66, 75, 82, 91, 100}, up.upsample(new short[]{100, 100}));

        assertArrayEquals(new short[]{200, 50}, new AudioUpSampler(48000, 2).upsample(new short[]{100, 300, 50}));
        short[] mono = {1, 2, 3};
        // Mono at 48 kHz needs no work and comes back as the same array.
        assertSame(mono, new AudioUpSampler(48000, 1).upsample(mono));
        try {
            // 44.1 kHz is not an accepted input rate.
            new AudioUpSampler(44100, 2);
            fail();
        } catch (InvalidVideoSourceException expected) {
        }
    }
}
