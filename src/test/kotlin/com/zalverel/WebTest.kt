/*
 * Builds the web screen through Robolectric from a WebOptions intent, reaches into its
 * WebEndpointFragment's web view and that view's JavaScript bridge, and reads back which activity
 * the app started next. The tests chain these helpers: a bridge call or menu click starts an
 * activity, next() takes its intent, and open() builds that activity so its loaded URL can be
 * checked. Started intents are taken off a queue, so each intent is read exactly once and in the
 * order the app started them. Broadcasts sent through send() stand in for app-wide events such as
 * sign-in or favourites changes.
 */
package com.zalverel

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.eyewitnessnewsbahamas.android.R
import com.zalverel.activity.LoginActivity
import com.zalverel.tools.DatabaseFunctions
import com.zalverel.ui.endpoint.WebEndpointFragment
import com.zalverel.ui.web.*
import com.zalverel.utils.CartSettings
import com.zalverel.webview.MLWebView
import com.zalverel.webview.interfaces.NativeFunctionsInterface
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import ru.nikartm.support.ImageBadgeView

/**
 * setup() runs create, start and resume, so the fragment and its web view already exist when get()
 * returns; the default options give an empty title and the root endpoint.
 */
fun AppTest.web(o: WebOptions = WebOptions("", root)) = buildActivity(WebActivity::class.java, WebActivity.newIntent(getApplication(), o)).setup().get()
/**
 * Takes the first attached WebEndpointFragment and fails with an index error if none is attached.
 */
fun Activity.page(): MLWebView = (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<WebEndpointFragment>()[0].requireView().findViewById(R.id.web_view)
/**
 * Returns the object the page registered under the name "nativeFunctions", so tests can call it as
 * page JavaScript would.
 */
fun bridge(v: WebView) = shadowOf(v).getJavascriptInterface("nativeFunctions") as NativeFunctionsInterface
/**
 * Robolectric removes the intent it returns, so a second call yields the following start or null.
 */
fun next(): Intent? = shadowOf(getApplication()).nextStartedActivity
fun opts() = next()!!.extras!!.get("EXTRA_ARTICLE_OPTIONS")
fun url(v: WebView): String = shadowOf(v).lastLoadedUrl
/**
 * Builds whatever activity class the intent names, so the test follows the app's own navigation
 * without knowing the target type.
 */
fun open(i: Intent? = next()): Activity = buildActivity(Class.forName(i!!.component!!.className) as Class<Activity>, i).setup().get()
/**
 * Unlike page(), this expects the activity's content root to be a bare WebView with no fragment
 * around it.
 */
fun Activity.view() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
fun Activity.url() = url(view())

class WebTest : AppTest() {
    // LocalBroadcastManager posts delivery to the main thread, so idle() is called before the
    // caller asserts on the effect.
    fun send(action: String) { LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(Intent(action)); idle() }


    @Test
    fun showsEndpointAndCloses() {
        // The entity in the title must come out decoded in the toolbar.
        val a = web(WebOptions("Tom &amp; Jerry", root + "page"))
        assertEquals(root + "page", url(a.page()))
        assertEquals("Tom & Jerry", a.binding.toolbar.toolbar.title)
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
        assertEquals(R.anim.left_to_right, shadowOf(a).pendingTransitionEnterAnimationResourceId)

        // With "favorites" as the third option, a favourites-list broadcast makes the page load
        // the favourites URL.
        val b = web(WebOptions("", root, "favorites"))
        send("updated-favorites_list")
        assertEquals(DatabaseFunctions.getFavoritesUrl(), url(b.page()))
        send("updated-oauth-state")
        // Without a pianoAppId in config, an oauth-state broadcast leaves this screen open.
        assertFalse(b.isFinishing)
        send("should-close-activity")
        assertTrue(b.isFinishing)
        // Once pianoAppId is set, the same oauth-state broadcast closes a plain web screen.
        config { set("app", "pianoAppId", "p") }
        val c = web()
        send("updated-oauth-state")
        assertTrue(c.isFinishing)
    }

    @Test
    fun cartMenu() {
        CartSettings.changeCartItemsNumber(3)
        // With disableAction true the cart item is missing from the menu; with false it exists but
        // stays hidden until displayCartIcon is set.
        fun cart(off: Boolean) = web(WebOptions("", root, disableAction = off)).binding.toolbar.toolbar.menu.findItem(R.id.action_cart)
        assertNull(cart(true))
        assertFalse(cart(false).isVisible)
        config { set("app", "displayCartIcon", true) }
        val view = cart(false).actionView!!
        val badge = view.findViewById<ImageBadgeView>(R.id.cart_menu_icon)
        assertEquals(3, badge.badgeValue)
        // The badge follows the new item count only after idle() lets the change reach the view.
        CartSettings.changeCartItemsNumber(5); idle()
        assertEquals(5, badge.badgeValue)
        view.performClick()
        // Clicking the cart starts a web screen for the checkout endpoint with an empty title.
        assertEquals(WebOptions("", root + "checkout"), opts())
    }

    @Test
    fun optionsParcel() {
        val o = WebOptions("t", "u", "CATEGORY", false, true)
        // setDataPosition(0) rewinds the parcel; without it createFromParcel would start reading
        // after the written data.
        val p = Parcel.obtain().apply { o.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(o, WebOptions.createFromParcel(p))
    }

    @Test
    fun siteScreens() {
        val js = bridge(web().page())
        // The third argument is the URL the subscription screen opens.
        js.handleButton("subscription_screen", "", root + "pay")
        assertEquals(root + "pay", open().url())
        js.handleButton("registation", "", "")
        assertEquals(root + "register", open().url())
        js.handleButton("login", "", "")
        val login = open()
        assertEquals(root + "login", login.url())
        login.onBackPressed()
        assertTrue(login.isFinishing)
        // With pianoAppId set, the login button opens the oauth endpoint instead of the plain
        // login page.
        config { set("app", "pianoAppId", "p") }
        js.handleButton("login", "", "")
        assertEquals(root + "oauth", open().url())

        // A LoginActivity built directly ignores back presses and finishes only after the bridge
        // reports a login action.
        val stuck = buildActivity(LoginActivity::class.java).setup().get()
        stuck.onBackPressed()
        assertFalse(stuck.isFinishing)
        bridge(stuck.view()).handleAction("login", "t"); idle()
        assertTrue(stuck.isFinishing)
    }
}
