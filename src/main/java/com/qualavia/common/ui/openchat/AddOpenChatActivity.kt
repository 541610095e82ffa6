/*
 * Screen for creating an open chat from a set of chosen topics and a profile picked in a list
 * adapter. Tapping the topics field opens a multi-select dialog. Confirming stores the choice in
 * `topicList`, whose delegate rewrites the field as hashtag text. The create button reads that
 * text back from the view, not from the list, and posts it together with the stored user's locale,
 * the adapter's selected id and the saved token. On success the screen records the time and either
 * closes or shows a caution dialog first, while HTTP errors are routed through `handleError`.
 */
package com.qualavia.common.ui.openchat

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.widget.TextView
import com.qualavia.common.R
import com.qualavia.common.adapter.ProfileListAdapter
import com.qualavia.common.api.ApiClient
import com.qualavia.common.api.ApiSubscriber
import com.qualavia.common.base.BaseActivity
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.databinding.OpenChatBinding
import com.qualavia.common.util.setOnClick
import com.qualavia.common.util.Preferences
import com.qualavia.common.util.Toaster
import com.qualavia.common.dialog.DialogBuilders
import com.qualavia.common.model.AddOpenChat
import com.qualavia.common.model.OpenChat
import com.qualavia.common.ui.dialog.ChoiceItem
import com.qualavia.common.ui.dialog.ListDialog
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

class AddOpenChatActivity : BaseActivity() {
    /**
     * Set in `onCreate`; every later `!!` assumes `onCreate` has already run.
     */
    private var binding: OpenChatBinding? = null
    private var profileAdapter: ProfileListAdapter? = null
    /**
     * Holds only the most recently shown dialog; each `show` overwrites it, so `onDestroy`
     * dismisses just that last one.
     */
    private var dialog: Dialog? = null
    /**
     * Every assignment goes through `TopicListDelegate`, so setting the list also redraws the
     * topics field.
     */
    private var topicList: List<String> by TopicListDelegate(emptyList())

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, AddOpenChatActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate<OpenChatBinding>(
            layoutInflater,
            R.layout.activity_add_open_chat, null, false
        )
        setContentView(binding!!.root)

        setupToolbar()
        setupViews()
    }

    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun setupViews() {

        binding!!.makeOpenChat.setOnClick {
            // This is the string built by `updateTopicsText`, e.g. ["a","b"] becomes "#a  #b ",
            // which trims to "#a  #b" and is sent as one topic value; `trim` with `<= ' '` also
            // strips control characters.
            val topics = findViewById<TextView>(R.id.topics).text.toString().trim { it <= ' ' }
            // An empty `topicList` joins to "", so this catches the case where nothing was chosen
            // yet.
            if (topics.isEmpty()) {
                Toaster.show(R.string.open_chat_need_select_topic)
                return@setOnClick
            }
            addOpenChat(topics)
        }

        findViewById<TextView>(R.id.topics).setOnClick {
            // Passes the current list so the dialog opens with the earlier choices already marked.
            showTopicDialog(topicList)
        }

        profileAdapter = ProfileListAdapter(this)
        binding!!.profileList.adapter = profileAdapter
        profileAdapter?.refresh()
    }

    private fun showTopicDialog(selectedTopics: List<String>) {
        val items = resources.getStringArray(R.array.open_chat_title_list).asList()

        // Replaces `dialog`, so `onDestroy` can dismiss this picker if it is still open.
        dialog = ListDialog.Builder<String>(this)
            .setTitle(R.string.open_chat_select_subject)
            .setMessage(R.string.open_chat_select_subject_message)
            .setItems(items.toChoiceItems())
            .setSelectedIds(selectedTopics)
            .setMaxCount(10)
            .setConfirm(R.string.confirm) { _, newSelectedList ->
                setTopics(newSelectedList)
            }
            .setCancel(R.string.cancel, null)
            .build()
            .show()
    }

    private fun setTopics(list: List<String>) {
        topicList = list
    }

    private fun updateTopicsText() {
        // Each topic gets a leading '#' and a trailing space, and items are also joined by a
        // space.
        val topics = topicList.joinToString(" ") { "#$it " }
        val topicsView = findViewById<TextView>(R.id.topics)
        topicsView.text = topics
    }

    /**
     * Fills all three `ChoiceItem` arguments with the same string.
     */
    fun List<String>.toChoiceItems(): List<ChoiceItem<String>> {
        val choiceItems = mutableListOf<ChoiceItem<String>>()
        this.forEach {
            choiceItems.add(ChoiceItem(it, it, it))
        }
        return choiceItems
    }

    private fun setupToolbar() {
        setSupportActionBar(binding!!.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding!!.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun addOpenChat(topic: String) {
        val user = OpenChatRepository.getUser()
        // Ends without a request or any message when no user is stored.
        if (profileAdapter == null || user == null) return

        // `user.locale!!` throws if the stored user has no locale.
        ApiClient.ApiProvider.getService().createOpenChat(
            AddOpenChat(
                topic, user.locale!!,
                null, profileAdapter!!.getSelectedId(), Preferences.token()
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<OpenChat>() {
                override fun onNext(openChat: OpenChat) {
                    Toaster.show(R.string.open_chat_add_success)
                    OpenChatRepository.setLastAddedTime(System.currentTimeMillis())
                    // When `deletedCount` is above zero, closing is deferred to the caution
                    // dialog's confirm button.
                    if (openChat.deletedCount > 0) {
                        showCautionDialog()
                    } else {
                        finish()
                    }
                }

                override fun onHttpError(e: HttpException): Boolean {
                    return if (handleError(e)) true else super.onHttpError(e)
                }

                override fun onApiError(e: HttpException): Boolean {
                    return if (handleError(e)) true else super.onApiError(e)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    // Always consumes the error: 451 is a forbidden word, 503 a blocked creator
    private fun handleError(e: HttpException): Boolean {
        // A 503 keeps the screen open behind the block dialog; every other code only shows a
        // toast.
        when (e.code()) {
            503 -> {
                showBlockDialog()
                return true
            }
            451 -> {
                Toaster.show(R.string.open_chat_add_unavailable_word)
                return true
            }
            else -> {
                Toaster.show(R.string.error_message)
            }
        }
        return true
    }

    /**
     * The only way out is its confirm button, which closes the activity.
     */
    private fun showCautionDialog() {
        dialog = DialogBuilders.AlertDialogBuilder(this)
            .setTitle(R.string.caution)
            .setMessage(R.string.report_alert_msg)
            .setPositiveButton(R.string.confirm) { _, _ ->
                finish()
            }
            .show()
    }

    private fun showBlockDialog() {
        dialog = DialogBuilders.AlertDialogBuilder(this)
            .setTitle(R.string.block)
            .setMessage(R.string.open_chat_create_block_msg)
            .setPositiveButton(R.string.confirm, null)
            .show()
    }

    /**
     * Declared `inner` so `afterChange` can reach the activity's views. It fires after every
     * assignment, even when the new list equals the old one.
     */
    private inner class TopicListDelegate(initialValue: List<String>) :
        ObservableProperty<List<String>>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<String>,
            newValue: List<String>
        ) {
            // Ignores `oldValue` and `newValue` and rereads `topicList`, which already holds the
            // new value.
            updateTopicsText()
        }
    }

}
