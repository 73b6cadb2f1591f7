// Stand-in for Jewel's PopupMenu, which no registry here serves: a focused popup listing items.
package org.jetbrains.jewel.ui.component

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

class MenuScope {
    val items = mutableListOf<@Composable () -> Unit>()

    fun passiveItem(content: @Composable () -> Unit) {
        items += content
    }

    fun selectableItem(selected: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
        // Selection shows as a fixed cyan background in this stub, whereas Jewel takes item
        // colours from its theme's menu style.
        items += { Box(Modifier.background(if (selected) Color.Cyan else Color.White).clickable(onClick = onClick)) { content() } }
    }
}

@Composable
fun PopupMenu(
    onDismissRequest: () -> Boolean,
    horizontalAlignment: Alignment.Horizontal,
    modifier: Modifier,
    content: MenuScope.() -> Unit,
) {
    val focus = remember { FocusRequester() }
    Popup(onDismissRequest = { onDismissRequest() }, properties = PopupProperties(focusable = true, dismissOnBackPress = false)) {
        Column(modifier.focusRequester(focus).focusable().background(Color.White), horizontalAlignment = horizontalAlignment) {
            MenuScope().apply(content).items.forEach { it() }
        }
        LaunchedEffect(Unit) { focus.requestFocus() }
    }
}
