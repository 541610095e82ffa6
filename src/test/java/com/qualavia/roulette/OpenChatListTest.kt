/*
 * Drives the open chat list under Robolectric. Each test seeds chats and the user on the backend,
 * starts the main screen and works it through rows and dialogs. It then checks the screen, the
 * toasts, the stored preferences and what reached the backend or the local database. Helpers find
 * each new dialog as the latest one shown and call idle after actions whose effects load later.
 * Chats are listed newest first, so the one added last is row 0.
 */
package com.qualavia.roulette

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.qualavia.common.adapter.OpenChatAdapter
import com.qualavia.common.data.chatroom.ChatRoomRepository
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.util.Preferences
import com.qualavia.roulette.activity.MainActivity
import com.qualavia.roulette.activity.PointActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class OpenChatListTest : AppTest() {
    /**
     * Lazy, so backend.user runs only when a test first uses other; each test gets a fresh
     * instance.
     */
    private val other by lazy { backend.user("other") }

    @Test
    fun startReplacesADisallowedLanguageWithTheDefaultKoAsGlobal() {
        me.locale = "ko"
        backend.addChat(other.userId, "Mina", "Hello", "en")
        // A stored fr is not kept for this Korean-locale user: after start the stored value is
        // GLOBAL, labelled Global.
        OpenChatRepository.setLanguage("fr")
        val activity = startMain().get()
        assertEquals("GLOBAL", Preferences.getLanguage())
        assertEquals("Global", text(activity.window.decorView, R.id.locale))
        refresh(activity)
        assertEquals(1, rows(list(activity)).size)
    }

    @Test
    fun storedKoIsLabelledAndListedAsGlobal() {
        me.locale = "ko"
        backend.addChat(other.userId, "Mina", "Hello", "en")
        backend.addChat(other.userId, "Joon", "Annyeong", "ko")
        OpenChatRepository.setLanguage("ko")
        val activity = startMain().get()
        // Unlike fr, a stored ko stays as it is, yet it is labelled Global and lists both the
        // English and the Korean chat.
        assertEquals("ko", Preferences.getLanguage())
        assertEquals("Global", text(activity.window.decorView, R.id.locale))
        assertEquals(2, rows(list(activity)).size)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageUntilAShortOne() {
        // 25 chats make a full first page of 20, then a short page of 5.
        repeat(25) { backend.addChat(other.userId, "Mina", "Chat $it", "en") }
        val activity = startMain().get()
        val list = list(activity)
        assertEquals(20, list.adapter!!.itemCount)
        scrollToEnd(list)
        assertEquals(25, list.adapter!!.itemCount)
        // The oldest chat ends the list, so later pages continue newest first, and the short page
        // ends paging.
        assertEquals("Chat 0", text(rows(list).last(), R.id.title))
        assertFalse((list.adapter as OpenChatAdapter).hasMore)
    }

    @Test
    fun aFullPageOfTwentyMayHaveMoreNineteenIsTheLast() {
        repeat(19) { backend.addChat(other.userId, "Mina", "Chat $it", "en") }
        // Each startMain loads a new first page: 19 chats make a short page, so there is no more;
        // 20 make it full, so hasMore is true even though nothing follows.
        assertFalse((list(startMain().get()).adapter as OpenChatAdapter).hasMore)
        backend.addChat(other.userId, "Mina", "Chat 19", "en")
        assertTrue((list(startMain().get()).adapter as OpenChatAdapter).hasMore)
    }

    @Test
    fun pullToRefreshShowsNewChats() {
        val activity = startMain().get()
        // The chat is added after the first load, so only the refresh can bring it in.
        assertEquals(0, list(activity).adapter!!.itemCount)
        backend.addChat(other.userId, "Mina", "Hello", "en")
        refresh(activity)
        assertEquals(1, list(activity).adapter!!.itemCount)
    }

    @Test
    fun languagePickerStoresAnAllowedLanguageAndRefusesALockedOne() {
        backend.addChat(other.userId, "Mina", "Hello", "en")
        backend.addChat(other.userId, "Sora", "Konnichiwa", "ja")
        val activity = startMain().get()
        assertEquals(1, list(activity).adapter!!.itemCount)

        val languages = pickerRows(activity)
        assertEquals(listOf("Global", "English", "Japanese"), languages.map { text(it, R.id.name) })
        // Japanese, row 2, is locked: the click only toasts and the label stays English.
        languages[2].performClick()
        assertEquals("Buy the language pack in the point shop to see chats in this language", lastToast())
        assertEquals("English", text(activity.window.decorView, R.id.locale))

        // Choosing Global stores GLOBAL in capitals and lists both chats.
        pickerRows(activity)[0].performClick()
        idle()
        assertEquals("GLOBAL", Preferences.getLanguage())
        assertEquals("Global", text(activity.window.decorView, R.id.locale))
        assertEquals(2, list(activity).adapter!!.itemCount)
    }

    @Test
    fun optionsOfOnesOwnChatOnlyDeleteOfAnothersMessageAndReport() {
        backend.addChat(other.userId, "Mina", "Hello", "en")
        backend.addChat(me.userId, "Me", "Mine", "en")
        val activity = startMain().get()
        // Row 0 is the user's own chat, so only delete shows; another user's chat offers messaging
        // and reporting instead.
        val mine = options(activity, 0)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), visibility(mine))
        mine.dismiss()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), visibility(options(activity, 1)))
    }

    @Test
    fun tooFewPointsOpenThePointShop() {
        // 9 points are one short of the 10 a message costs, so sending opens the point shop.
        me.point = 9
        backend.addChat(other.userId, "Mina", "Hello", "en")
        val activity = startMain().get()
        options(activity, 0).findViewById<View>(R.id.send_message).performClick()
        assertEquals(PointActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun sendingAMessageWithPointsEqualToTheCost() {
        me.point = 10
        val chat = backend.addChat(other.userId, "Mina", "Hello", "en")
        val activity = startMain().get()
        options(activity, 0).findViewById<View>(R.id.send_message).performClick()
        // Spaces only count as empty: nothing is sent, and the sheet is opened again for the real
        // try.
        alert().findViewById<EditText>(R.id.message)!!.setText("  ")
        positive()
        assertEquals("Type a message", lastToast())

        options(activity, 0).findViewById<View>(R.id.send_message).performClick()
        alert().findViewById<EditText>(R.id.message)!!.setText(" Hi Mina ")
        positive()
        assertEquals("Your message is sent", lastToast())
        // The text arrives trimmed, and the 10-point cost takes the balance to exactly 0.
        assertEquals("Hi Mina", other.inbox.single().message)
        assertEquals(0, me.point)
        // The chat room is looked up by the owner's user id; the message is also stored once in
        // the local chat.db.
        assertEquals("Hi Mina", ChatRoomRepository.getChatRoom(chat.userId)!!.lastMessage)
        // Opened from its file with flags 0, meaning read-write, so the row is checked outside the
        // app's own code.
        val db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("chat.db").path, null, 0)
        db.rawQuery("SELECT content FROM chat_message", null).use { assertTrue(it.moveToFirst() && it.getString(0) == "Hi Mina" && it.count == 1) }
        db.close()
    }

    @Test
    fun reportSendsTheReasonCodeAndIsTakenOnce() {
        val chat = backend.addChat(other.userId, "Mina", "Hello", "en")
        val activity = startMain().get()
        report(activity, R.id.reason_etc, "spam bot")
        assertEquals("Thanks, your report is sent", lastToast())
        // The etc reason goes out as code 5 together with the typed text.
        assertEquals(listOf(5, "spam bot"), chat.reports.map { listOf(it.reason, it.message) }.single())
        // The id is kept among the reported ids as a string; a second report of the same chat is
        // refused.
        assertTrue(OpenChatRepository.getReportedIds().contains(chat.openChatId.toString()))

        options(activity, 0).findViewById<View>(R.id.report).performClick()
        assertEquals("You have already reported this open chat", lastToast())
    }

    @Test
    fun reasonsOtherThanEtcSendNoText() {
        val chat = backend.addChat(other.userId, "Mina", "Hello", "en")
        report(startMain().get(), R.id.reason_privacy, "typed anyway")
        // Privacy goes out as code 1, and the typed text is dropped.
        assertEquals(listOf(1, null), chat.reports.map { listOf(it.reason, it.message) }.single())
    }

    @Test
    fun deletingOnesOwnChatReloadsTheListWithoutIt() {
        backend.addChat(other.userId, "Mina", "Hello", "en")
        backend.addChat(me.userId, "Me", "Mine", "en")
        val activity = startMain().get()
        options(activity, 0).findViewById<View>(R.id.delete).performClick()
        // Delete asks for confirmation first; positive deletes, toasts and reloads the list.
        positive()
        assertEquals("The open chat is deleted", lastToast())
        assertEquals(listOf("Hello"), rows(list(activity)).map { text(it, R.id.title) })
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.list)

    private fun refresh(activity: Activity) {
        ((activity as MainActivity).supportFragmentManager.fragments[0] as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    private fun scrollToEnd(list: RecyclerView) {
        rows(list, 800)
        // A distance far past the content lands on the last row, which loads the next page; idle
        // lets that page arrive.
        list.scrollBy(0, 1_000_000)
        idle()
    }

    private fun pickerRows(activity: Activity): List<View> {
        activity.findViewById<View>(R.id.locale).performClick()
        idle()
        return rows(ShadowDialog.getLatestDialog().findViewById(R.id.list))
    }

    private fun options(activity: Activity, index: Int): Dialog {
        rows(list(activity))[index].performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun visibility(sheet: Dialog) = listOf(R.id.delete, R.id.send_message, R.id.report).map { sheet.findViewById<View>(it).visibility }

    private fun report(activity: Activity, reason: Int, text: String) {
        options(activity, 0).findViewById<View>(R.id.report).performClick()
        alert().findViewById<RadioButton>(reason)!!.isChecked = true
        alert().findViewById<EditText>(R.id.reason_direct_input)!!.setText(text)
        positive()
    }

    /**
     * Throws ClassCastException unless the latest dialog is a support AlertDialog.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun positive() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }
}
