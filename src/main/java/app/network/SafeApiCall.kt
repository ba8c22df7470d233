package app.network

import android.content.Context
import app.fetch.AddonResult
import app.fetch.CatalogSuccess
import app.fetch.ErrorResult
import com.sysalin.tv.R
import java.io.IOException
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/**
 * Runs one Retrofit call: a 2xx response with a body is [CatalogSuccess]; any other response, an
 * empty body or a thrown error is [ErrorResult] (code set for HTTP replies; a failed connection
 * reads as "network required").
 */
suspend fun <T> Context.safeApiCall(call: suspend () -> Response<T>): AddonResult<T> =
    try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            CatalogSuccess(body)
        } else {
            ErrorResult(response.message().ifBlank { "HTTP ${response.code()}" }, response.code())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: IOException) {
        ErrorResult(getString(R.string.error_network_required), null)
    } catch (e: Exception) {
        ErrorResult(e.message ?: getString(R.string.error_generic), null)
    }
