/*
 * Exercises PointActivity under Robolectric with the test backend, PlayBillingService and
 * UnityAds. AsyncTask work runs inline, and each test sets points, products or owned purchases,
 * opens the shop and idles. It then checks the shown balance, the backend's credit log and what
 * Play still owns. Play billing binds only once a test reads play; before that the shop finds
 * in-app buying unavailable. Events on the shared Properties instance are cleared after each test.
 */
package com.qualavia.roulette

import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.vending.billing.PlayBillingService
import com.anjlab.android.iab.v3.SkuDetails
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.exception.FindBackPressureClickException
import com.qualavia.common.exception.FindBackPressureException
import com.qualavia.common.model.Event
import com.qualavia.common.model.Properties
import com.qualavia.roulette.activity.BackPressureClickLogger
import com.qualavia.roulette.activity.BackPressureLogger
import com.qualavia.roulette.activity.PointActivity
import com.qualavia.roulette.databinding.ActivityPointBinding
import com.unity3d.ads.UnityAds
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

class PointShopTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so only touching play installs billing; the products go in out of price order, which
     * the shop's sorting undoes.
     */
    private val play by lazy {
        PlayBillingService.install(app).apply {
            addProduct("point_1200", "1200 Points (Roulette)", "₩11,000")
            addProduct("point_100", "100 Points (Roulette)", "₩1,100")
            addProduct("point_550", "550 Points (Roulette)", "₩5,500")
        }
    }

    @Before
    fun syncAsyncTasks() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    @After
    fun noEvents() {
        // events sits on a shared instance, so a StarPlus event would otherwise reach later tests.
        Properties.instance.events = null
    }

    @Test
    fun opensFromTheListSendsPendingPointsAndShowsTheServerBalance() {
        // Opens the shop the way the chat list opens it when points run short.
        val intent = intentFromList()
        me.point = 500
        // With 500 on the server and 30 pending, opening sends the 30, shows 530, clears the
        // pending count and logs the credit under ALL.
        OpenChatRepository.setPendingPoint(30)
        val controller = open(intent)
        idle()
        assertTrue(DataBindingUtil.findBinding<ViewDataBinding>(controller.get().findViewById(R.id.point)) is ActivityPointBinding)
        assertEquals("530", point(controller.get()))
        assertEquals(530, me.point)
        assertEquals(0, OpenChatRepository.getPendingPoint())
        assertEquals(listOf("ALL" to 30), credits())

        me.point = 600
        // Resuming reads the server balance again and picks up the 600.
        controller.pause().resume()
        idle()
        assertEquals("600", point(controller.get()))
    }

    @Test
    fun theServersProductsAreShownAsPlayDetailsThemByTitleNumberWithStarPlus() {
        startMain()
        open()
        // play has not been touched yet, so no billing binds and the shop toasts that in-app buys
        // are unavailable.
        assertEquals(app.getString(R.string.point_in_app_unavailable), lastToast())

        backend.products.add(backend.products.removeAt(0))
        play.addProduct("star_5", "5 Stars (Roulette)", "₩500") // not sold by the server
        Properties.instance.events = listOf(Event(Event.EventType.StarPlus))
        val activity = shop()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.purchase_wrapper).visibility)
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val rows = rows(list)
        // Titles and prices come from Play, sorted by the number in the title whatever order the
        // server (first product moved last) and Play give; star_5, which the server does not sell,
        // is left out.
        assertEquals(listOf("100 Points (Roulette) ₩1,100", "550 Points (Roulette) ₩5,500", "1200 Points (Roulette) ₩11,000"),
                rows.map { text(it, R.id.title) + " " + text(it, R.id.price) })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.event).visibility)
        assertEquals("+10", text(rows[0], R.id.star_plus))
    }

    @Test
    fun aBuyCancelledInPlayCreditsNothing() {
        play // installs the billing service
        val activity = shop()
        rows(activity.findViewById(R.id.list))[0].performClick()
        idle()
        assertEquals("com.android.vending.billing.PURCHASE", shadowOf(activity).peekNextStartedActivityForResult().intent.action)
        play.cancelBuy(activity)
        idle()
        // The cancelled result credits nothing: the balance stays at 100, nothing is owned and no
        // toast shows.
        assertEquals(100, me.point)
        assertFalse(play.isOwned("point_100"))
        assertNull(lastToast())
    }

    @Test
    fun anOwnedPurchaseIsValidatedOnOpeningAndConsumed() {
        play.markOwned("point_550", "t1")
        // The backend knows t1, so opening validates it, adds 550 to 100 for 650 and consumes it.
        backend.registerPurchase("t1", "point_550")
        val activity = shop()
        assertEquals(650, me.point)
        assertEquals("650", point(activity))
        assertFalse(play.isOwned("point_550"))
    }

    @Test
    fun aRefusedValidationShowsTheErrorKeepsThePurchaseAndRetriesOnResume() {
        play.markOwned("point_550", "t1")
        startMain()
        val controller = open()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.error_occur), dialog.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        // The backend does not know t1, so an error dialog shows and the purchase is kept pending
        // by its token, with no points added.
        assertEquals("t1", OpenChatRepository.getPendingPurchases()!!.single()!!.purchaseToken)
        assertEquals(100, me.point)

        backend.registerPurchase("t1", "point_550")
        controller.pause().resume()
        idle()
        assertEquals(650, me.point)
        assertEquals("650", point(controller.get()))
    }

    @Test
    fun aVideoWatchedToTheEndGivesTenPointsThenCountsDown() {
        startMain()
        val controller = open()
        idle()
        val video = controller.get().findViewById<TextView>(R.id.free_point_video_1)
        // A skipped finish credits nothing, and the ad loads only a second after UnityAds is
        // initialized, so this click just toasts.
        UnityAds.getListener().onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED)
        idle()
        video.performClick()
        assertEquals(app.getString(R.string.ad_not_ready), lastToast())
        assertEquals(0L, OpenChatRepository.getLastUnityAdTime())

        // After a simulated second the ad plays to the end: the time is stored and 10 is credited
        // under UNITY, taking 100 to 110.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        video.performClick()
        idle()
        assertTrue(OpenChatRepository.getLastUnityAdTime() > 0)
        assertEquals(listOf("UNITY" to 10), credits())
        assertEquals("110", point(controller.get()))
        val countdown = Regex("30:00|29:59")
        // Polls up to 40 times 50 ms, about 2 s of wall time, for the 30-minute countdown,
        // allowing one tick.
        for (i in 1..40) {
            idle()
            if (countdown.matches(video.text)) break
            Thread.sleep(50)
        }
        assertTrue(video.text.toString(), countdown.matches(video.text))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The ad has loaded again, yet a click during the countdown credits nothing more.
        video.performClick()
        idle()
        assertEquals(1, credits().size)
        controller.pause() // ends the countdown timer
    }

    @Test
    fun theOfferwallButtonsAreHidden() {
        val activity = shop()
        assertEquals(listOf(View.GONE, View.GONE),
                listOf(R.id.free_point_install_1, R.id.free_point_install_2).map { activity.findViewById<View>(it).visibility })
    }

    @Test
    fun backPressureLoggersHandTheWrappedErrorToCrashlytics() {
        val original = IllegalStateException("backpressure")
        // Each logger wraps the error in its own type, with the original as cause, for
        // Crashlytics.logException, which logs under the tag Crashlytics.
        BackPressureLogger.call(original)
        BackPressureClickLogger.call(original)
        val logged = ShadowLog.getLogsForTag("Crashlytics").map { it.throwable }
        assertEquals(listOf(FindBackPressureException::class.java, FindBackPressureClickException::class.java), logged.map { it.javaClass })
        assertTrue(logged.all { it.cause === original })
    }

    @Test
    fun priceComparatorOrdersByTheNumberBeforeTheParenthesisAndUnparsableAsEqual() {
        val comparator = PointActivity.PriceComparator()
        val titles = listOf("550 Points (R)", "1,200 Points (R)", " 100 Points (R)")
        // The number before the parenthesis is read past a leading space and a thousands comma, so
        // 1,200 sorts after 550.
        assertEquals(listOf(" 100 Points (R)", "550 Points (R)", "1,200 Points (R)"), titles.map(::sku).sortedWith(comparator).map { it.title })
        // A title with no number compares equal to any other.
        assertEquals(0, comparator.compare(sku("Points (R)"), sku("100 Points (R)")))
    }

    private fun sku(title: String) = SkuDetails(JSONObject().put("productId", title).put("type", "inapp").put("title", title))

    private fun intentFromList(): Intent {
        // 9 points, one short of a message, make send_message open the point shop; that intent is
        // returned.
        me.point = 9
        backend.addChat(backend.user("other").userId, "Mina", "Hello", "en")
        val main = startMain().get()
        rows(main.findViewById(R.id.list))[0].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.send_message).performClick()
        return shadowOf(main).nextStartedActivity
    }

    private fun open(intent: Intent = PointActivity.newIntent(app)) =
            Robolectric.buildActivity(PointActivity::class.java, intent).setup()

    private fun shop(): PointActivity {
        startMain()
        return open().get().also { idle() }
    }

    private fun point(activity: PointActivity) = text(activity.window.decorView, R.id.point)

    private fun credits() = me.pointLog.map { it.key to it.value }
}
