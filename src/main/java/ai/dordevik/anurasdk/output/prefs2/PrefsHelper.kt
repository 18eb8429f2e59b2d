/*
 * Lazily obtains a SharedPreferences from ServiceProvider(15) on first access and records the
 * review-reward state and the visibility flag for its setting item.
 */
package ai.dordevik.anurasdk.output.prefs2

import ai.dordevik.anurasdk.output.feedback.ServiceProvider

import android.content.SharedPreferences

import androidx.core.content.edit

/**
 * SharedPreferences 单例封装，key/value 集中管理
 *
 */
object PrefsHelper {

    /** SharedPreferences 懒加载实例 */
    val sharedPrefsLazy = lazy(ServiceProvider<SharedPreferences>(15))


    /**
     * The first call resolves the lazy instance, and the result is cast to SharedPreferences.
     */
    fun getSharedPrefs(): SharedPreferences = sharedPrefsLazy.value as SharedPreferences

    val sp: SharedPreferences
        get() = getSharedPrefs()

    /**
     * 隐藏好评有奖设置项
     *
     */
    fun hideReviewRewardItem() {
        getSharedPrefs().edit {
            // The androidx edit block applies asynchronously unless commit = true is passed.
            putBoolean("show_review_reward_setting_item", false)
        }
    }


    /** Writes the pending changes to disk now. */
    fun flush() {
        // Commits an empty editor synchronously on the calling thread; the Boolean result is
        // discarded.
        getSharedPrefs().edit().commit()
    }

    /**
     * 保存好评有奖状态
     * @param state 好评有奖状态码
     */
    fun saveReviewRewardState(state: Int) {
        getSharedPrefs().edit {
            // Written with apply, so the value is visible in memory at once but reaches disk
            // later.
            putInt("review_reward_state", state)
        }
    }

}
