/*
 * Parses the nodes raw resource lazily, once, and always serves its first node. The tou.vpn.node
 * system property swaps in another host and port but keeps that node's country.
 */
package manager

import com.blankj.utilcode.util.Utils
import com.nortaza.toutranslate.R

/**
 * The VPN nodes, from res/raw/nodes (country,host,port per line). The setting tou.vpn.node
 * ("host:port") points them at another server.
 */
object NodeManager {
    class Node(val nodeLocatedCountryName: String, val host: String, val port: Int)

    private val nodes: List<Node> by lazy {
        Utils.getApp().resources.openRawResource(R.raw.nodes).bufferedReader().readLines()
            .filter { it.isNotBlank() }
            .map { it.split(",").let { (country, host, port) -> Node(country, host, port.trim().toInt()) } }
    }

    fun currentNode(): Node {
        val node = nodes.first()
        val server = System.getProperty("tou.vpn.node") ?: return node
        // Splits at the last colon, so "a:b:8388" gives host "a:b" and port 8388. A port that is
        // not a number makes toInt throw.
        return Node(node.nodeLocatedCountryName, server.substringBeforeLast(":"), server.substringAfterLast(":").toInt())
    }
}
