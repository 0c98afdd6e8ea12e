package com.dh.cameralib.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the pages that draw their own title bar.
 */
abstract class BaseStatusActivity : AppCompatActivity()
