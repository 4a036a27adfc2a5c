/*
 * Bundles the state and callbacks of several background jobs in one class, where the kind code
 * decides how its four untyped slots are read. A kind-12 holder owns a directory, a listener, a
 * two-thread pool and a main-looper handler, and runs list, load and delete work against them. A
 * kind-9 holder keeps a list that startLoading maps to files through Rx, and cancel can stop that
 * work. Kinds 4, 5 and 7, and every other kind, act as Retrofit callbacks that turn login and
 * registration replies into error messages, saved credentials and screen changes, while the
 * companion functions build a measured JPEG, gather file paths and read report option values from
 * the database.
 */
package app.tasks

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager

import de.veldalin.bosch.toolbox2.R
import de.veldalin.bosch.toolbox2.ToolboxApplication
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility
import timber.log.Timber
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView
import de.veldalin.bosch.toolbox2.warranty.RegistrationSuccessfulActivity
import de.veldalin.bosch.toolbox2.warranty.Warranty
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowser

import app.warrantyapi.ApiResponse
import app.warrantyapi.Credentials
import app.data.DatabaseHelper
import app.data.LoadTask
import app.files.FileUtils
import dialogs.DialogUtils
import app.data.CleanupListener
import app.io.FileMapper
import app.listener.LoadListener
import app.rapport.CallbackSubscriber
import app.sketch.Sketch
import app.warranty.WarrantyFragment
import app.warranty2.RegisterView
import app.warranty2.WarrantyBrowserFragment
import app.warranty2.WarrantyLoginFragment
import app.warranty2.WarrantyRegisterSuccessFragment
import runnables.TaskRunnable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

// Shared holder; what the four slots contain depends on [kind].
class TaskHolder : Callback<Any?> {
    /**
     * Fixed at construction and chooses the branch in onFailure and onResponse: 4, 5 and 7 have
     * their own cases, and every other value takes the else branch.
     */
    @JvmField
    val kind: Int
    /**
     * Read as the WarrantyLoginFragment for kinds 4 and 7, as a String for kind 5 and the else
     * branch of onResponse, as the directory for kind 12 and as the Context for kind 9.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Holds the password String for kinds 4 and 7, the RegisterView in the kind-5 and else
     * branches of onFailure, the ExecutorService for kind 12 and the ArrayList for kind 9.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Holds the login String for kinds 4 and 7 and the second Credentials value for kind 5 and the
     * else branch; for kind 12 it holds the main-looper handler, and for kind 9 the LoadListener.
     */
    @JvmField
    var tertiary: Any? = null
    /**
     * Holds the Warranty activity for kinds 4 and 5, the WarrantyFragment for kind 7 and the other
     * Retrofit kinds, and the CleanupListener for kind 12; once startLoading has run, it holds the
     * active Subscription.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Stores each argument in the slot with the matching name. Only tertiary is typed as String
     * here, so the other slots take whatever the caller passes.
     */
    constructor(payloadVal: Any?, primaryVal: Any?, tertiaryVal: String?, secondaryVal: Any?, kind: Int) {
        this.kind = kind
        this.payload = payloadVal
        this.primary = primaryVal
        this.tertiary = tertiaryVal
        this.secondary = secondaryVal
    }

    /**
     * Leaves all four slots null, so any method that casts a slot needs that slot set through the
     * public fields first.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Sets up kind 12. The pool in secondary runs the work from submitList and loadAsync, at most
     * two tasks at once, and primary gives deleteFiles its directory.
     */
    constructor(directory: File, listener: CleanupListener) {
        this.kind = 12
        this.primary = directory
        this.payload = listener
        this.secondary = Executors.newFixedThreadPool(2)
        this.tertiary = DialogUtils.createHandler(Looper.getMainLooper())
    }

    /**
     * Sets up kind 9. The list starts empty, and if nothing is added before startLoading, the
     * Observable completes at once with no items.
     */
    constructor(context: Context, listener: LoadListener) {
        this.kind = 9
        this.primary = context
        this.tertiary = listener
        this.secondary = ArrayList<Any?>()
    }

