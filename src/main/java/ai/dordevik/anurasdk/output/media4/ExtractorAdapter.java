/*
 * Adapter that lets a FragmentedMp4Extractor act both as a Track transformer and as a SEI
 * consumer. apply passes each Track through the extractor's modifyTrack. consume forwards each SEI
 * buffer, with its presentation time in microseconds, to the extractor's static method a.
 */
package ai.dordevik.anurasdk.output.media4;

import ai.dordevik.anurasdk.output.text2.Transformer2;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Track;

public final class ExtractorAdapter implements Transformer2, ReorderingSeiMessageQueue.SeiConsumer {
    public final FragmentedMp4Extractor extractor;
        public ExtractorAdapter(FragmentedMp4Extractor outer) {
            this.extractor = outer;
        }

        @Override
        public Object apply(Object obj) {
            // The input must be a Track, or the cast throws.
            return this.extractor.modifyTrack((Track) obj);
        }

        @Override // androidx.media3.container.ReorderingSeiMessageQueue.SeiConsumer
        public void consume(long presentationTimeUs, ParsableByteArray seiBuffer) {
            FragmentedMp4Extractor.a(this.extractor, presentationTimeUs, seiBuffer);
        }
    }
