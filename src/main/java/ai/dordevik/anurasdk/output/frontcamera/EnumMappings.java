/*
 * Builds three lookup tables when the class loads, each indexed by an enum constant's ordinal and
 * holding a small case number: one for measurement states, one for two core error kinds and one
 * for constraint reasons. A switch can then branch on these fixed numbers rather than on ordinals,
 * which shift whenever an enum's constant order changes. Any constant not listed keeps 0, because
 * a new int array starts zeroed, so a switch on such a value reaches its default branch.
 */
package ai.dordevik.anurasdk.output.frontcamera;

import ai.dordevik.anurasdk.core.states.MeasurementState;
import ai.dordevik.anurasdk.error.AnuraError;
import ai.dordevik.dfx.ConstraintResult;

public abstract class EnumMappings {
    /**
     * Measurement state ordinal to case number 1 through 11, in the order Off, Calibrating,
     * Locked, Idle, Extracting, Hold, ReadyToMeasure, Measuring, Analyzing, Complete, Failure; for
     * example, Locked gives 3.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Core error ordinal to 1 or 2; every other core error reads 0.
     */
    public static final int[] $EnumSwitchMapping$1;
    /**
     * Constraint reason ordinal to case number 1 through 14; unlisted reasons read 0.
     */
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Sized by the enum's constant count at run time, so every ordinal is a valid index even
        // if constants are added later.
        int[] stateMapping = new int[MeasurementState.values().length];
        // Each store has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError only for that entry and the rest of the table is still filled.
        try {
            stateMapping[MeasurementState.Off.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Calibrating.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Locked.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Idle.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Extracting.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Hold.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.ReadyToMeasure.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Measuring.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Analyzing.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Complete.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            stateMapping[MeasurementState.Failure.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        // Assigned once, after every entry has been attempted.
        $EnumSwitchMapping$0 = stateMapping;
        // Only FACE_TRACKER_ERROR, as 1, and CAMERA_NOT_SUPPORTED, as 2, get numbers here.
        int[] coreErrorMapping = new int[AnuraError.Core.values().length];
        try {
            coreErrorMapping[AnuraError.Core.FACE_TRACKER_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            coreErrorMapping[AnuraError.Core.CAMERA_NOT_SUPPORTED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$1 = coreErrorMapping;
        // Fourteen reasons are numbered 1 through 14 in the order listed; for example, FACE_FAR
        // gives 5 and FACE_NEAR gives 14.
        int[] constraintReasonMapping = new int[ConstraintResult.ConstraintReason.values().length];
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.IMAGE_EMPTY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.FACE_OFFTARGET.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.FACE_NONE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.FACE_FAR.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.FACE_MOVEMENT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.CAMERA_MOVEMENT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.LOW_FPS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.IMAGE_BRIGHT.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.IMAGE_BACKLIT.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.IMAGE_QUALITY.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.IMAGE_DARK.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.FACE_DIRECTION.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            constraintReasonMapping[ConstraintResult.ConstraintReason.FACE_NEAR.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$2 = constraintReasonMapping;
    }
}
