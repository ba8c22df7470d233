package app.ui.profile

/** What the profile picker is opened for: picking the profile to use, or managing the profiles. */
enum class ProfileMode {
    Selection,
    Management,
}
