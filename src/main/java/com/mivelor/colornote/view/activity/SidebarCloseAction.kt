/*
 * A no-argument callback that closes the list activity's sidebar each time it runs.
 */
package com.mivelor.colornote.view.activity

internal class SidebarCloseAction(private val activity: ListActivity) : () -> Unit {
    override fun invoke() {
        activity.sidebar.close()
    }
}