    /**
     * Does something only after startLoading has stored a Subscription that is still active: it
     * unsubscribes and clears payload, so a second call does nothing.
     */
    fun cancel() {
        val subscription = this.payload as Subscription?
        if (subscription != null && !subscription.isUnsubscribed) {
            (this.payload as Subscription).unsubscribe()
            this.payload = null
        }
    }

    /**
     * Wraps the list and this holder in a TaskRunnable, places it on the kind-12 pool and returns
     * without waiting.
     */
    fun submitList(list: List<Any?>) {
        (this.secondary as ExecutorService).execute(TaskRunnable(29, this, list))
    }

    /**
     * Queues a LoadTask with this holder, the database and p on the same pool, so the caller's
     * thread does not wait for it.
     */
    fun loadAsync(database: SQLiteDatabase?, p: Long?) {
        (this.secondary as ExecutorService).execute(LoadTask(this, database, p, 1))
    }

    /**
     * The subscription is kept in payload so cancel can stop it. File mapping runs on
     * the io scheduler, and results arrive on the main thread. If scheduling is rejected, loading
     * does not start and only a stack trace is printed.
     */
    fun startLoading() {
        try {
            val context = (this.primary as Context)
            // flatMap merges the inner streams FileMapper returns, so results may arrive in a
            // different order from the list.
            this.payload = Observable.from((this.secondary as ArrayList<Any?>))
                .flatMap(FileMapper(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackSubscriber(3, this))
        } catch (e: RejectedExecutionException) {
            e.printStackTrace()
        }
    }

    /**
     * Each branch hides the progress indicator before it shows the login or registration failure
     * text, so the loading state ends before the error appears.
     */
    override fun onFailure(call: Call<Any?>, e: Throwable) {
        when (this.kind) {
            // Login that works through an activity: payload is the Warranty activity and primary
            // is the login fragment that shows the error.
            4 -> {
                e.printStackTrace()
                (this.payload as Warranty).also { activity ->
                    activity.loginProgress.hideLoading()
                    (this.primary as WarrantyLoginFragment).showLoginError(activity.getString(R.string.warranty_login_failed))
                }
            }
            // Registration that works through an activity: the error goes to the RegisterView
            // stored in secondary.
            5 -> {
                (this.payload as Warranty).also { activity ->
                    activity.loginProgress.hideLoading()
                    (this.secondary as RegisterView).showError(activity.getString(R.string.warranty_register_failed))
                }
            }
            // Login that works through a fragment: WarrantyFragment replaces the activity, but the
            // error path is the same as kind 4.
            7 -> {
                (this.payload as WarrantyFragment).also { fragment ->
                    fragment.state.hideLoading()
                    (this.primary as WarrantyLoginFragment).showLoginError(fragment.getString(R.string.warranty_login_failed))
                }
            }
            else -> {
                (this.payload as WarrantyFragment).also { fragment ->
                    fragment.state.hideLoading()
                    (this.secondary as RegisterView).showError(fragment.getString(R.string.warranty_register_failed))
                }
            }
        }
    }

    /**
     * Runs for every HTTP reply whatever its status. The login kinds judge the result only by a
     * header, and the registration kinds only by the body.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (this.kind) {
            4 -> {
                val password = this.secondary as String?
                val login = this.tertiary as String?
                val activity = this.payload as Warranty
                activity.loginProgress.hideLoading()
                // A login counts as failed only when DW-Invalid-Credentials is exactly "true". A
                // missing header, or a value such as "false", leads to the success path.
                val headerValue = response.headers().get("DW-Invalid-Credentials")
                if (headerValue != null && headerValue == "true") {
                    (this.primary as WarrantyLoginFragment).showLoginError(
                        activity.getString(
                            R.string.warranty_login_failed
                        )
                    )
                } else {
                    // Saves Credentials with login first and password second, using the
                    // application context, then opens WarrantyBrowser with both values as extras.
                    val credentialsViewModel = Warranty.getUserCredentialsViewModel(activity)
                    val applicationContext = ToolboxApplication.instance.applicationContext
                    val credentials = Credentials(login, password)
                    credentialsViewModel.save(applicationContext, credentials)
                    val intent = Intent(activity, WarrantyBrowser::class.java)
                    val bundle = Bundle()
                    bundle.putString("login", login)
                    bundle.putString("password", password)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
            }
            5 -> {
                val activity = this.payload as Warranty
                activity.loginProgress.hideLoading()
                if (response != null) {
                    val apiResponse = response.body() as ApiResponse<*>?
                    val registerView = activity.pagerAdapter.getItem(1) as RegisterView
                    // A null body, a null result or an empty list all fall to the generic failure
                    // message below. Only the first element of the result list is read.
                    if (apiResponse != null && apiResponse.result() != null && (apiResponse.result() as List<*>).size != 0) {
                        if (((apiResponse.result() as List<*>)[0] as String) != "success") {
                            val err = (apiResponse.result() as List<*>)[0] as String
                            // Codes not listed show the generic text with the code appended; for
                            // example, a code "quota" gives the failure string followed by "
                            // (quota)".
                            val failedMessage = activity.getString(R.string.warranty_register_failed) + " (" + err + ")"
                            when (err) {
                                "email_already_in_use" -> registerView.showError(activity.getString(R.string.warranty_error_email_in_use))
                                "localeCode_format_must_be_xx_YY" -> registerView.showError(activity.getString(R.string.warranty_error_localeCode_invalid))
                                "missing_localeCode" -> registerView.showError(activity.getString(R.string.warranty_error_localeCode_missing))
                                "missing_password" -> registerView.showError(activity.getString(R.string.warranty_error_password_missing))
                                "missing_username" -> registerView.showError(activity.getString(R.string.warranty_error_username_missing))
                                "password_must_be_at_least_6_digits" -> registerView.showError(activity.getString(R.string.warranty_error_password_too_short))
                                "unsupported_locale" -> registerView.showError(activity.getString(R.string.warranty_error_localeCode_unsupported))
                                "username_must_be_email_address" -> registerView.showError(activity.getString(R.string.warranty_error_email_invalid))
                                else -> registerView.showError(failedMessage)
                            }
                        } else {
                            // On success, stores Credentials built from primary and tertiary in
                            // that order and starts RegistrationSuccessfulActivity.
                            Warranty.getCredentialsViewModel(activity).save(
                                ToolboxApplication.instance.applicationContext,
                                Credentials(this.primary as String?, this.tertiary as String?)
                            )
                            activity.startActivity(Intent(activity, RegistrationSuccessfulActivity::class.java))
                        }
                    } else {
                        registerView.showError(activity.getString(R.string.warranty_register_failed))
                    }
                }
            }
            // Login that works through a fragment: on success it swaps in the browser fragment
            // instead of starting an activity.
            7 -> {
                val password = this.secondary as String?
                val login = this.tertiary as String?
                val fragment = this.payload as WarrantyFragment
                fragment.state.hideLoading()
                val headerValue = response.headers().get("DW-Invalid-Credentials")
                if (headerValue != null && headerValue == "true") {
                    (this.primary as WarrantyLoginFragment).showLoginError(
                        fragment.getString(
                            R.string.warranty_login_failed
                        )
                    )
                } else {
                    KeyboardUtility.hideKeyboard(fragment.activity)
                    fragment.viewModel.save(fragment.activity, Credentials(login, password))
                    fragment.landingActivity.landingLayout.setVisibility(View.INVISIBLE)
                    val browserFragment = WarrantyBrowserFragment()
                    val bundle = Bundle()
                    bundle.putString("login", login)
                    bundle.putString("password", password)
                    browserFragment.setArguments(bundle)
                    // The !! on activity throws if the fragment is no longer attached when the
                    // reply arrives.
                    val fragmentManager = fragment.activity!!.supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    // replace removes whatever fragment is in the loginFragment container, and
                    // commit schedules the change instead of running it at once.
                    transaction.replace(R.id.loginFragment, browserFragment, null)
                    transaction.commit()
                }
            }
            else -> {
                // Registration for any kind other than 4, 5 and 7. It follows kind 5, but on
                // success it shows WarrantyRegisterSuccessFragment in the login container instead
                // of starting an activity.
                val fragment = this.payload as WarrantyFragment
                fragment.state.hideLoading()
                if (response != null) {
                    val apiResponse = response.body() as ApiResponse<*>?
                    val registerView = fragment.pagerAdapter.getItem(1) as RegisterView
                    if (apiResponse != null && apiResponse.result() != null && (apiResponse.result() as List<*>).size != 0) {
                        if (((apiResponse.result() as List<*>)[0] as String) != "success") {
                            val err = (apiResponse.result() as List<*>)[0] as String
                            val failedMessage = fragment.getString(R.string.warranty_register_failed) + " (" + err + ")"
                            when (err) {
                                "email_already_in_use" -> registerView.showError(fragment.getString(R.string.warranty_error_email_in_use))
                                "localeCode_format_must_be_xx_YY" -> registerView.showError(fragment.getString(R.string.warranty_error_localeCode_invalid))
                                "missing_localeCode" -> registerView.showError(fragment.getString(R.string.warranty_error_localeCode_missing))
                                "missing_password" -> registerView.showError(fragment.getString(R.string.warranty_error_password_missing))
                                "missing_username" -> registerView.showError(fragment.getString(R.string.warranty_error_username_missing))
                                "password_must_be_at_least_6_digits" -> registerView.showError(fragment.getString(R.string.warranty_error_password_too_short))
                                "unsupported_locale" -> registerView.showError(fragment.getString(R.string.warranty_error_localeCode_unsupported))
                                "username_must_be_email_address" -> registerView.showError(fragment.getString(R.string.warranty_error_email_invalid))
                                else -> registerView.showError(failedMessage)
                            }
                        } else {
                            // On success, the soft input is toggled through InputMethodManager
                            // before the credentials are saved with the application context.
                            val systemService: Any? = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                            (systemService as InputMethodManager).toggleSoftInput(1, 2)
                            fragment.viewModel.save(
                                ToolboxApplication.instance.applicationContext,
                                Credentials(this.primary as String?, this.tertiary as String?)
                            )
                            val successFragment = WarrantyRegisterSuccessFragment()
                            val fragmentManager = fragment.activity!!.supportFragmentManager
                            val transaction = fragmentManager.beginTransaction()
                            transaction.replace(R.id.loginFragment, successFragment, null)
                            transaction.commit()
                        }
                    } else {
                        registerView.showError(fragment.getString(R.string.warranty_register_failed))
                    }
                }
            }
        }
    }

    /**
     * Passes the kind-12 directory from primary, together with each name in list order, to
     * FileUtils.deleteFile.
     */
    fun deleteFiles(list: List<String>) {
        if (!list.isEmpty()) {
            for (s in list) {
                FileUtils.deleteFile(this.primary as File, s)
            }
        }
    }

    companion object {
        /**
         * s is the source image path, s1 the JPEG output path and s2 the sketch JSON path, as the
         * decode and File calls show. Returns true whenever no Exception or OutOfMemoryError
         * happens, even when createMeasureBitmap returns null and nothing is written; otherwise it
         * releases the bitmaps and returns false.
         */
        @JvmStatic
        fun createMeasuredImage(context: Context, s: String, s1: String, s2: String): Boolean {
            val file = File(s1)
            val file1 = File(s2)
            var bitmap: Bitmap? = null
            var bitmap1: Bitmap? = null
            try {
                val options = BitmapFactory.Options()
                // inSampleSize 1 keeps full resolution: a 4000x3000 image decoded as ARGB_8888
                // takes 48,000,000 bytes.
                options.inSampleSize = 1
                bitmap1 = BitmapFactory.decodeFile(s, options)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Copies the JSON in 4096-byte chunks. A 10000-byte file takes reads of 4096, 4096
                // and 1808 bytes, and then the -1 ends the loop.
                FileInputStream(file1).use { input ->
                    val bs = ByteArray(4096)
                    while (true) {
                        val read = input.read(bs)
                        if (read == -1) break
                        byteArrayOutputStream.write(bs, 0, read)
                    }
                }
                byteArrayOutputStream.close()
                // toString decodes the bytes with the platform default charset before
                // Sketch.fromJson parses them.
                val sketch = Sketch.fromJson(byteArrayOutputStream.toString())
                val measured = MeasureImageView.createMeasureBitmap(context.resources, bitmap1, sketch)
                if (measured != null) {
                    try {
                        FileOutputStream(file).use { out ->
                            measured.compress(Bitmap.CompressFormat.JPEG, 90, out)
                            out.flush()
                        }
                        // On this path the measured bitmap is freed right after a successful
                        // write.
                        measured.recycle()
                    } catch (e: Throwable) {
                        // the measured bitmap is released together with the source below
                        bitmap = measured
                        throw e
                    }
                }
                // A null decode result still returns true, after the measured step has run.
                if (bitmap1 == null) {
                    return true
                }
                bitmap1.recycle()
                return true
            } catch (e: OutOfMemoryError) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. This
                // path returns false without logging.
                bitmap?.recycle()
                bitmap1?.recycle()
                return false
            } catch (e: Exception) {
                bitmap?.recycle()
                bitmap1?.recycle()
                // Only the exception message is logged. Errors other than OutOfMemoryError are not
                // caught here and reach the caller.
                Timber.e("Cannot create measured image: %s", e.message)
                return false
            }
        }

        /**
         * Collects paths from keys 1, 2, 4 and 5 in that order and ignores other keys. For
         * example, key 1 "a.jpg<tab>b.jpg" and key 2 "x_toolbox.jpg" give [a.jpg, b.jpg,
         * x_toolbox.jpg, x.json]. Every value read must be a String, or the cast throws.
         */
        @JvmStatic
        fun collectPaths(array: SparseArray<*>): ArrayList<String> {
            val list = ArrayList<String>()
            if(array.size() > 0) {
                if(array.indexOfKey(1) >= 0) {
                    val each = array.get(1) as String
                    // same splitting rules as String.split: trailing empty parts are dropped
                    val items = ArrayList(Arrays.asList(*Pattern.compile("\t").split(each)))
                    if(!items.isEmpty()) list.addAll(items)
                }
                if(array.indexOfKey(2) >= 0) {
                    val path = array.get(2) as String
                    if(!path.isEmpty()) {
                        list.add(path)
                        // Builds the paired JSON path by replacing _toolbox.jpg. A path without
                        // that text is added twice, unchanged.
                        list.add(path.replace("_toolbox.jpg", ".json"))
                    }
                }
                if(array.indexOfKey(4) >= 0) {
                    val path = array.get(4) as String
                    if(!path.isEmpty()) list.add(path)
                }
                if(array.indexOfKey(5) >= 0) {
                    val path = array.get(5) as String
                    if(!path.isEmpty()) list.add(path)
                }
            }
            return list
        }

        /**
         * Builds an id-to-value map from the report option rows. l must not be null, because l!!
         * throws NullPointerException before any query runs.
         */
        @JvmStatic
        fun loadRecords(database: SQLiteDatabase?, l: Long?): SparseArray<Any?> {
            val array = SparseArray<Any?>()
            val cursor = DatabaseHelper.queryReportOptionValues(database, l!!)
            try {
                var value: Any?
                var id: Int
                // With no rows, moveToFirst returns false and an empty array is returned.
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are tried in order: a String in column 1, else a long pair from
                        // columns 2 and 3, else three ints from columns 4 to 6, else the int in
                        // column 7. For example, column 1 null with columns 2 and 3 holding 10 and
                        // 20 stores longArrayOf(10, 20).
                        if (!cursor.isNull(1)) {
                            value = cursor.getString(1)
                        } else if (!cursor.isNull(2) && !cursor.isNull(3)) {
                            value = longArrayOf(cursor.getLong(2), cursor.getLong(3))
                        } else if (!cursor.isNull(4) && !cursor.isNull(5) && !cursor.isNull(6)) {
                            value = intArrayOf(cursor.getInt(4), cursor.getInt(5), cursor.getInt(6))
                        } else {
                            value = Integer.valueOf(cursor.getInt(7))
                        }
                        // Column 0 is the key, and a repeated id overwrites the earlier value
                        // because SparseArray.put replaces it.
                        id = cursor.getInt(0)
                        array.put(id, value)
                    } while (cursor.moveToNext())
                }
            } catch (throwable: Throwable) {
                // On failure the cursor is closed, and any error from close is attached as
                // suppressed, so the original throwable is the one rethrown.
                if (cursor != null) {
                    try {
                        cursor.close()
                    } catch (throwable2: Throwable) {
                        throwable.addSuppressed(throwable2)
                    }
                }
                throw throwable
            }
            // The normal path closes the cursor here after the loop, so every path through the
            // method closes it.
            cursor.close()
            return array
        }

    }
}
