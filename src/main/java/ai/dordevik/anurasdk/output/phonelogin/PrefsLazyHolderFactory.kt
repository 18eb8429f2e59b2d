/*
 * Builds a new PrefsLazyHolder with argument 3 on each call.
 */
package ai.dordevik.anurasdk.output.phonelogin

val PrefsLazyHolderFactory: () -> PrefsLazyHolder = factory@{
    return@factory PrefsLazyHolder(3)
}
