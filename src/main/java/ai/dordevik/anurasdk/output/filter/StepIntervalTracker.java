/*
 * Detects steps in a stream of signed signal values: a step is a dip below a negative threshold
 * followed by a rise to a positive threshold. addSample keeps the last 30 values to adapt the
 * threshold fractions from their spread. It also keeps 20-slot rings of positive and negative
 * magnitudes, whose means scale those fractions into absolute thresholds. The time between
 * consecutive steps is stored in a 20-slot ring with its timestamp whenever it lies between 0.1
 * and 1.5 s. estimatePeriod compares those timestamps with System.currentTimeMillis()/1000, so an
 * interval only counts if timeSec was given on that clock. The constructor ends by calling reset,
 * which clears all state.
 */
package ai.dordevik.anurasdk.output.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class StepIntervalTracker {

    /**
     * Time of the latest detected step, accepted or not; 0 after reset, so the first step only
     * yields an interval if its timeSec lies between 0.1 and 1.5.
     */
    public double lastTime;
    public int intervalIndex;
    /**
     * Fractions (0.3 to 0.7 once adapted) that multiply the mean swing magnitudes to give the
     * absolute arm and trigger levels.
     */
    public double thresholdDown;
    public double thresholdUp;
    /**
     * Samples between the previous step and the latest accepted one; replaced, not appended to, on
     * each accepted interval.
     */
    public List filteredSamples;
    private static final int MAX_INTERVALS = 20;
    private static final int MAX_VALUES = 30;
    private static final double UNKNOWN_VALUE = -100.0;
    private static final double DEFAULT_THRESHOLD = 0.5;
    /**
     * Sliding window of at most MAX_VALUES raw values used only for threshold adaptation.
     */
    public final ArrayDeque recentValues;
    /**
     * Every positive sample, not only peaks, overwrites the next slot in turn; empty slots hold
     * UNKNOWN_VALUE.
     */
    public final double[] positiveSwings;
    public final double[] negativeSwings;
    public final double[] intervals;
    public final double[] intervalTimes;
    public int posIndex;
    /**
     * Set by a dip below the negative threshold and cleared by the next rise, so one dip can
     * trigger at most one step.
     */
    public boolean armed;
    public int negIndex;
    /**
     * Grows by one entry per accepted interval and is emptied only by reset.
     */
    public final ArrayList<Long> intervalsMs;
    public final ArrayList samples;

    public StepIntervalTracker() {
        this.recentValues = new ArrayDeque<>(MAX_VALUES);

        this.positiveSwings = new double[MAX_INTERVALS];
        for(int i = 0; i < MAX_INTERVALS; i++) {
            positiveSwings[i] = UNKNOWN_VALUE;
        }

        this.negativeSwings = new double[MAX_INTERVALS];
        for(int i = 0; i < MAX_INTERVALS; i++) {
            negativeSwings[i] = UNKNOWN_VALUE;
        }

        this.intervals = new double[MAX_INTERVALS];
        for(int i = 0; i < MAX_INTERVALS; i++) {
            intervals[i] = UNKNOWN_VALUE;
        }

        this.intervalTimes = new double[MAX_INTERVALS];
        for(int i = 0; i < MAX_INTERVALS; i++) {
            intervalTimes[i] = 0.0;
        }
        this.intervalsMs = new ArrayList<>();

        this.thresholdUp = DEFAULT_THRESHOLD;
        this.thresholdDown = DEFAULT_THRESHOLD;

        this.samples = new ArrayList<>();
        this.filteredSamples = CollectionsKt.emptyList();

        reset();
    }

    // Mean of the slots that hold a value
    public static double average(double[] array) {
        // Any slot equal to -100.0 is skipped, and an all-empty array gives 0.0 instead of NaN;
        // {0.8, 0.4, -100, ...} averages to 0.6.
        double sum = 0.0;
        int count = 0;

        for (double v : array) {
            if (v != -100.0) {
                sum += v;
                count++;
            }
        }

        return count > 0 ? sum / count : 0.0;
    }

    /**
     * Each call updates the windows, adapts thresholds, files the value into a swing ring, then
     * checks the arm-and-trigger rule, so samples must arrive in time order.
     */
    public final void addSample(double value, double timeSec) {
        this.recentValues.add(value);
        if (this.recentValues.size() > MAX_VALUES) {
            this.recentValues.removeFirst();
        }

        // Pairs are pruned against a cutoff of timeSec - 10 using BelowThresholdPredicate.
        this.samples.add(TuplesKt.to(value, timeSec));
        double timeThreshold = timeSec - 10.0;
        CollectionsKt.removeAll(this.samples, new BelowThresholdPredicate(timeThreshold));

        // Adapt the thresholds to the spread of the recent values
        if (this.recentValues.size() >= 10) {
            // Population standard deviation sets the fraction: std 0.1 gives 0.3 + 0.2 = 0.5, and
            // std 0.3 gives 0.9, clamped to 0.7; a range of 0.1 or less fixes both at 0.4.
            List valuesList = CollectionsKt.toList(this.recentValues);
            double averageValue = CollectionsKt.averageOfDouble(valuesList);

            double sumSquareDiff = 0.0;
            Iterator iterator = valuesList.iterator();

            while (iterator.hasNext()) {
                double num = ((Number) iterator.next()).doubleValue();
                sumSquareDiff += Math.pow(num - averageValue, 2);
            }

            double stdDeviation = Math.sqrt(sumSquareDiff / valuesList.size());
            double rangeValue = CollectionsKt.maxOrThrow((Iterable<Double>) valuesList) - CollectionsKt.minOrThrow((Iterable<Double>) valuesList);

            if (rangeValue > 0.1) {
                this.thresholdUp = RangesKt.coerceIn(0.3 + 2.0 * stdDeviation, 0.3, 0.7);
                this.thresholdDown = this.thresholdUp;
            } else {
                this.thresholdUp = 0.4;
                this.thresholdDown = 0.4;
            }
        }

        double[] positivePeaks = this.positiveSwings;
        // A value of exactly 0.0 enters neither ring.
        if (value > 0.0) {

            int posIdx = this.posIndex;
            positivePeaks[posIdx] = value;
            this.posIndex = (posIdx + 1) % MAX_INTERVALS;
        }

        double[] negativePeaks = this.negativeSwings;
        if (value < 0.0) {

            int negIdx = this.negIndex;
            negativePeaks[negIdx] = Math.abs(value);
            this.negIndex = (negIdx + 1) % MAX_INTERVALS;
        }

        // With a positive mean of 1.0 and fraction 0.5, a step fires at value >= 0.5 once armed;
        // while a ring is empty its mean is 0.0, so its threshold is 0.0 too.
        double threshPositive = average(this.positiveSwings) * this.thresholdUp;
        double threshNegative = average(this.negativeSwings) * this.thresholdDown;

        if (value < -threshNegative) {
            this.armed = true;
        }

        // A rise after a dip marks a step
        if (value >= threshPositive && this.armed) {
            this.armed = false;

            // Last step at 12.0 and this one at 12.6 gives 0.6 s, which is kept; a gap of 2.0 s is
            // dropped, but lastTime still moves forward below.
            double interval = timeSec - this.lastTime;
            if (0.1 <= interval && interval <= 1.5) {
                // The window is inclusive at both ends, so a sample at exactly lastTime or timeSec
                // is kept.
                List samplesList = new ArrayList();
                for (Object element : this.samples) {
                    Pair pair = (Pair) element;
                    double sampleTime = ((Number) pair.getSecond()).doubleValue();
                    if (this.lastTime <= sampleTime && sampleTime <= timeSec) {
                        samplesList.add(element);
                    }
                }

                this.filteredSamples = samplesList;
                int intIdx = this.intervalIndex;
                this.intervals[intIdx] = interval;
                this.intervalTimes[intIdx] = timeSec;
                this.intervalIndex = (intIdx + 1) % MAX_INTERVALS;

                // The cast truncates, so 0.6789 s becomes 678 ms.
                long millis = (long)(interval * 1000);
                this.intervalsMs.add(millis);
            }

            this.lastTime = timeSec;
        }
    }

    /**
     * Returns -1 when fewer than 3 intervals are recent. Otherwise it returns the mean of the
     * intervals within 30% of their median, or the median itself if fewer than 2 pass.
     */
    public final float estimatePeriod() {
        double currentTime = System.currentTimeMillis() / 1000.0;
        ArrayList validIntervals = new ArrayList();

        int i = 0;
        while (true) {
            int length = this.intervals.length;
            if (i >= length) {
                break;
            }
            double intervalTime = this.intervals[i];
            // Only filled slots whose step happened within the last 10 s of wall-clock time take
            // part.
            if (intervalTime != -100.0 && currentTime - this.intervalTimes[i] < 10.0) {
                validIntervals.add(intervalTime);
            }
            ++i;
        }

        if (validIntervals.size() < 3) {
            return -1.0F;
        } else {
            CollectionsKt.sort(validIntervals);
            double medianValue;

            int mid;
            if(validIntervals.size() % 2 == 0) {
                mid = validIntervals.size() / 2;
                double lowerMedian = ((Number)validIntervals.get(mid - 1)).doubleValue();
                double upperMedian = ((Number)validIntervals.get(mid)).doubleValue();
                medianValue = (lowerMedian + upperMedian) / 2.0;
            } else {
                mid = validIntervals.size() / 2;
                medianValue = ((Number)validIntervals.get(mid)).doubleValue();
            }

            // Keep only intervals within 30% of the median
            ArrayList filteredIntervals = new ArrayList();

            // Sorted 0.5, 0.52, 0.55, 1.2 gives median 0.535 and tolerance 0.1605; 1.2 is dropped,
            // and the result is (0.5 + 0.52 + 0.55) / 3 ≈ 0.523.
            for (Object elem : validIntervals) {
                if (Math.abs(((Number)elem).doubleValue() - medianValue) < 0.3 * medianValue) {
                    filteredIntervals.add(elem);
                }
            }

            if (filteredIntervals.size() >= 2) {
                double sum = CollectionsKt.sumOfDouble(filteredIntervals);
                return (float)(sum / (double)filteredIntervals.size());
            } else {
                return (float)medianValue;
            }
        }
    }

    /**
     * Returns every ring to its empty marker, zeroes the indices and lastTime, disarms, restores
     * the 0.5 fractions and empties all lists.
     */
    public final void reset() {
        java.util.Arrays.fill(this.intervals, -100.0);
        java.util.Arrays.fill(this.intervalTimes, 0.0);
        java.util.Arrays.fill(this.positiveSwings, -100.0);
        java.util.Arrays.fill(this.negativeSwings, -100.0);

        this.posIndex = 0;
        this.negIndex = 0;
        this.intervalIndex = 0;
        this.lastTime = 0.0;

        this.armed = false;

        this.recentValues.clear();
        this.thresholdUp = 0.5;
        this.thresholdDown = 0.5;

        this.intervalsMs.clear();
        this.samples.clear();
        this.filteredSamples = CollectionsKt.emptyList();
    }
}
