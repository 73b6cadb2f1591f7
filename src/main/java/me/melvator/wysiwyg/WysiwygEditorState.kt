package me.melvator.wysiwyg

import androidx.compose.ui.geometry.Rect

// What the editor's pieces read: the text, the cursor's offset in it and its on-screen rectangle.
class WysiwygEditorState(
    val sourceText: String,
    val sourceCursor: Int?,
    val visualCursorRect: Rect?,
)
