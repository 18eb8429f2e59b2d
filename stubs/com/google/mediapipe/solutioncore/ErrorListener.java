// Stand-in for MediaPipe's ErrorListener (MediaPipe is not served).
package com.google.mediapipe.solutioncore;

public interface ErrorListener {
    void onError(String message, RuntimeException e);
}
