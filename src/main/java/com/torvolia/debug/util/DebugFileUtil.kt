/*
 * Reads text from streams and turns asset files into JSON objects. readJsonAsset opens the asset
 * through getSdkContext, hands the stream to readStream, and parses the joined text.
 */
package com.torvolia.debug.util

import android.content.res.AssetManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONObject

class DebugFileUtil {

    companion object {


        /**
         * desp: 解析输入流
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readStream(inputStream: InputStream): String {
            val reader = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            var buffer: String?
            buffer = reader.readLine()
            // Lines are appended with no separators, because readLine drops line terminators.
            while (buffer != null) {
                sb.append(buffer)
                buffer = reader.readLine()
            }
            // Closing the reader also closes the caller's stream.
            reader.close()
            return sb.toString()
        }

        @JvmStatic
        fun readJsonAsset(filePath: String): JSONObject? {
            val assetsManager: AssetManager? = getSdkContext().assets
            val inputStream = assetsManager?.open(filePath)
            return if (inputStream != null) {
                // A missing asset makes open throw, and malformed text makes the JSONObject
                // constructor throw.
                JSONObject(readStream(inputStream))
            } else {
                null
            }
        }


    }
}
