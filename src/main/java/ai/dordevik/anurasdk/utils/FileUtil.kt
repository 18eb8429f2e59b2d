/*
 * Appends SDK log lines to a timestamped file in a directory it creates, and writes each line on a
 * pool thread. initializeLogSavePath sets the directory and file name that later writes read.
 */
package ai.dordevik.anurasdk.utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object FileUtil {

    private const val LOG_DIR_NAME = "AnuraCoreSDKLogs"

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance is only used inside a
     * synchronized block.
     */
    private val logTimeFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
    }

    /**
     * Tasks in a cached pool can run on separate threads at once, so lines may not land in the
     * order they were logged.
     */
    private val threadExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
    private var logFileName: String = ""
    private var logDirPath: String = ""

    fun initializeLogSavePath(outputFileDirPath: String) {
        logDirPath = File(outputFileDirPath, LOG_DIR_NAME)
            .apply { if (!exists()) mkdirs() }
            .absolutePath
        // The name carries a millisecond timestamp, so each initialization starts a new file.
        logFileName = "anura-${
            SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Date())
        }.log"
    }

    fun saveLogToSDCard(level: String, tag: String, msg: String) {
        // The time is taken on the calling thread, so it records when the entry was logged rather
        // than when the write runs.
        val time = synchronized(logTimeFormat) { logTimeFormat.format(Date()) }
        // Appends the entry to the log file off the calling thread
        threadExecutor.execute {
            ("[$time][$level][$tag]: [$msg]\n").also { line ->
                try {
                    File(logDirPath, logFileName)
                        .apply { if (!exists()) createNewFile() }
                        .let { FileOutputStream(it, true) }
                        .use {
                            it.write(line.toByteArray())
                            it.flush()
                        }
                } catch (e: IOException) {
                    // The entry is dropped if the file cannot be written.
                }
            }
        }
    }
}
