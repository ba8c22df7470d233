package repository

/** A title's parental guide, as the player keeps it once loaded. */
class ParentalGuide
