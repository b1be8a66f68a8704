package com.lorlefen.controller.widget

import android.Manifest
import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Handler
import android.util.AttributeSet
import android.widget.ImageView
import app.cron.picker.AppContextHolder
import app.cron.picker.logInfo
import app.dialog.BlurBackgroundTask
import app.dialog.WallpaperSaveTask
import com.lorlefen.controller.R
import com.jackandphantom.blurimage.BlurImage
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.io.FileOutputStream
import androidx.appcompat.widget.AppCompatImageView

class PageBgImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    /**
     * Handler() binds to the looper of the constructing thread. Bitmaps produced by background
     * tasks are posted back through it.
     */
    @JvmField val handler = Handler()

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP

        // 已有模糊后的壁纸缓存时直接加载
        if (File(AppContextHolder.imagesDir, "wall_paper_blur").exists()) {
            // The cached blurred file is reused, so no task runs when a cache is present.
            setImageBitmap(BitmapFactory.decodeFile((if (File(AppContextHolder.imagesDir, "wall_paper_blur").exists()) File(AppContextHolder.imagesDir, "wall_paper_blur") else null)!!.path))
        } else {
            // The context must be an Activity, otherwise the cast throws ClassCastException.
            val activity = context as Activity
            if (RxPermissions(activity).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AsyncTask.execute(WallpaperSaveTask(
                        this,
                        context.getSystemService(Context.WALLPAPER_SERVICE) as WallpaperManager))
            } else {
                AsyncTask.execute(BlurBackgroundTask(this))
            }
        }
    }

    /**
     * This may run off the UI thread, so only setImageBitmap is posted. With isRecycle true, the
     * result is also written to the cache file that the constructor checks.
     */
    fun applyBlur(bitmap: Bitmap, isRecycle: Boolean = true) {
        val blurBitmap: Bitmap = BlurImage.with(context.applicationContext)
                .load(bitmap)
                .intensity(20f)
                .imageBlur
        handler.post { setImageBitmap(blurBitmap) }
        if (isRecycle) {
            if (!blurBitmap.isRecycled) {
                val blurFile = File(AppContextHolder.imagesDir, "wall_paper_blur")
                "FileF -> ${blurFile.absolutePath}".logInfo()
                val fileOutputStream = FileOutputStream(blurFile)
                // PNG is lossless, so the quality value 100 has no effect.
                fileOutputStream.use { blurBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This is drawn after the image, so it covers it. The wallpaper shows through only as far
        // as this color is translucent.
        canvas.drawColor(context.resources.getColor(R.color.color_page_background))
    }
}
