// Stand-in for MediaPipe's ResultListener (MediaPipe is not served).
package com.google.mediapipe.solutioncore;

public interface ResultListener<T extends SolutionResult> {
    void run(T result);
}
