/*
 * Builds the ordered feedback params map for a reaction.
 */
package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.feedback.Reaction

object FeedbackParamsBuilder {

    fun buildFeedbackParams(
        sentiment: Reaction,
        reasons: List<String>,
        otherText: String
    ): LinkedHashMap<String, String> {
        val params = linkedMapOf<String, String>()
        // Any reaction but LIKE gets the second label, yet reason and other fields are added only
        // for DISLIKE.
        params["result"] = if (sentiment == Reaction.LIKE) "点赞" else "点踩"

        if (sentiment == Reaction.DISLIKE) {
            // Example: reasons " a ", "", "其他", "b" give "a,b", and a join that ends up blank adds
            // no reason key.
            val normalizedReasons = reasons.map { it.trim() }
                .filter { it.isNotBlank() && it != "其他" }

            val reasonValue = normalizedReasons.joinToString(",")
            if (reasonValue.isNotBlank()) {
                params["reason"] = reasonValue.take(256)
            }

            val otherValue = otherText.trim()
            if (otherValue.isNotBlank()) {
                params["other"] = otherValue.take(256)
            }
        }

        return params
    }
}
