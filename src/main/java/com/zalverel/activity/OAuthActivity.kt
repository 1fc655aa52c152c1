/*
 * OAuth page: the base activity loads the root URL plus oauth.
 */
package com.zalverel.activity

class OAuthActivity : BaseLoginActivity() {
    override val path = "oauth"
}
