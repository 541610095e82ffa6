/*
 * Wraps a value with the id matched against preselected ids and an optional label.
 */
package com.qualavia.common.ui.dialog

open class ChoiceItem<T>(val value: T,
                         val id: String,
                         val label: String?)
