package com.developer.kok.collagemaker.activities

import androidx.appcompat.app.AppCompatActivity
import app.collage.InterstitialAdLoader

/**
 * Test screen of the interstitial; KotlinTestAdClickListener shows its ad on a click.
 */
class KotlinTestActivity : AppCompatActivity() {
    lateinit var admobInterstitialAds: InterstitialAdLoader
}
