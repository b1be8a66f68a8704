package app.cron.picker

import com.lorlefen.controller.objs.Item

// Maps a selected item to its cron field value
internal class LabelMapper(val group: Int) : (Item) -> String {

    /**
     * Returns the value stored for the cron field, e.g. "MON" or 15.
     */
    override fun invoke(item: Item): String {
        return item.obj3.toString()
    }

    companion object {
        val LABEL_FIRST  = LabelMapper(0)
        val LABEL_SECOND = LabelMapper(1)
        val LABEL_THIRD  = LabelMapper(2)
        val LABEL_FOURTH = LabelMapper(3)
    }

}
