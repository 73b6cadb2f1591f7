/*
 * Two subcompositions under distinct slot ids 0 and 1 run in order within one measure pass, so
 * content sees measuredContent's size in the same frame.
 */
package me.melvator.interactivetext.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.*

// Measures measuredContent without placing it, then lays out content with that size.
@Composable
fun MeasuringLayout(
    measuredContent: @Composable () -> Unit,
    content: @Composable (measuredSize: DpSize, constraints: Constraints) -> Unit,
) = SubcomposeLayout { constraints ->
    val loose = constraints.copy(minWidth = 0, minHeight = 0)
    val measured = subcompose(0, measuredContent).map { it.measure(loose) }
    // Width and height are each the maximum over the measured children, possibly taken from
    // different ones; with no children the size is 0 by 0.
    val size = DpSize((measured.maxOfOrNull { it.width } ?: 0).toDp(), (measured.maxOfOrNull { it.height } ?: 0).toDp())
    val placeables = subcompose(1) { content(size, constraints) }.map { it.measure(loose) }
    layout(constraints.maxWidth, constraints.maxHeight) { placeables.forEach { it.place(0, 0) } }
}
