// Stand-in for MediaPipe's FaceMesh (MediaPipe is not served; its graph runs natively on the GPU).
// It finds the face on the image it is sent as the box around the pixels that stand out from the
// background (the border's median colour; the 5th to 95th percentile of their positions), and lays
// 468 landmarks over that box from a plain face template: the outline on the ellipse inside the
// box, eyes, brows, nose and lips at their usual places, the other points on a grid. An image with
// nothing standing out (or everything) gives a result with no faces. Results go to the listener at once.
package com.google.mediapipe.solutions.facemesh;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmark;
import com.google.mediapipe.formats.proto.LandmarkProto.NormalizedLandmarkList;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.solutioncore.ErrorListener;
import com.google.mediapipe.solutioncore.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceMesh {
    public static final int NUM_LANDMARKS = 468;
    private static final int[] OVAL = {10, 338, 297, 332, 284, 251, 389, 356, 454, 323, 361, 288, 397, 365, 379, 378, 400, 377,
            152, 148, 176, 149, 150, 136, 172, 58, 132, 93, 234, 127, 162, 21, 54, 103, 67, 109};
    private static final Map<Integer, float[]> TEMPLATE = new HashMap<>();

    static {
        float[][] points = {
                {33, .22f, .40f}, {133, .40f, .40f}, {159, .31f, .37f}, {145, .31f, .43f},
                {362, .60f, .40f}, {263, .78f, .40f}, {386, .69f, .37f}, {374, .69f, .43f},
                {70, .18f, .30f}, {63, .24f, .28f}, {105, .30f, .27f}, {66, .36f, .28f}, {107, .42f, .30f},
                {336, .58f, .30f}, {296, .64f, .28f}, {334, .70f, .27f}, {293, .76f, .28f}, {300, .82f, .30f},
                {61, .36f, .75f}, {291, .64f, .75f}, {0, .50f, .71f}, {17, .50f, .80f},
                {1, .50f, .58f}, {4, .50f, .56f}, {5, .50f, .53f}, {195, .50f, .47f}};
        for (float[] p : points) TEMPLATE.put((int) p[0], new float[]{p[1], p[2]});
        for (int k = 0; k < OVAL.length; k++) {
            double angle = -Math.PI / 2 + k * 2 * Math.PI / OVAL.length;
            TEMPLATE.put(OVAL[k], new float[]{(float) (0.5 + 0.5 * Math.cos(angle)), (float) (0.5 + 0.5 * Math.sin(angle))});
        }
    }

    private final FaceMeshOptions options;
    private ResultListener<FaceMeshResult> resultListener;
    private ErrorListener errorListener;

    public FaceMesh(Context context, FaceMeshOptions options) {
        this.options = options;
    }

    public void setResultListener(ResultListener<FaceMeshResult> listener) {
        this.resultListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void send(Bitmap image, long timestamp) {
        List<NormalizedLandmarkList> faces;
        try {
            float[] box = findFace(image);
            faces = box == null ? Collections.emptyList() : Collections.singletonList(landmarks(box));
        } catch (RuntimeException e) {
            if (errorListener != null) errorListener.onError(e.getMessage(), e);
            return;
        }
        if (resultListener != null) resultListener.run(new FaceMeshResult(faces, new Packet(image), timestamp));
    }

    public void close() {
        resultListener = null;
        errorListener = null;
    }

    /**
     * {left, top, right, bottom} as fractions of the image, or null when no face is found: the
     * face is the pixels that stand out from the background, whose colour is the median of the
     * image's border, by more than 60 in summed channel difference.
     */
    private static float[] findFace(Bitmap image) {
        int width = image.getWidth(), height = image.getHeight();
        int step = Math.max(1, Math.min(width, height) / 60);
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        List<Integer> border = new ArrayList<>();
        for (int x = 0; x < width; x += step) {
            border.add(pixels[x]);
            border.add(pixels[(height - 1) * width + x]);
        }
        for (int y = 0; y < height; y += step) {
            border.add(pixels[y * width]);
            border.add(pixels[y * width + width - 1]);
        }
        int background = median(border);
        List<Integer> xs = new ArrayList<>(), ys = new ArrayList<>();
        int samples = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                samples++;
                int c = pixels[y * width + x];
                int distance = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    distance += Math.abs(((c >> shift) & 0xff) - ((background >> shift) & 0xff));
                }
                if (distance > 60) {
                    xs.add(x);
                    ys.add(y);
                }
            }
        }
        if (samples == 0 || xs.size() < samples * 0.03 || xs.size() > samples * 0.8) return null;
        Collections.sort(xs);
        Collections.sort(ys);
        float left = xs.get(xs.size() / 20), right = xs.get(xs.size() * 19 / 20);
        float top = ys.get(ys.size() / 20), bottom = ys.get(ys.size() * 19 / 20);
        if (right - left < step * 4 || bottom - top < (right - left) * 0.5f) return null;
        return new float[]{left / width, top / height, right / width, bottom / height};
    }

    /** The colour whose channels are each the median of the given colours' channels. */
    private static int median(List<Integer> colors) {
        int result = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            List<Integer> channel = new ArrayList<>();
            for (int c : colors) channel.add((c >> shift) & 0xff);
            Collections.sort(channel);
            result |= channel.get(channel.size() / 2) << shift;
        }
        return result;
    }

    private static NormalizedLandmarkList landmarks(float[] box) {
        NormalizedLandmark[] landmarks = new NormalizedLandmark[NUM_LANDMARKS];
        int free = 0;
        for (int i = 0; i < NUM_LANDMARKS; i++) {
            float[] uv = TEMPLATE.get(i);
            if (uv == null) {
                // the other points on a 20 x 20 grid inside the inner part of the face
                uv = new float[]{0.2f + 0.6f * (free % 20) / 19f, 0.2f + 0.6f * (free / 20 % 20) / 19f};
                free++;
            }
            landmarks[i] = new NormalizedLandmark(box[0] + uv[0] * (box[2] - box[0]), box[1] + uv[1] * (box[3] - box[1]), 0f);
        }
        return new NormalizedLandmarkList(Arrays.asList(landmarks));
    }
}
