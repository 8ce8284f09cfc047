// STAND-IN for the app's backend server (the real one is not part of this project). It answers
// exactly the calls of com.belnorex.grow.retrofit.RetrofitService from state kept in memory, so
// runs and tests start from data they make. Amounts are in cents, times in epoch milliseconds.
//
// Tests: val server = StubServer(); val port = server.start(); ApiClient.baseUrl = server.baseUrl;
// seed with addUser/addUserPlan/addTransaction, flip maintenance/block(...), pay with markPaid(...),
// read state or user(email); stop() at the end.
// Script: java stubserver.StubServer [port=8787] [state.json]
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID

class User(
    var id: Int = 0, var name: String = "", var email: String = "", var token: String = "",
    var balance: Int = 0, var notification: Boolean = true, var pushToken: String = "",
    var blocked: String? = null, var pendingDeposit: Int? = null, var pendingWithdraw: Withdrawal? = null
)

class Withdrawal(var amount: Int = 0, var createdAt: Long = 0)

class Deposit(
    var id: Int = 0, var userId: Int = 0, var planId: Int = 0, var amount: Int = 0,
    var requestId: String = "", var createdAt: Long = 0, var paid: Boolean = false
)

class UserPlan(
    var id: Int = 0, var userId: Int = 0, var planId: Int = 0, var capital: Int = 0, var payout: Int = 0,
    var start: Long = 0, var end: Long = 0, var active: Int = 1
)

class Transaction(
    var id: Int = 0, var userId: Int = 0, var type: String = "", var method: String = "", var amount: Int = 0,
    var description: String = "", var credit: Boolean = false, var status: String = "", var date: Long = 0,
    var requestId: String = "", var address: String = ""
)

/** Everything the server keeps; also the format of the state file. */
class State(
    var users: MutableList<User> = mutableListOf(),
    var deposits: MutableList<Deposit> = mutableListOf(),
    var userPlans: MutableList<UserPlan> = mutableListOf(),
    var transactions: MutableList<Transaction> = mutableListOf()
)

/** A plan the app can buy: days, profit percentage and the amounts offered (cents). */
class PlanDef(val id: Int, val name: String, val days: Int, val percent: Int, val amounts: List<Int>) {
    fun profit(amount: Int) = amount * percent / 100
}

class StubServer @JvmOverloads constructor(private val port: Int = 0, stateFile: String? = null) {

    private val gson = Gson()
    private var http: HttpServer? = null
    private var nextId = 1

    // A state file cannot pay a deposit: only markPaid does.
    val state: State = (stateFile?.let { gson.fromJson(File(it).readText(), State::class.java) } ?: State())
        .apply { deposits.forEach { it.paid = false } }

    // A network's delay before each answer: an answer that came back before the app's request had
    // suspended would resume it at once, which no real network does.
    @Volatile var latencyMillis: Long = 20

    // Settings: maintenance (estimated time as message; null is off), latest app version and link,
    // withdrawal limits.
    @Volatile var maintenance: String? = null
    @Volatile var latestVersion: Int = 1
    @Volatile var appLink: String? = null
    @Volatile var minWithdrawCents: Int = 1000
    @Volatile var maxWithdrawCents: Int = 100000

    val plans = listOf(
        PlanDef(1, "Starter", 7, 7, listOf(1000, 2500, 5000, 10000)),
        PlanDef(2, "Growth", 15, 18, listOf(2500, 5000, 10000, 25000)),
        PlanDef(3, "Premium", 30, 40, listOf(5000, 10000, 25000, 50000))
    )

    init {
        val ids = state.users.map { it.id } + state.deposits.map { it.id } + state.userPlans.map { it.id } +
            state.transactions.map { it.id }
        nextId = (ids.maxOrNull() ?: 0) + 1
    }

    val baseUrl: String get() = "http://127.0.0.1:${http?.address?.port ?: port}/"

