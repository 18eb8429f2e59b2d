/*
 * Builds a static table from each SelfTestStage ordinal to a fixed case number: INTRO 1, QUESTION
 * 2, RESULT 3. A constant missing at runtime raises NoSuchFieldError, which is caught, leaving its
 * slot at 0.
 */
package ai.dordevik.anurasdk.output.selftest3;

import ai.dordevik.anurasdk.output.selftest.SelfTestStage;

// Switch indices for SelfTestStage constants
public abstract class SelfTestStageMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[SelfTestStage.values().length];
        try {
            mapping[SelfTestStage.INTRO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SelfTestStage.QUESTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SelfTestStage.RESULT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
