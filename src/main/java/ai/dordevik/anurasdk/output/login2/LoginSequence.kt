/*
 * Runs the steps after login in a fixed order. PaySdk.queryUser runs first, then
 * HeartUserFetcher.fetch on the IO dispatcher, then the toast and optional callback on Main.
 */
package ai.dordevik.anurasdk.output.login2

import android.widget.Toast
import com.base.subscribe.SubInitManager
import ai.dordevik.anurasdk.output.heartuser.HeartUserFetcher

import com.base.subscribe.R
import com.tools.pay.PaySdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 登录成功后：查询用户信息，在 IO 线程执行后续任务，再回到主线程提示并回调
 */
internal suspend fun loginSequence(onComplete: (() -> Unit)?) {
	PaySdk.queryUser()
	// withContext suspends until fetch returns. If fetch or queryUser throws, the exception
	// propagates, and the toast and onComplete are skipped.
	withContext(Dispatchers.IO) { HeartUserFetcher.fetch() }
	withContext(Dispatchers.Main) {
		Toast.makeText(SubInitManager.appContext, R.string.str_login_suc, Toast.LENGTH_SHORT).show()
		onComplete?.invoke()
	}
}
