/*
 * Empty banner ad callbacks: load, finish and load-failure events are accepted and ignored.
 */
package com.developer.kok.collagemaker.activities

import app.collage.listener.BannerAdListener

class AdEventListener : BannerAdListener {
    override fun onAdLoaded() {
    }

    override fun onFinish() {
    }

    override fun onAdFailedToLoad(error: String) {

    }

}
