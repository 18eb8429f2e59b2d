package ai.dordevik.dfx;

import java.util.HashMap;

/** A measurement result decoded by the collector: signal name to its values. */
public class MeasurementResult {
    public final String measurementID;
    public final HashMap<String, double[]> signals;

    public MeasurementResult(String measurementID, HashMap<String, double[]> signals) {
        this.measurementID = measurementID;
        this.signals = signals;
    }
}
