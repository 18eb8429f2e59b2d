package ai.dordevik.anurasdk.output.analytics2

/**
 * The page-view analytics' shared state: the one fragment callback that ActivityTracker registers
 * on every activity and unregisters again, and the fragments whose resumes are no page of their own.
 */
object PageTracker {
    val fragmentCallbacks = FragmentTracker()

    /** The navigation host only holds the page fragments, which report themselves. */
    val ignoredFragments = setOf("NavHostFragment")
}
