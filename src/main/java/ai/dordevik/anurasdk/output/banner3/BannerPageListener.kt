package ai.dordevik.anurasdk.output.banner3

/** A listener the banner may be given for its pages; nothing in the app gives one. */
interface BannerPageListener
