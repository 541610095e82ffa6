/*
 * Hosts OpenChatFragment full screen and keeps the stored user current: the user is fetched on
 * every create and again whenever the fragment calls onChatsChanged, and each answer is written to
 * OpenChatRepository.
 */
package com.qualavia.roulette.activity

import android.os.Bundle
import com.qualavia.common.api.ApiClient
import com.qualavia.common.api.ApiSubscriber
import com.qualavia.common.base.BaseActivity
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.model.User
import com.qualavia.common.ui.openchat.OpenChatBaseFragment
import com.qualavia.roulette.fragment.OpenChatFragment
import rx.android.schedulers.AndroidSchedulers

/**
 * The start: the open chat list, with the user loaded from the server.
 */
class MainActivity : BaseActivity(), OpenChatBaseFragment.OpenChatListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself; replacing again would
        // build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, OpenChatFragment()).commit()
        }
        loadUser()
    }

    // Points were spent: the stored user gets the server's balance.
    override fun onChatsChanged() {
        loadUser()
    }

    private fun loadUser() {
        // The request is tied to this activity's lifecycle and delivered on the main thread, so
        // saveUser runs there.
        ApiClient.ApiProvider.getService().user
                .compose(bindToLifecycle<User>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<User>(this) {
                    override fun onSuccess(user: User) {
                        OpenChatRepository.saveUser(user)
                    }
                })
    }
}
