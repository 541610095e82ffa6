/*
 * Base for the UI tests: it resets the BackendServer and the Rx IO hook around each test and
 * offers helpers to start MainActivity, flush the main looper, read the latest toast, lay out
 * lists and read texts.
 */
package com.qualavia.roulette

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.qualavia.common.util.Preferences
import com.qualavia.roulette.activity.MainActivity
import com.qualavia.stubs.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import java.net.URI

/**
 * Runs the app under Robolectric against the server stand-in, all in one sandbox, which holds the
 * server. Calls run on the test's thread and
 * their answers wait on the main looper until idle() delivers them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {

    /**
     * The server's record for this install, keyed by Preferences.token(), which makes the token on
     * first use.
     */
    val me: BackendServer.User
        get() = backend.user(Preferences.token())

    @Before
    fun startBackend() {
        // IO-scheduled work runs at once on the calling thread; the @After reset keeps the hook
        // from leaking into other test classes.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // backend outlives each test, so its state is cleared here.
        backend.reset()
    }

    @After
    fun resetHooks() {
        RxJavaHooks.reset()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun startMain(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // setup() runs create through resume; idle() then delivers answers queued during onCreate,
        // such as the user load.
        idle()
        return controller
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Lays list out height pixels high and gives the rows it shows. */
    fun rows(list: RecyclerView, height: Int = 4000): List<View> {
        // Exact measure and layout make the RecyclerView create its children without a window;
        // only rows that fit in height exist, so a smaller height returns fewer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    companion object {
        val port: Int
            get() = URI(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port
        // Started once per sandbox on the port of api_base_url, so the app's calls reach it.
        var backend: BackendServer = BackendServer.start(port)
    }
}
