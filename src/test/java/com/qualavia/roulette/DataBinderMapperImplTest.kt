/*
 * Checks DataBinderMapperImpl under Robolectric: binding a plain View tagged by hand to a layout
 * id, and turning a tag string back into a layout id.
 */
package com.qualavia.roulette

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val mapper = DataBinderMapperImpl()

    /**
     * runCatching keeps any throw as a failed Result, so tests can compare exception classes or
     * read a null binding through getOrThrow.
     */
    private fun bind(tag: Any?, layoutId: Int) =
            runCatching { mapper.getDataBinder(null, View(RuntimeEnvironment.getApplication()).apply { this.tag = tag }, layoutId) }

    @Test
    fun aListedLayoutNeedsItsOwnTagAnUnlistedOneGivesNull() {
        assertEquals(IllegalArgumentException::class.java, bind("layout/item_message_0", R.layout.item_sku).exceptionOrNull()?.javaClass)
        // Classes are compared exactly, because IllegalArgumentException is itself a
        // RuntimeException and a subtype check would not tell these two cases apart.
        assertEquals(RuntimeException::class.java, bind(null, R.layout.item_sku).exceptionOrNull()?.javaClass)
        assertNull(bind("layout/open_chat_item_0", R.layout.open_chat_item).getOrThrow())
    }

    @Test
    fun aTagGivesItsLayoutAnUnknownOrNullTagZero() {
        assertEquals(R.layout.item_sku, mapper.getLayoutId("layout/item_sku_0"))
        assertEquals(0, mapper.getLayoutId("layout/open_chat_item_0"))
        assertEquals(0, mapper.getLayoutId(null))
    }
}
