package com.talviren.commonlib.base

import com.trello.rxlifecycle2.components.support.RxFragment

open class BaseFragment : RxFragment()
