/*
 * Two-valued like-or-dislike choice used for feedback.
 */
package ai.dordevik.anurasdk.output.feedback;

public enum Reaction {
    LIKE,
    DISLIKE
}
