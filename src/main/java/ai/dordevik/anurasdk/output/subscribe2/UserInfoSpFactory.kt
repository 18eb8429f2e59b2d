/*
 * Factory that builds a new UserInfoSp on each call.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.sp.UserInfoSp

object UserInfoSpFactory : Function0<UserInfoSp?> {
    override fun invoke(): UserInfoSp {
        return UserInfoSp()
    }
}
