/*
 * Draws a details screen: a toolbar whose back button calls onBack, a title, then a scrolling list
 * of an optional description, one row per detail pair and an optional comment. Each pair becomes a
 * row with a small marker image, its first string as a label and its second string at the row's
 * end when present.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun DoctorCallInfoDetailsScreen(
    initParams: DoctorCallInfoDetailsInitParams,
    onBack: () -> Unit = {},
) {
    val colors = AppTheme.colors
    Scaffold(
        topBar = { SmallToolbar(modifier = Modifier.fillMaxWidth(), onBackClick = onBack) },
        containerColor = colors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title sits outside the LazyColumn, so it stays in place while the list below it
            // scrolls.
            h1Text(initParams.title)
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // The description shows only when it is non-null and non-empty, but the comment
                // below shows whenever it is non-null, even if empty.
                initParams.description?.takeIf { it.isNotEmpty() }?.let {
                    item {
                        body1Text(
                            initParams.description.orEmpty(),
                            Modifier
                                .padding(top = 24.dp)
                        )
                    }
                }
                // Rows follow the order of details and carry no keys, so the list tells them apart
                // by position.
                items(initParams.details) {
                    it.DoctorCallInfoItemSimple()
                }
                initParams.comment?.let {
                    item {
                        body1Text(it, Modifier.padding(top = 20.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun Pair<String, String?>.DoctorCallInfoItem() {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        Arrangement.Start,
        Alignment.Top,
    ) {
        Image(
            painterResource(R.drawable.ic_doctor_call_info_detail_marker),
            modifier = Modifier.size(6.dp, 12.dp), contentDescription = ""
        )
        // weight(1f) gives the label only the width left after the marker and the value are
        // measured, so a long label wraps instead of pushing the value out of the row.
        body1Text(
            first,
            Modifier
                .weight(1f)
                .padding(start = 6.dp)
        )
        // With a null second value, the label fills the row alone.
        second?.let {
            body1Text(
                it
            )
        }
    }
}

@Composable
private fun Pair<String, String?>.DoctorCallInfoItemSimple() = DoctorCallInfoItem()
