package recommendations

/** The TV channel recommendations under the name PlayerViewModel's constructor gives them. */
typealias TvRecommendationManager = app.recommendation.ChannelRecommendationManager
