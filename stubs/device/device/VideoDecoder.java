// The phone's video decoders, as far as the player's renderer uses them: the media codec list offers a decoder for
// the video types a phone records (H.264, H.265, MPEG-4), and the decoder hands each sample on as its frame
// (Robolectric draws no picture).
package device;

import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

public final class VideoDecoder {

    private static final int BUFFER = 1 << 20;   // room for a frame of a phone's video

    private VideoDecoder() {
    }

    /** Puts the decoders on the phone, as its codec list names them. Robolectric clears them for each run. */
    public static void install() {
        add("avc", level(CodecProfileLevel.AVCProfileBaseline, CodecProfileLevel.AVCLevel51),
                level(CodecProfileLevel.AVCProfileMain, CodecProfileLevel.AVCLevel51),
                level(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCLevel51));
        add("hevc", level(CodecProfileLevel.HEVCProfileMain, CodecProfileLevel.HEVCMainTierLevel51));
        add("mp4v-es");
    }

    private static void add(String type, CodecProfileLevel... levels) {
        String name = "device.decoder." + type;
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/" + type);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setProfileLevels(levels)
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(BUFFER, BUFFER, (in, out) -> out.put(in)));
    }

    private static CodecProfileLevel level(int profile, int level) {
        CodecProfileLevel l = new CodecProfileLevel();
        l.profile = profile;
        l.level = level;
        return l;
    }
}
