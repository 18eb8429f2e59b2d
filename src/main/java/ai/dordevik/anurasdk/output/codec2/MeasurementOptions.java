/*
 * Holds an immutable snapshot of six option values copied from an ExerciseItemHolder. Equality and
 * hashing are both based on the values of those six fields.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.exercise.ExerciseItemHolder;
import ai.dordevik.anurasdk.output.oaid.ArgumentChecks;

import java.util.Arrays;

public final class MeasurementOptions {
  public final LandmarkMode type;
  public final ClassificationMode format;
  public final PerformanceMode performance;
  public final ContourMode quality;
  public final Boolean enabled;
  public final Float threshold;

  /**
   * Each field is cast from the holder, so a holder value of another type throws
   * ClassCastException during construction.
   */
  public MeasurementOptions(final ExerciseItemHolder options) {
    this.type = (LandmarkMode) options.type;
    this.format = (ClassificationMode) options.format;
    this.performance = (PerformanceMode) options.performance;
    this.quality = (ContourMode) options.quality;
    this.enabled = (Boolean) options.enabled;
    this.threshold = (Float) options.threshold;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof MeasurementOptions)) {
      return false;
    }
    final MeasurementOptions measurementOptions = (MeasurementOptions) obj;
    // Compares the fields one by one through ArgumentChecks.equal, using the same six fields that
    // hashCode reads.
    return ArgumentChecks.equal(this.type, measurementOptions.type) && ArgumentChecks.equal(this.format, measurementOptions.format)
        && ArgumentChecks.equal(this.performance, measurementOptions.performance) && ArgumentChecks.equal(this.quality, measurementOptions.quality) && ArgumentChecks.equal(this.enabled, measurementOptions.enabled) && ArgumentChecks.equal(this.threshold, measurementOptions.threshold);
  }

  @Override
  public final int hashCode() {
    // Keep this field list matching equals so that equal options hash alike; Arrays.hashCode
    // counts a null field as 0.
    return Arrays.hashCode(new Object[] {this.type, this.format, this.performance, this.quality, this.enabled, this.threshold});
  }
}
