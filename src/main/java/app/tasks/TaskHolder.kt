package app.tasks

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.viewpager2.widget.ViewPager2

import de.veldalin.bosch.toolbox2.R
import de.veldalin.bosch.toolbox2.ToolboxApplication
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility
import timber.log.Timber
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureImageView
import de.veldalin.bosch.toolbox2.warranty.RegistrationSuccessfulActivity
import de.veldalin.bosch.toolbox2.warranty.Warranty
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowser

import app.accessibility.ActionInfo
import app.api.ApiResponse
import app.check.Checks
import app.collections.Graph
import app.collections.IntSparseMap
import app.contract.MessageHandler
import app.contract.RequestTarget
import app.contract.TargetRequest
import app.coroutines.CoroutineLauncher
import app.credentials.Credentials
import app.data.DatabaseHelper
import app.data.LoadTask
import app.data.RecordListener
import app.drawable.HandlerCallback
import app.emoji.ByteTable
import app.exec.ExecutorWrapper
import app.extras.ExtrasBase
import app.files.FileUtils
import app.handler.HandlerFactory
import app.io.FileMapper
import app.listener.LoadListener
import app.loader.ImageLoaderTask
import app.pool.ObjectPool
import app.rapport.CallbackSubscriber
import app.sketch.Sketch
import app.support.AppUtils
import app.text.EmojiEntry
import app.text.EmojiNode
import app.threads.NamedDaemonThreadFactory
import app.threads.SocketUtil
import app.view.ViewAccessibility
import app.viewmodel.base.ViewModelCheck
import app.warranty.WarrantyFragment
import app.warranty2.RegisterView
import app.warranty2.WarrantyBrowserFragment
import app.warranty2.WarrantyLoginFragment
import app.warranty2.WarrantyRegisterSuccessFragment
import app.work.MainThreadExecutor
import runnables.TaskRunnable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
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
     * Fixed at construction. Each method assumes the slot types that the constructor set up for
     * its kind, and a cast fails with ClassCastException when a method is called on a holder of
     * another kind.
     */
    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null
    var quaternary: Any? = null

    /**
     * Used for the warranty callbacks (kinds 4, 5, 7 and any other value). In kinds 4 and 7,
     * secondary is the password and tertiary the login. In the register kinds, the saved
     * credentials are built from primary and tertiary.
     */
    constructor(quaternaryVal: Any?, primaryVal: Any?, tertiaryVal: String?, secondaryVal: Any?, kind: Int) {
        this.kind = kind
        this.quaternary = quaternaryVal
        this.primary = primaryVal
        this.tertiary = tertiaryVal
        this.secondary = secondaryVal
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Call queueing. tertiary holds calls waiting to run, secondary holds calls handed to
            // the executor, and quaternary is only read for its size. primary stays null until
            // promoteAndExecute first needs an executor.
            1 -> {
                this.tertiary = ArrayDeque<Any?>()
                this.secondary = ArrayDeque<Any?>()
                this.quaternary = ArrayDeque<Any?>()
            }
            2 -> {}
            // primary is a plain monitor for cancelTarget and resumeTarget. The handler runs on
            // the main looper, so timeout messages are delivered on the UI thread.
            13 -> {
                this.primary = Any()
                this.tertiary = Handler(Looper.getMainLooper(), HandlerCallback(1, this))
            }
            // tertiary is the dependency graph walked by visit.
            14 -> {
                this.primary = ObjectPool(10)
                this.tertiary = Graph(0)
                this.secondary = ArrayList<Any?>()
                this.quaternary = HashSet<Any?>()
            }
            else -> {
                this.primary = IntSparseMap(0)
                this.secondary = SparseArray<Any?>()
                this.quaternary = n.j_2()
                this.tertiary = IntSparseMap(0)
            }
        }
    }

    /**
     * The two pool threads run submitList and loadAsync, so at most two such jobs run at once and
     * further jobs wait in the pool queue.
     */
    constructor(directory: File, listener: RecordListener) {
        this.kind = 12
        this.primary = directory
        this.quaternary = listener
        this.secondary = Executors.newFixedThreadPool(2)
        this.tertiary = HandlerFactory.create(Looper.getMainLooper())
    }

    /**
     * The ImageLoaderTask in quaternary is only used as the lock in getViewModel.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultExtras: ExtrasBase) {
        this.kind = 11
        this.primary = store
        this.tertiary = factory
        this.secondary = defaultExtras
        this.quaternary = ImageLoaderTask(22)
    }

    constructor(context: Context, listener: LoadListener) {
        this.kind = 9
        this.primary = context
        this.tertiary = listener
        this.secondary = ArrayList<Any?>()
    }

    /**
     * post runs through primary, and tertiary launches coroutines on that same wrapper, so both
     * paths share the one ExecutorService.
     */
    constructor(service: ExecutorService) {
        this.kind = 3
        this.secondary = Handler(Looper.getMainLooper())
        this.quaternary = MainThreadExecutor(this)
        val wrapper = ExecutorWrapper(service, 0)
        this.primary = wrapper
        this.tertiary = CoroutineLauncher.fromExecutor(wrapper)
    }

    /**
     * The metadata list starts with field 6 absent, count and itemCount are 0, and no entries are
     * added.
     */
    constructor(typeface: Typeface, metadataList: ByteTable) {
        this.kind = 6
        this.quaternary = typeface
        this.primary = metadataList
        this.secondary = EmojiNode(1024)
        // length of the vector stored in field 6
        val listOffset = metadataList.offset(6)
        val count: Int
        if (listOffset != 0) {
            // The int stored at the field is a relative offset. The vector starts that many bytes
            // after the field, and its first int is its length.
            val fieldPosition = listOffset + metadataList.position
            val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            count = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            count = 0
        }
        this.tertiary = CharArray(count * 2)
        val itemsOffset = metadataList.offset(6)
        val itemCount: Int
        if (itemsOffset != 0) {
            val fieldPosition = itemsOffset + metadataList.position
            val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
            itemCount = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
        } else {
            itemCount = 0
        }
        for (index in 0 until itemCount) {
            val entry = EmojiEntry(this, index)
            val idItem = entry.item()
            val idOffset = idItem.offset(4)
            // An absent id field writes code point 0. Character.toChars throws
            // IllegalArgumentException for a value outside the valid code point range.
            Character.toChars(
                if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
                this.tertiary as CharArray,
                index * 2
            )
            val codepointsItem = entry.item()
            val codepointsOffset = codepointsItem.offset(16)
            val codepointsLength: Int
            if (codepointsOffset != 0) {
                val fieldPosition = codepointsOffset + codepointsItem.position
                val vectorPosition = (codepointsItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                codepointsLength = (codepointsItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                codepointsLength = 0
            }
            // An entry with no code points is rejected before it reaches put, which otherwise
            // would get the range 0..-1.
            Checks.checkArgument("invalid metadata codepoint length", codepointsLength > 0)
            val root = this.secondary as EmojiNode
            val lengthItem = entry.item()
            val lengthOffset = lengthItem.offset(16)
            val length: Int
            if (lengthOffset != 0) {
                val fieldPosition = lengthOffset + lengthItem.position
                val vectorPosition = (lengthItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
                length = (lengthItem.buffer as ByteBuffer).getInt(vectorPosition)
            } else {
                length = 0
            }
            // Passes the index range of the entry's code points, from the first (0) to the last
            // (length - 1).
            root.put(entry, 0, length - 1)
        }
    }

    /**
     * primary pages forward and tertiary pages backward. updatePageActions attaches them to the
     * matching accessibility actions.
     */
    constructor(viewPager: ViewPager2) {
        this.kind = 10
        this.quaternary = viewPager
        this.primary = androidx.viewpager2.widget.j_2(this, 0)
        this.tertiary = androidx.viewpager2.widget.j_2(this, 1)
    }

    fun unsubscribe2() {
        // A subscription that is already unsubscribed is left in the slot. Only a live one is
        // cancelled and cleared.
        val subscription = this.quaternary as Subscription?
        if (subscription != null && !subscription.isUnsubscribed) {
            (this.quaternary as Subscription).unsubscribe()
            this.quaternary = null
        }
    }

    /**
     * Pending timeout messages for the record are dropped first, so a timeout cannot fire after
     * this message is sent. Returns false, and sends nothing, when the callback yields no target.
     */
    fun sendToTarget(record: TargetRequest, i: Int): Boolean {
        val target = record.callback.get() as RequestTarget?
        if (target != null) {
            (this.tertiary as Handler).removeCallbacksAndMessages(record)
            val handler = MessageHandler.handler
            handler.sendMessage(handler.obtainMessage(1, i, 0, target.owner))
            return true
        }
        return false
    }

    fun submitList(list: List<Any?>) {
        (this.secondary as ExecutorService).execute(TaskRunnable(29, this, list))
    }

    fun loadAsync(database: SQLiteDatabase?, p: Long?) {
        (this.secondary as ExecutorService).execute(LoadTask(this, database, p, 1))
    }

    /**
     * Depth-first topological sort. visited holds the nodes on the current path, and sorted holds
     * finished nodes with their dependencies first. For edges A→B and B→C, visiting A gives [C, B,
     * A]. Reaching a node that is still on the path means a cycle, and that throws. Recursion
     * depth grows with the longest dependency chain.
     */
    fun visit(node: Any?, sorted: ArrayList<Any?>, visited: HashSet<Any?>) {
        if (sorted.contains(node)) return
        if (visited.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited.add(node)
        val neighbors = (this.tertiary as Graph).get(node) as ArrayList<*>?
        if (neighbors != null) {
            val size = neighbors.size
            for (i in 0 until size) {
                visit(neighbors[i], sorted, visited)
            }
        }
        visited.remove(node)
        sorted.add(node)
    }

    fun post(runnable: Runnable?) {
        (this.primary as ExecutorWrapper).execute(runnable)
    }

    /**
     * Removal happens under the lock, but promotion runs after the lock is released. A call
     * removed twice throws AssertionError.
     */
    fun removeInFlight(deque: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!deque.remove(call)) throw AssertionError("Call wasn't in-flight!")
        }
        promoteAndExecute()
    }

    /**
     * The counter is decremented before removal, so the promotion that follows already sees the
     * freed slot.
     */
    fun finished(asyncCall: L5.g_2) {
        asyncCall.d.decrementAndGet()
        removeInFlight((this.secondary as ArrayDeque<Any?>), asyncCall)
    }

    /**
     * The subscription is kept in quaternary so unsubscribe2 can cancel it. File mapping runs on
     * the io scheduler, and results arrive on the main thread. If scheduling is rejected, loading
     * does not start and only a stack trace is printed.
     */
    fun startLoading() {
        try {
            val context = (this.primary as Context)
            this.quaternary = Observable.from((this.secondary as ArrayList<Any?>))
                .flatMap(FileMapper(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackSubscriber(3, this))
        } catch (e: RejectedExecutionException) {
            e.printStackTrace()
        }
    }

    /**
     * All lookups and creations are serialized on one lock, so two callers with the same key get
     * the same instance.
     */
    fun getViewModel(modelClass: ViewModelCheck, key: String): ViewModel {
        val viewModel: ViewModel
        synchronized(this.quaternary as ImageLoaderTask) {
            val store = this.primary as ViewModelStore
            val existing = store.a.get(key) as ViewModel?
            if (modelClass.isInstance(existing)) {
                val factory = this.tertiary as ViewModelProvider.Factory
                if (factory is androidx.lifecycle.T_2) {
                    val requeried = existing!!
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        val registry = factory.e!!
                        androidx.lifecycle.P_2.a(requeried, registry, lifecycle)
                    }
                }
                viewModel = existing as ViewModel
            } else {
                val extras = b0.c_2(this.secondary as ExtrasBase)
                extras.a.put(androidx.lifecycle.P_2.d, key)
                val factory = this.tertiary as ViewModelProvider.Factory
                var created: ViewModel
                // Factories that do not implement the newer create signature throw
                // AbstractMethodError. The code then falls back to the (class, extras) form and
                // finally to the class-only form.
                try {
                    created = factory.c(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        created = factory.b(AppUtils.toJavaClass(modelClass), extras)
                    } catch (e2: AbstractMethodError) {
                        created = factory.a(AppUtils.toJavaClass(modelClass))
                    }
                }
                val store2 = this.primary as ViewModelStore
                // Replacing an instance under the same key clears the old one, so its resources
                // are released.
                val previous = store2.a.put(key, created) as ViewModel?
                if (previous != null) {
                    previous.`clear$lifecycle_viewmodel_release`()
                }
                viewModel = created
            }
        }
        return viewModel
    }

    /**
     * Compares by identity. Returns false when nothing is current or target is null.
     */
    fun isCurrent(target: RequestTarget?): Boolean {
        (this.secondary as TargetRequest?)?.let { current ->
            if (target != null) {
                return current.callback.get() === target
            }
        }
        return false
    }

    /**
     * Kinds 4 and 7 are login calls, and kind 5 and any other kind are register calls. Kinds 4 and
     * 5 report through the Warranty activity, the others through WarrantyFragment. Progress is
     * always dismissed before the error is shown.
     */
    override fun onFailure(call: Call<Any?>, e: Throwable) {
        when (this.kind) {
            4 -> {
                e.printStackTrace()
                (this.quaternary as Warranty).also { activity ->
                    activity.loginProgress.dismiss()
                    (this.primary as WarrantyLoginFragment).showError(activity.getString(R.string.warranty_login_failed))
                }
            }
            5 -> {
                (this.quaternary as Warranty).also { activity ->
                    activity.loginProgress.dismiss()
                    (this.secondary as RegisterView).showError(activity.getString(R.string.warranty_register_failed))
                }
            }
            7 -> {
                (this.quaternary as WarrantyFragment).also { fragment ->
                    fragment.state.dismiss()
                    (this.primary as WarrantyLoginFragment).showError(fragment.getString(R.string.warranty_login_failed))
                }
            }
            else -> {
                (this.quaternary as WarrantyFragment).also { fragment ->
                    fragment.state.dismiss()
                    (this.secondary as RegisterView).showError(fragment.getString(R.string.warranty_register_failed))
                }
            }
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (this.kind) {
            4 -> {
                val password = this.secondary as String?
                val login = this.tertiary as String?
                val activity = this.quaternary as Warranty
                activity.loginProgress.dismiss()
                // Only the header value "true" counts as rejected credentials. A missing header or
                // any other value is treated as success.
                val headerValue = response.headers().get("DW-Invalid-Credentials")
                if (headerValue != null && headerValue == "true") {
                    (this.primary as WarrantyLoginFragment).showError(
                        activity.getString(
                            R.string.warranty_login_failed
                        )
                    )
                } else {
                    val credentialsViewModel = Warranty.userCredentialsViewModelOf(activity)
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
                val activity = this.quaternary as Warranty
                activity.loginProgress.dismiss()
                if (response != null) {
                    val apiResponse = response.body() as ApiResponse?
                    val registerView = activity.pagerAdapter.getItem(1) as RegisterView
                    // A null body, a null result or an empty result list all show the generic
                    // register error. Only the first list element is inspected.
                    if (apiResponse != null && apiResponse.result() != null && (apiResponse.result() as List<*>).size != 0) {
                        if (((apiResponse.result() as List<*>)[0] as String) != "success") {
                            val err = (apiResponse.result() as List<*>)[0] as String
                            // Codes without their own message show the generic text with the code
                            // appended. The code "foo" gives "<register failed> (foo)".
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
                            Warranty.credentialsViewModelOf(activity).save(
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
            7 -> {
                val password = this.secondary as String?
                val login = this.tertiary as String?
                val fragment = this.quaternary as WarrantyFragment
                fragment.state.dismiss()
                val headerValue = response.headers().get("DW-Invalid-Credentials")
                if (headerValue != null && headerValue == "true") {
                    (this.primary as WarrantyLoginFragment).showError(
                        fragment.getString(
                            R.string.warranty_login_failed
                        )
                    )
                } else {
                    KeyboardUtility.hideKeyboard(fragment.activity)
                    fragment.viewModel.save(fragment.activity, Credentials(login, password))
                    fragment.landingActivity.formView.setVisibility(View.INVISIBLE)
                    val browserFragment = WarrantyBrowserFragment()
                    val bundle = Bundle()
                    bundle.putString("login", login)
                    bundle.putString("password", password)
                    browserFragment.setArguments(bundle)
                    val fragmentManager = fragment.activity!!.supportFragmentManager
                    val transaction = androidx.fragment.app.a_2(fragmentManager)
                    transaction.f(R.id.loginFragment, browserFragment, null)
                    transaction.j(false)
                }
            }
            else -> {
                val fragment = this.quaternary as WarrantyFragment
                fragment.state.dismiss()
                if (response != null) {
                    val apiResponse = response.body() as ApiResponse?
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
                            val systemService: Any = fragment.activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                            (systemService as InputMethodManager).toggleSoftInput(1, 2)
                            fragment.viewModel.save(
                                ToolboxApplication.instance.applicationContext,
                                Credentials(this.primary as String?, this.tertiary as String?)
                            )
                            val successFragment = WarrantyRegisterSuccessFragment()
                            val fragmentManager = fragment.activity!!.supportFragmentManager
                            val transaction = androidx.fragment.app.a_2(fragmentManager)
                            transaction.f(R.id.loginFragment, successFragment, null)
                            transaction.j(false)
                        }
                    } else {
                        registerView.showError(fragment.getString(R.string.warranty_register_failed))
                    }
                }
            }
        }
    }

    /**
     * Pausing removes the pending timeout. resumeTarget later schedules a full new delay, not the
     * time that was left.
     */
    fun cancelTarget(target: RequestTarget?) {
        synchronized(this.primary!!) {
            if (isCurrent(target)) {
                val current = this.secondary as TargetRequest
                if (!current.paused) {
                    current.paused = true
                    (this.tertiary as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    /**
     * Moves waiting calls into the running deque under the lock, then hands them to the executor
     * outside it. The scan stops once 64 calls are running. A call whose counter d is already 5 or
     * more is skipped but stays queued, and later calls can still be promoted past it.
     */
    fun promoteAndExecute() {
        val bytes = SocketUtil.bytes
        val executableCalls = ArrayList<L5.g_2>()
        synchronized(this) {
            val iterator = (this.tertiary as ArrayDeque<L5.g_2>).iterator()
            while (iterator.hasNext()) {
                val asyncCall = iterator.next()
                if ((this.secondary as ArrayDeque<Any?>).size >= 64) break
                if (asyncCall.d.get() < 5) {
                    iterator.remove()
                    asyncCall.d.incrementAndGet()
                    executableCalls.add(asyncCall)
                    (this.secondary as ArrayDeque<Any?>).add(asyncCall)
                }
            }
            synchronized(this) {
                val callsSize = (this.secondary as ArrayDeque<Any?>).size
                val threadsSize = (this.quaternary as ArrayDeque<Any?>).size
            }
        }
        val size = executableCalls.size
        for (i in 0 until size) {
            val asyncCall = executableCalls[i]
            val executor: ThreadPoolExecutor
            synchronized(this) {
                if ((this.primary as ThreadPoolExecutor?) == null) {
                    val name = SocketUtil.threadNamePrefix + " Dispatcher"
                    // Created once, on first use. No core threads, an unbounded maximum and a
                    // SynchronousQueue mean each submission uses an idle thread or starts a new
                    // one. Idle threads exit after 60 seconds.
                    this.primary = ThreadPoolExecutor(
                        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
                        SynchronousQueue<Runnable>(), NamedDaemonThreadFactory(name, false)
                    )
                }
                executor = this.primary as ThreadPoolExecutor
            }
            val call = asyncCall.e
            val dispatcher = call.b.b
            val callBytes = SocketUtil.bytes
            try {
                try {
                    executor.execute(asyncCall)
                    // After a successful hand-off the loop continues without calling finished
                    // here.
                    continue
                } catch (e: RejectedExecutionException) {
                    // A rejected call is failed with an InterruptedIOException that has the
                    // rejection as its cause. finished then frees its running slot and promotes
                    // further calls.
                    val ioException = InterruptedIOException("executor rejected")
                    ioException.initCause(e)
                    call.g(ioException)
                    asyncCall.b.onFailure(call, ioException)
                }
            } catch (e: Throwable) {
                // Any throwable from the failure path still frees the running slot before it
                // propagates.
                call.b.b.finished(asyncCall)
                throw e
            }
            call.b.b.finished(asyncCall)
        }
    }

    /**
     * Each name is resolved against the directory in primary.
     */
    fun deleteFiles(list: List<String>) {
        if (!list.isEmpty()) {
            for (s in list) {
                FileUtils.deleteFile(this.primary as File, s)
            }
        }
    }

    fun resumeTarget(target: RequestTarget?) {
        synchronized(this.primary!!) {
            if (isCurrent(target)) {
                val current = this.secondary as TargetRequest
                if (current.paused) {
                    current.paused = false
                    scheduleTimeout(current)
                }
            }
        }
    }

    /**
     * Sends a timeout message (what 0) after the record's duration in milliseconds. -2 means no
     * timeout is scheduled. -1 gives 1500 ms, any other value of 0 or less gives 2750 ms, and a
     * positive value is used as is.
     */
    fun scheduleTimeout(record: TargetRequest) {
        val handler = this.tertiary as Handler
        var duration = record.duration
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            duration = if (duration == -1) 1500 else 2750
        }
        // Removes earlier messages first, so each record has at most one pending timeout.
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration.toLong())
    }

    /**
     * Promotes the single queued request to current. If its target is gone, current is cleared and
     * nothing is shown.
     */
    fun showNext() {
        val next = this.quaternary as TargetRequest?
        if (next != null) {
            this.secondary = next
            this.quaternary = null
            val target = next.callback.get() as RequestTarget?
            if (target != null) {
                val handler = MessageHandler.handler
                handler.sendMessage(handler.obtainMessage(0, target.owner))
                return
            }
            this.secondary = null
        }
    }

    fun updatePageActions() {
        val pageBackward = this.tertiary as androidx.viewpager2.widget.j_2
        val pageForward = this.primary as androidx.viewpager2.widget.j_2
        val viewPager = this.quaternary as ViewPager2
        var backwardAction = android.R.id.accessibilityActionPageLeft
        // All four page actions are removed first. With no adapter, no items or viewPager.t false,
        // no paging action remains.
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageLeft, viewPager)
        var rtl = false
        ViewAccessibility.notifyStateChanged(0, viewPager)
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageRight, viewPager)
        ViewAccessibility.notifyStateChanged(0, viewPager)
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageUp, viewPager)
        ViewAccessibility.notifyStateChanged(0, viewPager)
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageDown, viewPager)
        ViewAccessibility.notifyStateChanged(0, viewPager)
        if (viewPager.adapter != null) {
            val itemCount = viewPager.adapter!!.itemCount
            if (itemCount != 0 && viewPager.t) {
                // Orientation 0 is horizontal. When viewPager.i reports layout direction 1 (right
                // to left), forward maps to page left and backward to page right.
                if (viewPager.orientation == 0) {
                    if (viewPager.i.layoutDirection == 1) {
                        rtl = true
                    }
                    val forwardAction = if (rtl) android.R.id.accessibilityActionPageLeft
                    else android.R.id.accessibilityActionPageRight
                    if (rtl) {
                        backwardAction = android.R.id.accessibilityActionPageRight
                    }
                    // Forward is offered only before the last item and backward only after the
                    // first. With 3 items on item 0, only forward is added.
                    if (viewPager.f_2 < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager, ActionInfo(forwardAction, null as String?), null, pageForward)
                    }
                    if (viewPager.f_2 > 0) {
                        ViewAccessibility.replaceAction(viewPager, ActionInfo(backwardAction, null as String?), null, pageBackward)
                        return
                    }
                } else {
                    if (viewPager.f_2 < itemCount - 1) {
                        ViewAccessibility.replaceAction(viewPager, ActionInfo(android.R.id.accessibilityActionPageDown, null as String?), null, pageForward)
                    }
                    if (viewPager.f_2 > 0) {
                        ViewAccessibility.replaceAction(viewPager, ActionInfo(android.R.id.accessibilityActionPageUp, null as String?), null, pageBackward)
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var instance: TaskHolder? = null

        @JvmStatic
        fun createMeasuredImage(context: Context, s: String, s1: String, s2: String): Boolean {
            val file = File(s1)
            val file1 = File(s2)
            var bitmap: Bitmap? = null
            var bitmap1: Bitmap? = null
            try {
                val options = BitmapFactory.Options()
                // A sample size of 1 decodes the source at full resolution.
                options.inSampleSize = 1
                bitmap1 = BitmapFactory.decodeFile(s, options)
                val byteArrayOutputStream = ByteArrayOutputStream()
                FileInputStream(file1).use { input ->
                    val bs = ByteArray(4096)
                    while (true) {
                        val read = input.read(bs)
                        if (read == -1) break
                        byteArrayOutputStream.write(bs, 0, read)
                    }
                }
                byteArrayOutputStream.close()
                val sketch = Sketch.fromJson(byteArrayOutputStream.toString())
                val measured = MeasureImageView.createMeasureBitmap(context.resources, bitmap1, sketch)
                if (measured != null) {
                    try {
                        val out = FileOutputStream(file)
                        // JPEG quality 90.
                        measured.compress(Bitmap.CompressFormat.JPEG, 90, out)
                        out.flush()
                        out.close()
                        measured.recycle()
                    } catch (e: OutOfMemoryError) {
                        // the measured bitmap is released together with the source below
                        bitmap = measured
                        throw e
                    }
                }
                if (bitmap1 == null) {
                    return true
                }
                bitmap1.recycle()
                return true
            } catch (e: OutOfMemoryError) {
                bitmap?.recycle()
                bitmap1?.recycle()
                return false
            } catch (e: Exception) {
                Timber.e("Cannot create measured image: %s" + e.message)
                return false
            }
        }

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

        @JvmStatic
        fun loadRecords(database: SQLiteDatabase?, l: Long?): SparseArray<Any?> {
            val array = SparseArray<Any?>()
            val cursor = DatabaseHelper.queryReportOptionValues(database, l)
            try {
                var value: Any?
                var id: Int
                if (cursor.moveToFirst()) {
                    do {
                        if (!cursor.isNull(1)) {
                            value = cursor.getString(1)
                        } else if (!cursor.isNull(2) && !cursor.isNull(3)) {
                            value = longArrayOf(cursor.getLong(2), cursor.getLong(3))
                        } else if (!cursor.isNull(4) && !cursor.isNull(5) && !cursor.isNull(6)) {
                            value = intArrayOf(cursor.getInt(4), cursor.getInt(5), cursor.getInt(6))
                        } else {
                            value = Integer.valueOf(cursor.getInt(7))
                        }
                        id = cursor.getInt(0)
                        array.put(id, value)
                    } while (cursor.moveToNext())
                }
            } catch (throwable: Throwable) {
                // The cursor is closed on failure too. An error from closing is attached as
                // suppressed, so the original error is the one rethrown.
                if (cursor != null) {
                    try {
                        cursor.close()
                    } catch (throwable2: Throwable) {
                        throwable.addSuppressed(throwable2)
                    }
                }
                throw throwable
            }
            cursor.close()
            return array
        }

        @JvmStatic
        fun getInstance(): TaskHolder {
            if (instance == null) {
                instance = TaskHolder(13)
            }
            return instance!!
        }
    }
}
