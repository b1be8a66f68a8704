package app.calendar

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup

class ConfettiView(context: Context) : BasePanel(context) {

    private val confetti = r.a.a.b(context)
    val view: r.a.a.b
        get() {
            return confetti
        }

    override fun markInit() {
        isInit = true

        this.addView(confetti, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Every ACTION_DOWN starts a new burst at the touch point. The event still goes to super, so
     * the base class decides whether it is consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Burst of confetti at the touch point
                val system = confetti.a()
                // The colors are Long literals because they exceed Int.MAX_VALUE. toInt() keeps
                // the same 32 bits.
                system.d = intArrayOf(
                    4278430196L.toInt(), 4294200396L.toInt(), 4285519208L.toInt(),
                    4288423856L.toInt(), 4294961979L.toInt(), 4278228616L.toInt()
                )
                // The angle range, 0° to 359°, is given in radians.
                system.c.a = Math.toRadians(0.0)
                system.c.b = Math.toRadians(359.0)
                // The condition is always false, so this is always 1.0f.
                system.c.c = if (1.0f < 0) 0.0f else 1.0f
                system.c.a(3.0f)

                val config = system.g
                config.a = true
                config.b = 1000L

                val shapes = arrayOf(r.a.a.f.b.c.a, r.a.a.f.b.a.b, r.a.a.f.b.b(0.2f))
                val shapeList = ArrayList<r.a.a.f.b>()
                // Every element passes the type check, so all three entries are kept. The same
                // holds for the sizes below.
                for (shape in shapes) {
                    if (shape is r.a.a.f.b) {
                        shapeList.add(shape)
                    }
                }
                system.f = shapeList.toTypedArray()

                val sizes = arrayOf(r.a.a.f.c(6, 5.0f), r.a.a.f.c(8, 6.0f))
                val sizeList = ArrayList<r.a.a.f.c>()
                for (size in sizes) {
                    if (size is r.a.a.f.c) {
                        sizeList.add(size)
                    }
                }
                system.e = sizeList.toTypedArray()

                val x = event.x
                val y = event.y
                val location = system.b
                location.a = x
                location.c = y

                val emitter = r.a.a.d.a()
                emitter.b = 100
                emitter.c = false
                system.h = r.a.a.d.c(system.b, system.c, system.e, system.f, system.d, system.g, emitter)
                system.i.a(system)
            }

        }
        return super.onTouchEvent(event)
    }

}
