/*
 * Android IInterface declaring detect, which returns a raw ArrayList from a DetectionParams and a
 * zzsp argument, plus close and reset.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.detection.DetectionParams;

import android.os.IInterface;

import com.google.android.gms.internal.mlkit_vision_face_bundled.zzsp;

import java.util.ArrayList;

public interface ServiceCallback extends IInterface {
    ArrayList detect(DetectionParams frameStore, zzsp imageMetadataParcel);

    void close();

    void reset();
}
