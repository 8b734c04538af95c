/*
 * Base64-decodes the bytes with flag 0, then passes the result and key to StringDecoder.decrypt.
 * decodeString is an alias.
 */
package app.text.codec

import app.text.codec.base64.Base64Decoder

object TextDecoding {
    @JvmStatic
    fun decode(src: ByteArray, key: Int): String {
        val encTxt = Base64Decoder.decode(src, 0)
        return StringDecoder.decrypt(encTxt, key)
    }

    @JvmStatic
    fun decodeString(src: ByteArray, key: Int): String = decode(src, key)
}
