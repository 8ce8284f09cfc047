// STAND-IN for AndroidX internals that the app's own code copies and that have no
// public counterpart: RecyclerView's bounds callbacks and layout params, IconCompat's API helpers
// and errors, the fragment manager's launched-fragment records, ViewModelProvider's core,
// LifecycleRegistry's observer registration, credentials' exception conversion, Material's
// accessibility command, and small holders of other AndroidX libraries.
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Handler
import android.os.Message
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Base of a view holder. */
abstract class BaseHolder

/** A node of a view layout. */
class ViewNode

/** RecyclerView's layout params: the item decorations' insets around the child. */
class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField val decorInsets = Rect()
}

/** The bounds of a layout manager's children, as ViewBoundsCheck reads them. */
interface ChildBoundsCallback {
    fun getView(i: Int): View?
    fun getBottomDecoration(view: View): Int
    fun getTopDecoration(view: View): Int
    fun getItemCount(): Int
    fun getChildCount(): Int
}

/** RecyclerView's child helper callback. */
interface ChildHelperCallback

/** An accessibility command that dismisses a view by sliding it out. */
interface DismissCommand {
    fun slideOut(view: View): Boolean
}

/** Observes a fragment's view owner. */
interface ChangeObserver {
    fun checkView(o: Any?)
}

/** Receives an activity result. */
interface ResultCallback {
    fun deliverResult(o: Any)
}

/** The fragment a started intent sender belongs to. */
class LaunchedFragmentRecord(@JvmField val who: String, @JvmField val requestCode: Int)

/** The fragment manager's launched fragments and its store of active fragments. */
class FragmentRegistry {
    @JvmField val launchedFragments = java.util.ArrayDeque<LaunchedFragmentRecord>()
    @JvmField val fragmentStore = Store()

    class Store {
        @JvmField val active = HashMap<String, Fragment>()

        fun findFragmentByWho(who: String): Fragment? = active[who]
    }
}

/** Handles main-thread messages of the given kind for its target; none are consumed. */
class MainThreadCallback(@JvmField val kind: Int, @JvmField val target: Any) : Handler.Callback {
    override fun handleMessage(msg: Message) = false
}

/** ViewModelProvider's core: obtain gives the store's view model under key, made by the factory. */
class ModelProviderCore(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory?,
    private val extras: CreationExtras,
) {
    @Suppress("UNCHECKED_CAST")
    fun obtain(modelClass: KClass<*>, key: String): ViewModel =
        ViewModelProvider(store, factory ?: ViewModelProvider.NewInstanceFactory(), extras)
            .get(key, modelClass.java as Class<ViewModel>)
}

enum class LifecycleState { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

/** A lifecycle's registry of observers. */
class ObserverRegistry {
    @JvmField var currentState = LifecycleState.INITIALIZED
    @JvmField val observers = ArrayList<RegistryObserver>()

    fun addObserver(observer: RegistryObserver) {
        observers.add(observer)
    }
}

class RegistryObserver(@JvmField val lifecycle: ObserverRegistry)

/** A task's state; a running task reports its progress. */
open class TaskState(@JvmField val progress: Int)

class PendingState : TaskState(0)

class RunningState(progress: Int) : TaskState(progress)

class FinishedState : TaskState(100)

object TaskStates {
    @JvmField val initial = TaskState(0)
}

class UnexpectedStateException(@JvmField val kind: Int) : IllegalStateException("Unexpected state ($kind)")

/** A cache of at most maxSize entries. */
class SizedCache(maxSize: Int) : LruCache<Any, Any>(maxSize)

class SharedLock

object ContextPackages {
    @JvmStatic
    fun getOpPackageName(context: Context): String = context.opPackageName
}

object IconApi26Helper {
    @JvmStatic
    fun createWithAdaptiveBitmap(bitmap: Bitmap): Icon = Icon.createWithAdaptiveBitmap(bitmap)
}

object IconApi28Helper {
    @JvmStatic
    fun getResPackage(icon: Any?): String? = (icon as Icon).resPackage
}

object StateErrors {
    @JvmStatic
    fun fail(subject: Any?, message: String): Nothing = throw IllegalStateException(message + subject)
}

object ContextErrors {
    @JvmStatic
    fun fail(subject: Any?, message: String): Nothing = throw IllegalArgumentException(message + subject)
}

object UriErrors {
    @JvmStatic
    fun fail(subject: Any?, message: String): Nothing = throw IllegalStateException(message + subject)
}

/** A credential exception of the given kind and type. */
class CredentialTypeException(@JvmField val kind: Int, message: String?, @JvmField val type: String) : Exception(message)
