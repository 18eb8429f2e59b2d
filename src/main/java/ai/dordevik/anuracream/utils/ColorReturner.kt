/*
 * Looks up a numeric value in one of two fixed tables of contiguous bands and exposes the matching
 * band's group and scale. All the work happens once, in the constructor. It builds both tables
 * through createDialList1 and createDialList2, then, depending on order, walks one of them and
 * copies group and scale from each DialRangeHelper whose range contains the value. Callers read
 * the results afterwards through color, which returns the group, and through scale; no shown code
 * writes either one after construction. A value that no band covers, or an order other than 1 or
 * 2, leaves both at 0.
 */
package ai.dordevik.anuracream.utils

import ai.dordevik.anurasdk.output.codec2.RangeUtil
import android.util.Range
import androidx.annotation.RestrictTo

/**
 * A utility for getting appropriate colors based on dials
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ColorReturner(value: Double, order: Int) {
    /**
     * Scale of the matched band, from 0 to 9 within its group. It is readable from outside but
     * written only by the constructor loop. This initializer runs before the init block because it
     * is declared above it, so callers see 0 when no band matches.
     */
    var scale: Int = 0
        private set
    /**
     * Group of the matched band: 1 to 5 for order 1 and 1 to 4 for order 2. It stays 0 when
     * nothing matches, and 0 is not a group in either table, so a miss can be told apart from any
     * real band.
     */
    private var group: Int = 0


    /**
     * Exposes group under another name. The value is fixed at construction, so every read on the
     * same instance returns the same number.
     */
    val color: Int
        /**
         * Returns the appropriate color for the given parameter
         *
         * @return color as int for ring base color
         */
        get() = group

    /**
     * Constructor for ColorReturner
     *
     * @param value  the value to look up in the dial ranges
     * @param order  which dial list to use (1 or 2)
     */
    init {
        // Create two different lists to hold different color ranges
        val dialRanges1 = createDialList1()
        // Both tables are rebuilt for each new instance, so instances share no list. Only the
        // table chosen by order is scanned below.
        val dialRanges2 = createDialList2()


        // No break: when ranges share a boundary, the last matching range wins
        when (order) {
            // Scans every entry instead of stopping at the first hit. Example with order 1: 25.0
            // is the upper bound of group 2 scale 9 and the lower bound of group 3 scale 0. If the
            // ranges from createRange include their ends, as android.util.Range.contains checks,
            // both entries match and the result is group 3, scale 0.
            1 -> for (dialRange in dialRanges1) {
                if (dialRange.range.contains(value)) {
                    // group and scale are copied from the same entry together, so they always
                    // describe one band.
                    this.group = dialRange.group
                    this.scale = dialRange.scale
                }
            }
            // Same scan over the second table. Example: 25.3 lies between 25.2 and 25.6 here,
            // giving group 3, scale 3. Under order 1 the same value lies between 25.0 and 25.5,
            // giving group 3, scale 0.
            2 -> for (dialRange in dialRanges2) {
                if (dialRange.range.contains(value)) {
                    this.group = dialRange.group
                    this.scale = dialRange.scale
                }
            }
        }
    }

    /**
     * Builds the first table: 50 entries, ten scales for each of groups 1 to 5, in ascending
     * order. Each entry's lower bound equals the previous entry's upper bound, so the bands run
     * without gaps from 0.0 to 100.0. Each createRange call is written with the larger bound
     * first. The later-entry-wins rule on shared bounds depends on this ascending layout.
     */
    private fun createDialList1(): ArrayList<DialRangeHelper> {
        val dialRanges = ArrayList<DialRangeHelper>()

        // Scale 0 of group 1 alone spans 0.0 to 10.0. A negative value falls below every band and
        // leaves group and scale at 0.
        dialRanges.add(DialRangeHelper(1, 0, RangeUtil.createRange(10.0, 0.0)))
        // Group 1 scales 1 to 9 split 10.0 to 18.5 into steps of about 0.944 (8.5 / 9), rounded to
        // two decimals: 10.0 to 10.94, then 10.94 to 11.89, and so on.
        dialRanges.add(DialRangeHelper(1, 1, RangeUtil.createRange(10.94, 10.0)))
        dialRanges.add(DialRangeHelper(1, 2, RangeUtil.createRange(11.89, 10.94)))
        dialRanges.add(DialRangeHelper(1, 3, RangeUtil.createRange(12.83, 11.89)))
        dialRanges.add(DialRangeHelper(1, 4, RangeUtil.createRange(13.78, 12.83)))
        dialRanges.add(DialRangeHelper(1, 5, RangeUtil.createRange(14.72, 13.78)))
        dialRanges.add(DialRangeHelper(1, 6, RangeUtil.createRange(15.67, 14.72)))
        dialRanges.add(DialRangeHelper(1, 7, RangeUtil.createRange(16.61, 15.67)))
        dialRanges.add(DialRangeHelper(1, 8, RangeUtil.createRange(17.56, 16.61)))
        dialRanges.add(DialRangeHelper(1, 9, RangeUtil.createRange(18.5, 17.56)))

        // Group 2 covers 18.5 to 25.0 in steps of 0.65 (6.5 / 10). For example, 19.5 falls between
        // 19.15 and 19.8, giving scale 1.
        dialRanges.add(
            DialRangeHelper(
                2,
                0,
                RangeUtil.createRange(19.15, 18.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                1,
                RangeUtil.createRange(19.8, 19.15)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                2,
                RangeUtil.createRange(20.45, 19.8)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                3,
                RangeUtil.createRange(21.1, 20.45)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                4,
                RangeUtil.createRange(21.75, 21.1)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                5,
                RangeUtil.createRange(22.4, 21.75)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                6,
                RangeUtil.createRange(23.05, 22.4)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                7,
                RangeUtil.createRange(23.7, 23.05)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                8,
                RangeUtil.createRange(24.35, 23.7)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                9,
                RangeUtil.createRange(25.0, 24.35)
            )
        )

        // Group 3 covers 25.0 to 30.0 in steps of 0.5.
        dialRanges.add(
            DialRangeHelper(
                3,
                0,
                RangeUtil.createRange(25.5, 25.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                1,
                RangeUtil.createRange(26.0, 25.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                2,
                RangeUtil.createRange(26.5, 26.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                3,
                RangeUtil.createRange(27.0, 26.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                4,
                RangeUtil.createRange(27.5, 27.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                5,
                RangeUtil.createRange(28.0, 27.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                6,
                RangeUtil.createRange(28.5, 28.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                7,
                RangeUtil.createRange(29.0, 28.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                8,
                RangeUtil.createRange(29.5, 29.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                9,
                RangeUtil.createRange(30.0, 29.5)
            )
        )

        // Group 4 covers 30.0 to 35.0, again in steps of 0.5.
        dialRanges.add(
            DialRangeHelper(
                4,
                0,
                RangeUtil.createRange(30.5, 30.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                1,
                RangeUtil.createRange(31.0, 30.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                2,
                RangeUtil.createRange(31.5, 31.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                3,
                RangeUtil.createRange(32.0, 31.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                4,
                RangeUtil.createRange(32.5, 32.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                5,
                RangeUtil.createRange(33.0, 32.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                6,
                RangeUtil.createRange(33.5, 33.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                7,
                RangeUtil.createRange(34.0, 33.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                8,
                RangeUtil.createRange(34.5, 34.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                9,
                RangeUtil.createRange(35.0, 34.5)
            )
        )

        // Group 5 steps by 2.5 from 35.0 to 57.5 for scales 0 to 8.
        dialRanges.add(
            DialRangeHelper(
                5,
                0,
                RangeUtil.createRange(37.5, 35.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                1,
                RangeUtil.createRange(40.0, 37.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                2,
                RangeUtil.createRange(42.5, 40.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                3,
                RangeUtil.createRange(45.0, 42.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                4,
                RangeUtil.createRange(47.5, 45.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                5,
                RangeUtil.createRange(50.0, 47.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                6,
                RangeUtil.createRange(52.5, 50.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                7,
                RangeUtil.createRange(55.0, 52.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                5,
                8,
                RangeUtil.createRange(57.5, 55.0)
            )
        )
        // The last band is far wider, running from 57.5 to 100.0, so every value in that span gets
        // group 5, scale 9. Values above 100.0 match no entry and leave group and scale at 0.
        dialRanges.add(
            DialRangeHelper(
                5,
                9,
                RangeUtil.createRange(100.0, 57.5)
            )
        )



        // A new list is returned on each call, and nothing keeps a reference to it after the
        // constructor's scan.
        return dialRanges
    }


    /**
     * Builds the second table: 40 entries, groups 1 to 4, contiguous from 0.0 to 100.0 and in
     * ascending order like the first. Its later groups use different band widths, so the same
     * value can map to a different group or scale under order 2.
     */
    private fun createDialList2(): ArrayList<DialRangeHelper> {
        val dialRanges = ArrayList<DialRangeHelper>()

        // These ten entries repeat the group 1 entries of createDialList1 exactly, so values up to
        // 18.5 give the same group and scale under either order.
        dialRanges.add(DialRangeHelper(1, 0, RangeUtil.createRange(10.0, 0.0)))
        dialRanges.add(DialRangeHelper(1, 1, RangeUtil.createRange(10.94, 10.0)))
        dialRanges.add(DialRangeHelper(1, 2, RangeUtil.createRange(11.89, 10.94)))
        dialRanges.add(DialRangeHelper(1, 3, RangeUtil.createRange(12.83, 11.89)))
        dialRanges.add(DialRangeHelper(1, 4, RangeUtil.createRange(13.78, 12.83)))
        dialRanges.add(DialRangeHelper(1, 5, RangeUtil.createRange(14.72, 13.78)))
        dialRanges.add(DialRangeHelper(1, 6, RangeUtil.createRange(15.67, 14.72)))
        dialRanges.add(DialRangeHelper(1, 7, RangeUtil.createRange(16.61, 15.67)))
        dialRanges.add(DialRangeHelper(1, 8, RangeUtil.createRange(17.56, 16.61)))
        dialRanges.add(DialRangeHelper(1, 9, RangeUtil.createRange(18.5, 17.56)))

        // Group 2 here covers 18.5 to 24.0 in steps of 0.55, so it ends 1.0 below the end of group
        // 2 in the first table.
        dialRanges.add(
            DialRangeHelper(
                2,
                0,
                RangeUtil.createRange(19.05, 18.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                1,
                RangeUtil.createRange(19.6, 19.05)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                2,
                RangeUtil.createRange(20.15, 19.6)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                3,
                RangeUtil.createRange(20.7, 20.15)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                4,
                RangeUtil.createRange(21.25, 20.7)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                5,
                RangeUtil.createRange(21.8, 21.25)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                6,
                RangeUtil.createRange(22.35, 21.8)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                7,
                RangeUtil.createRange(22.9, 22.35)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                8,
                RangeUtil.createRange(23.45, 22.9)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                2,
                9,
                RangeUtil.createRange(24.0, 23.45)
            )
        )

        // Group 3 covers 24.0 to 28.0 in steps of 0.4. For example, 24.5 lies between 24.4 and
        // 24.8, giving scale 1.
        dialRanges.add(
            DialRangeHelper(
                3,
                0,
                RangeUtil.createRange(24.4, 24.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                1,
                RangeUtil.createRange(24.8, 24.4)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                2,
                RangeUtil.createRange(25.2, 24.8)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                3,
                RangeUtil.createRange(25.6, 25.2)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                4,
                RangeUtil.createRange(26.0, 25.6)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                5,
                RangeUtil.createRange(26.4, 26.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                6,
                RangeUtil.createRange(26.8, 26.4)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                7,
                RangeUtil.createRange(27.2, 26.8)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                8,
                RangeUtil.createRange(27.6, 27.2)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                3,
                9,
                RangeUtil.createRange(28.0, 27.6)
            )
        )

        // Group 4 steps by 0.7 from 28.0 to 34.3 for scales 0 to 8. This table has no group 5.
        dialRanges.add(
            DialRangeHelper(
                4,
                0,
                RangeUtil.createRange(28.7, 28.0)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                1,
                RangeUtil.createRange(29.4, 28.7)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                2,
                RangeUtil.createRange(30.1, 29.4)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                3,
                RangeUtil.createRange(30.8, 30.1)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                4,
                RangeUtil.createRange(31.5, 30.8)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                5,
                RangeUtil.createRange(32.2, 31.5)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                6,
                RangeUtil.createRange(32.9, 32.2)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                7,
                RangeUtil.createRange(33.6, 32.9)
            )
        )
        dialRanges.add(
            DialRangeHelper(
                4,
                8,
                RangeUtil.createRange(34.3, 33.6)
            )
        )
        // Scale 9 stretches from 34.3 to 100.0. A value such as 50.0 therefore gives group 4 under
        // order 2, while order 1 gives group 5 for the same value.
        dialRanges.add(
            DialRangeHelper(
                4,
                9,
                RangeUtil.createRange(100.0, 34.3)
            )
        )

        // Returned to the constructor, which scans it only when order is 2.
        return dialRanges
    }


}
