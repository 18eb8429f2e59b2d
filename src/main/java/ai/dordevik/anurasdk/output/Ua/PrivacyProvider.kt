package ai.dordevik.anurasdk.output.Ua

/** The privacy settings the app may hand to the report SDK through SubInitManager.init; the SDK reads them. */
interface PrivacyProvider
