package app.text.codec

import app.text.codec.base64.Base64Decoder

object TextDecoding {
    fun decode(src: ByteArray, key: Int): String {
        val encTxt = Base64Decoder.decode(src, 0)
        return StringDecoder.decrypt(encTxt, key)
    }
}
