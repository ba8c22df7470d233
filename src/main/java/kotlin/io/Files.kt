/*
 * Thin one-call wrappers over Kotlin's File extensions for reading, writing, copying and deleting,
 * adding no logic of their own.
 */
package kotlin.io

import io.github.jan.supabase.auth.a_2
import java.io.File
import java.io.FileNotFoundException

fun File.h(): String = readText()

fun File.j(text: String) {
    writeText(text)
}

fun File.d(dest: File) {
    // Replaces an existing dest instead of throwing.
    copyTo(dest, overwrite = true)
}

@Throws(FileNotFoundException::class)
fun File.g(): List<String> = readLines()

@Throws(FileNotFoundException::class)
fun File.f(action: a_2) {
    forEachLine(action = action)
}

fun File.i(): Boolean = startsWith("..")

fun File.e() {
    deleteRecursively()
}
