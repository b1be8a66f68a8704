package com.lorlefen.controller.panel

/** The pager's name for the panel lifecycle that every panel implements as PanelListener. */
typealias PanelLifecycle = app.calendar.PanelListener
