/*
 * Wraps the SMS role calls: whether a request still makes sense, and the intent that asks the user
 * to grant the role.
 */
package compat

import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
object RoleIntents {
    fun canRequestSmsRole(roleManager: RoleManager): Boolean =
        roleManager.isRoleAvailable(RoleManager.ROLE_SMS) && !roleManager.isRoleHeld(RoleManager.ROLE_SMS)

    fun createSmsRoleRequestIntent(roleManager: RoleManager): Intent =
        roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
}
