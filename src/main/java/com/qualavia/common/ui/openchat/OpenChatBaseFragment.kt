/*
 * A fragment that shows a paged list of open chats with pull-to-refresh, page loading on scroll, a
 * language filter and a per-chat options sheet for messaging, reporting or deleting. It creates
 * and attaches a presenter in onViewCreated and then acts as that presenter's view: it asks the
 * presenter for data, and the presenter replies through setOpenChats, appendOpenChats,
 * showLanguageDialog, showLoading and hideLoading. Before a next page is requested, the loading
 * flag is set, and only hideLoading clears it. Subclasses decide what happens when a language
 * choice is cancelled and when points run short.
 */
package com.qualavia.common.ui.openchat

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.qualavia.common.CommonApplication
import com.qualavia.common.R
import com.qualavia.common.adapter.LanguageAdapter
import com.qualavia.common.adapter.OpenChatAdapter
import com.qualavia.common.api.ApiClient
import com.qualavia.common.api.ApiSubscriber
import com.qualavia.common.base.BaseFragment
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.databinding.BottomListDialogBinding
import com.qualavia.common.databinding.NewFriendMessageBinding
import com.qualavia.common.databinding.OpenChatBinding
import com.qualavia.common.databinding.OpenChatOptionsBinding
import com.qualavia.common.dialog.DialogBuilders
import com.qualavia.common.util.ViewUtils
import com.qualavia.common.model.OpenChat
import com.qualavia.common.model.PointProperties
import com.qualavia.common.model.PointProperty
import com.qualavia.common.util.Preferences
import com.qualavia.common.util.Toaster
import com.crashlytics.android.Crashlytics
import rx.android.schedulers.AndroidSchedulers
import java.util.Locale

/**
 * Every list reload goes through requestOpenChats. Passing Long.MAX_VALUE restarts the list from
 * the top; passing adapter.lastOpenChatId continues after the last loaded chat.
 */
