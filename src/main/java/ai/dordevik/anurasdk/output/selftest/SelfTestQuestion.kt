/*
 * One self-test question with its id, title and answer options.
 */
package ai.dordevik.anurasdk.output.selftest

data class SelfTestQuestion(//自检问题
    val id: Int,
    val title: String,
    val options: ArrayList<SelfTestOption>
)
