package ai.dordevik.anurasdk.output.opendevice

/** The Huawei open device identifier service once bound. */
interface OpenDeviceIdentifierService
