package ai.dordevik.anurasdk.output.dietserializers

/** The four meals of the diet diary; the ordinal is the meal type the app server stores. */
enum class MealType(private val serialName: String) {
    BREAKFAST("Breakfast"),
    LUNCH("Lunch"),
    DINNER("Dinner"),
    SNACK("Snack");

    /** The meal's name, shown as the food dialog's title and passed between the diet screens. */
    fun serialName(): String = serialName

    companion object {
        /** The meal with this name, or null. */
        fun of(name: String?): MealType? = entries.firstOrNull { it.serialName == name }
    }
}
