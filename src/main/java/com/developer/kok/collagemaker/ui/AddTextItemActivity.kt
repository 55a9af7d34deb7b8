/*
 * Edits one text item. It reads the starting text, color and font path from the launching intent,
 * lets the user change them, and returns them to the caller with RESULT_OK. Font choices are
 * listed from the app's fonts asset folder on a background task and shown in a spinner, whose
 * selection listener gets this activity through FontHolder. Color changes come back through
 * ColorListener and through the color picker dialog's callback, and both write textColor and
 * recolor the input. On save, a non-empty trimmed text either finishes with the result or, when
 * showAdOnSave is set, goes to an interstitial ad with an AddTextResultListener instead.
 */
package com.developer.kok.collagemaker.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.adapters.FontAdapter
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.InterstitialAdLoader
import app.collage.listener.BannerAdListener
import app.collage.maker.core.colors.ColorListener
import app.collage.editor.listeners.AddTextAdListener
import app.collage.editor.listeners.AddTextResultListener
import app.collage.editor.listeners.SpinnerItemSelectListener
import app.collage.maker.core.models.FontItem
import com.developer.kok.collagemaker.R
import androidx.appcompat.app.AppCompatActivity
import kit.common.dialog.ColorPickerDialog

class AddTextItemActivity : AppCompatActivity(), ColorListener, ColorPickerDialog.OnColorSelectedListener {
    lateinit var textInput: EditText
    lateinit var fontSpinner: Spinner
    lateinit var colorView: View
    /**
     * Current text color; it starts black, is replaced by the intent's "color" extra if present,
     * and is the value the result carries.
     */
    @JvmField var textColor: Int = Color.BLACK
    lateinit var backArrow: ImageView
    lateinit var saveButton: TextView
    lateinit var colorButton: LinearLayout
    lateinit var adHelper: BannerAdLoader
    lateinit var bannerContainer: LinearLayout
    lateinit var interstitialAd: InterstitialAdLoader
    var colorPicker: ColorPickerDialog? =
        null
    lateinit var fontItems: List<FontItem>
    /**
     * Path of the chosen font, in the form stored in FontItem.path; it is compared ignoring case
     * when the spinner is restored, and null means no font was passed in.
     */
    @JvmField var fontName: String? =
        null
    @JvmField var enteredText: String? =
        ""
    /**
     * While false, save finishes at once; when true, save shows the interstitial and returns
     * without setting a result here.
     */
    @JvmField var showAdOnSave: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_text_item)
        val toolbar: Toolbar =
            findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        backArrow = toolbar.findViewById<ImageView>(R.id.ivBackArrow)
        saveButton = toolbar.findViewById<TextView>(R.id.tvSaveOrShare)
        colorView = findViewById(R.id.colorView)
        colorButton = findViewById<LinearLayout>(R.id.lnTextColor)
        adHelper = BannerAdLoader(
            this@AddTextItemActivity
        )
        bannerContainer = findViewById<LinearLayout>(R.id.ads_container_layout_banner)
        interstitialAd = InterstitialAdLoader(
            this@AddTextItemActivity
        )
        Log.d(
            "AdsInformation",
            "Call Admob Splash Interstitial"
        )
        // Connectivity is checked here for the interstitial and checked again for the banner
        // below.
        interstitialAd.loadInterstitial(
            getString(
                R.string.admob_interstitial_main_ids
            ),
            true,
            false,
            isNetworkConnected(),
            AddTextAdListener(
                this@AddTextItemActivity
            )
        )
        adHelper.loadBanner(
            bannerContainer,
            getString(
                R.string.admob_banner_main_ids
            ),
            true,
            false,
            isNetworkConnected(),
            object : BannerAdListener {
                override
                fun onAdFailedToLoad(error: String) {
                }

                override
                fun onAdLoaded() {
                }

                override
                fun onFinish() {
                }
            })
        backArrow.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                onBackPressed()
            }
        })
        saveButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // Trims every character up to and including space, so "  hi" followed by a newline
                // becomes "hi", and input made only of whitespace counts as empty.
                enteredText = textInput.getText().toString().trim({ it <= ' ' })
                if ((enteredText == "")) {
                    Toast.makeText(
                        this@AddTextItemActivity,
                        "Please Enter Text First ...",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    if ((interstitialAd != null)) {
                        if (showAdOnSave) {
                            interstitialAd.showInterstitial(
                                getString(
                                    R.string.admob_interstitial_main_ids
                                ),
                                AddTextResultListener(
                                    this@AddTextItemActivity
                                )
                            )
                            return
                        }
                    }
                    // The caller reads the result under the keys "content", "color" and "font";
                    // the font extra is null when fontName was never set.
                    val resultIntent: Intent = Intent()
                    resultIntent.putExtra(
                        "content",
                        enteredText
                    )
                    resultIntent.putExtra(
                        "color",
                        textColor
                    )
                    resultIntent.putExtra(
                        "font",
                        fontName
                    )
                    setResult(
                        RESULT_OK,
                        resultIntent
                    )
                    finish()
                }
            }
        })
        colorButton.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // The dialog is built on the first tap and reused after that; setColor below syncs
                // it with textColor on every tap, since the color may have changed through the
                // other callback.
                if ((colorPicker == null)) {
                    colorPicker = ColorPickerDialog(
                        this@AddTextItemActivity,
                        textColor
                    )
                    colorPicker!!.listener = this@AddTextItemActivity
                }
                colorPicker!!.setColor(
                    textColor
                )
                // Skips show when the dialog is already open, so repeated taps do not open it
                // twice.
                if (!colorPicker!!.isShowing()) {
                    colorPicker!!.show()
                }
            }
        })
        fontSpinner = findViewById<Spinner>(R.id.spinner)
        textInput = findViewById<EditText>(R.id.editText)
        // The intent extras override the defaults: a missing "color" keeps black, and a missing
        // "font" leaves fontName null.
        textColor = getIntent().getIntExtra(
            "color",
            textColor
        )
        fontName = getIntent().getStringExtra(
            "font"
        )
        val initialText: String? =
            getIntent().getStringExtra(
                "content"
            )
        textInput.setTextColor(
            textColor
        )
        // The hint uses the same color, so the empty field previews the chosen color.
        textInput.setHintTextColor(
            textColor
        )
        // An empty or absent "content" extra leaves the field blank, showing the hint.
        if (initialText != null && initialText.length > 0) {
            textInput.setText(
                initialText
            )
        }
        // Lists the bundled fonts off the main thread, then fills the spinner.
        @SuppressLint("StaticFieldLeak")
        val fontLoader: AsyncTask<Void?, Void?, Void?> = object : AsyncTask<Void?, Void?, Void?>() {
            protected override fun doInBackground(vararg arg0: Void?): Void? {
                val fonts: ArrayList<FontItem> = ArrayList()
                // The first entry is the default font with a null path, so it is never matched
                // when fontName is restored below.
                fonts.add(FontItem(getString(R.string.default_font), null))
                val assets: AssetManager = getAssets()
                try {
                    val fontFiles: Array<String>? = assets.list("fonts")
                    if (fontFiles != null) {
                        for (fontFile in fontFiles) {
                            fonts.add(
                                FontItem(
                                    fontFile.substring(0, fontFile.length - 4),
                                    "assets://" + "fonts" + "/" + fontFile
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Reached when listing or naming fails; the loop stops there, but the fonts
                    // added so far, at least the default, are kept.
                    e.printStackTrace()
                }
                // Assigned on the worker thread; onPostExecute runs on the main thread only after
                // this returns, so fontItems is set before it is read there.
                fontItems = fonts
                return null
            }

            protected override fun onPostExecute(result: Void?) {
                super.onPostExecute(
                    result
                )
                val fontAdapter: FontAdapter = FontAdapter(
                    this@AddTextItemActivity,
                    fontItems
                )
                fontSpinner.setAdapter(
                    fontAdapter
                )
                fontSpinner.setOnItemSelectedListener(
                    SpinnerItemSelectListener(
                        FontHolder(this@AddTextItemActivity)
                    )
                )
                // Selects the first item whose path equals fontName, ignoring case; with no match
                // the spinner keeps its first entry, the default font.
                if (fontName != null && fontName!!.length > 0) {
                    var i: Int = 0
                    while (i < fontItems.size) {
                        val fontItem: FontItem = fontItems[i]
                        if (fontItem.path != null && fontItem.path.equals(
                                fontName,
                                ignoreCase = true
                            )
                        ) {
                            fontSpinner.setSelection(
                                i
                            )
                            break
                        }
                        i++
                    }
                }
            }
        }
        fontLoader.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            *arrayOf<Void?>()
        )
    }

    // Reports whether the device currently has a usable network connection.
    private fun isNetworkConnected(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            return networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else if (manager.activeNetworkInfo != null) {
            return manager.activeNetworkInfo!!.isConnectedOrConnecting
        }
        return false
    }

    /**
     * Final pick from the dialog; onColorChanged does the same work, so the field tracks the color
     * while it changes.
     */
    public override fun onColorSelected(color: Int) {
        textColor = color
        textInput.setTextColor(
            color
        )
        textInput.setHintTextColor(
            textColor
        )
    }

    public override fun onColorChanged(color: Int) {
        textColor = color
        textInput.setTextColor(
            color
        )
        textInput.setHintTextColor(
            textColor
        )
    }

    /**
     * Lets the color source read the color it should start from.
     */
    public override fun currentColor(): Int {
        return textColor
    }

    /**
     * Hands the font spinner's listener this activity.
     */
    class FontHolder(@JvmField val activity: AddTextItemActivity)
}
