/*
 * get casts its receiver to UserProfile and reads id, so any other receiver throws
 * ClassCastException. The companion holds one shared instance built with name "id" and signature
 * "getId()I".
 */
package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to UserProfile.id
class UserProfileIdReference(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as UserProfile).id

    companion object {
        @JvmField
        val instance = UserProfileIdReference(UserProfile::class.java, "id", "getId()I", 0)
    }
}
