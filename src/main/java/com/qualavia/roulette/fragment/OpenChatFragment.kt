/*
 * Fills in two hooks of OpenChatBaseFragment: a refused language choice shows a toast, and too few
 * points opens PointActivity.
 */
package com.qualavia.roulette.fragment

import com.qualavia.common.ui.openchat.OpenChatBaseFragment
import com.qualavia.common.util.Toaster
import com.qualavia.roulette.R
import com.qualavia.roulette.activity.PointActivity

class OpenChatFragment : OpenChatBaseFragment() {

    override fun onLanguageCanceled() {
        Toaster.show(R.string.language_locked)
    }

    override fun showNotEnoughPoints() {
        startActivity(PointActivity.newIntent(activity))
    }
}
