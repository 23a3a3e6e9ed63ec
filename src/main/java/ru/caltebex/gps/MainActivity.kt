/*
 * Shows a single Compose screen with a card and two buttons, each of which opens a web page in a
 * Custom Tab. The activity builds its content from three shared layout composables. GpsPage
 * supplies the theme and the outer padded column, GpsCard wraps an inner padded column in a card,
 * and GpsBrand draws a label line. Each button calls open, and the Boolean it returns sets a
 * remembered error flag. That flag shows a message below the buttons when no browser could take
 * the link.
 */
package ru.caltebex.gps

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge lets content run under the system bars; the safeDrawingPadding in
        // GpsPage is what keeps the text out from under them.
        enableEdgeToEdge()
        setContent {
            // Both buttons share this flag, and each click overwrites it with the inverse of
            // open's result, so a later successful launch clears an earlier error.
            var openError by remember { mutableStateOf(false) }
            GpsPage {
                GpsBrand("Менеджер")
                Text("Пульт GPS", style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
                GpsCard {
                    Text("Парк на связи", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
                    Text("Проверьте, где автобусы, когда пришла последняя точка и как прошёл рейс.")
                    Button(
                        onClick = { openError = !open("https://uni-transit.example:18463/guide/gps-manager/") },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp),
                    ) { Text("Войти через UNI") }
                    Text("Используйте рабочую учётную запись.", style = MaterialTheme.typography.bodySmall)
                }
                TextButton(onClick = { openError = !open("https://transit.example/guide/integrations.html") }) {
                    Text("Как подключить телефон")
                }
                if (openError) {
                    Text("Установите браузер, чтобы открыть пульт.", color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }

    // Opens the address in a Custom Tab; false when no browser can handle it.
    private fun open(address: String): Boolean = try {
        // launchUrl throws ActivityNotFoundException when nothing can handle the intent, which is
        // why the whole builder chain sits inside the try.
        CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(0xFFFBF7F2.toInt()).build())
            .setShowTitle(true)
            .build()
            .launchUrl(this, Uri.parse(address))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

@Composable
fun GpsPage(content: @Composable ColumnScope.() -> Unit) {
    MaterialTheme {
        // Insets are applied before the fixed 24 dp, so the margin is measured from the safe area
        // rather than from the screen edge.
        Column(Modifier.safeDrawingPadding().padding(24.dp), Arrangement.spacedBy(16.dp), content = content)
    }
}

@Composable
fun GpsBrand(label: String) {
    Text("GPS · $label", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
}

@Composable
fun GpsCard(content: @Composable ColumnScope.() -> Unit) {
    // The card adds its own 16 dp inner padding and uses tighter 8 dp spacing than the page's 16
    // dp.
    Card { Column(Modifier.padding(16.dp), Arrangement.spacedBy(8.dp), content = content) }
}
