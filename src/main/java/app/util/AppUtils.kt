package app.util

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.lifecycle.ViewModel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import timber.log.Timber
import geometry.Quad
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import okhttp3.TlsVersion
import sqlite.SqlConnection
import tasks.TaskSource
import work.DatabaseFiles
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class AppUtils {

    open fun onDragStateChanged(state: Int) {}

    abstract fun onViewPositionChanged(
        changedView: View,
        left: Int,
        top: Int
    )

    abstract fun onViewReleased(
        releasedChild: View,
        xvel: Float,
        yvel: Float
    )

    abstract fun clampViewPositionVertical(
        top: Int,
        child: View
    ): Int

    abstract fun clampViewPositionHorizontal(
        left: Int,
        child: View
    ): Int

    abstract fun tryCaptureView(
        pointerId: Int,
        child: View
    ): Boolean

    open fun getViewDragRange(child: View): Int {
        return 0
    }

    open fun onEdgeTouched(
        edgeFlags: Int,
        pointerId: Int
    ) {
    }

    abstract fun onEdgeStateChanged(
        edge: Int
    )

    open fun onViewCaptured(
        activePointerId: Int,
        capturedChild: View
    ) {
    }

    open fun getEdgeSize(): Int {
        return 0
    }

    companion object {

        /**
         * Completes the task with [result] when [status] is successful. Otherwise the task fails with an
         * [ApiException], or a [ResolvableApiException] when the status carries a resolution.
         *
         * @param status The status that decides the outcome.
         * @param result The result set on success.
         * @param source The task source to complete.
         */

        fun setTaskResult(status: Status, result: Any?, source: TaskSource<in Any?>) {
            val task = source.task
            // Status codes at or below zero count as success; any positive code fails the task.
            if (status.statusCode <= 0) {
                task.setResult(result)
                return
            }
            // The resolvable form is chosen only when a resolution is attached, so callers can
            // start it from the exception.
            val exception = if (status.resolution != null) ResolvableApiException(status) else ApiException(
                status
            )
            task.setException(exception)
        }

        /**
         * Retrieves the resource ID of the specified attribute.
         *
         * @param context   the context from which to retrieve the attribute resource
         * @param attrId    the ID of the attribute whose resource ID is to be retrieved
         * @return          the resource ID of the specified attribute, or -1 if it could not be determined
         */

        fun resolveAttrResourceId(context: Context, attrId: Int): Int {
            // Only one attribute is requested, so its value sits at index 0 of the typed array.
            val typedArray = context.obtainStyledAttributes(
                android.R.style.Animation_Activity, intArrayOf(attrId)
            )
            val resourceId = typedArray.getResourceId(0, -1)
            // The typed array is recycled before returning, so it must not be read after this
            // line.
            typedArray.recycle()
            return resourceId
        }

        /**
         * Adds file(s) to a ZIP outputStream. Hidden files are skipped and failures are only logged.
         *
         * @param source The source file or directory.
         * @param fileName The name of the entry in the ZIP file.
         * @param zos The ZIP **ZipOutputStream**.
         */

        fun addToZip(source: File, fileName: String, zos: ZipOutputStream) {
            try {
                // Hidden entries are skipped at every depth, including hidden children of a listed
                // directory.
                if (source.isHidden) {
                    return
                }

                if (source.isDirectory) {
                    // A ZIP entry counts as a directory only when its name ends with a slash, so
                    // one is added when missing.
                    if (fileName.endsWith("/")) {
                        zos.putNextEntry(ZipEntry(fileName))
                        zos.closeEntry()
                    } else {
                        zos.putNextEntry(ZipEntry("$fileName/"))
                        zos.closeEntry()
                    }
                    // A directory that cannot be listed throws here; the catch below logs it and
                    // its contents are left out.
                    for (file in source.listFiles()!!) {
                        addToZip(file, "$fileName/${file.name}", zos)
                    }
                    return
                }

                val fis = FileInputStream(source)
                zos.putNextEntry(ZipEntry(fileName))
                val buffer = ByteArray(1024)
                var length: Int
                // read returns -1 at end of file; only the bytes actually read are written.
                while (fis.read(buffer).also { length = it } >= 0) {
                    zos.write(buffer, 0, length)
                }
                fis.close()
            } catch (e: Throwable) {
                // Any failure is only logged, so the ZIP may silently miss this entry or part of
                // its data.
                Timber.d(e, "Zipping directory failed: ")
            }
        }

        /**
         * Creates a ZIP from a directory.
         *
         * @param zipPath The ZIP file to write.
         * @param sourceFile The directory to be zipped.
         */

        fun zipDirectory(zipPath: File, sourceFile: String) {
            val fos = FileOutputStream(zipPath)
            val zos = ZipOutputStream(fos)
            // listFiles is null when the path is not a readable directory; the ZIP is then written
            // with no entries.
            val files = File(sourceFile).listFiles()
            files?.let {
                for (file in it) {
                    // Top-level entries use the bare child name, so the source directory itself
                    // does not appear in the ZIP.
                    addToZip(file, file.name, zos)
                }
            }
            // The ZIP stream is closed first so its trailing data reaches the file stream before
            // that one closes.
            zos.close()
            fos.close()
        }

        /**
         * Creates a [Quad] from the eight given coordinates `(x1, y1, x2, y2, x3, y3, x4, y4)`.
         *
         * @param p1X the x-coordinate of the first vertex of the quadrilateral
         * @param p1Y the y-coordinate of the first vertex of the quadrilateral
         * @param p2X the x-coordinate of the second vertex of the quadrilateral
         * @param p2Y the y-coordinate of the second vertex of the quadrilateral
         * @param p3X the x-coordinate of the third vertex of the quadrilateral
         * @param p3Y the y-coordinate of the third vertex of the quadrilateral
         * @param p4X the x-coordinate of the fourth vertex of the quadrilateral
         * @param p4Y the y-coordinate of the fourth vertex of the quadrilateral
         * @return the resulting [Quad]
         */

        fun createQuad(
            p1X: Float,
            p1Y: Float,
            p2X: Float,
            p2Y: Float,
            p3X: Float,
            p3Y: Float,
            p4X: Float,
            p4Y: Float
        ): Quad {
            // The array interleaves coordinates as x1, y1, x2, y2, x3, y3, x4, y4.
            return Quad(
                floatArrayOf(
                    p1X, p1Y,
                    p2X, p2Y,
                    p3X, p3Y,
                    p4X, p4Y
                )
            )
        }

        /**
         * Reads the lines of the specified **File** and joins them without line separators.
         *
         * @param file the file to be read
         * @return the content of the file, or null if it does not exist or cannot be read
         */

        fun readFileToString(file: File): String? {
            if (file.exists()) {
                try {
                    BufferedReader(FileReader(file)).use { reader ->
                        var line: String? = null
                        // An empty file gives an empty string, not null; an IOException gives null
                        // like a missing file.
                        var totalResult = ""
                        while (reader.readLine().also { line = it } != null) {
                            totalResult += line
                        }
                        return totalResult
                    }
                } catch (e: IOException) { }
            }
            return null
        }

        /**
         * Writes the specified string to the provided **File**.
         *
         * This method writes the given content to the specified file, creating the file if it does not exist.
         * If an error occurs during the writing process, it fails silently without throwing an exception.
         *
         * @param file the file to write the string to
         * @param string the string content to be written to the file
         */

        fun writeStringToFile(file: File, string: String) {
            try {
                // Opens without append, so existing content is replaced; the text is written as
                // UTF-8.
                val fos = FileOutputStream(file)
                fos.use {
                    fos.write(string.toByteArray())
                }
            } catch (e: IOException) { }
        }

        /**
         * Checks whether the given radix is valid for number to string conversions.
         * The applicable radix range is `2..36`.
         *
         * @param radix the integer value of the radix to check
         * @throws IllegalArgumentException if the given radix is invalid
         */

        fun checkRadix(radix: Int) {
            require(radix in 2..36) {
                "radix $radix was not in valid range ${2..36}"
            }
        }

        /**
         * Copies all the bytes from the given FileInputStream to the specified OutputStream.
         *
         * @param `in` the input stream to read data from
         * @param out the output stream to write data to
         * @return the total number of bytes copied
         * @throws IOException if an I/O error occurs during copying
         */

        fun copyStream(`in`: FileInputStream, out: OutputStream): Long {
            var bytesCopied: Long = 0
            val buffer = ByteArray(8192)
            // A read of 0 bytes writes nothing and continues; the loop ends only when read returns
            // -1.
            var bytes = `in`.read(buffer)
            while (bytes >= 0) {
                out.write(buffer, 0, bytes)
                bytesCopied += bytes.toLong()
                bytes = `in`.read(buffer)
            }
            return bytesCopied
        }

        /**
         * Creates an instance of the given class through its public no-argument constructor.
         *
         * @param modelClass the class to instantiate
         * @return the new instance
         * @throws RuntimeException if the class has no public no-argument constructor or cannot be instantiated
         */

        fun createViewModel(modelClass: Class<*>): ViewModel {
            val constructor: Constructor<*> = try {
                // This also finds non-public constructors, which is why visibility is checked
                // separately below.
                modelClass.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
            if (!Modifier.isPublic(constructor.modifiers)) {
                throw RuntimeException("Cannot create an instance of $modelClass")
            }
            return try {
                // A class that is not a ViewModel fails this cast with a ClassCastException, which
                // is not wrapped.
                constructor.newInstance() as ViewModel
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        /**
         * Deletes the file at the given path if it exists.
         *
         * @param path the path of the file to delete
         */

        fun deleteFile(path: String) {
            val file = File(path)
            if (file.exists()) {
                // The result of delete is ignored; a non-empty directory is not removed.
                file.delete()
            }
        }

        /**
         * Compares two characters for equality, optionally ignoring their case sensitivity.
         *
         * @param thisChar The first character to compare.
         * @param otherChar The second character to compare.
         * @param ignoreCase If `true`, ignores differences in case when comparing characters.
         * @return `true` if the characters are equal (ignoring case if specified), `false` otherwise.
         */

        fun charEquals(thisChar: Char, otherChar: Char, ignoreCase: Boolean): Boolean {
            if (thisChar == otherChar) return true
            if (!ignoreCase) return false

            val thisUpper = thisChar.uppercaseChar()
            val otherUpper = otherChar.uppercaseChar()

            // Some characters have no single case pair, so equal uppercase or equal lowercase
            // forms both count as a match.
            return thisUpper == otherUpper || thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
        }

        /**
         * Converts a Java TLS version string to a [TlsVersion].
         *
         * @param javaName the Java TLS version string. For example, "TLSv1.3".
         * @return a non-null [TlsVersion] instance corresponding to the given javaName.
         * @throws IllegalArgumentException if the input string does not match any known TLS version.
         */

        fun parseTlsVersion(javaName: String): TlsVersion {
            // Matching is exact and case-sensitive; for example "tlsv1.3" throws.
            when (javaName) {
                "TLSv1.3" -> {
                    return TlsVersion.TLS_1_3
                }
                "TLSv1.2" -> {
                    return TlsVersion.TLS_1_2
                }
                "TLSv1.1" -> {
                    return TlsVersion.TLS_1_1
                }
                "TLSv1" -> {
                    return TlsVersion.TLS_1_0
                }
                "SSLv3" -> {
                    return TlsVersion.SSL_3_0
                }
                else -> {
                    throw IllegalArgumentException("Unexpected TLS version: $javaName")
                }
            }
        }

        /**
         * Retrieves the name of the given resource ID, falling back to the value of the ID if the name cannot be found.
         *
         * @param context the application context used to access resources
         * @param imageNameForRegistration the resource ID for which to retrieve the name
         * @return the name of the resource identified by the given ID, or the ID as a string if the name cannot be found
         * or if the ID is not greater than 0x00ffffff
         */

        fun getResourceNameSafe(context: Context, imageNameForRegistration: Int): String {
            // Ids up to 0x00ffffff have no package part and are returned as plain numbers.
            if (imageNameForRegistration <= 0x00ffffff) {
                return imageNameForRegistration.toString()
            }

            return try {
                // The resource id is looked up through this context's resources; an unknown id
                // falls back to the plain number.
                context.resources.getResourceName(imageNameForRegistration)
            } catch (e: Resources.NotFoundException) {
                imageNameForRegistration.toString()
            }
        }

        /**
         * Loads the emoji consistency set through reflection from [android.text.EmojiConsistency].
         *
         * @return the emoji set as a Set of IntArrays, or an empty set if it is missing, holds other elements
         * or an error occurs
         */

        fun loadEmojiConsistencySet(): Set<IntArray> {
            try {
                // The method is static, so it is invoked with a null receiver; a missing class or
                // method lands in the catch.
                val result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                    .invoke(null) ?: return Collections.emptySet()
                val set = result as Set<*>
                for (item in set) {
                    // Every element is checked so the unchecked cast below cannot expose a wrong
                    // element type.
                    if (item !is IntArray) {
                        return Collections.emptySet()
                    }
                }
                return set as Set<IntArray>
            } catch (e: Throwable) {
                return Collections.emptySet()
            }
        }

        fun KClass<*>.toJavaClass(): Class<*> = (this as ClassBasedDeclarationContainer).jClass

        fun KClass<*>.toJavaObjectType(): Class<*> {
            val clazz = (this as ClassBasedDeclarationContainer).jClass
            // Maps primitive classes to their boxed types, for example Int::class to
            // java.lang.Integer; other classes come back unchanged.
            return when (clazz.isPrimitive) {
                true -> when (clazz.name) {
                    "boolean" -> java.lang.Boolean::class.java
                    "byte" -> java.lang.Byte::class.java
                    "short" -> java.lang.Short::class.java
                    "int" -> java.lang.Integer::class.java
                    "long" -> java.lang.Long::class.java
                    "char" -> java.lang.Character::class.java
                    "float" -> java.lang.Float::class.java
                    "double" -> java.lang.Double::class.java
                    "void" -> Void::class.java
                    else -> clazz
                }
                else -> clazz
            }
        }

        /**
         * Executes `SELECT changes()` to retrieve the number of rows changed by the most recent statement.
         *
         * @param connection the connection on which the query is executed.
         * @return number of rows changed by the most recent statement.
         */

        fun getChangesCount(connection: SqlConnection): Int {
            connection.prepare("SELECT changes()").use {
                // The query yields a single row, so one step is enough; the long value is narrowed
                // to Int.
                it.step()
                return it.getLong(0).toInt()
            }
        }

        /**
         * Builds the page URL for the first locale of the device configuration.
         *
         * @param url the page path to convert
         * @return the page URL with country and language parameters
         */

        fun buildLocalizedUrl(context: Context, url: String): String {
            val configuration = context.resources.configuration
            // Uses only the first locale of the configuration, not the whole preference list.
            val currentLocale: Locale = configuration.locales[0]
            return buildUrl(currentLocale, url)
        }

        fun buildUrl(locale: Locale, param: String): String {
            val country = locale.country
            // For example Locale("de", "DE") gives country=DE and lang=DE; a locale without a
            // country gives an empty country value.
            val normalizedLang = locale.language.uppercase(Locale.getDefault())
            return buildPageUrl(country, normalizedLang, param)
        }

        fun buildUrlForLocale(context: Context, previousLocale: Locale?, url: String): String {
            val result: String
            // Without a previous locale the device's first locale is used; otherwise its country
            // and language are formatted the same way as in buildUrl.
            if (previousLocale == null) {
                result = buildLocalizedUrl(context, url)
            } else {
                var localeString = previousLocale.country
                val normalizedLang = previousLocale.language.uppercase(Locale.getDefault())

                result = buildPageUrl(localeString, normalizedLang, url)
            }
            return result
        }

        fun buildPageUrl(localeString: String, normalizedLang: String, url: String): String {
            // for country "IL" the language is "HE"
            var normalizedLang1 = normalizedLang
            // The country match ignores case, so "il" also selects HE.
            if ("IL".equals(localeString, ignoreCase = true)) {
                normalizedLang1 = "HE"
            }
            // url and both values are inserted as they are, without URL encoding.
            val url1 = "https://www.toolshop.example/$url?country=$localeString&lang=$normalizedLang1"

            Timber.d("***PageDelegate load url %s", url1)
            return url1
        }

        fun sanitizeFileName(input: String): String {
            // Remove all characters that are invalid in file names
            return input.replace("[\\\\/:\"*?<'>|]+".toRegex(), "")
        }

        /**
         * isWhitespace misses no-break spaces and isSpaceChar misses tabs and line breaks, so both
         * are checked.
         */
        fun Char.isBlankChar(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

        fun migrateWorkDatabase(context: Context) {
            val databaseFile = context.getDatabasePath("androidx.work.workdb")
            // Nothing moves unless the main database file exists; extra files on their own are
            // left where they are.
            if (databaseFile.exists()) {
                ControllerWriteFunc.get()
                val databasePath = context.getDatabasePath("androidx.work.workdb")
                val noBackupFilesDir = context.noBackupFilesDir
                // each extra database file keeps its suffix at the new location
                val migrationPaths = DatabaseFiles.EXTRA_SUFFIXES.associate { suffix ->
                    File(databasePath.path + suffix) to File(noBackupFilesDir.path + suffix)
                } + (databasePath to noBackupFilesDir)
                val entries = migrationPaths.entries
                for ((first, second) in entries) {
                    val oldFile = first
                    val newFile = second
                    if (oldFile.exists()) {
                        if (newFile.exists()) {
                            ControllerWriteFunc.get()
                        }
                        oldFile.renameTo(newFile)
                        ControllerWriteFunc.get()
                    }
                }
            }
        }
    }
}
