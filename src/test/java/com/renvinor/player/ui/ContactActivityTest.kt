/*
 * Opens ContactActivity with a reseller code and checks the screen it builds from the panel
 * config. It shows the reseller name and a QR bitmap that ZXing decodes back to the config's
 * pix_payload. The copy button puts that same payload on the clipboard and shows a toast, and the
 * WhatsApp button starts a VIEW intent carrying a prefilled message.
 */
package com.renvinor.player.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.renvinor.player.Prefs
import com.renvinor.player.R
import com.renvinor.player.TestSupport
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ContactActivityTest {
    @Before fun setUp() = TestSupport.useStubs()

    @Test fun showsTheResellersWhatsAppAndAPixQrToCopy() {
        // The reseller code picks the panel config. The screen loads it asynchronously, so the
        // test waits for the copy button to become visible before reading anything.
        Prefs.resellerCode = "REV100"
        val a = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val copy = a.findViewById<View>(R.id.btnCopyPix)
        assertTrue(TestSupport.settle { copy.visibility == View.VISIBLE })
        assertEquals("Revenda Centro", a.findViewById<TextView>(R.id.pixName).text.toString())

        // The QR code reads back as the panel's Pix payload.
        val bmp = (a.findViewById<ImageView>(R.id.qr).drawable as BitmapDrawable).bitmap
        // getPixels fills an ARGB int array in row order, which is the format RGBLuminanceSource
        // expects.
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
        // The expected payload is read from Prefs.cachedConfig, which the activity's load has
        // stored by this point.
        assertEquals(JSONObject(Prefs.cachedConfig).getString("pix_payload"), read)

        copy.performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clipboard must hold exactly the text that the QR decodes to.
        assertEquals(read, clip.getItemAt(0).text.toString())
        assertEquals("Codigo Pix copiado!", ShadowToast.getTextOfLatestToast())

        a.findViewById<View>(R.id.btnWhats).performClick()
        val wa = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, wa.action)
        assertEquals("wa.me", wa.data!!.host)
        // The path carries the reseller's number, and the greeting travels in the "text" query
        // parameter.
        assertEquals("/5511987654321", wa.data!!.path)
        assertEquals("Olá! Quero renovar meu plano.", wa.data!!.getQueryParameter("text"))
    }
}
