/*
 * Reads every static int field of the listed holder classes by reflection and checks that the
 * resource each value names has the field's name as its entry name. Each mismatch is collected as
 * Holder.field=id, so one failure lists them all. A second test checks that one held string id
 * gives the same text as R.string.doctor.
 */
package app.core

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Modifier

/** The numeric ids that the code holds must name the resources they were taken from. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {

    private val holders = listOf(
        StringIds::class, StringResources::class, StringResources2::class, StringResources4::class,
        SupportChatStrings::class, HealthIndexStrings::class, StringResIds::class, ViewIdConstants::class,
        ConfigResources::class, LayoutResources::class, LayoutIds::class, LayoutRes::class,
        AttrResources::class, ColorResources::class, DimenRes::class, DoctorDrawables::class,
        DrawableRes3::class, DrawableIds2::class, AppGuideIcons::class, FavoriteDoctorStrings::class,
    )

    @Test
    fun everyHeldIdNamesItsResource() {
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        // Instance fields and other types are filtered out, which is what lets getInt(null) read
        // the value; an id that names no resource makes getResourceEntryName throw instead of
        // being collected.
        val wrong = holders.flatMap { holder ->
            holder.java.declaredFields
                .filter { Modifier.isStatic(it.modifiers) && it.type == Int::class.javaPrimitiveType }
                .map { field -> field.name to field.getInt(null) }
                .filter { (name, id) -> resources.getResourceEntryName(id) != name }
                .map { (name, id) -> "${holder.simpleName}.$name=$id" }
        }
        // Comparing with an empty list prints every mismatch in the failure message.
        assertEquals(emptyList<String>(), wrong)
    }

    @Test
    fun heldStringIdGivesTheAppText() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("string", context.resources.getResourceTypeName(StringIds.doctor))
        assertEquals(context.getString(StringIds.doctor), context.getString(R.string.doctor))
    }
}
