package ai.dordevik.anurasdk.output.deviceid;

/** A bound vendor device id service. */
public interface DeviceIdService {
}
