/*
 * Opens the launcher screen at a fixed 360 by 640 dp with three chats on the test backend. It
 * checks the listed rows, prints a summary and saves the drawn window as a PNG.
 */
package com.qualavia.roulette

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import java.io.File

/** The start: what README's start command runs and prints. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest : AppTest() {

    @Test
    fun launcherShowsTheOpenChatListFromTheServer() {
        val owner = backend.user("someone")
        backend.addChat(owner.userId, "Mina", "Music talk", "en")
        backend.addChat(owner.userId, "Joon", "Movie night", "en")
        backend.addChat(owner.userId, "Sora", "Ramen", "ja")

        val activity = startMain().get()

        val rows = rows(activity.findViewById<RecyclerView>(R.id.list))
        val shown = rows.map { text(it, R.id.title) + " / " + text(it, R.id.nick_name) }
        // The Japanese chat is left out, and the English ones come newest first, the reverse of
        // the order they were added.
        assertEquals(listOf("Movie night / Joon", "Music talk / Mina"), shown)

        val root = activity.window.decorView
        println("First screen: language " + text(root, R.id.locale) + ", open chats: " + shown)
        // createBitmap throws on a zero width or height, so this needs the window laid out at the
        // configured size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
