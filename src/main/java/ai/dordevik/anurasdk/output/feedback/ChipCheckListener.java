/*
 * Check-change listener for feedback chips that keeps at least one visible chip checked. For kind
 * 0, an uncheck that would leave no visible checked chip is reverted; otherwise the selector's
 * onSelectionChanged callback runs. While suppressListener is set, the selector can change chips
 * without triggering either step. Other kinds do nothing.
 */
package ai.dordevik.anurasdk.output.feedback;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ChipCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public ChipCheckListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (this.kind) {
                case 0:
                    FeedbackReasonSelector selector = (FeedbackReasonSelector) this.owner;
                    if (!selector.suppressListener) {
                        if (!isChecked) {
                            List chips = selector.chips;
	                            int count = 0;
                            if (chips == null || !chips.isEmpty()) {
                                Iterator iterator = chips.iterator();
	                                while (iterator.hasNext()) {
                                    Chip chip = (Chip) iterator.next();
	                                    // Visibility 0 is View.VISIBLE, so hidden chips never
	                                    // count. The chip that just changed is already unchecked
	                                    // here, so only other chips are counted. The overflow
	                                    // guard follows Kotlin's count helper.
	                                    if (chip.getVisibility() == 0 && chip.isChecked() && ++count < 0) {
                                        CollectionsKt.throwCountOverflow();
                                    }
                                }
                            }
                            // 至少保留一个可见的选中项
                            if (count == 0) {
                                // Re-checking fires this listener again with isChecked true, which
                                // skips the count and calls onSelectionChanged. For example, with
                                // chips A and B visible and only A checked, unchecking A counts 0
                                // and A is checked again.
                                buttonView.setChecked(true);
                                return;
                            }
                        }
                        selector.onSelectionChanged.invoke();
                    }
                    return;

                // Any other kind was Material's own Chip check listener (Chip.a), which the real
                // Chip on the class path holds.
            }
        }
    }
