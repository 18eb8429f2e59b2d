/*
 * Value type built from three ints, group, type and repeat. It extends AbstractSentinel and
 * overrides equals, hashCode and toString so that instances with the same three values compare
 * equal, hash alike and print those values.
 */
package ai.dordevik.anurasdk.output.train2;

import ai.dordevik.anurasdk.output.codec2.AbstractSentinel;
import ai.dordevik.anurasdk.output.concat.SdkUtils;

public final class TrainTitle extends AbstractSentinel {
    public final int group;
    public final int repeat;
    public final int type;

    public TrainTitle(int group, int type, int repeat) {
        this.group = group;
        this.type = type;
        this.repeat = repeat;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Also rejects null; since the class is final, only TrainTitle instances pass.
        if (!(obj instanceof TrainTitle)) {
            return false;
        }
        TrainTitle trainTitle = (TrainTitle) obj;
        if (this.group != trainTitle.group || this.type != trainTitle.type || this.repeat != trainTitle.repeat) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from group times 31 (Integer.hashCode returns the int itself, so group 2 gives
        // 62), mixes in type through SdkUtils.hashMixInt with 31, then adds repeat. All three
        // fields used by equals feed the hash.
        return Integer.hashCode(this.repeat) + SdkUtils.hashMixInt(this.type, Integer.hashCode(this.group) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("TrainTitle(group=");
        sb2.append(this.group);
        sb2.append(", type=");
        sb2.append(this.type);
        sb2.append(", repeat=");
        // SdkUtils.appendIntString adds the repeat value and the closing ")" and returns the
        // finished string.
        return SdkUtils.appendIntString(sb2, ")", this.repeat);
    }
}
