package ai.dordevik.anurasdk.output.codec2

/** The languages the phone login speaks: display name, language code, country code. */
object LanguageTable {
    val languages = listOf(arrayOf("简体中文", "zh", "CN"), arrayOf("English", "en", ""))
}
