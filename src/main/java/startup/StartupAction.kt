package startup

/**
 * The root flow's opcode runner (4: onboarding's Get started, 5: back with exit confirmation) is
 * app.ui2.ActionRunner, which AppRootContent names StartupAction.
 */
typealias StartupAction = app.ui2.ActionRunner
