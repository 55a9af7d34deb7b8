package com.developer.kok.collagemaker.utils

import android.content.Context

/**
 * Start-up hook of the home screen. The home screen creates it for its side effects, and nothing
 * in the app says what they are, so it has none.
 */
class StartupHelper(context: Context)
