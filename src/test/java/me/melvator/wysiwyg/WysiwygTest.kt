/*
 * UI tests for the popup and toolbar: popup() records every command AutocompletePopup sends for
 * the given text, while the toolbar test swaps the state and checks where the placed bar lands.
 */
package me.melvator.wysiwyg

import androidx.compose.foundation.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.unit.dp
import me.melvator.interactivetext.TextInputCommand
import me.melvator.interactivetext.TextInputCommand.*
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class WysiwygTest {
    // With the example's Words plugin and the cursor at the text's end.
    private fun popup(text: String, test: ComposeUiTest.(List<TextInputCommand>) -> Unit) = runComposeUiTest {
        val sent = mutableListOf<TextInputCommand>()
        setContent { AutocompletePopup(WysiwygEditorState(text, text.length, Rect(0f, 0f, 1f, 9f)), listOf(Words)) { sent += it } }
        mainClock.advanceTimeBy(400)
        test(sent)
    }

    @Test
    fun popupShowsSuggestionsSendsCommandsAndClosesOnEscape() = popup("hello help hel") { sent ->
        onNodeWithText("Words").assertExists()
        onNodeWithText("help").assertExists()
        onNodeWithText("hello").performClick().performKeyInput { pressKey(Key.A); pressKey(Key.Backspace) }
        // The click is expected to send the completion "lo" for "hel", and keys typed into the
        // focused item to arrive as commands in order.
        assertEquals(listOf(InsertText("lo"), InsertText("a"), DeleteBackward), sent)
        onNodeWithText("hello").performKeyInput { pressKey(Key.Escape) }
        onNodeWithText("Words").assertDoesNotExist()
    }

    /**
     * "x" is no prefix of a longer word here, so no plugin header should show.
     */
    @Test
    fun noPopupWithoutSuggestions() = popup("hello x") { onNodeWithText("Words").assertDoesNotExist() }

    @Test
    fun toolbarSitsAboveCursorWithinBounds() = runComposeUiTest {
        var state by mutableStateOf(WysiwygEditorState("", 0, Rect(20f, 100f, 21f, 120f)))
        setContent {
            Box(Modifier.size(200.dp)) { FloatingToolbar(state) { Box(Modifier.size(50.dp, 30.dp).testTag("bar")) } }
        }
        // MeasuringLayout also composes an unplaced copy of the toolbar to measure it.
        val bar = onNode(hasTestTag("bar") and SemanticsMatcher("placed") { it.layoutInfo.isPlaced })
        // Expected 20,70: the 30-high bar ends at the cursor top of 100, its left edge at the
        // cursor x of 20.
        bar.assertPositionInRootIsEqualTo(20.dp, 70.dp)
        state = WysiwygEditorState("", 0, Rect(190f, 10f, 191f, 30f))
        // The bar stays inside the 200 box: x 190 would overflow, so 200 - 50 gives 150, and 10 -
        // 30 is clamped to 0.
        bar.assertPositionInRootIsEqualTo(150.dp, 0.dp)
        // A null cursor offset removes the bar even though the rect remains.
        state = WysiwygEditorState("", null, state.visualCursorRect)
        bar.assertDoesNotExist()
    }
}
