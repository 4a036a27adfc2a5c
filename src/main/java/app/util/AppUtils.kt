package app.util

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.lifecycle.ViewModel
import timber.log.Timber
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import okhttp3.TlsVersion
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
         * Retrieves the resource ID of the specified attribute.
         *
         * @param context   the context from which to retrieve the attribute resource
         * @param attrId    the ID of the attribute whose resource ID is to be retrieved
         * @return          the resource ID of the specified attribute, or -1 if it could not be determined
         */

        @JvmStatic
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

        @JvmStatic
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

                FileInputStream(source).use { fis ->
                    zos.putNextEntry(ZipEntry(fileName))
                    val buffer = ByteArray(1024)
                    var length: Int
                    // read returns -1 at end of file; only the bytes actually read are written.
                    while (fis.read(buffer).also { length = it } >= 0) {
                        zos.write(buffer, 0, length)
                    }
                }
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

        @JvmStatic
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
         * Reads the lines of the specified **File** and joins them without line separators.
         *
         * @param file the file to be read
         * @return the content of the file, or null if it does not exist or cannot be read
         */

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
        fun KClass<*>.toJavaClass(): Class<*> = (this as ClassBasedDeclarationContainer).jClass

        @JvmStatic
        fun KClass<*>.toJavaObjectType(): Class<*> {
            val clazz = (this as ClassBasedDeclarationContainer).jClass
            // Maps primitive classes to their boxed types, for example Int::class to
            // java.lang.Integer; other classes come back unchanged.
            return when (clazz.isPrimitive) {
                true -> when (clazz.name) {
                    "boolean" -> Boolean::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    "void" -> Void::class.java
                    else -> clazz
                }
                else -> clazz
            }
        }

        /**
         * Builds the page URL for the first locale of the device configuration.
         *
         * @param url the page path to convert
         * @return the page URL with country and language parameters
         */

        @JvmStatic
        fun buildLocalizedUrl(context: Context, url: String): String {
            val configuration = context.resources.configuration
            // Uses only the first locale of the configuration, not the whole preference list.
            val currentLocale: Locale = configuration.locales[0]
            return buildUrl(currentLocale, url)
        }

        @JvmStatic
        fun buildUrl(locale: Locale, param: String): String {
            val country = locale.country
            // For example Locale("de", "DE") gives country=DE and lang=DE; a locale without a
            // country gives an empty country value.
            val normalizedLang = locale.language.uppercase(Locale.getDefault())
            return buildPageUrl(country, normalizedLang, param)
        }

        @JvmStatic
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

        @JvmStatic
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

        @JvmStatic
        fun sanitizeFileName(input: String): String {
            // Remove all characters that are invalid in file names
            return input.replace("[\\\\/:\"*?<'>|]+".toRegex(), "")
        }

        /**
         * isWhitespace misses no-break spaces and isSpaceChar misses tabs and line breaks, so both
         * are checked.
         */
        @JvmStatic
        fun Char.isBlankChar(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)
    }
}
