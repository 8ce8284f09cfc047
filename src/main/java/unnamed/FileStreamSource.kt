/*
 * Reads a T from a file through a Serializer and returns the serializer's default if the file is
 * missing; close() sets the closed flag, after which read() throws.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

open class FileStreamSource<T>(
    val file: File,
    val reader: Serializer<T>,
) : ReadScope<T> {
    val closed = AtomicBoolean(false)

    open suspend fun read(): T {
        check(!closed.get()) { "This scope has already been closed." }
        return try {
            FileInputStream(file).use { reader.readFrom(it) }
        } catch (ex: FileNotFoundException) {
            // Retry once if the file still exists, else use the reader's default
            if (file.exists()) {
                // A second FileNotFoundException here is not caught and propagates to the caller.
                FileInputStream(file).use { reader.readFrom(it) }
            } else {
                reader.defaultValue
            }
        }
    }

    override fun close() {
        closed.set(true)
    }
}
