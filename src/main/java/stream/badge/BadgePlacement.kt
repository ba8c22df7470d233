package stream.badge

/** The badge placement under the name StreamBadgeSettings gives it. */
typealias BadgePlacement = AdPlacement
