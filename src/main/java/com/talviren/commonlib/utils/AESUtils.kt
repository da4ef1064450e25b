package com.talviren.commonlib.utils

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** AES for values kept on the device; the key is any text (its MD5 is the AES-128 key). */
object AESUtils {
    private fun cipher(mode: Int, key: String): Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
        init(mode, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8)), "AES"))
    }

    fun encrypt(key: String, plain: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /** "" for empty or unreadable input. */
    fun decrypt(key: String, data: String?): String {
        if (data.isNullOrEmpty()) return ""
        return try {
            String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }
}
