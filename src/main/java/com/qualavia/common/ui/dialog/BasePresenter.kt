/*
 * Keeps a nullable reference to the view between attachView and detachView, and offers empty
 * lifecycle hooks for subclasses to override.
 */
package com.qualavia.common.ui.dialog

open class BasePresenter<V : MvpView> : MvpPresenter<V> {

    var view: V? = null
        private set

    override fun attachView(mvpView: V) {
        this.view = mvpView
    }

    override fun detachView() {
        this.view = null
    }

    // lifecycle

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

}
