package me.melvator.wysiwyg

import androidx.compose.runtime.Composable
import me.melvator.interactivetext.TextInputCommand

// Empty content that ignores the command handler it is given.
public val emptyCommandContent: @Composable ((TextInputCommand) -> Unit) -> Unit = {
}
