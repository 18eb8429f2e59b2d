package ai.dordevik.anurasdk.output.oaid

/**
 * Room's type converter for Pulse.pulseList (a List<Int> kept as comma-separated text); the
 * insert adapter joins the list itself.
 */
class IntListConverter {
    companion object {
        @JvmStatic
        fun parseIntList(str: String?): ArrayList<Int>? {
            // A null input gives null and an empty string (an empty list) gives an empty list.
            // Every comma-separated piece must be a plain integer: "1,2,3" gives [1, 2, 3], while
            // " 2" throws NumberFormatException.
            if (str != null) {
                val array: List<String> = if (str.isEmpty()) emptyList() else str.split(",")
                val list = ArrayList<Int>(array.size)
                for (temp in array) {
                    list.add(Integer.parseInt(temp))
                }
                return list
            }
            return null
        }
    }
}
