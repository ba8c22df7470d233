/*
 * Sign-in credentials; toString masks the password as ***.
 */
package app.settings

data class SignInRequest(
    val email: String,
    val password: String,
) : SettingsScreensKt() {
    override fun toString(): String = "SignIn(email=$email, password=***)"
}
