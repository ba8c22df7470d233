package app.settings

/** The debug page's email sign-in: sends the typed address and password as one SignInRequest. */
class LoginHandler(private val viewModel: AuthViewModel) : (String, String) -> Unit {
    override fun invoke(email: String, password: String) {
        viewModel.dispatch(SignInRequest(email, password))
    }
}
