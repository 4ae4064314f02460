/*
 * Shows a web page whose address arrives as an intent extra; startActivity builds that intent
 * under the same key that onCreate reads.
 */
package com.galnero.my.family.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnero.my.family.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseAppActivity::class)
class PolicyActivity : Hilt_PolicyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)
        val webView = findViewById<WebView>(R.id.webView)
        val url = intent.getStringExtra(EXTRA_URL)


        // Without a url extra the activity closes at once instead of showing an empty page.
        if (url == null) {
            finish()
        } else {
            // A WebViewClient makes links open inside this WebView rather than in an external
            // browser.
            webView.webViewClient = WebViewClient()
            webView.settings.domStorageEnabled = true
            webView.loadUrl(url)
        }
    }

    companion object {
        private const val EXTRA_URL = "url"

        fun startActivity(ctx: Context, url: String) {
            val intent = Intent(ctx, PolicyActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            ctx.startActivity(intent)
        }
    }
}
