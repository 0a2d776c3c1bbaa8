/*
 * Contact screen that fetches the panel configuration through `Bg.run` and `Api.fetchConfig`, then
 * wires the WhatsApp button and, when a Pix payload is set, shows its QR code and a button that
 * copies it. The chosen theme is applied before `super.onCreate` and before the layout is
 * inflated, so the views are created with that theme.
 */
package com.renvinor.player.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.renvinor.player.data.Api
import com.renvinor.player.data.PanelConfig
import com.renvinor.player.databinding.ActivityContactBinding
import com.renvinor.player.util.Bg
import com.renvinor.player.util.applyChosenTheme
import com.renvinor.player.util.enableFocusAnim
import com.renvinor.player.util.toast

class ContactActivity : AppCompatActivity() {

    private lateinit var binding: ActivityContactBinding
    private var pixPayload: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        applyChosenTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableFocusAnim(binding.root)

        Bg.run(
            { Api.fetchConfig() },
            { config: PanelConfig? ->
                if (config == null) return@run
                binding.btnWhats.setOnClickListener {
                    if (config.waNumber.isEmpty()) {
                        toast(this, "WhatsApp nao configurado")
                        return@setOnClickListener
                    }
                    // The message is URL-encoded so that spaces and symbols survive in the query
                    // string, while the number goes in as it is.
                    val url = "https://wa.me/${config.waNumber}?text=${Uri.encode(config.waMessage)}"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                // The Pix views appear only for a non-empty payload, and the name row appears only
                // if a name is also set.
                if (config.pixPayload.isNotEmpty()) {
                    pixPayload = config.pixPayload
                    binding.pixLabel.visibility = android.view.View.VISIBLE
                    binding.qr.visibility = android.view.View.VISIBLE
                    binding.btnCopyPix.visibility = android.view.View.VISIBLE
                    if (config.pixName.isNotEmpty()) {
                        binding.pixName.text = config.pixName
                        binding.pixName.visibility = android.view.View.VISIBLE
                    }
                    binding.qr.setImageBitmap(createQrBitmap(config.pixPayload))
                    binding.btnCopyPix.setOnClickListener {
                        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies the stored `pixPayload`, which is the same text drawn in the QR
                        // code.
                        cm.setPrimaryClip(ClipData.newPlainText("pix", pixPayload))
                        toast(this, "Codigo Pix copiado!")
                    }
                }
            }
        )
    }

    /**
     * Draws the QR matrix pixel by pixel at 512×512, which is 262,144 `setPixel` calls, with set
     * modules in black and all other pixels in white.
     */
    private fun createQrBitmap(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
        val bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
        for (x in 0 until 512) {
            for (y in 0 until 512) {
                bmp.setPixel(x, y, if (matrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
            }
        }
        return bmp
    }
}
