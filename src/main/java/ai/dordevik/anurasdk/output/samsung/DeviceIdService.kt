package ai.dordevik.anurasdk.output.samsung

/** The Samsung device id service once bound. */
interface DeviceIdService
