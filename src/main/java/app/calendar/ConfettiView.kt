/*
 * Hosts a full-size KonfettiView inside a panel and fires a confetti burst wherever the panel is
 * pressed. markInit adds the KonfettiView, which the view property also exposes to callers. On
 * each ACTION_DOWN, onTouchEvent configures a fresh particle system from confetti.build() and
 * bursts it at the touch point. Other actions only pass through to the superclass.
 */
package app.calendar

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class ConfettiView(context: Context) : BasePanel(context) {

    private val confetti = KonfettiView(context)
    val view: KonfettiView
        get() {
            return confetti
        }

    override fun markInit() {
        isInit = true

        this.addView(confetti, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Burst of confetti at the touch point
                val system = confetti.build()
                // The colors are written as Long literals and converted with toInt, which keeps
                // their low 32 bits, so values above Int.MAX_VALUE still fit a signed color Int.
                system.addColors(
                    4278430196L.toInt(), 4294200396L.toInt(), 4285519208L.toInt(),
                    4288423856L.toInt(), 4294961979L.toInt(), 4278228616L.toInt()
                )
                // The angle range, 0° to 359°, is given in degrees; setDirection stores it in radians.
                system.setDirection(0.0, 359.0)
                system.setSpeed(if (1.0f < 0) 0.0f else 1.0f, 3.0f)

                // Each particle lives 1000 milliseconds and fades out over that time; its speed is
                // picked between 1.0 and 3.0.
                system.setFadeOutEnabled(true)
                system.setTimeToLive(1000L)

                val shapes = arrayOf(Shape.Square, Shape.Circle, Shape.Rectangle(0.2f))
                val shapeList = ArrayList<Shape>()
                for (shape in shapes) {
                    if (shape is Shape) {
                        shapeList.add(shape)
                    }
                }
                system.addShapes(*shapeList.toTypedArray())

                val sizes = arrayOf(Size(6, 5.0f), Size(8, 6.0f))
                val sizeList = ArrayList<Size>()
                for (size in sizes) {
                    if (size is Size) {
                        sizeList.add(size)
                    }
                }
                system.addSizes(*sizeList.toTypedArray())

                val x = event.x
                val y = event.y
                // The emitter is placed at the touch point, and 100 particles are released at
                // once.
                system.setPosition(x, y)

                system.burst(100)
            }

        }
        return super.onTouchEvent(event)
    }

}
