/*
 * Empty marker type that bounds the view parameter of presenters.
 */
package com.qualavia.common.ui.dialog

interface MvpView
