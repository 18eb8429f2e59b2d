/*
 * Builds a message by putting each argument, turned into a string leniently, in place of the next
 * %s in the template. Arguments left over with no placeholder are appended in square brackets.
 * lenientToString keeps a failing toString from breaking the whole message.
 */
package ai.dordevik.anurasdk.output.codec2;

import ai.dordevik.anurasdk.output.concat.SdkUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class MessageFormatter {
    public static String formatMessage(String template, Object... args) {
        int i = 0;
        for (Object lenientToString : args) {
            lenientToString = lenientToString(lenientToString);

            int i2 = i + 1;
            // Writes each string back into the caller's array, so args is changed in place.
            args[i] = lenientToString;
            i = i2;
        }
        // Reserves 16 characters per argument as a guess; the builder grows if the text is longer.
        StringBuilder builder = new StringBuilder((template.length() + (args.length * 16)));
        int i3 = 0;
        i = 0;
        while (i < args.length) {
            int i2 = template.indexOf("%s", i3);
            if (i2 == -1) {
                break;
            }
            builder.append(template, i3, i2);
            builder.append(args[i]);
            i3 = i2 + 2;
            i++;
        }
        builder.append(template, i3, template.length());
        // Extra arguments go in brackets: "a %s b" with [1, 2] gives "a 1 b [2]". When arguments
        // run out first, the remaining %s markers stay as literal text.
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i]);
            for (i3 = i + 1; i3 < args.length; i3++) {
                builder.append(", ");
                builder.append(args[i3]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    private static String lenientToString(Object o) {
        if (o == null) {
            return "null";
        }
        try {
            return o.toString();
        } catch (Exception e) {
            // Uses the class@hash identity form because toString itself threw. The failure is
            // logged at WARNING, and the returned text has the shape <class@hash threw
            // ExceptionClass>.
            String objectToString = o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
            Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for ".concat(objectToString), e);
            return SdkUtils.buildThreeStrings("<", objectToString, " threw ").append(e.getClass().getName())
                    .append(">").toString();
        }
    }
}
