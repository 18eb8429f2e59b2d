// Stand-in for MediaPipe's solution-core result types (MediaPipe is not served).
package com.google.mediapipe.solutioncore;

public interface SolutionResult {
    long timestamp();
}
