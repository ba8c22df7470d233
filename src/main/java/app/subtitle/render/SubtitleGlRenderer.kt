/*
 * Owns the OpenGL ES 2.0 objects for drawing subtitles: a shader program, a vertex buffer, up to
 * four alpha textures sized to the surface, and a separate bitmap texture. initGl runs on the
 * current GL context; it compiles the program and caches its attribute and uniform locations.
 * allocateTextures creates textures on demand, and release deletes whatever exists and zeroes the
 * ids and counters.
 */
package app.subtitle.render

import android.opengl.GLES20
import androidx.media3.common.util.GlProgram
import androidx.media3.common.util.GlUtil
import app.player2.AssHandler

internal class SubtitleGlRenderer(val assHandler: AssHandler) {
    val textures = IntArray(4)
    var textureCount = 0
    lateinit var glProgram: GlProgram
    var vertexBuffer = 0
    var bitmapTexture = 0
    var positionLocation = 0
    var texCoordLocation = 0
    var colorLocation = 0
    var textureLocation = 0
    var surfaceSizeLocation = 0
    var alphaLocation = 0
    var surfaceWidth = 0
    var surfaceHeight = 0
    var bitmapWidth = 0
    var bitmapHeight = 0

    fun allocateTextures(upTo: Int) {
        // Creates textures for slots textureCount through upTo inclusive, capped at four. For
        // example, upTo 1 with none allocated creates two, and a later call with a smaller upTo
        // creates none.
        while (textureCount <= upTo && textureCount < textures.size) {
            val textureIds = IntArray(1)
            GLES20.glGenTextures(1, textureIds, 0)
            textures[textureCount] = textureIds[0]
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[textureCount])
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            // Storage is one byte per pixel at the current surface size, with no initial data, so
            // textures created while the size is still 0 get no storage.
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_ALPHA, surfaceWidth, surfaceHeight, 0,
                GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, null
            )
            textureCount++
        }
    }

    @Throws(GlUtil.GlException::class)
    fun initGl() {
        glProgram = GlProgram(
            "attribute vec2 a_Position;\nattribute vec2 a_TexCoord;\nattribute vec4 a_Color;\nuniform vec2 u_SurfaceSize;\nvarying vec2 v_TexCoord;\nvarying vec4 v_Color;\nvoid main() {\n    vec2 clip = (a_Position / u_SurfaceSize) * 2.0 - 1.0;\n    clip.y = -clip.y;\n    gl_Position = vec4(clip, 0.0, 1.0);\n    v_TexCoord = a_TexCoord;\n    v_Color = a_Color;\n}",
            "precision mediump float;\nvarying vec2 v_TexCoord;\nvarying vec4 v_Color;\nuniform sampler2D u_Texture;\nuniform float u_Rgba;\nvoid main() {\n    vec4 texel = texture2D(u_Texture, v_TexCoord);\n    float alpha = v_Color.a * texel.a;\n    gl_FragColor = mix(vec4(v_Color.rgb * alpha, alpha), texel, u_Rgba);\n}"
        )
        GlUtil.checkGlError()
        glProgram.use()
        positionLocation = glProgram.getAttributeArrayLocationAndEnable("a_Position")
        texCoordLocation = glProgram.getAttributeArrayLocationAndEnable("a_TexCoord")
        colorLocation = glProgram.getAttributeArrayLocationAndEnable("a_Color")
        textureLocation = glProgram.getUniformLocation("u_Texture")
        surfaceSizeLocation = glProgram.getUniformLocation("u_SurfaceSize")
        // u_Rgba is the mix weight in the fragment shader: 0 draws v_Color masked by texture
        // alpha, and 1 draws the texel itself.
        alphaLocation = glProgram.getUniformLocation("u_Rgba")
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glUniform1i(textureLocation, 0)
        val buffers = IntArray(1)
        GLES20.glGenBuffers(1, buffers, 0)
        vertexBuffer = buffers[0]
        // An alignment of 1 lets uploads use tightly packed single-byte rows of any width.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        GLES20.glEnable(GLES20.GL_BLEND)
        // The masked path outputs color already multiplied by alpha, so the source factor is ONE
        // rather than SRC_ALPHA.
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    }

    fun release() {
        if (textureCount > 0) {
            GLES20.glDeleteTextures(textureCount, textures, 0)
            textures.fill(0)
            textureCount = 0
        }
        if (bitmapTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(bitmapTexture), 0)
            bitmapTexture = 0
            bitmapWidth = 0
            bitmapHeight = 0
        }
        if (vertexBuffer != 0) {
            GLES20.glDeleteBuffers(1, intArrayOf(vertexBuffer), 0)
            vertexBuffer = 0
        }
        // This guards against release before initGl ever ran, while the lateinit program is still
        // unset.
        if (::glProgram.isInitialized) {
            glProgram.delete()
        }
    }

}
