/*
 * Turns key-down events into edit commands for a handler: Backspace becomes DeleteBackward, any
 * defined non-control character becomes a one-character InsertText, and only those two cases
 * consume the event.
 */
package me.melvator.interactivetext

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.*

sealed interface TextInputCommand {
    data class InsertText(val text: String) : TextInputCommand
    data object DeleteBackward : TextInputCommand
}

// Turns typed keys into commands; keys that are neither text nor Backspace stay unconsumed.
fun Modifier.textInput(handleInput: (TextInputCommand) -> Unit): Modifier = onKeyEvent {
    val c = it.utf16CodePoint
    when {
        // Only key-down counts, so one press sends one command.
        it.type != KeyEventType.KeyDown -> return@onKeyEvent false
        it.key == Key.Backspace -> handleInput(TextInputCommand.DeleteBackward)
        Character.isDefined(c) && !Character.isISOControl(c) ->
            handleInput(TextInputCommand.InsertText(Char(c).toString()))
        else -> return@onKeyEvent false
    }
    true
}
