/*
 * Demo window wiring a text field to the toolbar and popup: each recomposition rebuilds the editor
 * state from the field's text, selection start and last matching layout, and the popup's commands
 * edit the field at that offset.
 */
package me.melvator.wysiwyg

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.*
import androidx.compose.foundation.text.input.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.singleWindowApplication
import me.melvator.interactivetext.TextInputCommand.InsertText

// Suggests the text's words that start with the word before the cursor.
object Words : AutocompletePlugin {
    override val name = "Words"
    override fun generateSuggestions(editorState: WysiwygEditorState) = with(editorState) {
        // Letters just before the cursor form the prefix, e.g. "hello hel" at 9 gives "hel"; a
        // null cursor throws.
        val word = sourceText.take(sourceCursor!!).takeLastWhile { it.isLetter() }
        // An empty prefix, or a word equal to it, gives nothing; for "hel", "hello" then inserts
        // only "lo".
        sourceText.split(" ").distinct().filter { word != "" && it != word && it.startsWith(word) }
            .map { Suggestion(it, InsertText(it.drop(word.length))) }
    }
}

// The host: a text field, 40 pixels down to leave the toolbar room.
fun main() = singleWindowApplication(title = "Example") {
    val field = rememberTextFieldState()
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    val (text, cursor) = field.text.toString() to field.selection.start
    // A layout made for other text is dropped, so no rect comes from an outdated layout.
    val rect = layout?.takeIf { it.layoutInput.text.text == text }?.getCursorRect(cursor)
    Box {
        BasicTextField(field, Modifier.fillMaxSize().offset { IntOffset(0, 40) }, onTextLayout = { layout = it() })
        val state = WysiwygEditorState(text, cursor, rect?.translate(0f, 40f))
        FloatingToolbar(state) { BasicText("Bold", Modifier.background(Color.LightGray)) }
        AutocompletePopup(state, listOf(Words)) {
            field.edit { if (it is InsertText) insert(cursor, it.text) else if (cursor > 0) delete(cursor - 1, cursor) }
        }
    }
}
