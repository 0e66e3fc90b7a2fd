package app.core

/** The medicines screen; [createScreen] is the name the More tab opens it by. */
interface MedicinesStarter {
    fun buttonItem(): ButtonItem

    fun createScreen(): ButtonItem = buttonItem()
}
