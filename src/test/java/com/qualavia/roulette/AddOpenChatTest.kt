/*
 * Drives open chat creation through the UI: open() starts MainActivity, taps add_chat and builds
 * AddOpenChatActivity from the intent that tap started. The tests cover the toolbar, profile
 * picking, the topic dialog with its limit of ten, and the outcomes the BackendServer gives a
 * create when set up through me and backend. chats() reads the server's list directly, so each
 * outcome is checked on the server as well as on screen.
 */
package com.qualavia.roulette

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.qualavia.common.api.ApiClient
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.ui.openchat.AddOpenChatActivity
import com.qualavia.roulette.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AddOpenChatTest : AppTest() {
    private lateinit var main: MainActivity
    private lateinit var add: AddOpenChatActivity

    @Test
    fun opensWithToolbarTopicsAndProfilesFirstSelected() {
        open()
        val toolbar = add.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals("New open chat", toolbar.title)
        assertEquals("", topics())
        val rows = profiles()
        // Each row is itself the TextView with id name, since findViewById matches a view's own
        // id, hence the cast below; the first profile shows selected in blue_700.
        assertEquals(listOf("Profile 1", "Profile 2"), rows.map { text(it, R.id.name) })
        assertEquals(listOf(R.color.blue_700, R.color.gray_900).map { ContextCompat.getColor(add, it) },
                rows.map { (it as TextView).currentTextColor })
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(add.isFinishing)
    }

    @Test
    fun confirmedTopicsShowAndReopenChecked_cancelKeepsThem() {
        open()
        setTopics(0, 1)
        assertEquals("#Daily life  #Friends ", topics())
        val d = topicDialog()
        assertEquals(listOf(true, true, false), checked(d).take(3))
        assertEquals("OK 2", btn(d, R.id.btn_dialog_top).text.toString())
        // This pick lives only in the dialog; the bottom button closes it without applying
        // anything, so the text keeps the two confirmed topics.
        tap(d, 2)
        btn(d, R.id.btn_dialog_bottom).performClick()
        assertFalse(d.isShowing)
        assertEquals("#Daily life  #Friends ", topics())
    }

    @Test
    fun topicDialogCountsAndLimitsPicksToTen() {
        open()
        val d = topicDialog()
        val ok = btn(d, R.id.btn_dialog_top)
        assertEquals("OK", ok.text.toString())
        // The second tap unchecks, leaving no picks, a bare OK and a disabled button.
        tap(d, 0, 0)
        assertEquals("OK" to false, ok.text.toString() to ok.isEnabled)
        // Taps rows 0 to 10; the eleventh tap is refused with a toast, so rows 10 and 11 stay
        // unchecked.
        tap(d, *IntArray(11) { it })
        assertEquals("You can pick up to 10", lastToast())
        assertEquals(List(10) { true } + false + false, checked(d))
        assertEquals("OK 10" to true, ok.text.toString() to ok.isEnabled)
        tap(d, 0)
        assertEquals(listOf(false, true), checked(d).take(2))
        assertEquals("OK 9", ok.text.toString())
    }

    @Test
    fun makeWithoutTopicAsksForOne() {
        open()
        make()
        assertEquals("Pick at least one topic", lastToast())
        assertFalse(add.isFinishing)
        assertEquals(0, chats("GLOBAL").size)
    }

    @Test
    fun makeSendsChatFinishesAndStartsTheWait() {
        me.locale = "ja"
        open()
        setTopics(3, 4)
        // The second profile is picked, so the chat must carry its URL.
        profiles()[1].performClick()
        make()
        // The chat is listed under the user's locale, ja here.
        val chat = chats("ja").single()
        assertEquals("#Music  #Movies" to me.profileUrls[1], chat.title to chat.profileUrl)
        assertEquals("Your open chat is up", lastToast())
        assertTrue(add.isFinishing)
        assertTrue(OpenChatRepository.getLastAddedTime() > 0)
        // A second try right after success gets the wait toast and starts no activity.
        click(main, R.id.add_chat)
        assertEquals("You can make a new open chat in 4 minutes", lastToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun reportedChatsShowCautionBeforeClosing() {
        me.deletedCount = 2
        open()
        setTopics(0)
        make()
        // With deletedCount 2 a Caution dialog appears, and the screen stays open until its
        // positive button is pressed.
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Caution", text(d.window!!.decorView, R.id.alertTitle))
        assertFalse(add.isFinishing)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the button posted to the main looper before finishing is checked.
        idle()
        assertTrue(add.isFinishing)
    }

    @Test
    fun forbiddenWordIsRefused() {
        backend.forbiddenWords.add("love")
        open()
        setTopics(2)
        make()
        assertEquals("The topics hold a word that is not allowed", lastToast())
        assertFalse(add.isFinishing)
        // The last-added time stays 0, so a refused chat does not start the wait.
        assertEquals(0 to 0L, chats("GLOBAL").size to OpenChatRepository.getLastAddedTime())
    }

    @Test
    fun blockedCreatorSeesBlockDialog() {
        me.blocked = true
        open()
        setTopics(0)
        make()
        assertEquals("Blocked", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.alertTitle))
        assertFalse(add.isFinishing)
        assertEquals(0, chats("GLOBAL").size)
    }

    private fun open() {
        main = startMain().get()
        click(main, R.id.add_chat)
        // Builds the activity from the intent that main's tap started, so it gets that intent's
        // extras.
        add = Robolectric.buildActivity(AddOpenChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id)!!.performClick()

    private fun profiles() = rows(add.findViewById<RecyclerView>(R.id.profile_list)!!)

    private fun topics() = add.findViewById<TextView>(R.id.topics)!!.text.toString()

    private fun topicDialog(): Dialog {
        click(add, R.id.topics)
        return ShadowDialog.getLatestDialog()
    }

    private fun list(d: Dialog) = rows(d.findViewById<RecyclerView>(R.id.recycler_view)!!)

    /**
     * Lays the list out again before each tap, so every tap sees the dialog's current rows.
     */
    private fun tap(d: Dialog, vararg at: Int) = at.forEach { list(d)[it].performClick() }

    private fun checked(d: Dialog) = list(d).map { it.findViewById<View>(R.id.selected_icon)!!.visibility == View.VISIBLE }

    private fun btn(d: Dialog, id: Int) = d.findViewById<Button>(id)!!

    /**
     * Opens the dialog, taps the given rows and confirms with the top button.
     */
    private fun setTopics(vararg at: Int) = topicDialog().let { tap(it, *at); btn(it, R.id.btn_dialog_top).performClick() }

    private fun make() {
        click(add, R.id.make_open_chat)
        // Delivers the create answer waiting on the main looper.
        idle()
    }

    private fun chats(language: String) =
            ApiClient.ApiProvider.getService().getOpenChatList(Long.MAX_VALUE, language).toBlocking().single()
}
