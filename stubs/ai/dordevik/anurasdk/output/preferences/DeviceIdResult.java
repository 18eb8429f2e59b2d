// Stand-in for the Honor advertising identifier SDK's id answer (not served), under the name the
// app's device/DeviceIdProvider gives it.
package ai.dordevik.anurasdk.output.preferences;

public final class DeviceIdResult {
    public String oaid;
}
