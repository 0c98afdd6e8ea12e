/*
 * Holds lateinit references to the views of a camera screen: a CameraX preview, recycler views, a
 * view pager, text and image views, and ConstraintLayout groups and layouts. It has no setup logic
 * of its own, so each property must be assigned from outside before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.dh.cameralib.ui

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dh.cameralib.view.FocusImageView
import com.dh.cameralib.view.JumpRecyclerView
import com.dh.cameralib.view.TakePictureBt
import com.dh.cameralib.view.ToastTextView

/**
 * Has no constructor arguments or methods, so a new instance holds no views until each property is
 * set; setting one again replaces the reference.
 */
class AcViewBinding {
   lateinit var mainLayout: ConstraintLayout
   lateinit var preGuideIm: ImageView
   lateinit var titleLayout: ConstraintLayout
   lateinit var tipContent: TextView
   lateinit var title: TextView
   lateinit var exampleIm: ImageView
   lateinit var progressTv: TextView
   lateinit var exampleLt: ConstraintLayout
   lateinit var progressView: ProgressBar
   lateinit var exampleTv: TextView
   lateinit var exampleBack: View
   lateinit var takeBt: TakePictureBt
   lateinit var toastTv: ToastTextView
   /**
    * Shows no camera frames by itself; a CameraX Preview use case must take its surface provider
    * from this view.
    */
   lateinit var preView: PreviewView
   /**
    * A Group draws nothing; it applies visibility to the views whose ids it references.
    */
   lateinit var groupE: Group
   lateinit var positionRv: JumpRecyclerView
   lateinit var scaleRv: RecyclerView
   lateinit var focusView: FocusImageView
   lateinit var showView: ImageView
   lateinit var confirmGroup: Group
   lateinit var retakeBt: TextView
   lateinit var finishBt: ConstraintLayout
   lateinit var finishTv: TextView
   lateinit var finishIcon: ImageView
   lateinit var samplePop: ConstraintLayout
   lateinit var sampleHead: ConstraintLayout
   lateinit var sampleBack: ImageView
   lateinit var sampleTitle: TextView
   lateinit var samplePage: ViewPager2
   lateinit var sampleContentTv: TextView
   lateinit var bottomLayout: ConstraintLayout
   lateinit var includeMainLayout: ConstraintLayout
   lateinit var includeInnerLayout: ConstraintLayout
   lateinit var includeTipBt: TextView
   lateinit var includeContent: TextView
   lateinit var includeTitle: TextView
   lateinit var back: ImageView
}
