/*
 * A 3D point with a quality score and a validity flag.
 */
package ai.dordevik.dfx;

import org.opencv.core.Point3;

public class PosePoint {
    public Point3 point = new Point3();
    public float quality;
    public boolean valid;
}
