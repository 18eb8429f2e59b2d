package ai.dordevik.anurasdk.output.msaid

/** The MSA id service (com.bun.lib.MsaIdInterface) once bound. */
interface MsaIdInterface
