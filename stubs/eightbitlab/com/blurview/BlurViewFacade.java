// Stand-in for BlurView's set-up chain (com.github.Dimezis:BlurView, not served): the members the app calls.
package eightbitlab.com.blurview;

public interface BlurViewFacade {
    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setBlurAutoUpdate(boolean enabled);
}
