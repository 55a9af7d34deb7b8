package com.developer.kok.collagemaker.activities

import app.collage.listener.FileListener

/**
 * Every callback is empty, so banner events never change this screen's state.
 */
class AdEventListener : FileListener {
    override fun onStart() {
    }

    override fun onFinish() {
    }

    override fun onSelect(adError: String) {

    }

}
