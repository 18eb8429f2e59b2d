/*
 * Defers one of two calls behind a Function0, chosen by which constructor ran. Kind 0 calls
 * RegexSupport.createElement with the index, string and support object, and kind 1 calls Regex.a
 * with the regex, input text and index. payload and source are stored loosely typed and cast back
 * in invoke, so each constructor fixes which types those fields hold.
 */
package ai.dordevik.anurasdk.output.pulseview;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

public final class LazyRegexOp implements Function0 {
    public final int index;
    public final int kind;
    public final Serializable payload;
    public final Object source;

    public LazyRegexOp(int i, String str, RegexSupport regexSupport) {
        this.kind = 0;
        this.index = i;
        this.payload = str;
        this.source = regexSupport;
    }

    public LazyRegexOp(Regex regex, CharSequence charSequence, int i) {
        this.kind = 1;
        this.payload = regex;
        this.source = charSequence;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RegexSupport.createElement(this.index, (String) this.payload, (RegexSupport) this.source);
            default:
                return Regex.a((Regex) this.payload, (CharSequence) this.source, this.index);
        }
    }
}
