package com.tools.pay.platform

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.net.toUri
import com.tools.pay.utils.Logger

/**
 * Launcher for external schemes.
 *
 * Two scheme forms are supported:
 *
 *  - The native `alipays://` scheme. Launched directly via `ACTION_VIEW`;
 *    [LaunchResult.NotInstalled] if the handler is missing.
 *
 *  - The `intent://` (Intent URI) form. Behaviour:
 *      1. Parse via `Intent.parseUri(raw, URI_INTENT_SCHEME)`.
 *      2. Launch; on [ActivityNotFoundException] take the intent's
 *         `browser_fallback_url` extra.
 *      3. Launch that fallback via `ACTION_VIEW`.
 *
 * Any other scheme is [LaunchResult.Unhandled].
 */
object SchemeLauncher {

    sealed class LaunchResult {
        /** startActivity accepted the Intent.  */
        class Launched(val scheme: String) : LaunchResult() {
            /**
             * Equality and hashing use only the launched URL, so two results for the same URL
             * compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Launched) return false
                if (scheme != other.scheme) return false
                return true
            }

            override fun hashCode(): Int {
                return scheme.hashCode()
            }

            override fun toString(): String {
                return "Launched(scheme=$scheme)"
            }
        }

        /** No handler installed for the target. */
        object NotInstalled : LaunchResult()

        /** URI was unparseable or startActivity threw. */
        class LaunchFailed(val message: String?) : LaunchResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LaunchFailed) return false
                if (message != other.message) return false
                return true
            }

            override fun hashCode(): Int {
                // A null message hashes to 0, which matches equals treating two null messages as
                // equal.
                return message?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "Failed(message=$message)"
            }
        }

        /** URI scheme is not supported by this launcher (neither `alipays://`
         *  nor `intent://`). */
        object Unhandled : LaunchResult()
    }

    /**
     * Try opening [url] via the appropriate scheme handler. See class KDoc for the
     * `intent://` fallback handling. FLAG_ACTIVITY_NEW_TASK is added since the
     * application context starts the activity.
     */
    fun tryLaunch(context: PaySilentRedirectActivity, url: String): LaunchResult {
        Logger.d("ExternalSchemeHandler tryLaunch $url")
        return when {
            // Native Alipay scheme, launched directly.
            url.startsWith("alipays://") -> launchScheme(context, url)
            // Intent URI form: parse it into an Intent and launch.
            url.startsWith("intent://") -> {
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    // BROWSABLE plus clearing component and selector means the parsed URI cannot
                    // name an explicit target. Only activities that accept browsable links can
                    // open it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The application context has no task of its own, hence NEW_TASK above.
                    context.applicationContext.startActivity(intent)
                    LaunchResult.Launched(url)
                } catch (e: ActivityNotFoundException) {
                    // Fall through to the intent's embedded fallback URL.
                    try {
                        // The intent is parsed again because the first one lives inside the outer
                        // try.
                        val original = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        val fallback = original.getStringExtra("browser_fallback_url")
                        if (!fallback.isNullOrEmpty()) {
                            // The fallback, already decoded by parseUri, is opened with ACTION_VIEW
                            // whatever its scheme, so an http fallback goes to a browser.
                            launchScheme(context, fallback)
                        } else {
                            // With no fallback URL, the missing handler is reported as
                            // NotInstalled.
                            LaunchResult.NotInstalled
                        }
                    } catch (inner: Exception) {
                        LaunchResult.LaunchFailed(inner.message)
                    }
                } catch (e: Exception) {
                    // URI syntax invalid, SecurityException, etc. — soft failure.
                    LaunchResult.LaunchFailed(e.message)
                }
            }
            else -> LaunchResult.Unhandled
        }
    }

    private fun launchScheme(context: PaySilentRedirectActivity, url: String): LaunchResult {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.applicationContext.startActivity(intent)
            LaunchResult.Launched(url)
        } catch (e: ActivityNotFoundException) {
            Logger.d("ExternalSchemeHandler not installed $url")
            LaunchResult.NotInstalled
        } catch (e: Exception) {
            Logger.d("ExternalSchemeHandler launch failed ${e.message}")
            LaunchResult.LaunchFailed(e.message)
        }
    }
}
