package unnamed

import android.content.SharedPreferences

/**
 * Activated plugins run in list order, each transforming the previous output and adding a discard
 * entry.
 */
suspend fun applyMigrations(plugins: List<tj1>, discards: ArrayList<Any>, input: Any?): Any? {
    var data = input
    plugins.forEach { plugin ->
        val activated: Boolean = plugin.a(data)
        data = if (activated) {
            discards.add(wz(plugin, null, 0))
            plugin.b.f(xj1(plugin.e.value as SharedPreferences, plugin.f), data)
        } else {
            data
        }
    }
    return data
}
