/*
 * Adapts a single-argument consumer interface to several static handlers chosen by the int given
 * at construction. Most branches take a quirk settings object, one takes a video spec builder and
 * two take a string. The accepted value is cast to whatever type the chosen branch needs.
 */
package ai.dordevik.anurasdk.output.quirk;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoSpec;
import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

/**
 * Forwards each accepted value to the static target picked by {@code selector}.
 */
public final class QuirkConsumer implements Consumer {
  public final int selector;

  public QuirkConsumer(int i) {
    this.selector = i;
  }

  @Override
  public final void accept(Object obj) {
    // Selectors 7 and above, and negative ones, all land in the default branch; a value of the
    // wrong type for the chosen branch throws ClassCastException.
    switch (selector) {
      case 0:
        DeviceQuirks.a((QuirkSettings) obj);
        return;
      case 1:
        androidx.camera.core.internal.compat.quirk.DeviceQuirks.a((QuirkSettings) obj);
        return;
      case 2:
        androidx.camera.extensions.internal.compat.quirk.DeviceQuirks.a((QuirkSettings) obj);
        return;
      case 3:
        Recorder.n((VideoSpec.Builder) obj);
        return;
      case 4:
        androidx.camera.video.internal.compat.quirk.DeviceQuirks.a((QuirkSettings) obj);
        return;
      case 5:
        androidx.camera.view.internal.compat.quirk.DeviceQuirks.a((QuirkSettings) obj);
        return;
      case 6:
        IntentSanitizer.a((String) obj);
        return;
      default:
        IntentSanitizer.b((String) obj);
        return;
    }
  }
}
