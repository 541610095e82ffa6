/*
 * Inflates the subclass's layoutId through data binding in onCreateView and keeps the binding for
 * the subclass; binding stays null until onCreateView runs.
 */
package com.qualavia.common.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A fragment whose view is the layout layoutId, inflated through its binding B.
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {

    protected var binding: B? = null

    protected abstract val layoutId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding!!.root
    }
}
