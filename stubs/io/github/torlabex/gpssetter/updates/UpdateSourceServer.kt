/*
 * Stand-in for the app's update server, which can't be had here: a local HTTP server on 127.0.0.1
 * that serves the files of the folder it is given (the release description the update check reads
 * and the package it names). Not used by the app, only by tests and tries.
 */
package io.github.torlabex.gpssetter.updates

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class UpdateSourceServer(private val folder: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path.removePrefix("/"))
            if (file.isFile) {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    /** The address of a file in the folder. */
    fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"

    fun stop() = server.stop(0)
}
