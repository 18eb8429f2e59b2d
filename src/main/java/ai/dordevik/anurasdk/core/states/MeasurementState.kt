/*
 * The states a measurement can be in; this code defines only their names.
 */
package ai.dordevik.anurasdk.core.states

enum class MeasurementState {
    Off, Calibrating, Locked, Idle, Extracting, Hold, ReadyToMeasure, Measuring, Analyzing, Complete, Failure
}
