package com.raltelin.taskmoudle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The install-task condition panel of the withdrawal page; a tap on an option hides it. */
class CashInstallTaskConditionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
