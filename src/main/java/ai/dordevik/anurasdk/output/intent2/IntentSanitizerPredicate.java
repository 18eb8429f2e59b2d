/*
 * Turns one stored string into an androidx Predicate for IntentSanitizer rules. kind picks the
 * check, and test casts its argument to the class that check expects: a Uri, a String or a
 * ComponentName. Kind 1 is exact string equality. Kinds 0, 2, 3, 4 and any other value pass value
 * and the argument to IntentSanitizer.Builder helpers.
 */
package ai.dordevik.anurasdk.output.intent2;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {
    // Selects which check this predicate performs against the stored value.
    public final int kind;
    public final String value;

    public IntentSanitizerPredicate(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object obj) {
        // An argument of the wrong class for the kind throws ClassCastException, and kind 1 throws
        // NullPointerException if value is null.
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.g(this.value, (Uri) obj);
            case 1:
                return this.value.equals((String) obj);
            case 2:
                return IntentSanitizer.Builder.c(this.value, (ComponentName) obj);
            case 3:
                return IntentSanitizer.Builder.n(this.value, (Uri) obj);
            case 4:
                return IntentSanitizer.Builder.d(this.value, (Uri) obj);
            default:
                return IntentSanitizer.Builder.h(this.value, (Uri) obj);
        }
    }
}
