package ai.dordevik.dfx;

/** The data of a finished chunk, handed out by {@link Collector#getChunkData()}. */
public class ChunkData {
    private final ChunkPayload chunkPayload;

    public ChunkData(ChunkPayload chunkPayload) {
        this.chunkPayload = chunkPayload;
    }

    public ChunkPayload getChunkPayload() {
        return chunkPayload;
    }
}
