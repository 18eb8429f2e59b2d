/*
 * Runs one of six kinds of work chosen by id, treating the untyped fields event, nav and click as
 * that kind's inputs and casting them when used. Kind 0 forwards to the payment SDK and kind 1
 * shows a security warning dialog. Kind 2 hands an event record to a registered transport backend,
 * and kind 3 downloads a zip archive into a freshly recreated directory. Kind 4 starts an activity
 * and, if that fails, wakes a waiting thread, while any other id posts a JSON body to an analytics
 * endpoint. The secondary constructors fill the fields in a fixed order for kinds 2 and 5, and
 * failures of the network, file and activity steps are caught rather than thrown out of run().
 */
package ai.dordevik.anurasdk.output.adapters2

import ai.dordevik.anurasdk.output.backendimpl.EventBackend
import ai.dordevik.anurasdk.output.downloadconfig.DownloadConfig
import ai.dordevik.anurasdk.output.downloadsource.DownloadSource
import ai.dordevik.anurasdk.output.events.EventContext
import ai.dordevik.anurasdk.output.events.EventRecord
import ai.dordevik.anurasdk.output.guards.LockGuard
import ai.dordevik.anurasdk.output.paydialog.DialogConfirmListener
import ai.dordevik.anurasdk.output.paydialog.DialogKeyListener
import ai.dordevik.anurasdk.output.paylistener.PayListener
import ai.dordevik.anurasdk.output.scheduler.EventScheduler
import ai.dordevik.anurasdk.output.scheme.SchemeStarter
import ai.dordevik.anurasdk.output.stats.StatRecorder
import ai.dordevik.anurasdk.output.tasks.DeferredTask
import ai.dordevik.anurasdk.output.text.StringConcat
import ai.dordevik.anurasdk.output.util.ActivityReporter
import ai.dordevik.anurasdk.output.codec2.EncryptUtils
import ai.dordevik.anurasdk.output.codec2.FileUtils
import ai.dordevik.anurasdk.output.util.LogUtils
import ai.dordevik.anurasdk.output.ziptask.ZipTaskHandler

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils

