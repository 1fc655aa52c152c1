/*
 * Registration page: the base activity loads the root URL plus register.
 */
package com.zalverel.activity

class RegistrationActivity : BaseLoginActivity() {
    override val path = "register"
}
