/*
 * Runs a first-launch introduction built on AppIntro, with nine slides that describe the floating
 * window and its panels. Pressing Done or Skip records in SettingsStore that the intro has been
 * shown, starts MainActivity and finishes this activity. Finishing means back from MainActivity
 * does not return to the intro.
 */
package com.lorlefen.controller

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.data.repo.SettingsStore
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroFragment

class InitActivity : AppIntro() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The app name is placed into the text of the first and last slides.
        val name = getString(R.string.app_name)
        addSlide(
            AppIntroFragment.newInstance(
                "Welcome",
                "$name displays some widgets through a floating window",
                com.lorlefen.controller.R.drawable.app_intro_1
            )
        )
        addSlide(
            AppIntroFragment.newInstance(
                "9 Panels",
                "You can switch between different panels by swiping",
                com.lorlefen.controller.R.drawable.app_intro_2
            )
        )
        addSlide(
            AppIntroFragment.newInstance(
                "Panel Type",
                "You can set the type of display on each panel",
                com.lorlefen.controller.R.drawable.app_intro_4
            )
        )
        addSlide(AppIntroFragment.newInstance("Apps Panel", "Add shortcuts to some commonly used apps", com.lorlefen.controller.R.drawable.p))
        addSlide(
            AppIntroFragment.newInstance(
                "Water Panel",
                "Remind you to drink water on time and record your daily water consumption",
                com.lorlefen.controller.R.drawable.app_intro_water
            )
        )
        addSlide(AppIntroFragment.newInstance("Step Panel", "Count your daily steps", com.lorlefen.controller.R.drawable.app_intro_steps))
        addSlide(
            AppIntroFragment.newInstance(
                "Todo Panel",
                "Quickly record some to-do items",
                com.lorlefen.controller.R.drawable.app_intro_todo
            )
        )
        addSlide(
            AppIntroFragment.newInstance(
                "Countdown Panel",
                "For some important days, you can add countdown, such as birthday, Christmas, etc.",
                com.lorlefen.controller.R.drawable.app_intro_countdowm
            )
        )
        addSlide(
            AppIntroFragment.newInstance(
                "Privacy Security",
                "All your data is only saved on this machine, Thank your for choose $name",
                com.lorlefen.controller.R.drawable.app_intro_5
            )
        )

        // Blends the slide background colours while the user swipes between slides.
        setColorTransitionsEnabled(true)

        // Uses AppIntro's progress-style indicator to show the slide position.
        setProgressIndicator()
    }


    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // Recorded before leaving, so the intro counts as shown even if MainActivity fails to
        // start.
        SettingsStore.instance.markAppIntroShown()
        startActivity(Intent(this, MainActivity::class.java))
        // Removes the intro from the task so it is not on the back stack behind MainActivity.
        finish()
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        // Skipping is treated the same as finishing: the intro is marked as shown and the app
        // moves on to MainActivity.
        SettingsStore.instance.markAppIntroShown()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
