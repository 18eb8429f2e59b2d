package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.PayChanelConfig

/** The pay channels MultProductFragment.newInstance was given, for the page's exit dialog. */
object PayConfigHolder {
    lateinit var config: PayChanelConfig
}
