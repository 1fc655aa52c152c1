/*
 * Drives the page script bridge of the web screen directly. Its effects are checked through
 * started intents, local broadcasts, preferences, logs and the shadowed WebViews.
 */
package com.zalverel

import android.content.*
import android.net.ConnectivityManager
import android.webkit.CookieManager
import androidx.browser.customtabs.CustomTabsIntent.EXTRA_SESSION
import com.zalverel.application.AppPreferences.getValue
import com.zalverel.tools.AuthorizeFunctions
import com.zalverel.ui.article.ArticleOptions
import com.zalverel.ui.homepage.*
import com.zalverel.ui.web.WebOptions
import com.zalverel.utils.CartSettings
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog.getLogsForTag

class BridgeTest : AppTest() {
    @Test
    fun postsCommentsLinks() {
        val a = web()
        val js = bridge(a.page())
        // A numeric id opens the article with that id and an empty second value, and a second
        // argument is passed through as given.
        js.handlePost("7"); idle()
        assertEquals(ArticleOptions(7, ""), opts())
        js.handlePost("8", "1,2"); idle()
        assertEquals(ArticleOptions(8, "1,2"), opts())
        // A null id, or an id that is not a plain number, starts nothing.
        js.handlePost("null"); js.handlePost(null, null); js.handlePost("7a"); js.handlePost("8a", "1,2"); idle()
        assertNull(next())

        val comments = count("updated-comments-state")
        // An empty commenter value sends no broadcast; a non-empty one is stored under
        // comments_headers and broadcast once.
        js.setMLCommenter("")
        assertEquals(0, comments())
        js.setMLCommenter("h")
        assertEquals(1, comments())
        assertEquals("h", getValue("comments_headers", ""))

        // The third argument picks the opener. Native gives the web screen with the title,
        // internal gives a Custom Tab intent with a session extra, and external gives a plain view
        // intent without one.
        js.handleLink(root + "x", "T", "Native")
        assertEquals(WebOptions("T", root + "x"), opts())
        js.handleLink(root + "x", "", "internal")
        assertTrue(next()!!.hasExtra(EXTRA_SESSION))
        js.handleLink(root + "x", "", "external")
        next()!!.run { assertEquals(root + "x", dataString); assertFalse(hasExtra(EXTRA_SESSION)) }
        CartSettings.changeCartItemsNumber(2)
        // A clear-cart link empties the cart, finishes the web screen and opens nothing.
        js.handleLink(root + "clear-cart", "", "?"); idle()
        assertEquals(0, CartSettings.getCurrentNumber())
        assertTrue(a.isFinishing)
        assertNull(next())
    }

    @Test
    fun buttonsActionsCart() {
        val js = bridge(web().page())
        // An in-app purchase button is only logged by the billing manager and leaves the user
        // unsubscribed; share is logged by the endpoint fragment.
        js.handleButton("in_app_purchase", "gold", ""); idle()
        assertTrue(getLogsForTag("BillingManager").any { "gold" in it.msg })
        assertFalse(AuthorizeFunctions.isSubscribed())
        js.handleButton("share", "", "")
        assertTrue(getLogsForTag("WebEndpointFragment").any { "share" in it.msg })

        val auth = count("updated-auth-state")
        // Each login action signs in, stores the token and broadcasts the auth state; the form
        // with cookies also sets the given cookie for the root URL.
        js.handleAction("login", "tok")
        assertEquals(1, auth())
        assertTrue(AuthorizeFunctions.isAuthorized())
        assertEquals("tok", getValue("auth_token", ""))
        js.handleAction("login", arrayOf("sid=1"), "t2")
        assertEquals(2, auth())
        assertEquals("sid=1", CookieManager.getInstance().getCookie(root))

        js.syncCart(4)
        assertEquals(4, CartSettings.getCurrentNumber())
        js.startCheckout()
        assertEquals(WebOptions("", root + "checkout"), opts())
    }

    @Test
    fun reloads() {
        val tab = open(HomepageActivity.newIntent(getApplication(), HomepageOptions())).page()
        val w = web().page()
        val js = bridge(w)
        // Reloading tabs with an id reloads only the matching homepage tab, and a null list
        // reloads both open pages.
        js.reloadTabs(arrayOf("2")); idle()
        assertEquals(1, shadowOf(tab).reloadInvocations)
        assertEquals(0, shadowOf(w).reloadInvocations)
        js.reloadTabs(null); idle()
        assertEquals(2, shadowOf(tab).reloadInvocations)
        assertEquals(1, shadowOf(w).reloadInvocations)

        val cm = getApplication().getSystemService(ConnectivityManager::class.java)
        val info = cm.activeNetworkInfo
        // With no active network, a webview reload does not clear the cache; once the network is
        // back, it does.
        shadowOf(cm).setActiveNetworkInfo(null)
        js.reloadWebview(); idle()
        assertFalse(shadowOf(w).wasClearCacheCalled())
        shadowOf(cm).setActiveNetworkInfo(info)
        js.reloadWebview(); idle()
        assertTrue(shadowOf(w).wasClearCacheCalled())
    }
}