    /** Binds to loopback on the given port (0: a free one) and returns the bound port. */
    fun start(): Int {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return server.address.port
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    // ---- seeding and settings for tests ----

    /** A signed-in user; returns the session token. */
    @JvmOverloads
    @Synchronized
    fun addUser(name: String, email: String, balanceCents: Int = 0): String {
        val user = user(email) ?: User(nextId++, name, email, UUID.randomUUID().toString()).also { state.users.add(it) }
        user.balance = balanceCents
        return user.token
    }

    @Synchronized
    fun user(email: String): User? = state.users.find { it.email.equals(email, ignoreCase = true) }

    /** A running plan of the user that ends after endsInMillis (negative: already over); returns its id. */
    @Synchronized
    fun addUserPlan(email: String, planId: Int, amountCents: Int, endsInMillis: Long): Int {
        val plan = plans.first { it.id == planId }
        val end = System.currentTimeMillis() + endsInMillis
        return startPlan(user(email)!!, plan, amountCents, end - plan.days * DAY).id
    }

    @Synchronized
    fun addTransaction(email: String, type: String, amountCents: Int, credit: Boolean): Int =
        record(user(email)!!, type, amountCents, credit, "Seeded $type", "completed").id

    /** Blocks the user with the message the app shows; null unblocks. */
    @Synchronized
    fun block(email: String, message: String?) {
        user(email)!!.blocked = message
    }

    /** The billing stand-in never pays: only this call marks the user's pending deposit paid. */
    @Synchronized
    fun markPaid(email: String): Boolean {
        val user = user(email) ?: return false
        val deposit = state.deposits.find { it.id == user.pendingDeposit && !it.paid } ?: return false
        val plan = plans.first { it.id == deposit.planId }
        deposit.paid = true
        user.pendingDeposit = null
        record(user, "deposit", deposit.amount, true, "Deposit for ${plan.days} Days plan", "completed", "USDT")
        startPlan(user, plan, deposit.amount, System.currentTimeMillis())
        return true
    }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        Thread.sleep(latencyMillis)
        val answer = try {
            val params = form(exchange.requestURI.rawQuery) + form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            synchronized(this) { route(exchange.requestURI.path.trim('/'), params) }
        } catch (e: Exception) {
            Answer(500, mapOf("status" to 0, "message" to (e.message ?: "Server error")))
        }
        val html = answer.body is String
        val bytes = (if (html) answer.body as String else gson.toJson(answer.body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (html) "text/html; charset=utf-8" else "application/json")
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private class Answer(val code: Int, val body: Any)

    private fun route(path: String, p: Map<String, String>): Answer {
        val body: Any = when {
            path == "api/start" -> startAnswer(p["token"].orEmpty())
            path == "api/login" -> login(p["id_token"].orEmpty())
            path == "api/payment/create" -> withUser(p) { createPayment(it, p) }
            path == "api/plans/start" -> withUser(p) { startProfitPlan(it, p) }
            path == "api/plans/complete" -> withUser(p) { completePlan(it, p["plan_id"]?.toIntOrNull() ?: 0) }
            path == "api/plans" -> withUser(p) { userPlans(it, p) }
            path == "api/transactions" -> withUser(p) { transactions(it, p) }
            path == "api/withdraw" -> withUser(p) { withdraw(it, p) }
            path == "api/notification" -> withUser(p) { notification(it, p["value"] == "1") }
            path == "api/push/register" -> withUser(p) { registerPush(it, p["push_token"].orEmpty()) }
            path.startsWith("checkout/") -> checkoutPage(path.substringAfter('/').toIntOrNull())
            path == "faq" -> page("FAQ", "Pick a plan, pay the deposit, and collect capital plus profit when it ends.")
            path == "app" -> page("Grow", "Latest version: $latestVersion")
            else -> return Answer(404, mapOf("status" to 0, "message" to "Not found"))
        }
        return Answer(200, body)
    }

    private fun withUser(p: Map<String, String>, call: (User) -> Any): Any {
        val user = state.users.find { it.token.isNotEmpty() && it.token == p["token"] }
            ?: return mapOf("status" to 0, "message" to "Session expired, please sign in again")
        return call(user)
    }

    private fun startAnswer(token: String): Any {
        maintenance?.let { return start(-1, it) }
        val user = state.users.find { it.token.isNotEmpty() && it.token == token } ?: return start(0, "Please sign in")
        user.blocked?.let { return start(-3, it) }
        return start(1, "Welcome back", connect(user))
    }

    private fun login(idToken: String): Any {
        maintenance?.let { return start(-1, it) }
        // The Google ID token is header.payload.signature with a base64url JSON payload.
        val payload = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(idToken.split('.')[1]))).asJsonObject
        } catch (e: Exception) {
            return start(0, "Invalid Google ID token")
        }
        val email = payload.get("email")?.asString.orEmpty()
        if (email.isEmpty()) return start(0, "Invalid Google ID token")
        val user = user(email) ?: User(nextId++, payload.get("name")?.asString ?: email, email, UUID.randomUUID().toString())
            .also { state.users.add(it) }
        user.blocked?.let { return start(-3, it) }
        return start(1, user.token, connect(user))
    }

    private fun createPayment(user: User, p: Map<String, String>): Any {
        val plan = plans.find { it.id == p["plan_id"]?.toIntOrNull() }
        val amount = p["amount"]?.toIntOrNull() ?: 0
        if (plan == null || amount !in plan.amounts) return simple(0, "Invalid plan or amount", user)
        val requestId = p["request_id"].orEmpty()
        val deposit = state.deposits.find { it.userId == user.id && it.requestId == requestId && requestId.isNotEmpty() }
            ?: Deposit(nextId++, user.id, plan.id, amount, requestId, System.currentTimeMillis()).also { state.deposits.add(it) }
        if (!deposit.paid) user.pendingDeposit = deposit.id
        val pending = depositJson(deposit)
        return mapOf("status" to 1, "message" to "Payment created",
            "payment" to mapOf("payment_url" to pending["payment_url"], "pending_deposit" to pending))
    }

    private fun startProfitPlan(user: User, p: Map<String, String>): Any {
        val plan = plans.find { it.id == p["plan_id"]?.toIntOrNull() }
        val amount = p["amount"]?.toIntOrNull() ?: 0
        if (plan == null || amount !in plan.amounts) return simple(0, "Invalid plan or amount", user)
        if (amount > user.balance) return simple(0, "Insufficient balance", user)
        user.balance -= amount
        record(user, "plan", amount, false, "Started ${plan.days} Days plan", "completed", p["source"].orEmpty())
        startPlan(user, plan, amount, System.currentTimeMillis())
        return simple(1, "Plan started", user)
    }

    private fun completePlan(user: User, id: Int): Any {
        val plan = state.userPlans.find { it.id == id && it.userId == user.id } ?: return simple(0, "Plan not found", user)
        if (plan.active != 1) return simple(0, "Plan already completed", user)
        if (System.currentTimeMillis() < plan.end) return simple(0, "Plan is still running", user)
        plan.active = 0
        user.balance += plan.payout
        record(user, "plan", plan.payout, true, "Payout of ${planDef(plan).days} Days plan", "completed")
        return simple(1, "Plan completed", user)
    }

    private fun userPlans(user: User, p: Map<String, String>): Any {
        val now = System.currentTimeMillis()
        val list = state.userPlans.filter { it.userId == user.id }.filter {
            when (p["filter"]) { "active" -> it.active == 1; "completed" -> it.active == 0; else -> true }
        }.sortedByDescending { it.id }.map {
            mapOf("id" to it.id, "plan" to "${planDef(it).days} Days", "active" to it.active,
                "start_date" to date(it.start), "end_date" to date(it.end), "capital" to it.capital,
                "payout" to it.payout, "remainingTime" to if (it.active == 1) maxOf(0L, it.end - now) else 0L)
        }
        return paged(list, p["page"]?.toIntOrNull() ?: 1, p["per_page"]?.toIntOrNull() ?: 10)
    }

    private fun transactions(user: User, p: Map<String, String>): Any {
        val filter = p["filter"].orEmpty()
        val list = state.transactions.filter { it.userId == user.id && (filter.isEmpty() || filter == "all" || it.type == filter) }
            .sortedByDescending { it.id }.map {
                mapOf("id" to it.id, "method" to it.method, "amount" to String.format(Locale.US, "%.2f", it.amount / 100.0),
                    "type" to it.type, "description" to it.description, "is_credit" to it.credit, "status" to it.status,
                    "date" to date(it.date), "transaction_id" to "TX%08d".format(it.id), "address" to it.address)
            }
        return paged(list, p["page"]?.toIntOrNull() ?: 1, 10)
    }

    private fun withdraw(user: User, p: Map<String, String>): Any {
        val amount = p["amount"]?.toIntOrNull() ?: 0
        val address = p["address"].orEmpty()
        val requestId = p["request_id"].orEmpty()
        if (requestId.isNotEmpty() && state.transactions.any { it.userId == user.id && it.requestId == requestId })
            return connect(user, 1, "Withdrawal submitted")
        val error = when {
            user.pendingWithdraw != null -> "You already have a pending withdrawal"
            amount < minWithdrawCents -> "Minimum withdrawal is ${dollars(minWithdrawCents)}"
            amount > maxWithdrawCents -> "Maximum withdrawal is ${dollars(maxWithdrawCents)}"
            amount > user.balance -> "Insufficient balance"
            !Regex("^0x[0-9a-fA-F]{40}$").matches(address) -> "Invalid BEP20 address"
            else -> null
        }
        if (error != null) return connect(user, 0, error)
        user.balance -= amount
        user.pendingWithdraw = Withdrawal(amount, System.currentTimeMillis())
        record(user, "withdraw", amount, false, "Withdrawal to USDT (BEP20)", "pending", "USDT", address).requestId = requestId
        return connect(user, 1, "Withdrawal submitted")
    }

    private fun notification(user: User, on: Boolean): Any {
        user.notification = on
        return simple(1, if (on) "Notifications enabled" else "Notifications disabled", user)
    }

    private fun registerPush(user: User, pushToken: String): Any {
        if (pushToken.isEmpty()) return simple(0, "Missing push token", user)
        user.pushToken = pushToken
        return simple(1, pushToken, user)
    }

    private fun checkoutPage(id: Int?): Any {
        val deposit = state.deposits.find { it.id == id } ?: return page("Checkout", "Unknown payment")
        val status = if (deposit.paid) "paid" else "unpaid, waiting for payment"
        return page("Checkout", "Billing stand-in. Deposit #${deposit.id} of ${dollars(deposit.amount)}: $status")
    }

    // ---- helpers ----

    private fun start(status: Int, message: String, connect: Any? = null): Any =
        mapOf("status" to status, "message" to message, "version" to latestVersion, "link" to (appLink ?: "${baseUrl}app"),
            "connect" to connect)

    private fun simple(status: Int, message: String, user: User): Any =
        mapOf("status" to status, "message" to message, "notification" to user.notification, "balance" to user.balance)

    private fun connect(user: User, status: Int = 1, message: String = ""): Any = mapOf(
        "status" to status, "message" to message, "user" to user.id.toString(), "balance" to user.balance,
        "name" to user.name, "email" to user.email, "location" to "", "notification" to user.notification,
        "plansData" to plans.map { plan ->
            mapOf("id" to plan.id, "name" to plan.name, "duration" to plan.days, "rewardPercentage" to plan.percent,
                "amounts" to plan.amounts.map { mapOf("amount" to it, "profit" to plan.profit(it), "totalReturn" to it + plan.profit(it)) })
        },
        "tickerData" to emptyList<String>(),
        "pending_deposit" to state.deposits.find { it.id == user.pendingDeposit }?.let { depositJson(it) },
        "pending_withdraw" to user.pendingWithdraw?.let { mapOf("amount" to it.amount, "createdAt" to it.createdAt / 1000) },
        "minimum_withdraw_cents" to minWithdrawCents, "maximum_withdraw_cents" to maxWithdrawCents, "faq" to "${baseUrl}faq"
    )

    private fun depositJson(d: Deposit): Map<String, Any> = mapOf("payment_url" to "${baseUrl}checkout/${d.id}",
        "description" to "${plans.first { it.id == d.planId }.days} Days plan deposit", "amount" to d.amount,
        "createdAt" to d.createdAt / 1000)

    private fun paged(list: List<Any>, page: Int, perPage: Int): Any {
        val lastPage = maxOf(1, (list.size + perPage - 1) / perPage)
        return mapOf("status" to 1, "message" to "",
            "data" to list.drop((page - 1).coerceAtLeast(0) * perPage).take(perPage),
            "pagination" to mapOf("current_page" to page, "last_page" to lastPage, "has_more" to (page < lastPage)))
    }

    private fun startPlan(user: User, plan: PlanDef, amount: Int, start: Long): UserPlan =
        UserPlan(nextId++, user.id, plan.id, amount, amount + plan.profit(amount), start, start + plan.days * DAY)
            .also { state.userPlans.add(it) }

    private fun record(user: User, type: String, amount: Int, credit: Boolean, description: String, status: String,
                       method: String = "Balance", address: String = ""): Transaction =
        Transaction(nextId++, user.id, type, method, amount, description, credit, status, System.currentTimeMillis(),
            address = address).also { state.transactions.add(it) }

    private fun planDef(plan: UserPlan) = plans.first { it.id == plan.planId }

    private fun page(title: String, text: String) = "<html><head><title>$title</title></head><body><p>$text</p></body></html>"

    private fun date(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(ms))

    private fun dollars(cents: Int) = String.format(Locale.US, "$%.2f", cents / 100.0)

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    companion object {
        private const val DAY = 86_400_000L

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(args.getOrNull(0)?.toInt() ?: 8787, args.getOrNull(1))
            println("stub server listening on port ${server.start()}")
        }
    }
}