abstract class OpenChatBaseFragment : BaseFragment<OpenChatBinding>(),
        SwipeRefreshLayout.OnRefreshListener, OpenChatAdapter.Listener, OpenChatContract.View {
    /**
     * Stays null until onViewCreated, so requestOpenChats throws if it runs before the view
     * exists.
     */
    private var presenter: OpenChatContract.Presenter<OpenChatContract.View>? = null
    private var adapter: OpenChatAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var actionDialog: Dialog? = null

    private var loadingDialog: Dialog? = null

    /**
     * Blocks a second next-page request while one is pending. Only hideLoading resets it, so the
     * presenter has to call hideLoading after each page or scrolling stops loading more.
     */
    private var loading = false

    override val layoutId: Int
        get() = R.layout.open_chat_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = OpenChatPresenter()
        presenter?.attachView(this)
        // Passes true here on first setup, while a tap on the locale button passes false.
        presenter?.loadCountryList(true)

        adapter = OpenChatAdapter(activity, this)
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        binding!!.list.layoutManager = layoutManager
        binding!!.list.adapter = adapter
        binding!!.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls are checked, so scrolling back up never triggers a page
                // load.
                if (dy > 0) {
                    visibleItemCount = layoutManager!!.childCount
                    totalItemCount = layoutManager!!.itemCount
                    firstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
                    // Example: 10 children visible, the first at position 40, and 50 items in
                    // total gives 10 + 40 >= 50, so the next page is requested. Nothing is
                    // requested if the adapter reports no more items.
                    if (!loading && adapter!!.hasMore && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        loading = true
                        requestOpenChats(adapter!!.lastOpenChatId)
                    }
                }
            }
        })
        binding!!.swipeLayout.setOnRefreshListener(this)
        binding!!.swipeLayout.setColorSchemeResources(R.color.colorPrimary)

        ViewUtils.setOnClickListener(binding!!.addChat) {
            showAddOpenChat()
        }

        ViewUtils.setOnClickListener(binding!!.locale) {
            if (presenter != null) {
                presenter!!.loadCountryList(false)
            }
        }
    }

    /**
     * Allows a new chat only after LIMIT_TIME has passed since the last one was added. Otherwise
     * it toasts the remaining minutes, rounded down.
     */
    private fun showAddOpenChat() {
        val elapsedTime = System.currentTimeMillis() - OpenChatRepository.getLastAddedTime()
        if (elapsedTime > LIMIT_TIME) {
            startActivity(AddOpenChatActivity.newIntent(activity))
        } else {
            // Example: 90000 ms elapsed leaves 300000 - 90000 = 210000 ms, and 210000 / 60000 = 3,
            // so the toast says 3 minutes. Less than one minute left shows 0.
            Toaster.show(java.lang.String.format(getString(R.string.open_chat_add_limit_time), ((LIMIT_TIME - elapsedTime) / (60 * 1000)).toInt()))
        }
    }

    /**
     * These three metrics are written only by the scroll listener and hold the values from the
     * latest downward scroll.
     */
    private var firstVisibleItemPosition: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0

    override fun onResume() {
        super.onResume()
        // Reloads from the top every time the fragment resumes, so returning from
        // AddOpenChatActivity shows the new chat.
        requestOpenChats(Long.MAX_VALUE)
    }

    override fun onPause() {
        // Also clears the loading flag, so a page request cut short by pausing does not block
        // pagination later.
        hideLoading()
        super.onPause()
    }

    override fun onDestroyView() {
        hideLoading()
        // Dismisses the options sheet and detaches the presenter before the binding is released,
        // so later presenter callbacks do not reach a view that is gone.
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog!!.dismiss()
        }
        presenter?.detachView()
        super.onDestroyView()
    }

    private fun requestOpenChats(lastOpenChatId: Long) {
        presenter!!.loadOpenChatList(lastOpenChatId)
    }

    override fun setOpenChats(openChatList: List<OpenChat>, hasMore: Boolean) {
        adapter!!.hasMore = hasMore
        // toList hands the adapter a new list, so later changes to the presenter's list do not
        // affect the adapter.
        adapter!!.setItems(openChatList.toList())
    }

    override fun appendOpenChats(openChatList: List<OpenChat>, hasMore: Boolean) {
        adapter!!.hasMore = hasMore
        adapter!!.appendItems(openChatList)
    }

    /**
     * Does nothing when no current user is stored. Comparing user ids decides the buttons: your
     * own chat offers only delete, and other chats offer send message and report.
     */
    override fun showOpenChatOptions(openChat: OpenChat) {
        val user = OpenChatRepository.getUser()
        if (user != null) {
            bottomSheetDialog = BottomSheetDialog(activity)
            val openChatOptionsBinding = DataBindingUtil.inflate<OpenChatOptionsBinding>(LayoutInflater.from(activity), R.layout.open_chat_list_dialog, null, false)
            ViewUtils.setOnClickListener(openChatOptionsBinding.sendMessage) {
                showSendMessageDialog(openChat)
                bottomSheetDialog!!.dismiss()
            }
            ViewUtils.setOnClickListener(openChatOptionsBinding.report) {
                // A chat whose id is already in the reported set gets a toast, and the sheet stays
                // open. For a new report, the sheet closes once the report dialog opens.
                if (OpenChatRepository.getReportedIds().contains(openChat.openChatId.toString())) {
                    Toaster.show(R.string.report_already_token)
                } else {
                    showReportDialog(openChat)
                    bottomSheetDialog!!.dismiss()
                }
            }
            ViewUtils.setOnClickListener(openChatOptionsBinding.delete) {
                showDeleteConfirm(openChat)
                bottomSheetDialog!!.dismiss()
            }

            val myChat = openChat.userId == user.userId
            openChatOptionsBinding.delete.visibility = if (myChat) View.VISIBLE else View.GONE
            openChatOptionsBinding.sendMessage.visibility = if (myChat) View.GONE else View.VISIBLE
            openChatOptionsBinding.report.visibility = if (myChat) View.GONE else View.VISIBLE

            openChatOptionsBinding.title.text = openChat.title
            openChatOptionsBinding.nickName.text = openChat.nickName
            bottomSheetDialog!!.setContentView(openChatOptionsBinding.root)
            // Releases the sheet's data binding on dismiss, whether a button or the user closed
            // it.
            bottomSheetDialog!!.setOnDismissListener({ dialog -> openChatOptionsBinding.unbind() })
            bottomSheetDialog!!.show()
        }


    }

    /**
     * The delete, report and message dialogs share actionDialog, so none of them opens while
     * another is showing. A null chat is ignored.
     */
    private fun showDeleteConfirm(openChat: OpenChat?) {
        if (actionDialog != null && actionDialog!!.isShowing) {
            return
        }
        if (openChat != null) {
            actionDialog = DialogBuilders.AlertDialogBuilder(activity)
                    .setIcon(R.drawable.ic_close_white)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_open_chat_msg)
                    .setPositiveButton(R.string.yes) { dialog, which -> deleteOpenChat(openChat) }
                    .setNegativeButton(R.string.no, null)
                    .show()
        }
    }

    /**
     * Results arrive on the main thread, so the callbacks may touch views. Failures go to
     * ApiSubscriber's default handling, and onSuccess does nothing.
     */
    private fun deleteOpenChat(openChat: OpenChat) {
        ApiClient.ApiProvider.getService().deleteOpenChat(openChat.openChatId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Void>() {

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                    }

                    override fun onSuccess(aVoid: Void) {

                    }

                    override fun onCompleted() {
                        // On completion it confirms the delete and reloads the list from the top
                        // so the removed chat disappears.
                        Toaster.show(R.string.open_chat_delete_success)
                        requestOpenChats(Long.MAX_VALUE)
                    }
                })
    }


    /**
     * Builds a report dialog from a plain inflated layout. Its radio buttons map to reason codes 0
     * to 5, and the free-text box is visible only while the last option is checked.
     */
    private fun showReportDialog(openChat: OpenChat) {
        if (actionDialog != null && actionDialog!!.isShowing) {
            return
        }

        val reportDialogView = LayoutInflater.from(activity).inflate(R.layout.report_open_chat_dialog, null)
        val reasons = reportDialogView.findViewById<RadioGroup>(R.id.reasons)
        val reasonAd = reportDialogView.findViewById<RadioButton>(R.id.reason_ad)
        val reasonPrivacy = reportDialogView.findViewById<RadioButton>(R.id.reason_privacy)
        val reasonInsults = reportDialogView.findViewById<RadioButton>(R.id.reason_insults)
        val reasonSexual = reportDialogView.findViewById<RadioButton>(R.id.reason_sexual)
        val reasonIllegal = reportDialogView.findViewById<RadioButton>(R.id.reason_illegal)
        val reasonEtc = reportDialogView.findViewById<RadioButton>(R.id.reason_etc)
        val reasonDirectInput = reportDialogView.findViewById<EditText>(R.id.reason_direct_input)
        reasons.setOnCheckedChangeListener({ group, checkedId -> reasonDirectInput.visibility = if (checkedId == R.id.reason_etc) View.VISIBLE else View.GONE })
        actionDialog = DialogBuilders.AlertDialogBuilder(activity)
                .setView(reportDialogView)
                .setPositiveButton(R.string.report) { dialog, which ->
                    val reason = if (reasonAd.isChecked) {
                        0
                    } else if (reasonPrivacy.isChecked) {
                        1
                    } else if (reasonInsults.isChecked) {
                        2
                    } else if (reasonSexual.isChecked) {
                        3
                    } else if (reasonIllegal.isChecked) {
                        4
                    } else if (reasonEtc.isChecked) {
                        5
                    } else {
                        // With no option checked, the reason also falls back to code 5.
                        5
                    }

                    // Only code 5 sends text, trimmed of spaces and control characters. For
                    // example, "  spam \n" becomes "spam". With no option checked, the hidden
                    // box's text is sent.
                    val directReason = if (reason == 5) reasonDirectInput.text.toString().trim { it <= ' ' } else null
                    presenter?.reportOpenChat(openChat, reason, directReason)
                }
                .setNegativeButton(R.string.no, null)
                .show()
    }

    private fun showSendMessageDialog(openChat: OpenChat) {
        if (actionDialog != null && actionDialog!!.isShowing) {
            return
        }
        val user = OpenChatRepository.getUser()
        if (user != null) {
            // Checks that the user can pay the point cost first. Example: 30 points against a cost
            // of 50 gives -20, so the subclass's showNotEnoughPoints runs and no dialog opens.
            // Exactly enough points (50 - 50 = 0) is allowed.
            if (user.point - PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend) < 0) {
                showNotEnoughPoints()
                return
            }
            val messageDialogView = LayoutInflater.from(activity).inflate(R.layout.new_friend_message_dialog, null)
            val newFriendMessageBinding = DataBindingUtil.bind<NewFriendMessageBinding>(messageDialogView)!!
            newFriendMessageBinding.pointInform.text = java.lang.String.format(getString(R.string.send_message_point_inform), PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend))
            actionDialog = DialogBuilders.AlertDialogBuilder(activity)
                    .setView(messageDialogView)
                    .setPositiveButton(R.string.send) { dialog, which ->
                        val message = newFriendMessageBinding.message.text.toString().trim { it <= ' ' }
                        // A message that is blank after trimming is not sent and only shows a
                        // toast.
                        if (TextUtils.isEmpty(message)) {
                            Toaster.show(R.string.type_message)
                            return@setPositiveButton
                        }
                        presenter?.sendMessage(openChat, message)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        }


    }

    override fun onReportSuccess() {
        Toaster.show(R.string.open_chat_report_success)
    }

    override fun notifyChatsChanged() {
        val activity = activity
        // Lets the host activity react to changed chats. An activity that does not implement
        // OpenChatListener is simply not told.
        if (activity is OpenChatListener) {
            activity.onChatsChanged()
        }
    }

    override fun onRefresh() {
        requestOpenChats(Long.MAX_VALUE)
        if (binding != null) {
            // Stops the swipe spinner at once instead of waiting for the reload to finish. The
            // null check covers a refresh that fires after the view is gone.
            binding!!.swipeLayout.isRefreshing = false
        }
    }

    override fun updateLocale() {
        val language = Preferences.getLanguage()
        // Both "GLOBAL" and "ko" show the global label. Any other code shows its language name in
        // the device's language, e.g. "fr" gives "French" on an English device.
        if (language.equals("GLOBAL", ignoreCase = true)
                || language.equals("ko", ignoreCase = true)) {
            binding!!.locale.text = CommonApplication.instance!!.getString(R.string.global)
        } else {
            binding!!.locale.text = Locale(language).displayLanguage
        }
    }

    /**
     * Shows languages in a bottom sheet, preselecting GLOBAL when the stored preference is "ko". A
     * tap with selectId false when the choice is not required cancels the dialog without saving.
     * Any other tap saves the language, updates the label, reloads the list from the top and
     * closes the dialog.
     */
    override fun showLanguageDialog(languageList: List<String>, myLanguageList: List<String>, defaultLanguage: String, required: Boolean) {
        val languageDialog = BottomSheetDialog(activity)
        val binding = DataBindingUtil.inflate<BottomListDialogBinding>(LayoutInflater.from(activity), R.layout.bottom_list_dialog, null, false)
        val chosenLanguage = Preferences.selectLanguage(languageList, defaultLanguage)
        val selectedLanguage = if (Preferences.getLanguage().equals("ko", ignoreCase = true)) "GLOBAL" else chosenLanguage
        val adapter = LanguageAdapter()
        adapter.selected = selectedLanguage
        adapter.setOnItemClickListener { language, selectId ->
            if (!selectId && !required) {
                onLanguageCanceled()
                languageDialog.dismiss()
                return@setOnItemClickListener
            }
            OpenChatRepository.setLanguage(language)
            adapter.selected = language
            updateLocale()
            requestOpenChats(Long.MAX_VALUE)
            languageDialog.dismiss()
        }
        binding.list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = adapter
        adapter.setData(languageList, myLanguageList)
        languageDialog.setContentView(binding.root)
        languageDialog.setOnDismissListener({ dialog -> binding.unbind() })
        languageDialog.show()
    }

    /**
     * Does nothing if a loading dialog is already showing or the activity is gone or finishing.
     * Errors while showing it are logged to Crashlytics instead of crashing.
     */
    override fun showLoading() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            try {
                loadingDialog = Toaster.showLoading(activity)
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
        }
    }

    /**
     * Besides dismissing the dialog, this is the only place the pagination flag is reset.
     */
    override fun hideLoading() {
        loading = false
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Called when the language dialog is closed without a choice and none is required.
     */
    protected abstract fun onLanguageCanceled()

    /**
     * Called when the user's points do not cover the cost of a new-friend message.
     */
    protected abstract fun showNotEnoughPoints()

    /**
     * A host activity implements this to hear about changes from notifyChatsChanged.
     */
    interface OpenChatListener {
        fun onChatsChanged()
    }

    companion object {
        /**
         * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
         */
        private val LIMIT_TIME = (5 * 60 * 1000).toLong()
    }
}
