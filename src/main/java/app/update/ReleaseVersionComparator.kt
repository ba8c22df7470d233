package app.update

/** Orders release candidates newest version first. */
class ReleaseVersionComparator : Comparator<ReleaseCandidate> {
    override fun compare(a: ReleaseCandidate, b: ReleaseCandidate): Int = b.version.compareTo(a.version)
}
