package app.ui2

/** The two panels of the profile editor's picker: catalog avatars, and (for members) backgrounds. */
enum class AvatarPickerTab {
    Avatar,
    Background,
}
