package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The medicines hub's pill courses heading, its hint and the button that adds a course. */
@Composable
fun AddButton(onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp)) {
        h4Text(text = stringResource(MedicinesStrings.medicines_pill_courses))
        body2Text(
            text = stringResource(MedicinesStrings.medicines_pill_courses_description),
            modifier = Modifier.padding(top = 4.dp),
        )
        BuduButton(
            onClick = onClick,
            text = stringResource(R.string.add),
            modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
            size = ButtonSize.M,
        )
    }
}
