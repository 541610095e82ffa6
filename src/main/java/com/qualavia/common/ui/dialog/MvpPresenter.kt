/*
 * Contract for a presenter that binds to and releases one view.
 */
package com.qualavia.common.ui.dialog

interface MvpPresenter<V : MvpView> {
    fun attachView(mvpView: V)

    fun detachView()
}
