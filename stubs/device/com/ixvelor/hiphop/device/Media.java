// Stand-in for the device's media decoder: Robolectric's MediaPlayer plays nothing and needs each
// track's duration up front, so this reads it from the Ogg Vorbis or MP3 file the game opens.
// Position and completion then follow Robolectric's clock, a looping track loops as a device's does,
// and a stopped track starts again from its beginning.
package com.ixvelor.hiphop.device;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

class Media {

    /**
     * Robolectric restarts a looping track from its completion event and then schedules the next
     * event once more, so each loop would double the pending completions until the main looper
     * does nothing else. Here a playback event replaces its pending copy, leaving one per track.
     * Robolectric also keeps a stopped track's position, so after its end a new start would end at
     * once; a device prepares it again from 0.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        public void postEventDelayed(MediaEvent event, long delay) {
            getHandler().removeMessages(MEDIA_EVENT, event);
            super.postEventDelayed(event, delay);
        }

        @Implementation
        @Override
        protected void _stop() {
            super._stop();
            setCurrentPosition(0);
        }
    }

    /**
     * libGDX's AndroidAudio opens a track with openFd(path) and setDataSource(fd, offset, length);
     * Robolectric turns (fd, offset) into the data source's key, and here it learns the duration too.
     */
    static void install() {
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String key = fd + "@" + offset;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(key), new ShadowMediaPlayer.MediaInfo(durationMs(fd, offset), 0));
            return key;
        });
    }

    /**
     * Reads from the track's start in the (shared) file; the track's length is not needed. The
     * stream stays open: the descriptor belongs to the AssetFileDescriptor, which closes it.
     */
    static int durationMs(FileDescriptor fd, long start) {
        FileChannel file = new FileInputStream(fd).getChannel();
        try {
            ByteBuffer head = read(file, start, 4);
            return head.getInt(0) == 0x5367674f /* "OggS" */ ? oggMs(file, start) : mp3Ms(file, start);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static ByteBuffer read(FileChannel file, long at, int n) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(n);
        while (b.hasRemaining() && file.read(b, at + b.position()) > 0) {
        }
        return b.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Ogg: walks the pages to the one flagged last (end of stream); its granule position is the
     * sample count. The rate is in the Vorbis identification header on the first page.
     */
    static int oggMs(FileChannel file, long at) throws IOException {
        long rate = 0;
        while (true) {
            ByteBuffer page = read(file, at, 27 + 255);
            int segments = page.get(26) & 0xff, size = 27 + segments;
            for (int i = 0; i < segments; i++)
                size += page.get(27 + i) & 0xff;
            if (rate == 0)
                rate = read(file, at + 27 + segments + 12, 4).getInt(0);
            if ((page.get(5) & 4) != 0)
                return (int) (page.getLong(6) * 1000 / rate);
            at += size;
        }
    }

    /** MP3 (layer III): skips an ID3v2 tag, then counts the frames' samples until the sync stops. */
    static int mp3Ms(FileChannel file, long at) throws IOException {
        ByteBuffer id3 = read(file, at, 10);
        if (id3.get(0) == 'I' && id3.get(1) == 'D' && id3.get(2) == '3')
            at += 10 + ((id3.get(6) & 0x7f) << 21 | (id3.get(7) & 0x7f) << 14 | (id3.get(8) & 0x7f) << 7 | id3.get(9) & 0x7f);
        double seconds = 0;
        while (true) {
            ByteBuffer h = read(file, at, 4);
            int b1 = h.get(1) & 0xff, b2 = h.get(2) & 0xff;
            if ((h.get(0) & 0xff) != 0xff || (b1 & 0xe6) != 0xe2 || b2 >> 4 == 0 || b2 >> 4 == 15 || (b2 >> 2 & 3) == 3)
                return (int) (seconds * 1000);
            int version = b1 >> 3 & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
            int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[b2 >> 4];
            int rate = new int[]{44100, 48000, 32000}[b2 >> 2 & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            at += samples / 8 * kbps * 1000 / rate + (b2 >> 1 & 1);
            seconds += (double) samples / rate;
        }
    }

    static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
}
