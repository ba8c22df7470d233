package party

/** A party step run later as one suspend call, as [PartyResyncLambda] (a playback change to publish) is. */
abstract class PartyTask : suspend () -> Unit {
    abstract override suspend operator fun invoke()
}
