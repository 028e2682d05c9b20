package app.delegate

import android.net.NetworkCapabilities
import java.util.concurrent.CountDownLatch

/** Holds one target, which prints as its own text. */
class ObjectHolder(val target: Any?) {
    /** Kind 28 holds a latch that opens on the first task outcome; other kinds hold nothing. */
    constructor(kind: Int) : this(if (kind == 28) CountDownLatch(1) else null)

    override fun toString() = target.toString()

    companion object {
        /** The connection types of a network, as the connectivity "check" answers them. */
        @JvmStatic
        fun capabilitiesToTypes(caps: NetworkCapabilities?): List<String> {
            if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return listOf("none")
            val types = ArrayList<String>()
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                types.add("wifi")
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) types.add("ethernet")
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) types.add("vpn")
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) types.add("mobile")
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) types.add("bluetooth")
            if (types.isEmpty()) types.add("other")
            return types
        }
    }
}
