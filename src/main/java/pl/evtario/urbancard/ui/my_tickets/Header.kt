/*
 * Title text that HeaderViewBinder shows as a section row.
 */
package pl.evtario.urbancard.ui.my_tickets

data class Header(val title: String)
