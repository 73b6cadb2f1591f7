/*
 * Shows an autocomplete popup anchored below the editor's cursor, with a header for each plugin
 * followed by that plugin's suggestions. Its state lives in remember blocks keyed on the source
 * text, so each edit resets visibility and recomputes the suggestions. Clicks and typed input go
 * back to the editor through handleInput.
 */
package me.melvator.wysiwyg

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import me.melvator.interactivetext.TextInputCommand
import me.melvator.interactivetext.textInput
import org.jetbrains.jewel.ui.component.PopupMenu

@Composable
fun AutocompletePopup(
    editorState: WysiwygEditorState,
    plugins: List<AutocompletePlugin>,
    handleInput: (TextInputCommand) -> Unit,
) {
    val sourceText = editorState.sourceText

    // Set by Escape or a dismiss request; a new sourceText starts a fresh false value, so the
    // popup can come back after the next edit.
    var dismissed by remember(sourceText) { mutableStateOf(false) }
    if (dismissed) return

    var openMenu by remember(sourceText) { mutableStateOf(false) }
    // Show the menu only after the text has stayed unchanged for a short while.
    LaunchedEffect(sourceText) {
        // A new sourceText cancels this effect before it fires, so the menu stays closed while the
        // user keeps typing.
        delay(300.milliseconds)
        openMenu = true
    }
    if (!openMenu) return

    val visualCursorRect = editorState.visualCursorRect ?: return

    val suggestionsByPlugin = remember(sourceText) {
        plugins.associateWith { it.generateSuggestions(editorState) }
    }
    // Nothing opens unless at least one plugin has a suggestion.
    if (suggestionsByPlugin.values.flatMap { it }.isEmpty()) {
        return
    }

    Box(
        modifier = Modifier.offset {
            // The bottom-left corner of the cursor rectangle, rounded to whole pixels, puts the
            // menu just under the caret.
            IntOffset(
                visualCursorRect.bottomLeft.x.roundToInt(),
                visualCursorRect.bottomLeft.y.roundToInt(),
            )
        },
    ) {
        PopupMenu(
            onDismissRequest = {
                dismissed = true
                openMenu = false
                false
            },
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .textInput(handleInput)
                .onKeyEvent {
                    // Returning false leaves the key event unconsumed; only an Escape key-down is
                    // acted on.
                    if (it.type == KeyEventType.KeyDown && it.key == Key.Escape) {
                        dismissed = true
                    }
                    false
                },
        ) {
            // Every plugin gets a header, even one whose suggestion list is empty.
            suggestionsByPlugin.entries.forEachIndexed { idx, (plugin, suggestions) ->
                passiveItem {
                    PluginHeader(plugin)
                }
                suggestions.forEachIndexed { jdx, suggestion ->
                    selectableItem(
                        selected = idx == 0 && jdx == 0,
                        onClick = suggestionClick(suggestion, handleInput),
                    ) {
                        SuggestionItem(suggestion)
                    }
                }
            }
        }
    }
}
