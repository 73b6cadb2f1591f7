/*
 * Plugins turn an editor state into suggestions; the composables draw a plugin's name and a
 * suggestion's text as plain BasicText.
 */
package me.melvator.wysiwyg

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import me.melvator.interactivetext.TextInputCommand

interface AutocompletePlugin {
    val name: String
    fun generateSuggestions(editorState: WysiwygEditorState): List<Suggestion>
}

// A suggestion's shown text and the command that choosing it sends.
class Suggestion(val text: String, val command: TextInputCommand)

@Composable
fun PluginHeader(plugin: AutocompletePlugin) = BasicText(plugin.name)

@Composable
fun SuggestionItem(suggestion: Suggestion) = BasicText(suggestion.text)

/**
 * Builds a click callback that forwards the suggestion's command unchanged, so choosing a
 * suggestion acts like typed input.
 */
fun suggestionClick(suggestion: Suggestion, handleInput: (TextInputCommand) -> Unit): () -> Unit =
    { handleInput(suggestion.command) }
