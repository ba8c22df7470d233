/*
 * Property reference that returns a UserProfile's id. The shared ID instance describes getId()I,
 * and other receivers throw ClassCastException.
 */
package app.ui.profile

import com.sysalin.tv.domain.model.UserProfile
import kotlin.jvm.internal.PropertyReference1Impl

class UserIdProperty(
    ownerClass: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : PropertyReference1Impl(ownerClass, name, signature, flags) {
    override operator fun get(receiver: Any?): Any = (receiver as UserProfile).id

    companion object {
        @JvmField
        val ID = UserIdProperty(UserProfile::class.java, "id", "getId()I", 0)
    }
}
