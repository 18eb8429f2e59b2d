/*
 * Runnable that applies one of six operations to a VideoInput, picked by action when it runs: 0
 * closes the input, and 1 to 4 and every other value each call a different static VideoInput
 * helper.
 */
package ai.dordevik.anurasdk.output.media;

import com.google.mediapipe.solutioncore.VideoInput;

public final class VideoInputAction implements Runnable {

    /**
     * Fixed at construction; any value outside 0 to 4 falls to the default branch.
     */
    public final int action;

    public final VideoInput videoInput;


    public VideoInputAction(final VideoInput videoInput, final int action) {
        this.action = action;
        this.videoInput = videoInput;
    }

    @Override
    public final void run() {
        final int action = this.action;
        final VideoInput input = this.videoInput;
        // Each case acts on the same captured input, so the Runnable can be posted to any thread
        // or executor that the caller picks.
        switch (action) {
            case 0:
                input.close();
                break;
            case 1:
                VideoInput.i(input);
                break;
            case 2:
                VideoInput.c(input);
                break;
            case 3:
                VideoInput.b(input);
                break;
            case 4:
                VideoInput.a(input);
                break;
            default:
                VideoInput.h(input);
                break;
        }
    }
}