import com.alipay.sdk.app.H5PayActivity
import com.alipay.sdk.app.PayTask
import com.bytedance.ads.convert.BDConvert

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class NetworkTask(
    val event: Any?,
    val nav: Any?,
    val click: Any?,
    val id: Int
    ) : Runnable {

    /**
     * Kind 2: the record goes in event, the scheduler in nav and the context in click, matching
     * the casts in run().
     */
    constructor(
        scheduler: EventScheduler?,
        context: EventContext?,
        record: EventRecord?
    ) : this(record, scheduler, context, 2)

    /**
     * Kind 5 is handled by the else branch; the tag lands in event, the body in nav and the event
     * name in click, the reverse of the parameter order.
     */
    constructor(
         eventName: String?, body: JSONObject?, tag: String?):this(tag, body, eventName, 5)

    override fun run() {
        when(id){
            0 -> {
                // Passes the three inputs straight to PayTask.a; nothing here is caught, so any
                // exception leaves run().
                PayTask.a(event as PayTask?, nav as PayListener?, click as String?)
            }
            // Builds a warning titled security warning on the H5 pay activity; the message says
            // the secure connection's certificate check failed and asks the user to install the
            // payment app and retry, and the single confirm button goes to a DialogConfirmListener
            // holding this task.
            1 ->  { val listener = DialogConfirmListener(this);
                val builder = AlertDialog.Builder(
                    nav as H5PayActivity
                );
                TextUtils.isEmpty(null)

                if (!TextUtils.isEmpty("确定")){
                    builder.setNegativeButton(
                    "确定",listener);
                }

                builder.setTitle("安全警告");
                builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。")
                val alertDialog: Dialog = builder.create();
                // Touching outside does not dismiss the dialog, and key presses go to
                // DialogKeyListener.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener(DialogKeyListener())  ;
                // A Throwable from show() is caught and logged under the mspl tag, so a dialog
                // that cannot be shown does not propagate an error out of run().
                try {
                    alertDialog.show();
                } catch (r: Throwable) {
                    LogUtils.log("mspl", "showDialog ");
                    val stringWriter = StringWriter();
                    r.printStackTrace(
                        PrintWriter(
                            stringWriter
                        )
                    );
                    stringWriter.toString()
                }
            }
            2 -> {
                val scheduler = nav as EventScheduler
                val context = click as EventContext
                // backendName is the registry key; a context naming a backend that was never
                // registered takes the warning branch and nothing is scheduled.
                val type = context.backendName
                val command = (event as EventRecord)
                val log = EventScheduler.LOGGER
                try {
                    val backend = scheduler.backendRegistry.get(type)
                    if (backend == null) {
                        val message = ("Transport backend '" + type + "' is not registered");
                        log.warning(message)
                        IllegalArgumentException(message)
                    }else{
                        // The backend decorates the record first, and the decorated result, not
                        // the original record, is wrapped in a kind-10 DeferredTask and run under
                        // the scheduler's LockGuard.
                        val decorated = (backend as EventBackend).decorate(command)
                        ((scheduler.guard  as   LockGuard).runGuarded(
                            DeferredTask(
                                scheduler,
                                context,
                                decorated,
                                10
                            )
                        ))
                    }

                } catch (e:   Exception) {
                    // Exceptions from lookup, decoration or the guarded run are logged, not
                    // rethrown, so run() returns normally.
                    log.warning("Error scheduling event " + e.message)
                }
            }
            3 -> {
                // Any existing directory is removed through FileUtils.delete and then recreated;
                // File.mkdir creates only the last path level, so a missing parent leaves no
                // directory and the later file write fails into the catch.
                val directory = (event as DownloadConfig).directory
                val file =
                    File(directory)
                if (file.exists()) {
                    FileUtils.delete(directory)
                }
                file.mkdir()
                val downloadUrl = (nav as DownloadSource).url
                // The archive path is the directory followed by /downloading.zip, e.g. /cache/pkg
                // gives /cache/pkg/downloading.zip.
                val zipPath = (StringConcat.join(
                    StringBuilder(),
                    (event as DownloadConfig).directory,
                    "/downloading.zip"
                ))
                val zipTaskHandler = click as ZipTaskHandler
                try {
                    val httpURLConnection = URL(downloadUrl).openConnection() as HttpURLConnection
                    httpURLConnection.connect()

                    // Any status other than 200, including other 2xx codes, becomes an IOException
                    // and takes the same catch path as a network failure.
                    if (httpURLConnection.responseCode != 200) {
                        val statusCode = httpURLConnection.responseCode
                        throw IOException(
                            "Server returned HTTP $statusCode"
                        )
                    }
                    httpURLConnection.contentLength
                    val zipFile =
                        File(zipPath)
                    // An archive left by an earlier attempt is removed before writing.
                    if (zipFile.exists()) {
                        zipFile.delete()
                    }
                    httpURLConnection.inputStream.use { input ->
                        FileOutputStream(zipFile).use { output ->
                            val buffer = ByteArray(4096)  // 4KB
                            var byteCount: Int

                            // read returns -1 at end of stream and otherwise the count just read,
                            // so each write copies only the filled part; a 10000-byte body is
                            // written as 4096, 4096 and 1808 bytes.
                            while (input.read(buffer).also { byteCount = it } != -1) {
                                output.write(buffer, 0, byteCount)
                            }
                            // Reached only when the copy loop finishes without an exception.
                            zipTaskHandler.onDownloaded()
                        }
                    }
                } catch (e3: Throwable) {
                    // On any failure the error is logged and the handler config's downloading flag
                    // is cleared; the success path does not touch that flag here.
                    LogUtils.logError(e3)
                    (zipTaskHandler.config as DownloadConfig).downloading = false
                }
            }
            4 -> {
                try {
                    val activity =
                        (event as SchemeStarter).activity
                    // The starter's own activity is preferred; when it is null, ErrActNull2 is
                    // recorded and the session context is used instead, and if that is also null
                    // nothing is started.
                    if (activity != null) {
                        activity.startActivity(nav as Intent)
                    } else {
                        StatRecorder.recordEvent(
                            (event as SchemeStarter).session,
                            "biz",
                            "ErrActNull2",
                            ""
                        )
                        val context = (event as SchemeStarter).session.context
                        if (context != null) {
                            context.startActivity(
                                nav as Intent
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Any Throwable while starting is recorded as ErrActEx2 and reported, then a
                    // thread waiting on click is woken.
                    StatRecorder.recordError(
                        (event as SchemeStarter).session,
                        "biz",
                        "ErrActEx2",
                        e
                    )
                    val starter: SchemeStarter =
                        (event as SchemeStarter)
                    ActivityReporter.report(
                        starter.session,
                        starter.activity,
                        "startActivityEx"
                    )
                    // notify() needs the monitor of click, hence the synchronized block; without
                    // it the call throws IllegalMonitorStateException. result is set to
                    // scheme_failed first, so the woken thread sees it.
                    synchronized(click as Any) {
                        try {
                            (event as SchemeStarter).result =
                                "scheme_failed"
                            (click as Object).notify()
                        } catch (notifyError: Throwable) {
                            // A failure while notifying is recorded as BSAResultEx and not
                            // rethrown.
                            StatRecorder.recordError(
                                (event as SchemeStarter).session,
                                "biz",
                                "BSAResultEx",
                                notifyError
                            )
                        }
                    }
                }
            }
            else -> {
                // click holds the event name, nav the body and event the tag, as stored by the
                // second constructor.
                val eventName = click as String
                val body = nav as JSONObject
                val tag = event as String
                var outputStream: OutputStream? = null
                var inputStream: InputStream? = null

                    var connection: HttpURLConnection? = null
                    try {
                        // The request is a JSON POST to a fixed analytics endpoint, with 5-second
                        // connect and read timeouts and the enable-encrypt header set to 1.
                        connection = URL("https://analytics.oceanengine.com/sdk/app/").openConnection() as HttpURLConnection

                        connection.setRequestMethod("POST");
                        connection.setUseCaches(false);
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.setRequestProperty("enable-encrypt", "1");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.connect();

                        outputStream = connection.getOutputStream();
                        // The body is passed with the tag through EncryptUtils.doInClient, and the
                        // string form of the result is sent as UTF-8 bytes.
                        var responseData = EncryptUtils.doInClient(body, tag).toString()
                        outputStream.write(responseData.toByteArray(Charsets.UTF_8));
                        outputStream.close();
                        inputStream = connection.getInputStream();
                        // The response is read in full and parsed as JSON; a body that is not
                        // valid JSON throws JSONException, which the catch below handles like a
                        // network error.
                        responseData = inputStream.readBytes().toString(Charsets.UTF_8)
                        val jsonObject =  JSONObject(responseData)


                        inputStream.close();
                        // The status code and the X-Tt-Logid header are read only after the body.
                        val statusCode = connection.responseCode
                        val logId =
                            connection.getHeaderField("X-Tt-Logid");
                        val responseMessage =
                            ("post: response: " + statusCode + "\t" + logId);
                        val loggingEnabled = BDConvert.config.a

                    }  catch (requestError: Exception) {
                        // The header read is wrapped so that an exception from it cannot escape
                        // the catch block and leave run().
                        try {
                            connection?.getHeaderField("X-Tt-Logid");
                        } catch (ignored: Exception) {
                        }
                        val errorMessage = "request error" + requestError.message
                        val loggingEnabled = BDConvert.config.a
                    } finally {
                        // The connection is disconnected and both streams are closed whether the
                        // request succeeded or failed; streams left null by an early failure are
                        // skipped.
                        connection?.disconnect();
                        if (outputStream != null) {
                            outputStream.close();
                        }

                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }

            }
        }
    }


}
