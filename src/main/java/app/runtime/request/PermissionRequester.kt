package app.runtime.request

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * The system permission request. One Permission answers all those asked: granted only if every one was.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val manager = activity.supportFragmentManager
        val fragment = RequestFragment()
        fragment.onResult = { granted ->
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            emitter.onNext(Permission(permissions.joinToString(), granted))
            emitter.onComplete()
        }
        manager.beginTransaction().add(fragment, "permission_request").commitNow()
        fragment.requestPermissions(arrayOf(*permissions), 1)
    }

    // Headless: the activity hands the system's answer to it.
    class RequestFragment : Fragment() {
        var onResult: ((Boolean) -> Unit)? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            onResult?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }
}
