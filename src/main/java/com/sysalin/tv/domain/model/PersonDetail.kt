package com.sysalin.tv.domain.model

/** A cast or crew member's page: biography, dates, photo and the titles they are known for. */
data class PersonDetail(
    val id: Int,
    val name: String,
    val biography: String?,
    val birthday: String?,
    val deathday: String?,
    val placeOfBirth: String?,
    val profilePhoto: String?,
    val knownForDepartment: String?,
    val knownFor: List<MetaPreview>,
    val filmography: List<MetaPreview>,
)
