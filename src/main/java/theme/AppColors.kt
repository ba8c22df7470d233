package theme

/** The theme's colours and their composition local, as the screens of package theme name them (the built app.theme ones). */
typealias AppColors = app.theme.AppColors

typealias LocalAppColors = app.theme.LocalAppColors

/** The spacing steps (app.theme.AppSpacing) as the post-play details and stream rows name them. */
typealias DefaultSpacing = app.theme.AppSpacing

/** The spacing steps (app.theme.AppSpacing) as the auto-synced badge (IxrivoHelpers.AutoSyncedBadge) names them. */
typealias AppSpacing = app.theme.AppSpacing

/** The focus ring (app.theme.FocusBorder, stroke(width, alpha)) as the player's panels name it. */
typealias BorderFactory = app.theme.FocusBorder
