/*
 * Sign-in page: the base activity loads the root URL plus login.
 */
package com.zalverel.activity

class LoginActivity : BaseLoginActivity() {
    override val path = "login"
}
