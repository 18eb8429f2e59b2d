/*
 * Holds what GifHeaderParser reads from a GIF stream: screen size, global palette, background, the
 * frames found, and a nonzero errorState once parsing fails.
 */
package ai.dordevik.anurasdk.output.gif;

import java.util.ArrayList;

public final class GifHeader {
    public GifFrame currentFrame;
    public int backgroundColor;
    public int backgroundIndex;
    public int errorState = 0;
    public int frameCount = 0;
    public int width;
    public int height;
    public final ArrayList<GifFrame> frames = new ArrayList<>();
    public int[] globalColorTable = null;
    public int globalColorTableSize;
    public boolean hasGlobalColorTable;
}
