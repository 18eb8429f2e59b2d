package com.velsaren.monitor.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the pay and user server (`/api/v1|v2/...`) and the push server (`/api/notice/...`),
 * which cannot be had: one small HTTP server on 127.0.0.1 keeping users, orders and notices in
 * memory. Billing is not rebuilt: every order stays unpaid and every user stays not VIP; a VIP grant
 * (`/api/v1/vip/audit`) is refused. [start] sets the system property [PROPERTY], which points the
 * pay SDK's requests at it. Answers use the pay SDK's envelope {"message": {code, messageInfo,
 * serverTime}, "result"}; the push calls use {"ret", "result", "serverTime"}.
 */
object PayServer {
    const val PROPERTY = "pay.server.url"

    class User(val id: String, val token: String) {
        var name = "user$id"
        var vip = 0
        var foreverVip = 0
        var vipExpireTime = 0L
        var thirdPlatformUserId: String? = null
        var phone: String? = null
        val createTime: Long = System.currentTimeMillis()

        fun json(): JSONObject = JSONObject().put("id", id).put("bizId", id).put("name", name)
            .put("nickName", name).put("avatar", "").put("isVip", vip).put("isForeverVip", foreverVip)
            .put("vipExpireTime", vipExpireTime).put("paymentThirdPlatformUserId", thirdPlatformUserId)
            .put("phoneNum", phone).put("createTime", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createTime))
    }

    class Sku(val id: String, val name: String, val days: Int, val price: Long, val skuType: Int, val payChannel: Int,
              val customBusinessType: Int = 0) {
        fun json(): JSONObject = JSONObject().put("id", id).put("name", name).put("days", days).put("price", price)
            .put("showPrice", price).put("subscribePrice", price).put("skuType", skuType).put("payChannel", payChannel)
            .put("customBusinessType", customBusinessType).put("currencyCode", "CNY").put("detail", name)
    }

    class Order(val id: String, val user: User, val sku: Sku) {
        /** 0 unpaid, 1 paid, 2 failed. */
        var status = 0
        var signStatus = "UNSIGN"
        var refundStatus = 3
        val createTime = System.currentTimeMillis()
        val agreementId = (id.hashCode().toLong() and 0x7fffffffL) + 1
    }

    class Notice(val id: String, val title: String, val msg: String, var read: Int = 0)

    val users = ConcurrentHashMap<String, User>()
    val orders = ConcurrentHashMap<String, Order>()
    val notices = CopyOnWriteArrayList<Notice>()
    /** The package config's ext, the app's remote switches (JSON), as the server's operator sets it. */
    @Volatile var pkgExt = "{}"

    /**
     * The products the server sells: each plan on each pay channel the app offers (WeChat 0, Alipay 1, DV 26);
     * customBusinessType names the renewal period (0 a year, 2 a month, 4 for ever).
     */
    val skus: List<Sku> = listOf(0, 1, 26).flatMap { channel ->
        listOf(
            Sku("month_$channel", "连续包月", 30, 1990, 2, channel, customBusinessType = 2),
            Sku("year_$channel", "连续包年", 365, 9800, 2, channel),
            Sku("forever_$channel", "永久会员", 36500, 19800, 1, channel, customBusinessType = 4),
        )
    }

    private var server: HttpServer? = null

    /** Starts the server once; returns its base URL (http://127.0.0.1:port). */
    @Synchronized
    fun start(port: Int = 0): String {
        val created = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).also {
            it.createContext("/") { exchange -> synchronized(this) { answer(exchange) } }
            it.start()
            server = it
        }
        // Each Robolectric sandbox (another config, such as native graphics) holds its own copy of this
        // object, while the properties are the JVM's: a start points them at this copy's server again.
        System.setProperty(PROPERTY, base(created))
        System.setProperty(LoginRoutes.PROPERTY, base(created))
        return base(created)
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(PROPERTY)
        System.clearProperty(LoginRoutes.PROPERTY)
        LoginRoutes.codes.clear()
        users.clear()
        orders.clear()
        notices.clear()
        pkgExt = "{}"
    }

    private fun base(server: HttpServer) = "http://127.0.0.1:${server.address.port}"

    class Failure(val code: Int, val info: String) : Exception(info)

    private class Call(val method: String, val path: String, val query: Map<String, String>, val body: JSONObject,
                       val token: String) {
        val user: User get() = users[token] ?: throw Failure(401, "H4010")
    }

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val parts = it.split('=', limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }
        val text = exchange.requestBody.readBytes().decodeToString()
        val token = exchange.requestHeaders.getFirst("tk") ?: query["tk"].orEmpty()
        val call = Call(exchange.requestMethod, uri.path, query, if (text.isBlank()) JSONObject() else JSONObject(text), token)
        val reply = if (uri.path.startsWith("/api/notice/")) push(call) else {
            val message = JSONObject().put("serverTime", System.currentTimeMillis())
            val envelope = JSONObject().put("message", message)
            try {
                envelope.put("result", handle(call) ?: JSONObject.NULL)
                message.put("code", 200).put("messageInfo", "success")
            } catch (failure: Failure) {
                message.put("code", failure.code).put("messageInfo", failure.info)
            }
            envelope
        }
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply.has("message") || reply.has("ret")) 200 else 404, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun handle(call: Call): Any? {
        val path = call.path
        return when {
            path == "/api/v2/user/login" -> (users[call.token] ?: register(call.token)).json()
            path == "/api/v1/user/info" -> call.user.json()
            path == "/api/v1/user/logout" -> {
                val user = call.user
                if (user.thirdPlatformUserId == null && user.phone == null) throw Failure(400, "H4000")
                user.thirdPlatformUserId = null
                user.phone = null
                true
            }
            path == "/api/v1/user/cancel" -> users.remove(call.token)?.let { true } ?: throw Failure(401, "H4010")
            path == "/api/v1/user/send/login/sms" -> LoginRoutes.sendSms(call.body.optString("phoneNumber")).let { true }
            path == "/api/v1/user/login" && call.query["thirdPlatformCode"] == null -> {
                LoginRoutes.login(call.user, call.body.optString("phoneNumber"), call.body.optString("verifyCode"), call.body.optString("accessToken"))
                call.user.json()
            }
            path == "/api/v1/user/login" -> {
                val code = call.query["thirdPlatformCode"]
                if (code.isNullOrEmpty()) throw Failure(400, "H4001")
                call.user.thirdPlatformUserId = "${call.query["type"]}_$code"
                call.user.json()
            }
            path == "/api/v1/user/ali/auth/param" -> "apiname=com.alipay.account.auth&app_id=0&target_id=${call.user.id}"
            path == "/api/v1/sku/skuAll" -> JSONArray(skus.map { it.json() })
            path == "/api/v1/sku/config" -> JSONObject().put("ext", pkgExt)
            path == "/api/v1/sku/payment/pay" -> {
                val order = newOrder(call)
                JSONObject().put("payOrderId", order.id).put("isOnlySign", false).put("appId", "wx_standin")
                    .put("partnerId", "standin").put("prepayId", "prepay_${order.id}").put("packageValue", "Sign=WXPay")
                    .put("nonceStr", order.id.take(8)).put("timeStamp", (order.createTime / 1000).toString())
                    .put("sign", order.id).put("aliPayParams", "app_id=standin&biz_content=${order.id}&total_amount=${order.sku.price / 100.0}")
            }
            path == "/api/v1/sku/payment/pay/third" -> {
                // The auto-sign channel needs a user logged in by phone first.
                if (call.user.phone == null) throw Failure(300, "H3019")
                val order = newOrder(call)
                JSONObject().put("payOrderId", order.id).put("normalUrl", "https://sign.standin/agreement?order=${order.id}")
            }
            path.startsWith("/api/v1/sku/payment/") && path.count { it == '/' } == 5 -> {
                val order = orders[path.substringAfterLast('/')] ?: throw Failure(404, "H4040")
                JSONObject().put("status", order.status).put("signStatus", order.signStatus)
                    .put("skuPayOrderId", order.id).put("userSignId", order.user.id)
            }
            path == "/api/v1/user/subscribe/info" -> subscriptions(call.user, call.query["payChannel"]).firstOrNull()
            path == "/api/v1/user/subscribe/info/all" -> JSONArray(subscriptions(call.user, call.query["payChannel"]))
            path == "/api/v1/user/subscribe/record" -> JSONArray(orders.values.filter { it.user == call.user && it.status == 1 }.map { record(it) })
            path == "/api/v1/sku/payment/unsubscribe/agreement" -> cancel(call.user) { it.agreementId == call.body.optLong("agreementId") }
            path == "/api/v1/sku/payment/unsubscribe" -> cancel(call.user) { it.sku.payChannel.toString() == call.query["payChannel"] }
            path == "/api/v1/refund/refundAndFeedback" -> {
                val order = orders[call.body.optString("payOrderId")]
                if (order == null || order.user != call.user || order.status != 1) throw Failure(400, "H4044")
                order.refundStatus = 0
                true
            }
            path == "/api/v1/vip/audit" -> throw Failure(403, "H4030")
            path == "/api/v1/vip/stop/time" -> {
                call.user.vip = 0
                true
            }
            else -> throw Failure(404, "H4040")
        }
    }

    private fun register(token: String): User {
        if (token.isEmpty()) throw Failure(400, "H4002")
        return User((users.size + 1).toString(), token).also { users[token] = it }
    }

    private fun newOrder(call: Call): Order {
        val sku = skus.firstOrNull { it.id == call.body.optString("skuId") } ?: throw Failure(400, "H4042")
        if (call.user.vip == 1 && sku.skuType != 3) throw Failure(400, "H4043")
        return Order(UUID.randomUUID().toString().replace("-", ""), call.user, sku).also { orders[it.id] = it }
    }

    /** A user's renewing subscriptions: the paid orders of subscription products. */
    private fun subscriptions(user: User, channel: String?) = orders.values
        .filter { it.user == user && it.status == 1 && it.sku.skuType == 2 && it.signStatus == "NORMAL" }
        .filter { channel == null || it.sku.payChannel.toString() == channel }
        .map {
            JSONObject().put("renewalStatus", 1).put("payChannel", it.sku.payChannel).put("agreementId", it.agreementId.toString())
                .put("nextTime", it.createTime + it.sku.days * 86_400_000L).put("amount", it.sku.price)
        }

    private fun cancel(user: User, match: (Order) -> Boolean): Boolean {
        val found = orders.values.filter { it.user == user && it.status == 1 && it.signStatus == "NORMAL" && match(it) }
        if (found.isEmpty()) throw Failure(400, "H4045")
        found.forEach { it.signStatus = "UNSIGN" }
        return true
    }

    private fun record(order: Order): JSONObject {
        val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
        return JSONObject().put("title", order.sku.name).put("appName", "Pulse Monitor").put("channel", order.sku.payChannel)
            .put("payOrderId", order.id).put("transactionId", order.id).put("payTimeStr", format.format(order.createTime))
            .put("vipStartTimeStr", format.format(order.createTime))
            .put("vipEndTimeStr", format.format(order.createTime + order.sku.days * 86_400_000L))
            .put("skuDays", order.sku.days).put("vipExpireStatus", 1).put("refundOrderStatus", order.refundStatus)
    }

    /** The push server: the notices kept here, their read marks and the unread count. */
    private fun push(call: Call): JSONObject {
        val result: Any = when (call.path) {
            "/api/notice/umeng/bind" -> true
            "/api/notice/read" -> notices.firstOrNull { it.id == call.body.optString("noticeId") }?.let { it.read = 1; true } ?: false
            "/api/notice/get" -> notices.firstOrNull { it.id == call.query["noticeId"] }?.let { notice(it) } ?: JSONObject.NULL
            "/api/notice/list" -> {
                val size = call.query["pageSize"]?.toIntOrNull() ?: 20
                val page = call.query["curPage"]?.toIntOrNull() ?: 1
                JSONObject().put("data", JSONArray(notices.drop((page - 1) * size).take(size).map { notice(it) }))
            }
            "/api/notice/count" -> JSONObject().put("unread", notices.count { it.read == 0 })
            else -> return JSONObject().put("ret", 404)
        }
        return JSONObject().put("ret", 200).put("result", result).put("serverTime", System.currentTimeMillis())
    }

    private fun notice(it: Notice) = JSONObject().put("id", it.id).put("title", it.title).put("msg", it.msg).put("read", it.read)
}
