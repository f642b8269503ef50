package app.integrity

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.annotation.RequiresApi
import app.config.ByteDecoders
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Performs encryption and decryption with keys held in a keystore.
 */
class KeystoreCipher {

    /**
     * Encrypts specified data using a keystore key.
     * 
     * @param plainText  plain data to encrypt
     * @param alias      alias of the key
     * @return           Base64-encoded initialization vector and encrypted data, separated by ':'
     */
    fun encrypt(plainText: String, alias: String): String {
        // Encryption initialization
        val cipher = Cipher.getInstance(ByteDecoders.Signer.decode(byteArrayOf(), byteArrayOf()))
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(alias))

        // Encryption
        val iv = cipher.iv
        val encryptedData = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))

        // Base64 encoding
        val encodedIv = Base64.encodeToString(iv, Base64.DEFAULT)
        val encodedEncryptedData = Base64.encodeToString(encryptedData, Base64.DEFAULT)

        return encodedIv + ":" + encodedEncryptedData
    }

    /**
     * Decrypts specified data using a keystore key.
     *
     * @param cipherText  data to be decrypted
     * @param alias       alias of the key
     * @return            decrypted plain data
     */
    fun decrypt(cipherText: String, alias: String): String {
        // Extracting an initialization vector and an encrypted package
        val array = cipherText.split(":")
        val encodedIv = array[0]
        val encodedEncryptedData = array[1]

        // Base64 decoding
        val iv = Base64.decode(encodedIv, Base64.DEFAULT)
        val encryptedData = Base64.decode(encodedEncryptedData, Base64.DEFAULT)

        // Decryption initialization
        val cipher = Cipher.getInstance(ByteDecoders.Signer.decode(byteArrayOf(), byteArrayOf()))
        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(alias), spec)

        // Decryption
        val decryptedData = cipher.doFinal(encryptedData)

        return String(decryptedData, Charsets.UTF_8)
    }

    fun getSecretKey(alias: String): SecretKey {
        val keyStore = KeyStore.getInstance(ByteDecoders.Signer.sign(byteArrayOf(), byteArrayOf()))
        keyStore.load(null)

        val key = keyStore.getKey(alias, null)

        return key as SecretKey
    }

    /**
     * Generates a secret key for the selected alias and
     * stores the key in the keystore.
     * Since Marshmallow.
     *
     * @param alias  alias for key processing
     */
    @RequiresApi(23)
    fun createKey(alias: String) {
        val keyGenerator = KeyGenerator.getInstance(
            ByteDecoders.Signer.decode(byteArrayOf(), byteArrayOf()),
            ByteDecoders.Signer.decode(byteArrayOf(), byteArrayOf())
        )

        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT
              or KeyProperties.PURPOSE_DECRYPT
            )
            .setBlockModes(ByteDecoders.Signer.decode(byteArrayOf(), byteArrayOf()))
            .setEncryptionPaddings(ByteDecoders.Signer.decode(byteArrayOf(), byteArrayOf()))
            .build()

        keyGenerator.init(keyGenParameterSpec)
        keyGenerator.generateKey()
    }
}
