/*
 * STAND-IN host start, not a test: boots MainActivity under Robolectric (the device here) with the
 * system SMS inbox filled from a text file, then prints the texts on the screen and writes
 * target/screen.png. Run it as the README says: -Dtest=StartApp -Dinbox=<file>.
 * One message a line: sender, body, time, read flag. The body may hold commas; time is epoch
 * milliseconds or a local date-time like 2026-12-01T09:30; the read flag is 1/0 or true/false.
 */
package stubs

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Telephony
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.heimdall.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val file = File(requireNotNull(System.getProperty("inbox")) { "name the inbox file with -Dinbox=<file>" })
        val app = ApplicationProvider.getApplicationContext<Application>()
        SystemSmsProvider.install()
        file.readLines().filter { it.isNotBlank() }.forEach { line ->
            val sender = line.substringBefore(',').trim()
            val (body, time, read) = line.substringAfter(',').split(',').let { fields ->
                Triple(fields.dropLast(2).joinToString(",").trim(), fields[fields.size - 2].trim(), fields.last().trim())
            }
            app.contentResolver.insert(Telephony.Sms.Inbox.CONTENT_URI, ContentValues().apply {
                put(Telephony.Sms.ADDRESS, sender)
                put(Telephony.Sms.BODY, body)
                put(Telephony.Sms.DATE, time.toLongOrNull()
                    ?: LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
                put(Telephony.Sms.READ, if (read == "1" || read.equals("true", ignoreCase = true)) 1 else 0)
            })
        }
        // The user lets the app read the inbox.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        val imported = app.getSharedPreferences("spam_filter", 0)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(10_000) { imported.getBoolean("has_imported_full_sms_v2", false) }
            compose.waitForIdle()
            println("---- screen texts ----")
            printTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val out = File("target/screen.png")
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("---- screenshot: ${out.absolutePath} (${bitmap.width}x${bitmap.height}) ----")
            }
        }
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("[field] $it") }
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it) }
        node.children.forEach { printTexts(it) }
    }
}
