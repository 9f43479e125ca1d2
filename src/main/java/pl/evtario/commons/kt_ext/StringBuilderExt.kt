package pl.evtario.commons.kt_ext

import kotlin.text.Regex

/**
 * Removes the last line break and, if the content had more than one line break,
 * prefixes every line with a bullet point (•).
 */
fun StringBuilder.addBulletToNewLine(): String {
    var finalText = this
    // Breaks are counted before the last one is removed, so "a\nb\n" has 2 and gives "• a\n• b",
    // while "a\n" gives "a".
    val errors = this.filter { it.toString() == "\n" }
    val lastIndexOfNewLine = this.toString().lastIndexOf("\n")
    if (lastIndexOfNewLine >= 0) {
        // This edits the receiver in place, even when no bullets are added.
        this.replace(lastIndexOfNewLine, lastIndexOfNewLine + "\n".length, "")
    }

    if (errors.length > 1) {
        finalText = StringBuilder(this.replace(Regex("\n"), "\n• "))
        finalText.insert(0, "• ")
    }
    return finalText.toString()
}
