/*
 * Passes data through the plugins in list order, so each migration that runs sees the previous
 * one's output.
 */
package unnamed

import android.content.SharedPreferences

suspend fun applyMigrations(plugins: List<SharedPreferencesMigration>, discards: ArrayList<Any>, input: Any?): Any? {
    var data = input
    plugins.forEach { plugin ->
        val activated: Boolean = plugin.shouldRunMigration(data)
        data = if (activated) {
            // The cleanup is queued before migrate runs, so it stays in discards even if migrate
            // throws.
            discards.add(MigrationCleanUp(plugin, null, 0))
            plugin.migration.migrate(SharedPreferencesView(plugin.sharedPreferences.value as SharedPreferences, plugin.keySet), data)
        } else {
            data
        }
    }
    return data
}
