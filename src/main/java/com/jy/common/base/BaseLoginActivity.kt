package com.jy.common.base

/** A login screen: requestToken gets the login parameters and asks the server for a token. */
abstract class BaseLoginActivity : BaseActivity() {

    abstract fun requestToken(map: HashMap<String, String>)
}
