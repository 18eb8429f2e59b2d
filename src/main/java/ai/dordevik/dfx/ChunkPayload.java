/*
 * Holds one chunk of collected data: its frame range, its place among the chunks, its timing
 * values and two byte arrays, all set once by the constructor in final public fields. toString
 * prints only a few of these fields.
 */
package ai.dordevik.dfx;

public class ChunkPayload {
    public ChunkPayload(byte valid, long startFrame, long endFrame, long chunkNumber, long numberChunks, long firstChunkStartTime_s, long startTime_s, long endTime_s, float duration_s, byte[] payload, byte[] metadata) {
        this.valid = valid;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.chunkNumber = chunkNumber;
        this.numberChunks = numberChunks;
        this.firstChunkStartTime_s = firstChunkStartTime_s;
        this.startTime_s = startTime_s;
        this.endTime_s = endTime_s;
        this.duration_s = duration_s;
        // The arrays are stored as passed, not copied, so later writes to the caller's arrays show
        // through these fields.
        this.payload = payload;
        this.metadata = metadata;
    }
    public final byte valid;
    public final long startFrame;
    public final long endFrame;
    public final long chunkNumber;
    public final long numberChunks;
    public final long firstChunkStartTime_s;
    public final long startTime_s;
    public final long endTime_s;
    public final float duration_s;
    public final byte[] payload;
    public final byte[] metadata;

    @Override
    public String toString() {
        // Only valid, chunk number and frame range are printed; valid=1, chunk 2, frames 60 and 89
        // give "ChunkPayload: [valid=1,chunk#=2,startFrame=60,endFrame=89]".
        StringBuilder ret = new StringBuilder("ChunkPayload: [valid=");
        ret.append(valid);
        ret.append(",chunk#=");
        ret.append(chunkNumber);
        ret.append(",startFrame=");
        ret.append(startFrame);
        ret.append(",endFrame=");
        ret.append(endFrame);
        ret.append("]");
        return ret.toString();
    }
}
