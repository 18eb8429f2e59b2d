package ai.dordevik.anurasdk.output.selection

/** The charts' selection listener is adapters2.WxApiHolder's (kinds 10, 20, 29). */
typealias ChartValueSelectedHandler = ai.dordevik.anurasdk.output.adapters2.WxApiHolder
