/*
 * Holds one immutable set of seven counters and latency figures, fixed by the constructor and read
 * back through accessors that override the abstract getters of SolutionStatsLogger.StatsSnapshot.
 * Equality, hashing and the text form all cover the same seven values, so two snapshots with equal
 * fields compare equal and hash alike.
 */
package com.google.mediapipe.solutioncore.logging;

final class AutoValue_SolutionStatsLogger_StatsSnapshot extends SolutionStatsLogger.StatsSnapshot {

  private final int cpuInputCount;

  private final int gpuInputCount;

  private final int finishedCount;

  private final int droppedCount;

  private final long totalLatencyMs;

  private final long peakLatencyMs;

  private final long elapsedTimeMs;

  public AutoValue_SolutionStatsLogger_StatsSnapshot(
      int cpuInputCount,
      int gpuInputCount,
      int finishedCount,
      int droppedCount,
      long totalLatencyMs,
      long peakLatencyMs,
      long elapsedTimeMs) {
    this.cpuInputCount = cpuInputCount;
    this.gpuInputCount = gpuInputCount;
    this.finishedCount = finishedCount;
    this.droppedCount = droppedCount;
    this.totalLatencyMs = totalLatencyMs;
    this.peakLatencyMs = peakLatencyMs;
    this.elapsedTimeMs = elapsedTimeMs;
  }

  @Override
  public int cpuInputCount() {
    return cpuInputCount;
  }

  @Override
  public int droppedCount() {
    return droppedCount;
  }

  @Override
  public long elapsedTimeMs() {
    return elapsedTimeMs;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any StatsSnapshot through its accessors, not only this class, so another
    // subclass with the same seven values also counts as equal; null fails the instanceof check
    // and gives false.
    if (o instanceof SolutionStatsLogger.StatsSnapshot) {
      SolutionStatsLogger.StatsSnapshot that = (SolutionStatsLogger.StatsSnapshot) o;
      return (this.cpuInputCount == that.cpuInputCount())
           && (this.gpuInputCount == that.gpuInputCount())
           && (this.finishedCount == that.finishedCount())
           && (this.droppedCount == that.droppedCount())
           && (this.totalLatencyMs == that.totalLatencyMs())
           && (this.peakLatencyMs == that.peakLatencyMs())
           && (this.elapsedTimeMs == that.elapsedTimeMs());
    }
    return false;
  }

  @Override
  public int finishedCount() {
    return finishedCount;
  }

  @Override
  public int gpuInputCount() {
    return gpuInputCount;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and multiplies by 1000003 before folding in each field, so field order affects
    // the result; int overflow simply wraps.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= cpuInputCount;
    h$ *= 1000003;
    h$ ^= gpuInputCount;
    h$ *= 1000003;
    h$ ^= finishedCount;
    h$ *= 1000003;
    h$ ^= droppedCount;
    h$ *= 1000003;
    // Folds each long into an int by XORing its high and low 32 bits, the same as Long.hashCode;
    // for example 4294967297 (high word 1, low word 1) contributes 0.
    h$ ^= (int) ((totalLatencyMs >>> 32) ^ totalLatencyMs);
    h$ *= 1000003;
    h$ ^= (int) ((peakLatencyMs >>> 32) ^ peakLatencyMs);
    h$ *= 1000003;
    h$ ^= (int) ((elapsedTimeMs >>> 32) ^ elapsedTimeMs);
    return h$;
  }

  @Override
  public long peakLatencyMs() {
    return peakLatencyMs;
  }

  @Override
  public String toString() {
    // Prints all seven values in the same order the constructor takes them, each as name=value.
    return "StatsSnapshot{"
        + "cpuInputCount=" + cpuInputCount + ", "
        + "gpuInputCount=" + gpuInputCount + ", "
        + "finishedCount=" + finishedCount + ", "
        + "droppedCount=" + droppedCount + ", "
        + "totalLatencyMs=" + totalLatencyMs + ", "
        + "peakLatencyMs=" + peakLatencyMs + ", "
        + "elapsedTimeMs=" + elapsedTimeMs
        + "}";
  }

  @Override
  public long totalLatencyMs() {
    return totalLatencyMs;
  }

}
