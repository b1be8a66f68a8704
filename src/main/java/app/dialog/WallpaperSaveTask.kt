/*
 * Reads the current system wallpaper as a bitmap. If the bitmap is not recycled, it writes a copy
 * as a PNG named wall_paper_origin into AppContextHolder.imagesDir. It then passes the bitmap to
 * the view's applyBlur.
 */
package app.dialog

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import app.cron.picker.AppContextHolder
import app.cron.picker.DebugLog
import com.lorlefen.controller.widget.PageBgImageView
import java.io.File
import java.io.FileOutputStream

class WallpaperSaveTask(
    private val view: PageBgImageView,
    private val manager: WallpaperManager
) : Runnable {
    
    override fun run() {
        val drawable = manager.drawable
        val bitmap = (drawable as BitmapDrawable).bitmap
        
        if (!bitmap.isRecycled) {
            val file = File(AppContextHolder.imagesDir, "wall_paper_origin")
            val path = "FileF -> ${file.absolutePath}"
            DebugLog.logInfo()
            
            // `use` closes the stream even if compress throws. PNG is lossless, so the quality
            // value of 100 has no effect.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        
        view.applyBlur(bitmap)
    }
}
