/*
 * Declares three suspending GET calls on a repository path built from owner and repo: all
 * releases, the latest release and the contributors. Each returns its DTO or DTO list wrapped in
 * ApiResponse.
 */
package com.sysalin.tv.data.remote.api

import httpclient.ApiResponse

import com.sysalin.tv.data.remote.dto.GitHubContributorDto
import com.sysalin.tv.data.remote.dto.GitHubReleaseDto

import app.annotation.HttpGet
import app.annotation.PathParam
import app.annotation.QueryParam

interface GitHubReleaseApi {
    /**
     * Only this call takes a page size, defaulting to 100; it has no page-number parameter, so a
     * single page of results is requested.
     */
    @HttpGet("repos/{owner}/{repo}/releases")
    suspend fun getReleases(
        @PathParam("owner") owner: String,
        @PathParam("repo") repo: String,
        @QueryParam("per_page") perPage: Int = 100
    ): ApiResponse<List<GitHubReleaseDto>>

    @HttpGet("repos/{owner}/{repo}/releases/latest")
    suspend fun getLatestRelease(
        @PathParam("owner") owner: String,
        @PathParam("repo") repo: String
    ): ApiResponse<GitHubReleaseDto>

    @HttpGet("repos/{owner}/{repo}/contributors")
    suspend fun getContributors(
        @PathParam("owner") owner: String,
        @PathParam("repo") repo: String
    ): ApiResponse<List<GitHubContributorDto>>
}
