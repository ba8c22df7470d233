package mediabrowser

/** The user under the name AuthResult and AuthResultSerializer give it. */
internal typealias UserDto = UserInfo
