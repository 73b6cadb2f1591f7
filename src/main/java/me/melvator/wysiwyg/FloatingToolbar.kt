/*
 * Floats toolbar content just above the editor's cursor, and draws nothing until the editor state
 * has both a visual cursor rectangle and a source cursor. MeasuringLayout measures the content
 * first, and that measured size both lifts the toolbar by its own height and limits it to the
 * available constraints.
 */
package me.melvator.wysiwyg

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import me.melvator.interactivetext.compose.MeasuringLayout
import kotlin.math.roundToInt

@Composable
fun FloatingToolbar(
    editorState: WysiwygEditorState, 
    toolbarContent: @Composable () -> Unit
) {
    val visualCursorRect = editorState.visualCursorRect ?: return
    if (editorState.sourceCursor == null) return
    MeasuringLayout(measuredContent = { toolbarContent() }) { measuredSize, constraints ->
        Box(
            // Places the toolbar above the cursor, kept within the available space.
            modifier = Modifier.offset {
                val maxPosition =
                    Offset(
                        constraints.maxWidth - measuredSize.width.toPx(),
                        constraints.maxHeight - measuredSize.height.toPx(),
                    )
                // A cursor top at y = 100 with a toolbar 40 px tall gives y = 60; at y = 20 the
                // result, -20, is clamped to 0, so the toolbar then covers the cursor line.
                val toolbarPosition =
                    visualCursorRect.topLeft - Offset(0f, measuredSize.height.toPx())
                val coerced =
                    Offset(
                        toolbarPosition.x.coerceIn(0f, maxPosition.x),
                        toolbarPosition.y.coerceIn(0f, maxPosition.y),
                    )
                IntOffset(
                    coerced.x.roundToInt(),
                    coerced.y.roundToInt(),
                )
            },
        ) {
            toolbarContent()
        }
    }
}
