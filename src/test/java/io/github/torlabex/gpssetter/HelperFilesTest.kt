/*
 * Checks small helpers one by one: a pre-draw listener that runs its action once, an outside-touch
 * listener for dialogs, a trust root lookup that calls a method by reflection, and a lambda base
 * with a failure value type. Each test builds its input by hand from plain views or anonymous
 * objects, and the tests share only the application context.
 */
package io.github.torlabex.gpssetter

import android.app.Application
import android.app.Dialog
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CustomTrustRootIndex
import unnamed.FailResult
import unnamed.FunctionLambdaBase
import unnamed.OneShotPreDrawListener
import unnamed.OutsideTouchListener
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

@RunWith(RobolectricTestRunner::class)
class HelperFilesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun oneShotPreDrawRunsOnceAndUnregisters() {
        var runs = 0
        val view = View(app)
        // register attaches the listener to the view's observer. The second dispatch shows it
        // removed itself after the first run, because runs stays at 1.
        OneShotPreDrawListener.register(view) { runs++ }
        view.viewTreeObserver.dispatchOnPreDraw()
        view.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(1, runs)

        // Detaching before any pre-draw drops the listener, so a later dispatch does not run the
        // action and runs is still 1.
        val detached = View(app)
        val listener = OneShotPreDrawListener(detached) { runs++ }
        detached.viewTreeObserver.addOnPreDrawListener(listener)
        listener.onViewDetachedFromWindow(detached)
        detached.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(1, runs)
    }

    @Test
    fun outsideTouchIgnoresInsideAndTurnsUpIntoOutside() {
        var outsideActions = mutableListOf<Int>()
        val dialog = object : Dialog(app) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                outsideActions.add(event.action)
                return true
            }
        }
        val root = FrameLayout(app)
        val content = FrameLayout(app).apply { id = android.R.id.content }
        root.addView(content)
        content.layout(0, 0, 100, 100)
        // content covers 0..100 on both axes. A touch at 50,50 is inside and is not consumed
        // (false). A touch at 150,150 is outside and reaches the dialog as ACTION_OUTSIDE, even
        // though it was sent as ACTION_UP.
        val listener = OutsideTouchListener(dialog, Rect(10, 10, 0, 0))
        assertFalse(listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50f, 50f, 0)))
        listener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150f, 150f, 0))
        assertEquals(listOf(MotionEvent.ACTION_OUTSIDE), outsideActions)
    }

    @Test
    fun trustRootIndexGivesNullWhenTheLookupThrows() {
        // The lookup method is found by reflection on this anonymous class, so it must stay public
        // with this exact name and parameter type. Its throw checks that findTrustAnchor gives
        // null rather than passing the exception on.
        val manager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
            @Suppress("unused")
            fun findTrustAnchorByIssuerAndSignature(cert: X509Certificate?): Any = throw IllegalStateException()
        }
        val method = manager.javaClass.getMethod("findTrustAnchorByIssuerAndSignature", X509Certificate::class.java)
        assertNull(CustomTrustRootIndex(manager, method).findTrustAnchor(null))
    }

    @Test
    fun lambdaPrintsItsInterfaceAndFailsCompareByMessage() {
        // toString spells out the function interface with its type arguments, and arity matches
        // the 1 passed to the constructor.
        val lambda = object : FunctionLambdaBase(1), (String) -> Unit {
            override fun invoke(p1: String) {}
        }
        assertEquals("Function1<java.lang.String, kotlin.Unit>", lambda.toString())
        assertEquals(1, lambda.arity)
        // FailResult equality and hash follow the message: equal messages match, a null message
        // differs from "x", and a null message hashes to 0.
        assertEquals(FailResult("x"), FailResult("x"))
        assertNotEquals(FailResult("x"), FailResult(null))
        assertEquals(FailResult(null).hashCode(), 0)
    }
}
