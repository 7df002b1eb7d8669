// Stand-in for the clubs' server behind LoginService and AppService: an HTTP server on this machine with the
// clubs and their members' keytags from stubs/clubs.json, that registers members and signs users in.
package clubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI

object ClubServer {

    private class Club(val organizationID: Int, val name: String, val keytags: List<String>)

    private class AppUser(val appUserId: Int, val email: String?, val firstName: String?, val lastName: String?) {
        var userName: String? = null
        @Transient var password: String? = null
    }

    private val gson = Gson()
    private val clubs = gson.fromJson(File("stubs/clubs.json").readText(), Array<Club>::class.java)
    private val users = mutableListOf<AppUser>()
    private var server: HttpServer? = null

    fun start(url: String) {
        server = server ?: HttpServer.create(InetSocketAddress(URI(url).host, URI(url).port), 0).apply {
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
        }
    }

    private fun answer(exchange: HttpExchange) {
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val body = gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        val field = { name: String -> body?.get(name)?.takeUnless { it.isJsonNull }?.asString ?: query[name] }
        val club = clubs.find { it.organizationID.toString() == field("organizationID") }
        val user = users.find { it.appUserId.toString() == field("newAppUserId") }
        val (status, reply) = when (exchange.requestURI.path) {
            "/organizations" -> 200 to clubs.map { mapOf("organizationID" to it.organizationID, "name" to it.name) }
            "/loginBarcode" -> 200 to listOf(mapOf("ID" to field("organizationID"), "Value" to field("keytag")?.takeIf { it in club?.keytags.orEmpty() }))
            // The first call registers the keytag's member, the second (newAppUserId) sets the credentials.
            "/signup" -> when {
                field("newAppUserId") != null -> user?.apply { userName = field("newUserName"); password = field("newPassword") }
                    ?.let { 200 to mapOf("ID" to it.appUserId.toString(), "Value" to it.userName) } ?: (404 to "no such user")
                clubs.none { field("barcode") in it.keytags } -> 404 to "no member has this keytag"
                else -> {
                    users += AppUser(users.size + 1, field("email"), field("firstName"), field("lastName"))
                    200 to mapOf("ID" to users.size.toString())
                }
            }
            "/login" -> users.find { it.userName != null && it.userName == field("username") && it.password == field("password") }
                ?.let { 200 to it } ?: (401 to "wrong user name or password")
            else -> 404 to "not found"
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
